/*
 * Feeds scans into the environment through a TestBot and checks three rules. A small energy drop
 * of the enemy becomes an enemy bullet fired from where the enemy last was. A second scan in one
 * tick is only logged as a warning, and the lock later times out or ends at the enemy's death. The
 * static strategy database carries over to the next round, but its virtual bullets are dropped.
 */
package mivoza.net.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mivoza.net.Duelist;
import mivoza.net.TestBot;
import mivoza.net.math.DaveMath;
import mivoza.net.util.EnemyBullet;
import mivoza.net.util.Point;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DuelEnvironmentTest {
	TestBot me = new TestBot();
	EnvironmentInterface environment;

	/**
	 * Each scan puts the enemy at bearing 90 from heading 0, due east of the bot at (400, 300),
	 * standing still.
	 */
	void scanEnemy(long time, double distance, double energy) {
		me.time = time;
		me.onScannedRobot(me.event(90,distance,0,0,energy));
	}

	@Test
	void energyDropsOfAShotBecomeEnemyBulletsFromTheLastLocationTowardThisBot() {
		me.startRound();
		environment = me.getEnvironment();
		scanEnemy(0,200,100);
		// A drop of 2 is taken as a shot of power 2. It starts at (600, 300), where the earlier
		// scan put the enemy, 200 east.
		scanEnemy(1,250,98);
		assertEquals(1,environment.numberOfEnemyBullets());
		EnemyBullet bullet = (EnemyBullet)environment.getEnemyBulletIterator().next();
		assertEquals(DaveMath.damageDoneByPower(2),bullet.getDamage(),1e-9);
		assertEquals(0,bullet.getPosition(0).distanceTo(new Point(600,300)),1e-9);
		// A power-2 bullet moves 20 - 3 * 2 = 14 a tick.
		assertEquals(14,bullet.getPosition(1).distanceTo(new Point(600,300)),1e-9);

		scanEnemy(2,250,93);
		// A drop of 5 is above the largest power of 3, and a drop of 0.05 is below the smallest of
		// 0.1, so neither is expected to add a bullet.
		scanEnemy(3,250,92.95);
		assertEquals(1,environment.numberOfEnemyBullets());

		// Twenty more drops of 1 each add twenty bullets, for 21 in all.
		for (int time = 4; time < 24; time++)
			scanEnemy(time,250,92.95-(time-3));
		assertEquals(21,environment.numberOfEnemyBullets());
		Iterator bullets = environment.getEnemyBulletIterator();
		while (bullets.hasNext()) {
			bullet = (EnemyBullet)bullets.next();
			// The direction of flight is taken from two later positions. The bot lies west of the
			// enemy, at 270, and each bullet is expected within 35 degrees of that.
			double angle = bullet.getPosition(100).absoluteAngleTo(bullet.getPosition(101));
			assertTrue(Math.abs(DaveMath.angularDifferenceBetween(270,angle)) <= 35,"fired at "+angle);
		}
	}

	@Test
	void aSecondScanInOneTickIsOnlyAWarningAndTheLockEnds(@TempDir File dataDirectory) throws Exception {
		me.dataDirectory = dataDirectory;
		me.startRound();
		environment = me.getEnvironment();
		scanEnemy(5,200,100);
		// The second scan at tick 5 is not applied: the target keeps distance 200, no bullet is
		// added, and the log records the warning.
		scanEnemy(5,250,98);
		assertEquals(0,environment.numberOfEnemyBullets());
		assertEquals(200,environment.getTarget().getDistance(),1e-9);
		assertTrue(Files.readString(new File(dataDirectory,"ERRORS.LOG").toPath()).contains("Two ScannedRobotEvents in a single turn"));

		// The last scan was at tick 5: the lock still holds 30 ticks later and is gone at 31, with
		// no target left.
		me.time = 35;
		environment.selectTarget();
		assertTrue(environment.targetLocked());
		me.time = 36;
		environment.selectTarget();
		assertFalse(environment.targetLocked());
		assertNull(environment.getTarget());

		scanEnemy(37,200,100);
		assertTrue(environment.targetLocked());
		// The target's death ends the lock at once.
		environment.robotDied("sample.Target");
		assertFalse(environment.targetLocked());
	}

	@Test
	void strategyDatabaseOutlivesTheRoundButNotItsBulletsInFlight() {
		// Cleared, so the first startRound builds a new database.
		Duelist.strategyDatabase = null;
		me.startRound();
		scanEnemy(0,200,100);
		me.takeTurn();
		StrategyDatabase database = Duelist.strategyDatabase;
		// One turn with a locked target is expected to leave 22 virtual bullets in flight.
		assertEquals(22,database.virtualBullets.size());

		// Another bot's round start reuses the same database and, through resetAfterFileLoad,
		// empties its bullets.
		new TestBot().startRound();
		assertSame(database,Duelist.strategyDatabase);
		assertEquals(0,database.virtualBullets.size());
	}
}

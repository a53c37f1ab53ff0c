/*
 * Each test starts a round with the enemy 100 east of a TestBot at (400, 300). The first checks
 * that virtual bullets flown from the strategy database score their strategies and change which
 * one is ideal. The second checks how the gun manager picks bullet power from the energies, and
 * the third that the gun turns to the intercept and fires only when cool and aimed.
 */
package mivoza.net.targeting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mivoza.net.Duelist;
import mivoza.net.TestBot;
import mivoza.net.data.EnvironmentInterface;
import mivoza.net.data.StrategyDatabase;
import mivoza.net.targeting.strategies.InstantaneousCircularStrategy;
import mivoza.net.util.Point;
import mivoza.net.util.RobocodeRobot;

import org.junit.jupiter.api.Test;

public class GunManagerTest {
	TestBot me = new TestBot();
	EnvironmentInterface environment;
	StrategyDatabase database;
	RobocodeRobot target;

	/**
	 * A new round with the enemy 100 east of this bot, heading north.
	 */
	GunManager lockOn(double velocity) {
		// Clearing the static database makes startRound build a fresh one for each test.
		Duelist.strategyDatabase = null;
		me.startRound();
		environment = me.getEnvironment();
		database = Duelist.strategyDatabase;
		me.onScannedRobot(me.event(90,100,0,velocity,100));
		target = environment.getTarget();
		return new GunManager(me,environment);
	}

	void flyVirtualBullets() {
		// One volley of power 3 at the target, then ticks 1 to 79 move and score the bullets. No
		// new scan comes, so the target stays where it was scanned.
		database.fireVirtualBullets(me,environment,target,3);
		for (me.time = 1; me.time < 80; me.time++)
			database.updateVirtualBullets(me,environment);
	}

	@Test
	void virtualBulletsScoreTheirStrategyAndTheHittingStrategyLeads() {
		lockOn(8);
		// For a target moving at 8, circular targeting is expected to be ideal before any results
		// come in.
		assertEquals("CIRCULAR",database.getIdealTargetingStrategy(target,3).toString());
		// The target stops where it was scanned, so the circular guess ahead of it misses
		flyVirtualBullets();
		assertTrue(database.toString().contains("CIRCULAR: 0.00 [1 samples]"));
		assertTrue(database.toString().contains("LINEAR[0.0]: 100.00 [1 samples]"));
		assertNotEquals("CIRCULAR",database.getIdealTargetingStrategy(target,3).toString());
		// The expected hit chance at power 3 is now 100.
		assertEquals(100,database.probabilityOfHit(target,3),1e-9);

		VirtualBullet bullet = new VirtualBullet("sample.Target",0,0,90,new Point(100,100),10,2);
		// Power 2 moves 14 a tick, so 5 ticks after tick 10, heading 90 from (100, 100), the
		// bullet is at (170, 100).
		assertEquals(0,bullet.getPosition(15).distanceTo(new Point(170,100)),1e-9);
	}

	@Test
	void bulletPowerIsFullFrom30EnergyAndCappedByTheKillAndOwnEnergy() {
		GunManager gun = lockOn(0);
		me.energy = 30;
		gun.manageGun();
		// At 30 energy the bullet is full power 3.
		assertEquals(3,gun.bulletPower,1e-9);
		me.energy = 0.4;
		gun.manageGun();
		// At 0.4 energy the bullet is the smallest, 0.1.
		assertEquals(0.1,gun.bulletPower,1e-9);
		flyVirtualBullets();
		me.energy = 16;
		gun.manageGun();
		// At 16 energy, after the scored volley, power 2 is expected.
		assertEquals(2,gun.bulletPower,1e-9);
		me.energy = 100;
		me.onScannedRobot(me.event(90,100,0,0,4));
		gun.manageGun();
		// The enemy has 4 energy, and powerNeededToKill gives 1.1 for that, so the power stops
		// there.
		assertEquals(1.1,gun.bulletPower,1e-9);
	}

	@Test
	void gunTurnsToTheIdealInterceptAndFiresOnlyWhenCoolAndAimed() {
		GunManager gun = lockOn(8);
		me.gunHeading = 30;
		gun.manageGun();
		Point intercept = new InstantaneousCircularStrategy().predictedIntercept(me,environment,3);
		// From gun heading 30 the turn is the angle to the circular intercept minus 30, and a cool
		// gun fires power 3.
		assertEquals(me.getAbsoluteAngleTo(intercept)-30,me.turnGunRight,1e-9);
		assertEquals(3,me.fire,1e-9);

		me.fire = 0;
		// While the gun still has 20 degrees to turn, it does not fire, and with gun heat 0.5 it
		// does not fire either.
		me.gunTurnRemaining = -20;
		gun.manageGun();
		assertEquals(0,me.fire);
		me.gunTurnRemaining = 0;
		me.gunHeat = 0.5;
		gun.manageGun();
		assertEquals(0,me.fire);
		// Without a strategy database it still fires, the weakest bullet straight at the target
		Duelist.strategyDatabase = null;
		me.gunHeat = 0;
		gun.manageGun();
		assertEquals(0.1,me.fire,1e-9);
		// The enemy is at 90 and the gun at 30, so the turn is 60.
		assertEquals(60,me.turnGunRight,1e-9);
	}
}

/*
 * Drives a TestBot by hand through startRound, takeTurn and the event handlers, and sets its time,
 * radar heading and enemy count between calls. The first test checks which radar gives the turn
 * order: the full sweep, the duel radar or the melee radar. The second checks what the ends of two
 * rounds print to the console and what goes into ERRORS.LOG.
 */
package mivoza.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DuelistTest {

	@Test
	void radarSweepsUntilLockedThenHoldsOrRefreshesTheLock() {
		// The database is static and outlives each bot, so it is cleared here to start an empty
		// battle.
		Duelist.strategyDatabase = null;
		TestBot me = new TestBot();
		me.startRound();
		me.takeTurn();
		// No scan has come yet, so no target is locked and the full-sweep radar gives the order:
		// 45 degrees.
		assertEquals(45,me.turnRadarRight,1e-9);

		me.onScannedRobot(me.event(90,200,0,0,100));
		me.time = 1;
		me.radarHeading = 80;
		me.takeTurn();
		// The enemy is at bearing 90 from heading 0, so at absolute angle 90. With one enemy the
		// duel radar turns from 80 past it: 10 degrees plus 0.01.
		assertEquals(10.01,me.turnRadarRight,1e-9);
		me.radarHeading = 100;
		me.takeTurn();
		assertEquals(-10.01,me.turnRadarRight,1e-9);
		me.time = 9;
		me.takeTurn();
		// At tick 9, nine ticks after the scan, the duel radar is expected to turn a full 90
		// instead of making a narrow correction.
		assertEquals(90,me.turnRadarRight,1e-9);

		me.others = 2;
		me.time = 16;
		me.takeTurn();
		// Two enemies hand the turn to the melee radar.
		assertEquals(-21.25,me.turnRadarRight,1e-9);
		me.time = 17;
		me.takeTurn();
		// One tick later the melee radar is expected to order a turn of 720.
		assertEquals(720,me.turnRadarRight,1e-9);
	}

	@Test
	void roundEndsWithItsStatisticsAndTheLogKeepsWarningsAndErrors(@TempDir File dataDirectory) throws Exception {
		TestBot me = new TestBot();
		me.dataDirectory = dataDirectory;
		me.startRound();
		me.time = 100;
		me.onBulletHit(null);
		me.onBulletMissed(null);
		me.onBulletMissed(null);
		me.onSkippedTurn(null);
		me.warning("Somewhere::here()","an odd scan");
		me.error("Elsewhere::there()","a missing part");
		// A win ends the round through endRound, which prints the statistics and the win-rate
		// table.
		me.onWin(null);

		String console = me.console.toString();
		// One hit out of three bullets, and one skipped turn out of the 100 ticks that have
		// passed.
		assertTrue(console.contains("Accuracy: 1.0/3.0 (33.33%)"),console);
		assertTrue(console.contains("Skipped Turns: 1.0/100.0 (1.00%)"),console);
		assertTrue(console.contains("There was 1 warning and 1 error during this round"),console);
		assertTrue(console.contains("See file \"ERRORS.LOG\" for details."),console);
		assertTrue(console.contains("Movement Strategy Win Rates"),console);
		String log = Files.readString(new File(dataDirectory,"ERRORS.LOG").toPath());
		assertTrue(log.contains("turn 100: WARNING in Somewhere::here(): an odd scan"),log);
		assertTrue(log.contains("turn 100: ERROR in Elsewhere::there(): a missing part"),log);

		// The next end of the round is expected to count from zero again, and to mention no log
		// file when nothing was logged.
		me.console.reset();
		me.onDeath(null);
		console = me.console.toString();
		assertTrue(console.contains("Accuracy: 0.0/0.0"),console);
		assertTrue(console.contains("There were 0 warnings and 0 errors during this round"),console);
		assertFalse(console.contains("ERRORS.LOG"),console);
	}
}

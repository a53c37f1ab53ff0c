/*
 * Checks the movement manager, the strategy database's choice of duel movement, and the GoToCenter
 * strategy. Each is driven through a TestBot at (400, 300), mostly with one enemy scanned 300
 * east.
 */
package mivoza.net.movement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mivoza.net.Duelist;
import mivoza.net.TestBot;
import mivoza.net.data.EnvironmentInterface;
import mivoza.net.data.StrategyDatabase;
import mivoza.net.math.MovingAverageInterface;
import mivoza.net.movement.strategies.GoToCenter;

import org.junit.jupiter.api.Test;

public class MovementTest {
	TestBot me = new TestBot();

	@Test
	void managerDrivesOnlyInALockedDuelAndCreditsTheChosenStrategy() {
		Duelist.strategyDatabase = null;
		me.startRound();
		MovementManager movement = new MovementManager(me,me.getEnvironment());
		movement.manageMovement();
		me.onScannedRobot(me.event(90,300,0,0,100));
		me.others = 2;
		movement.manageMovement();
		// With two enemies no duel strategy is chosen (-1) and the tank is given no move.
		assertEquals(-1,movement.bestDuelMovement);
		assertEquals(0,me.ahead);

		me.others = 1;
		// With one locked enemy again, a few ticks are expected to choose a strategy that drives
		// the tank.
		for (int tick = 0; tick < 3; tick++)
			movement.manageMovement();
		int chosen = movement.bestDuelMovement;
		assertNotEquals(-1,chosen);
		assertNotEquals(0,me.ahead);
		// A win clears the choice and records 100 in that strategy's win rate, as one sample.
		movement.wonRound();
		assertEquals(-1,movement.bestDuelMovement);
		MovingAverageInterface winRate = Duelist.strategyDatabase.getMovementStrategyWinRate(chosen);
		assertEquals(100,winRate.getAverage(),1e-9);
		assertEquals(1,winRate.getSize(),1e-9);

		movement.manageMovement();
		chosen = movement.bestDuelMovement;
		// A loss records 0 for the strategy chosen the next time.
		movement.lostRound();
		winRate = Duelist.strategyDatabase.getMovementStrategyWinRate(chosen);
		assertEquals(0,winRate.getAverage(),1e-9);
		assertEquals(1,winRate.getSize(),1e-9);
	}

	@Test
	void databaseTriesTheLessSampledStrategyUntilBothHave30ResultsThenTheWinner() {
		// Built with no environment, since only win and loss counts are used here.
		StrategyDatabase database = new StrategyDatabase(me,null);
		database.addWin(0);
		// Strategy 0 has one result and strategy 1 has none, so strategy 1 is picked.
		assertEquals(1,database.getMovementStrategy(me));
		for (int i = 0; i < 29; i++) {
			database.addWin(0);
			database.addLoss(1);
		}
		// 30 wins for strategy 0 against 29 losses for strategy 1: strategy 1 still has fewer than
		// 30 results and stays the pick.
		assertEquals(1,database.getMovementStrategy(me));
		database.addLoss(1);
		// With 30 results each, the better win rate, strategy 0's, is expected to decide.
		assertEquals(0,database.getMovementStrategy(me));
	}

	@Test
	void goToCenterStepsAtMost20TurningAtMost90AndBacksWhenShorter() {
		me.startRound();
		EnvironmentInterface environment = me.getEnvironment();
		GoToCenter goToCenter = new GoToCenter();
		me.x = 100;
		// From (100, 300) at heading 0, the center (400, 300) lies at 90: a turn of 90, and the
		// step is held to 20.
		goToCenter.driveTank(me,environment);
		assertEquals(90,me.turnRight,1e-9);
		assertEquals(20,me.ahead,1e-9);
		me.heading = 225;
		// At heading 225 the reverse direction is 45, which is 45 short of the angle to the center
		// at 90. Backing with a 45 turn is shorter, so the step is -20.
		goToCenter.driveTank(me,environment);
		assertEquals(45,me.turnRight,1e-9);
		assertEquals(-20,me.ahead,1e-9);
		// At heading 315 the reverse direction is 135, so the turn is -45.
		me.heading = 315;
		goToCenter.driveTank(me,environment);
		assertEquals(-45,me.turnRight,1e-9);
		assertEquals(-20,me.ahead,1e-9);
		// Only 10 remain to the center, so the step is 10.
		me.x = 390;
		me.heading = 90;
		goToCenter.driveTank(me,environment);
		assertEquals(10,me.ahead,1e-9);

		me.onScannedRobot(me.event(90,300,0,0,100));
		// The scan was at tick 0. GoToCenter is expected to be invalid 20 ticks later, valid at
		// 21, and invalid with no enemies left.
		me.time = 20;
		assertFalse(goToCenter.isValid(me,environment));
		me.time = 21;
		assertTrue(goToCenter.isValid(me,environment));
		me.others = 0;
		assertFalse(goToCenter.isValid(me,environment));
	}
}

/*
 * Checks that the circular guess follows a turning target along its arc.
 */
package mivoza.net.targeting.strategies;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mivoza.net.TestBot;
import mivoza.net.util.Point;

import org.junit.jupiter.api.Test;

public class InstantaneousCircularStrategyTest {

	@Test
	void aTurningTargetIsFollowedAlongItsArc() {
		TestBot me = new TestBot();
		me.startRound();
		me.y = 100;
		// The bot is at (400, 100), so the enemy is 200 north. Its heading goes from 350 to 0 over
		// two ticks.
		me.onScannedRobot(me.event(0,200,350,8,100));
		me.time = 2;
		me.onScannedRobot(me.event(0,200,0,8,100));
		// At (400, 300), heading 0, speed 8, turning 5 degrees a tick
		Point guess = new InstantaneousCircularStrategy().guessPositionCircular(me.getEnvironment().getTarget(),12,new Point(800,600));
		// The expected position 12 ticks ahead on the arc.
		assertEquals(432.75,guess.getX(),0.01);
		assertEquals(370.23,guess.getY(),0.01);
	}
}

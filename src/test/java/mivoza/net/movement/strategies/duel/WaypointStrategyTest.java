/*
 * Puts the bot near the top-left corner at (30, 570) with an enemy to the southeast. Twenty new
 * WaypointStrategy objects each give orders, and each is checked for a destination at least 50
 * from every wall of the 800x600 field and for orders that drive straight to it.
 */
package mivoza.net.movement.strategies.duel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mivoza.net.TestBot;
import mivoza.net.math.DaveMath;
import mivoza.net.util.Point;

import org.junit.jupiter.api.Test;

public class WaypointStrategyTest {

	@Test
	void ordersAMoveTowardADestinationAtLeast50FromEveryWall() {
		TestBot me = new TestBot();
		me.startRound();
		me.x = 30;
		me.y = 570;
		me.onScannedRobot(me.event(135,300,0,0,100));
		for (int i = 0; i < 20; i++) {
			WaypointStrategy waypoint = new WaypointStrategy(me,5,10,5,10);
			waypoint.driveTank(me,me.getEnvironment());
			// Each strategy is called twice, and the checks read the orders of the second call.
			waypoint.driveTank(me,me.getEnvironment());
			Point destination = waypoint.destination;
			assertTrue(destination.getX() >= 50 && destination.getX() <= 750 && destination.getY() >= 50 && destination.getY() <= 550,destination.toString());
			assertEquals(me.getLocation().distanceTo(destination),Math.abs(me.ahead),1e-9);
			// Backing reverses the direction of travel by 180, so the turned heading must point at
			// the destination, and the step must cover the whole distance.
			double heading = me.heading + me.turnRight + (me.ahead < 0 ? 180 : 0);
			assertEquals(0,DaveMath.angularDifferenceBetween(heading,me.getLocation().absoluteAngleTo(destination)),1e-9);
		}
	}
}

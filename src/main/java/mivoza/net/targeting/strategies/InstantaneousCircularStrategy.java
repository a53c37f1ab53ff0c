/*
 * Predicts where the target will be when a bullet arrives, assuming it keeps its last speed and
 * turn rate. predictedIntercept repeatedly estimates flight time from the distance to the current
 * guess at bullet speed 20 - 3 * power, then projects the target forward to that time.
 */
package mivoza.net.targeting.strategies;

import mivoza.net.AbstractAdvancedBot;
import mivoza.net.data.EnvironmentInterface;
import mivoza.net.math.DaveMath;
import mivoza.net.targeting.TargetingStrategyInterface;
import mivoza.net.util.Point;
import mivoza.net.util.RobocodeRobot;

import java.io.Serializable;

public class InstantaneousCircularStrategy implements TargetingStrategyInterface, Serializable {
	public Point predictedIntercept(AbstractAdvancedBot me, EnvironmentInterface environment, double bulletPower) {
		RobocodeRobot target = environment.getTarget();
		Point p = target.getLocation();
		Point arenaSize = environment.getArenaSize();
		// Nine passes are made, and each uses the previous guess, so the point settles where
		// bullet and target meet; at power 2 the speed is 14, so 280 units is 20 ticks.
		for (int positionGuessCounter = 1; positionGuessCounter < 10; positionGuessCounter++) {
			long time = me.getTime()
					+ (long) (me.getLocation().distanceTo(p) / (20.0 - 3.0 * bulletPower));
			p = guessPositionCircular(target, time, arenaSize);
		}
		return p;
	}

	Point guessPositionCircular(RobocodeRobot target, long when,
			Point arenaSize) {

		double diff = when - target.getLastScannedTime();
		double deltaHeading = target.getDeltaHeading();
		double heading = target.getHeading();
		double speed = target.getSpeed();
		double x = target.getX();
		double y = target.getY();

		// Zero elapsed ticks means the stored location is already the answer.
		if(diff == 0) {
			return target.getLocation();
		}
		
		double newX;
		double newY;
		
		// follow a circular arc when turning, otherwise a straight line
		if (Math.abs(deltaHeading) > 0.1) {
			// The radius is speed divided by the per-tick turn in radians, and the arc spans diff
			// times deltaHeading.
			double radius = speed / Math.toRadians(deltaHeading);
			double totalHeading = diff * deltaHeading;
			newX = x + DaveMath.yComponent(heading) * radius
					- DaveMath.yComponent(heading + totalHeading)
					* radius;
			newY = y + DaveMath.xComponent(heading + totalHeading)
					* radius - DaveMath.xComponent(heading) * radius;
		} else {
			newX = x + DaveMath.xComponent(heading) * speed * diff;
			newY = y + DaveMath.yComponent(heading) * speed * diff;

		}

		// The guess is clamped 15 units inside each wall so that it stays where a robot can stand.
		newX = Math.min(arenaSize.getX() - 15, Math.max(newX, 15));
		newY = Math.min(arenaSize.getY() - 15, Math.max(newY, 15));

		return new Point(newX, newY);
	}

	public String toString() {
		return "CIRCULAR";
	}
}

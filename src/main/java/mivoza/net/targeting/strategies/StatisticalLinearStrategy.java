package mivoza.net.targeting.strategies;

import mivoza.net.AbstractAdvancedBot;
import mivoza.net.data.EnvironmentInterface;
import mivoza.net.targeting.TargetingStrategyInterface;
import mivoza.net.util.Point;
import mivoza.net.util.RobocodeRobot;

import java.io.Serializable;

public class StatisticalLinearStrategy implements TargetingStrategyInterface,
		Serializable {
	/**
	 * Blend factor between the target's current location and its farthest
	 * reachable position. At 0 we aim directly at the target; positive values
	 * aim toward the farthest forward position, negative values toward the
	 * farthest backward position. The sign is reversed when the target moves
	 * backwards.
	 */
	double antiDodgeFactor;

	public StatisticalLinearStrategy(double antiDodge) {
		antiDodgeFactor = antiDodge;
	}
	
	public Point predictedIntercept(AbstractAdvancedBot me,
			EnvironmentInterface environment, double bulletPower) {
		RobocodeRobot target = environment.getTarget();
		Point targetLocation = target.getLocation();
		// Flight time uses the distance to the current location only: power 3 gives speed 11, so
		// 440 away is 40 ticks.
		double speed = 20 - 3 * bulletPower;
		double interceptTime = targetLocation.distanceTo(me.getLocation())
				/ speed;
		double adjustedAntiDodge = antiDodgeFactor;
		Point intercept;
		//the target has gone backwards, so reverse the antidodge
		if(target.getSpeed() < 0)
			adjustedAntiDodge = -antiDodgeFactor;
		// Factor 0.5 with current x 100 and farthest forward x 200 aims at x 150. A zero factor
		// takes the backward branch, which then weighs the current location fully.
		if(adjustedAntiDodge > 0) {
			//blend the current location with the farthest forward position
			double x = target.maxForwardPosition(interceptTime).getX() * adjustedAntiDodge
					+ targetLocation.getX() * (1.0 - adjustedAntiDodge);
			double y = target.maxForwardPosition(interceptTime).getY() * adjustedAntiDodge
					+ targetLocation.getY() * (1.0 - adjustedAntiDodge);
			intercept = new Point(x, y);
		}else {
			//blend the current location with the farthest backward position
			double x = target.maxBackwardPosition(interceptTime).getX() * Math.abs(adjustedAntiDodge)
			+ targetLocation.getX() * (1.0 - Math.abs(adjustedAntiDodge));
			double y = target.maxBackwardPosition(interceptTime).getY() * Math.abs(adjustedAntiDodge)
			+ targetLocation.getY() * (1.0 - Math.abs(adjustedAntiDodge));
			intercept = new Point(x, y);
		}
		// The blended point is moved to the nearest spot a robot can occupy in the arena.
		return intercept.nearestPossibleRobotLocation(environment
				.getArenaSize());
	}
	
	public String toString() {
		// Rounds the factor to one decimal for display: 0.33 shows as LINEAR[0.3].
		return "LINEAR[" + Math.rint(antiDodgeFactor * 10.0) / 10.0 + "]";
	}
}

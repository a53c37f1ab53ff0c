/*
 * Steers toward the arena center. goTo takes the bearing to the point, and turnTo turns by the
 * smallest angle, choosing to reverse when the point is more than 90° off the heading. The ahead
 * order is capped at 20 units.
 */
package mivoza.net.movement.strategies;

import mivoza.net.AbstractAdvancedBot;
import mivoza.net.data.EnvironmentInterface;
import mivoza.net.math.DaveMath;
import mivoza.net.movement.MovementInterface;
import mivoza.net.util.Point;

import java.io.Serializable;

public class GoToCenter implements MovementInterface, Serializable {
	
	public void driveTank(AbstractAdvancedBot me, EnvironmentInterface environment) {
		goTo(environment.getArenaCenter(),me,environment);
	}
	
	public void goTo(Point p, AbstractAdvancedBot me, EnvironmentInterface environment) {
		double newDirection;
		double angleInDegrees = me.getLocation().absoluteAngleTo(p);
		double distanceToTravel;
		newDirection = turnTo(angleInDegrees,me,environment);
		distanceToTravel = Math.min(20,me.getLocation().distanceTo(p));
		me.setAhead(newDirection * distanceToTravel);		
	}

	/**
	 * Heading 0, target 135: the difference of 135 exceeds 90, so it turns -45 and returns -1,
	 * leaving the rear facing 135.
	 */
	public double turnTo(double angleInDegrees, AbstractAdvancedBot me, EnvironmentInterface environment) {
		double ang;
		double dir;
		ang = DaveMath.angularDifferenceBetween(me.getHeading(),angleInDegrees);
		if (ang > DaveMath.QUARTERCIRCLE) {
			ang-=DaveMath.HALFCIRCLE;
			dir = -1;
		} else if (ang < -DaveMath.QUARTERCIRCLE) {
			ang+=DaveMath.HALFCIRCLE;
			dir = -1;
		} else {
			dir = 1;
		}
		me.setTurnRight(ang);
		return dir;
	}	
	
	public boolean isValid(AbstractAdvancedBot me, EnvironmentInterface environment) {
		// True only while others remain and the target has gone unscanned for more than 20 ticks.
		if (me.getOthers() != 0 && me.getTime()-environment.getTarget().getLastScannedTime() > 20) return true;
		else return false;
	}
	
	public String toString() {
		return "GoToCenter";
	}	
	
}

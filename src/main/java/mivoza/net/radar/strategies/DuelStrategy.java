/*
 * Computes the radar turn for one-on-one fights. It keeps the radar on the current target by
 * turning toward the target's bearing plus a small overshoot. It falls back to a fixed
 * QUARTERCIRCLE turn when the target is stale or dead.
 */
package mivoza.net.radar.strategies;

import mivoza.net.AbstractAdvancedBot;
import mivoza.net.data.EnvironmentInterface;
import mivoza.net.math.DaveMath;
import mivoza.net.math.FiniteMovingAverage;
import mivoza.net.radar.RadarInterface;
import mivoza.net.util.RobocodeRobot;

import java.io.Serializable;

public class DuelStrategy implements RadarInterface, Serializable {
	AbstractAdvancedBot me;
	EnvironmentInterface environment;
	FiniteMovingAverage shortTargetSpeed;
	FiniteMovingAverage longTargetSpeed;

	public DuelStrategy(AbstractAdvancedBot myBot, EnvironmentInterface e) {
		me = myBot;
		environment = e;
		shortTargetSpeed = new FiniteMovingAverage(5.0);
		longTargetSpeed = new FiniteMovingAverage(20.0);
	}

	public double scan() {
		RobocodeRobot target = environment.getTarget();
		// track the target's short- and long-term average speed on every scan
		shortTargetSpeed.addValue(Math.abs(target.getSpeed()));
		longTargetSpeed.addValue(Math.abs(target.getSpeed()));

		// This extra turn is added beyond the bearing, in the same direction, so the radar sweeps
		// slightly past the target; an offset of 0.3 becomes 0.31, and -0.3 becomes -0.31.
		double scanArcWidth = 0.01;

		// More than 8 ticks since the last scan counts as a lost lock, so a fixed sweep replaces
		// tracking.
		if (me.getTime() - target.getLastScannedTime() > 8) {
			return DaveMath.QUARTERCIRCLE;
		}
		if (!target.alive()) {
			return DaveMath.QUARTERCIRCLE;
		}
		double radarOffset = DaveMath.angularDifferenceBetween(me
				.getRadarHeading(), me.getAbsoluteAngleTo(environment
				.getTarget()));
		if (radarOffset < 0) {
			radarOffset -= scanArcWidth;
		} else {
			radarOffset += scanArcWidth;
		}

		return radarOffset;
	}
}

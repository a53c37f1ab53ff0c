/*
 * Steers the radar in multi-enemy fights toward the enemy scanned longest ago, overshooting its
 * bearing by an eighth of QUARTERCIRCLE so each pass sweeps across it.
 */
package mivoza.net.radar.strategies;

import mivoza.net.AbstractAdvancedBot;
import mivoza.net.data.EnvironmentInterface;
import mivoza.net.math.DaveMath;
import mivoza.net.radar.RadarInterface;
import mivoza.net.util.RobocodeRobot;

import java.io.Serializable;

public class MeleeStrategy implements RadarInterface, Serializable {
	AbstractAdvancedBot me;
	EnvironmentInterface environment;

	public MeleeStrategy(AbstractAdvancedBot myBot, EnvironmentInterface e) {
		me = myBot;
		environment = e;
	}

	public double scan() {
		RobocodeRobot trackingTarget = environment
				.getEnemyScannedLongestAgo();
		double radarOffset = DaveMath.angularDifferenceBetween(me
				.getRadarHeading(), me.getAbsoluteAngleTo(trackingTarget));
		if (radarOffset < 0) {
			radarOffset -= DaveMath.QUARTERCIRCLE / 8;
		} else {
			radarOffset += DaveMath.QUARTERCIRCLE / 8;
		}

		// The overshoot is discarded when that enemy has gone unseen for more than 16 ticks, and
		// the fixed 720 turn is returned instead.
		if (me.getTime() - trackingTarget.getLastScannedTime() > 16) {
			return 720; // lost track of the enemy: spin the radar
		}

		return radarOffset;
	}
}

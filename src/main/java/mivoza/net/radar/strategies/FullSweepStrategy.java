package mivoza.net.radar.strategies;

import mivoza.net.math.DaveMath;
import mivoza.net.radar.RadarInterface;

import java.io.Serializable;

/**
 * FullSweepStrategy never locks on a specific target.
 * It turns the radar by the same fixed angle on every scan.
 */
public class FullSweepStrategy implements RadarInterface, Serializable {
	/**
	 * Always half a quarter circle, whatever any target is doing.
	 */
	public double scan() {
		return DaveMath.QUARTERCIRCLE / 2.0;
	}
}

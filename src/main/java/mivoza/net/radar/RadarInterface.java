package mivoza.net.radar;

/**
 * RadarInterface can be implemented by any strategy to be applied for radar movement.
 */
public interface RadarInterface {

	/**
	 * Interface method that returns the angle the radar should move.
	 */
	public double scan();
}

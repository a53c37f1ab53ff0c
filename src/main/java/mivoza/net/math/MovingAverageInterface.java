/*
 * Contract for averages that accept plain or weighted samples, report their size and can be reset.
 */
package mivoza.net.math;

public interface MovingAverageInterface {
	
	public double getAverage();
	public void addValue(double newValue);
	public void addWeightedValue(double newValue, double weight);
	public double getSize();
	public void clear();

}

package mivoza.net.math;

import mivoza.net.util.DaveString;

import java.io.Serializable;

/**
 * Average over the last samples only: once the window is full, each new sample replaces the
 * oldest. Weights count as sample amounts.
 */
public class FiniteMovingAverage implements MovingAverageInterface, Serializable {

	/**
	 * A ring buffer: next is the slot the next sample overwrites, samples how many slots hold
	 * data.
	 */
	double[] values;
	double[] weights;
	int samples = 0;
	int next = 0;

	/**
	 * Truncated to int; it must come to at least 1, or the modulo in addWeightedValue divides by
	 * zero.
	 */
	public FiniteMovingAverage(double size) {
		values = new double[(int)size];
		weights = new double[(int)size];
	}

	/**
	 * A window of 10 samples.
	 */
	public FiniteMovingAverage() {
		this(10);
	}

	/**
	 * Returns 0 before any sample, or when the weights sum to zero.
	 */
	public double getAverage() {
		double numerator = 0;
		// Sum of value times weight over total weight. Window 3 after 100, 0, 0, 30: slots 30, 0,
		// 0, average 10.
		for (int i=0;i<samples;i++)
			numerator+=values[i]*weights[i];
		if (getSize() != 0)
			return numerator/getSize();
		else
			return 0;
	}

	public void addValue(double newValue) {
		addWeightedValue(newValue,1);
	}

	public void addWeightedValue(double newValue, double weight) {
		values[next] = newValue;
		weights[next] = weight;
		next = (next+1) % values.length;
		samples = Math.min(samples+1,values.length);
	}

	/**
	 * Total weight in the window, not the number of calls.
	 */
	public double getSize() {
		double size = 0;
		for (int i=0;i<samples;i++)
			size+=weights[i];
		return size;
	}

	public void clear() {
		// The arrays keep their old contents, but both loops stop at samples, so they are never
		// read.
		samples = 0;
		next = 0;
	}

	public String toString() {
		return DaveString.formatDouble(getAverage()) + " [" + Math.round(getSize()) + " samples]";
	}

}

/*
 * Keeps a mean over every value ever added, with no window. numerator sums value×weight,
 * denominator sums the weights, and getSize reports the total weight rather than a count.
 */
package mivoza.net.math;

import mivoza.net.util.DaveString;

import java.io.Serializable;

public class InfiniteMovingAverage implements MovingAverageInterface, Serializable {
	
	double
		numerator = 0,
		denominator = 0;
	
	public InfiniteMovingAverage() {
	}

	public double getAverage() {
		// Reads 0 before any value is added, or if the weights cancel to zero.
		if (denominator != 0) 
			return numerator/denominator;
		else
			return 0;
	}

	public void addValue(double newValue) {
		numerator+=newValue;
		denominator++;
	}
	
	public void addWeightedValue(double newValue, double weight) {
		numerator+=newValue*weight;
		denominator+=weight;
	}
	
	public double getSize() {
		return denominator;
	}

	public void clear() {
		numerator = 0;
		denominator = 0;
	}
	
	public String toString() {
		return DaveString.formatDouble(getAverage()) + " [" + Math.round(denominator) + " samples]";
	}
	
}

/*
 * Checks the finite and infinite moving averages on small samples worked out by hand.
 */
package mivoza.net.math;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class MovingAverageTest {

	@Test
	void finiteAverageForgetsSamplesBeyondItsWindow() {
		FiniteMovingAverage average = new FiniteMovingAverage(3);
		average.addValue(100);
		average.addValue(0);
		average.addValue(0);
		// The fourth value overwrites 100, which leaves 30, 0 and 0: an average of 10 over 3.
		average.addValue(30);
		assertEquals(10,average.getAverage(),1e-9);
		assertEquals(3,average.getSize(),1e-9);
		average.addWeightedValue(60,2);
		// Weight 2 overwrites the first 0, so the total is (30 + 60 * 2 + 0) / (1 + 2 + 1) = 150 /
		// 4.
		assertEquals((30+120+0)/4.0,average.getAverage(),1e-9);
		assertEquals(4,average.getSize(),1e-9);
		average.clear();
		assertEquals(0,average.getAverage(),1e-9);
	}

	@Test
	void infiniteAverageWeighsEverySample() {
		InfiniteMovingAverage average = new InfiniteMovingAverage();
		average.addValue(100);
		average.addWeightedValue(0,3);
		// 100 once and 0 with weight 3 give 100 / 4 = 25 over 4.
		assertEquals(25,average.getAverage(),1e-9);
		assertEquals(4,average.getSize(),1e-9);
		average.clear();
		assertEquals(0,average.getAverage(),1e-9);
	}
}

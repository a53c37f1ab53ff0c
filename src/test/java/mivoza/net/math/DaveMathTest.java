/*
 * Checks DaveMath's static helpers on boundary values. These are angle wrapping and headings, the
 * Robocode links between bullet power, speed and damage with their clamps, range classes, tTest's
 * rule for small samples, and the farthest a tank can drive in a number of ticks.
 */
package mivoza.net.math;

import static mivoza.net.math.DaveMath.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class DaveMathTest {

	@Test
	void anglesWrapAndComponentsFollowRobocodeHeadings() {
		assertEquals(350,normalizeAbsoluteAngle(-10),1e-9);
		assertEquals(10,normalizeAbsoluteAngle(370),1e-9);
		assertEquals(-170,normalizeRelativeAngle(190),1e-9);
		assertEquals(170,normalizeRelativeAngle(-190),1e-9);
		assertEquals(20,angularDifferenceBetween(350,10),1e-9);
		assertEquals(-20,angularDifferenceBetween(10,350),1e-9);
		// Headings count clockwise from north: a point east is at 90 and one south is at 180. x
		// follows the sine and y the cosine.
		assertEquals(90,absoluteAngle(0,0,1,0),1e-9);
		assertEquals(180,absoluteAngle(0,0,0,-1),1e-9);
		assertEquals(1,xComponent(90),1e-9);
		assertEquals(0,yComponent(90),1e-9);
		assertEquals(-1,yComponent(180),1e-9);
	}

	@Test
	void powersSpeedsAndRangeClassesStayInTheirLimits() {
		// Speed is 20 - 3 * power, so 14 gives 2. Speeds beyond the limits map to power 0.1 and 3,
		// and powers beyond the limits map to speed 19.7 and 11.
		assertEquals(2,powerCorrespondingToSpeed(14),1e-9);
		assertEquals(0.1,powerCorrespondingToSpeed(20),1e-9);
		assertEquals(3,powerCorrespondingToSpeed(5),1e-9);
		assertEquals(11,speedCorrespondingToPower(3),1e-9);
		assertEquals(19.7,speedCorrespondingToPower(0),1e-9);
		assertEquals(11,speedCorrespondingToPower(5),1e-9);
		// Damage is 4 * power, plus 2 * (power - 1) above power 1: at power 3 that is 12 + 4 = 16.
		assertEquals(16,damageDoneByPower(3),1e-9);
		assertEquals(2,damageDoneByPower(0.5),1e-9);
		assertEquals(0,getRangeClass(100,3));
		assertEquals(2,getRangeClass(300,3));
		assertEquals(5,getRangeClass(5000,3));
	}

	@Test
	void tTestAnswersOneWhileEitherSampleIsSmall() {
		// While either sample count is 29, tTest is expected to give 1.
		assertEquals(1,tTest(0,100,29,1000),1e-9);
		assertEquals(1,tTest(0,100,1000,29),1e-9);
		assertEquals(Math.exp(-1),tTest(50,60,50,50),1e-9);
	}

	@Test
	void drivingDistancesAccelerateTo8AndBrake2ATick() {
		// From speed 6, gaining 1 a tick up to 8: 7 + 8 + 8 = 23. From -8, braking 2 a tick: -6 -
		// 4 - 2 = -12. Over 6 ticks it then starts forward with 0, 1 and 2.
		assertEquals(23,maxForwardDrivingDistance(6,3),1e-9);
		assertEquals(-12,maxForwardDrivingDistance(-8,3),1e-9);
		assertEquals(-12+0+1+2,maxForwardDrivingDistance(-8,6),1e-9);
		assertEquals(12,maxBackwardDrivingDistance(8,3),1e-9);
		assertEquals(-23,maxBackwardDrivingDistance(-6,3),1e-9);
	}
}

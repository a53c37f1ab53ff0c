/*
 * Static helpers for compass-style angles, bullet power, speed and damage formulas, per-tick
 * driving limits, range classes and a simple statistic. Angles are in degrees, with 0 along +y and
 * growing clockwise toward +x. absoluteAngle and the x/y component functions share that
 * convention, and getRangeClass builds on speedCorrespondingToPower.
 */
package mivoza.net.math;

import mivoza.net.util.Point;

public class DaveMath {

	public static double
		FULLCIRCLE      = 360D,
		HALFCIRCLE      = 180D,
		QUARTERCIRCLE   = 90D;

	/**
	 * The atan2 arguments are (dx, dy), not (dy, dx), which gives a compass bearing: dx=0, dy=-1
	 * gives 180, and dx=-1, dy=0 gives -90, normalized to 270.
	 */
	public static double absoluteAngle(double x1, double y1, double x2, double y2) {
		return normalizeAbsoluteAngle(Math.toDegrees(Math.atan2(x2-x1, y2-y1)));
	}

	public static double absoluteAngle(Point p1, Point p2) {
		return DaveMath.absoluteAngle(p1.getX(),p1.getY(),p2.getX(),p2.getY());
	}

	/**
	 * Results land in 0..360 inclusive, because exactly 360 is left as it is.
	 */
	public static double normalizeAbsoluteAngle(double ang) {
		while (ang > FULLCIRCLE) ang -= FULLCIRCLE;
		while (ang < 0) ang += FULLCIRCLE;
		return ang;
	}

	public static double normalizeRelativeAngle(double ang) {
		while (ang > HALFCIRCLE) ang -= FULLCIRCLE;
		while (ang < -HALFCIRCLE) ang += FULLCIRCLE;
		return ang;
	}

	public static double angularDifferenceBetween(double fromAngle, double toAngle) {
		return normalizeRelativeAngle(toAngle-fromAngle);
	}

	/**
	 * This equals sin(angle), and yComponent equals cos(angle), so heading 90 gives x 1, y 0 and
	 * heading 180 gives x 0, y -1.
	 */
	public static double xComponent(double angleInDegrees) {
		return Math.cos(Math.toRadians(angleInDegrees-QUARTERCIRCLE));
	}

	public static double yComponent(double angleInDegrees) {
		return Math.sin(Math.toRadians(angleInDegrees+QUARTERCIRCLE));
	}

	/**
	 * Inverts speed = 20 - 3·power and clamps the result to 0.1..3, so speed 14 gives power 2.
	 */
	public static double powerCorrespondingToSpeed(double speed) {
		double theoreticalPower =  (20-speed)/3;
		return Math.min(Math.max(.1,theoreticalPower),3);
	}

	public static double speedCorrespondingToPower(double power) {
		double theoreticalSpeed = 20-3*power;
		return Math.min(Math.max(11,theoreticalSpeed),19.7);
	}

	public static double damageDoneByPower(double power) {
		return (power > 1 ? (power*6-2) : (power*4));
	}

	public static double energyGainedByHitOfPower(double power) {
		return power*3;
	}

	public static double maxFiringFrequency(double power, double coolingRate) {
		return (1+power/5)/coolingRate;
	}

	/**
	 * Steps tick by tick: accelerate by 1 up to 8 when stopped or moving forward, brake by 2
	 * toward 0 when moving backward, and sum each tick's speed. Speed 0 over 3 ticks gives 1+2+3 =
	 * 6. A fractional time counts as a whole tick, so 2.5 runs three steps.
	 */
	public static double maxForwardDrivingDistance(double currentSpeed, double currentTime) {
		double speed = currentSpeed;
		double maxForwardDrivingDistance = 0;

		for (double time = currentTime; time > 0; time--) {
			if (speed >= 0) {
				speed += 1;
				speed = Math.min(speed,8);
			} else {
				speed += 2;
				speed = Math.min(speed,0);
			}
			maxForwardDrivingDistance += speed;
		}

		return maxForwardDrivingDistance;
	}

	/**
	 * Mirror of the forward case: it brakes 2 per tick out of forward speed, so speed 8 over 3
	 * ticks gives 6+4+2 = 12. Speed -6 over 3 ticks gives -23.
	 */
	public static double maxBackwardDrivingDistance(double currentSpeed, double currentTime) {
		double speed = currentSpeed;
		double maxBackwardDrivingDistance = 0;

		for (double time = currentTime; time > 0; time--) {
			if (speed <= 0) {
				speed -= 1;
				speed = Math.max(speed,-8);
			} else {
				speed -= 2;
				speed = Math.max(speed,0);
			}
			maxBackwardDrivingDistance += speed;
		}

		return maxBackwardDrivingDistance;
	}

	public static double random(double min, double max) {
		return Math.random() * (max-min) + min;
	}

	static final double [] rangeLimit = new double [] {
		16,
		24,
		32,
		40,
		48,
		10000
	};

	/**
	 * Compares flight time (range/speed) against rangeLimit. Range 400 at power 2 travels at 14,
	 * about 28.6 ticks, which is above 16 and 24 but not 32, so the class is 2.
	 */
	public static int getRangeClass(double range, double bulletPower) {
		int rangeClass = 0;
		while ((range / speedCorrespondingToPower(bulletPower)) > rangeLimit[rangeClass])
			rangeClass++;
		return rangeClass;
	}

	/**
	 * Returns 1 when either sample is under 30. Otherwise it returns exp(-(d/(10/n))²), where d is
	 * the proportion gap and n the total size. 60% vs 50% with sizes 50 and 50 gives n 100, spread
	 * 0.1 and gap 0.1, so the result is e^-1 ≈ 0.37.
	 */
	public static double tTest(double percentOne, double percentTwo, double sizeOne, double sizeTwo) {
		if (sizeOne < 30 || sizeTwo < 30)
			return 1;
		if (sizeOne > sizeTwo) {
			double temp = sizeOne;
			sizeOne = sizeTwo;
			sizeTwo = temp;
			temp = percentOne;
			percentOne = percentTwo;
			percentTwo = temp;
		}
		percentOne /= 100;
		percentTwo /= 100;
		double n = sizeOne + sizeTwo;
		double percentDifference = Math.abs(percentOne-percentTwo);
		double standardDeviation = 10/n;
		return 1/Math.exp(Math.pow(percentDifference/standardDeviation,2));
	}

	/**
	 * A linear map with no clamp, so raw values outside rawMin..rawMax extrapolate;
	 * scaledValue(10,15,0,1200,600) gives 12.5.
	 */
	public static double scaledValue(double scaledMin, double scaledMax, double rawMin, double rawMax, double rawValue) {
		return scaledMin + (scaledMax - scaledMin)*(rawValue - rawMin)/(rawMax - rawMin);
	}

}

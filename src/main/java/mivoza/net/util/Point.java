package mivoza.net.util;

import mivoza.net.math.DaveMath;

import java.io.Serializable;

/**
 * A location on the battlefield, or an offset between two locations.
 */
public class Point implements Serializable {

	/**
	 * Half the width of a robot's 36x36 body.
	 */
	static final double ROBOT_HALF_SIZE = 18;

	double x;
	double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double distanceTo(Point p) {
		return Math.hypot(p.getX()-x, p.getY()-y);
	}

	/**
	 * Robocode degrees, as DaveMath.absoluteAngle.
	 */
	public double absoluteAngleTo(Point p) {
		return DaveMath.absoluteAngle(this, p);
	}

	public Point plus(Point offset) {
		return new Point(x+offset.getX(), y+offset.getY());
	}

	/**
	 * The nearest point where a robot's body lies inside an arena of the given size.
	 */
	public Point nearestPossibleRobotLocation(Point arenaSize) {
		// Clamps each coordinate to [18, size - 18]. In an 800 wide arena x = -5 becomes 18 and x
		// = 790 becomes 782.
		return new Point(Math.min(Math.max(x,ROBOT_HALF_SIZE),arenaSize.getX()-ROBOT_HALF_SIZE),
				Math.min(Math.max(y,ROBOT_HALF_SIZE),arenaSize.getY()-ROBOT_HALF_SIZE));
	}

	public boolean equals(Object o) {
		if (!(o instanceof Point)) return false;
		// Exact comparison with no tolerance, so two separately computed points rarely match.
		return x == ((Point)o).getX() && y == ((Point)o).getY();
	}

	public int hashCode() {
		return Double.hashCode(x)*31 + Double.hashCode(y);
	}

	public String toString() {
		return "(" + DaveString.formatDouble(x) + ", " + DaveString.formatDouble(y) + ")";
	}

}

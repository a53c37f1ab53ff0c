package mivoza.net.targeting;

import mivoza.net.util.EnemyBullet;
import mivoza.net.util.Point;

/**
 * A bullet that one targeting strategy would have fired. It flies straight, as an enemy bullet
 * does, and scores that strategy when it reaches its target or leaves the arena.
 */
public class VirtualBullet extends EnemyBullet {

	String target;
	int rangeClass;
	int firingStrategy;

	/**
	 * The arguments come in a different order from EnemyBullet's: angle, power, origin, time.
	 */
	public VirtualBullet(String target, int rangeClass, int firingStrategy, double angleFired, Point bulletOrigin, long timeItWasFired, double power) {
		super(angleFired,power,bulletOrigin,timeItWasFired);
		this.target = target;
		this.rangeClass = rangeClass;
		// Target, range class and strategy say whose score a hit or miss changes.
		this.firingStrategy = firingStrategy;
	}

	public String getTarget() {
		return target;
	}

	public int getRangeClass() {
		return rangeClass;
	}

	public int getFiringStrategy() {
		return firingStrategy;
	}

}

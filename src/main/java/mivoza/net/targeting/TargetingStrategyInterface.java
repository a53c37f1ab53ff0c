/*
 * Contract for aiming: given the shooter, the environment and a bullet power, return the point to
 * fire at.
 */
package mivoza.net.targeting;

import mivoza.net.AbstractAdvancedBot;
import mivoza.net.data.EnvironmentInterface;
import mivoza.net.util.Point;

public interface TargetingStrategyInterface {
	public Point predictedIntercept(AbstractAdvancedBot me, EnvironmentInterface environment, double bulletPower);
}

/*
 * Contract for a movement behavior: driveTank issues movement orders to the bot, and isValid
 * reports whether the behavior suits the current battle state.
 */
package mivoza.net.movement;

import mivoza.net.AbstractAdvancedBot;
import mivoza.net.data.EnvironmentInterface;

public interface MovementInterface {

	public void driveTank(AbstractAdvancedBot me, EnvironmentInterface environment);
	public boolean isValid(AbstractAdvancedBot me, EnvironmentInterface environment);
	public String toString();

}

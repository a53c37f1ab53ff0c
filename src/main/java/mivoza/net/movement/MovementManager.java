/*
 * Acts only with one opponent left and a target locked. It asks the shared strategy database once
 * per round for a strategy index, then drives with that database's strategy on later calls.
 * wonRound and lostRound credit the index and reset it to -1, so the next round asks again.
 */
package mivoza.net.movement;

import mivoza.net.Duelist;
import mivoza.net.data.EnvironmentInterface;
import mivoza.net.movement.strategies.GoToCenter;
import mivoza.net.movement.strategies.duel.WaypointStrategy;

public class MovementManager {

	Duelist me;
	EnvironmentInterface environment;
	MovementInterface[] movementStrategy;
	int bestDuelMovement = -1;

	public MovementManager(Duelist myBot, EnvironmentInterface myEnvironment) {
		me = myBot;
		environment = myEnvironment;
		movementStrategy = new MovementInterface[3];
		movementStrategy[0] = new WaypointStrategy(me,5,10,5,10);
		movementStrategy[1] = new GoToCenter();
	}

	public void manageMovement() {
		if (me.getOthers() == 1 && environment.targetLocked()) {
			// The lookup itself drives nothing. If it throws, the waypoint strategy drives this
			// tick and the index stays -1, so the lookup repeats on the next call.
			if (bestDuelMovement == -1) {
				try {
					bestDuelMovement = Duelist.strategyDatabase.getMovementStrategy(me);
				} catch (Exception e) {
					movementStrategy[0].driveTank(me,environment);
				}
			} else {
				Duelist.strategyDatabase.getMovementInterface(bestDuelMovement).driveTank(me,environment);
			}
		}
	}
	
	public void wonRound() {
		if (bestDuelMovement != -1)
			Duelist.strategyDatabase.addWin(bestDuelMovement);
		bestDuelMovement = -1;
	}
	
	public void lostRound() {
		if (bestDuelMovement != -1)
			Duelist.strategyDatabase.addLoss(bestDuelMovement);
		bestDuelMovement = -1;
	}

}

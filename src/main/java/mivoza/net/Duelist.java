package mivoza.net;

import mivoza.net.data.DuelEnvironment;
import mivoza.net.data.EnvironmentInterface;
import mivoza.net.data.Statistics;
import mivoza.net.data.StrategyDatabase;
import mivoza.net.movement.MovementManager;
import mivoza.net.radar.RadarInterface;
import mivoza.net.radar.strategies.DuelStrategy;
import mivoza.net.radar.strategies.FullSweepStrategy;
import mivoza.net.radar.strategies.MeleeStrategy;
import mivoza.net.targeting.GunManager;

import robocode.BattleEndedEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;
import robocode.WinEvent;

/**
 * The robot Robocode loads. Each round it builds its environment, statistics, movement, gun and
 * radar; the strategy database lives for the whole battle, so it learns across rounds.
 */
public class Duelist extends AbstractAdvancedBot {

	/**
	 * Static, so it outlives the Duelist of one round; the tests set it to null to start from an
	 * empty database.
	 */
	public static StrategyDatabase strategyDatabase;

	EnvironmentInterface environment;
	MovementManager movementManager;
	GunManager gunManager;
	RadarInterface fullSweepRadar;
	RadarInterface meleeRadar;
	RadarInterface duelRadar;

	/**
	 * The parts are built once per round; after that each tick gives its orders and execute ends
	 * the tick.
	 */
	public void run() {
		startRound();
		while (true) {
			takeTurn();
			execute();
		}
	}

	void startRound() {
		environment = new DuelEnvironment(this);
		environment.setBattleData(getOthers(),getBattleFieldHeight(),getBattleFieldWidth(),getRoundNum(),getNumRounds());
		statistics = new Statistics(this,environment);
		// Kept from the earlier rounds, less the virtual bullets those rounds left in flight
		if (strategyDatabase == null)
			strategyDatabase = new StrategyDatabase(this,environment);
		else
			strategyDatabase.resetAfterFileLoad();
		movementManager = new MovementManager(this,environment);
		gunManager = new GunManager(this,environment);
		fullSweepRadar = new FullSweepStrategy();
		meleeRadar = new MeleeStrategy(this,environment);
		duelRadar = new DuelStrategy(this,environment);
		// Gun and radar turn on their own
		setAdjustGunForRobotTurn(true);
		setAdjustRadarForGunTurn(true);
	}

	void takeTurn() {
		// This tick's enemy count and time go in before the target is chosen.
		environment.updateBattleData(getOthers(),getTime());
		environment.selectTarget();
		// Full sweep while no target is locked, the melee radar while more than one enemy lives,
		// the duel radar against the last one.
		if (!environment.targetLocked())
			setTurnRadarRight(fullSweepRadar.scan());
		else if (getOthers() > 1)
			setTurnRadarRight(meleeRadar.scan());
		else
			setTurnRadarRight(duelRadar.scan());
		movementManager.manageMovement();
		gunManager.manageGun();
	}

	public void onScannedRobot(ScannedRobotEvent e) {
		// Scans only feed the environment; everything they lead to happens in the next takeTurn.
		environment.updateScanData(e,this);
	}

	public void onRobotDeath(RobotDeathEvent e) {
		environment.robotDied(e.getName());
	}

	public void onBulletHit(BulletHitEvent e) {
		statistics.bulletHit();
	}

	public void onBulletMissed(BulletMissedEvent e) {
		statistics.bulletMiss();
	}

	public void onSkippedTurn(SkippedTurnEvent e) {
		statistics.skippedTurn();
	}

	public void onWin(WinEvent e) {
		// The movement strategy is credited with the win before the round's figures are printed.
		movementManager.wonRound();
		endRound();
	}

	public void onDeath(DeathEvent e) {
		// A loss is charged to the movement strategy, just as a win is credited in onWin.
		movementManager.lostRound();
		endRound();
	}

	/**
	 * A dead robot gets no RoundEndedEvent, so a round ends with its WinEvent or DeathEvent.
	 */
	void endRound() {
		statistics.printEndOfRoundStatistics();
		out.println(strategyDatabase.winRatesTable());
	}

	public void onBattleEnded(BattleEndedEvent e) {
		// Prints the whole database, once, after the last round.
		out.println(strategyDatabase);
	}

}

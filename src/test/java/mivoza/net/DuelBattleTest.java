/*
 * Runs a three-round duel between Duelist and the sample SpinBot on an 800x600 field in the real
 * engine, then checks who led, that Duelist did bullet damage, that its output has no exception,
 * and that each round printed its win-rate table. The listener collects Duelist's console output
 * every turn and the indexed results at the end. The assertions read both fields only after
 * runBattle returns, because the true argument makes it wait until the battle is over.
 */
package mivoza.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;

/**
 * Duelist in the real Robocode engine, loaded from target/robots as Robocode loads it.
 */
public class DuelBattleTest {
	StringBuilder output = new StringBuilder();
	BattleResults[] results;

	@Test
	void duelistFightsSpinBotWithoutThrowing() {
		// Must be set before the engine is created, so that the engine looks for robots in
		// target/robots.
		System.setProperty("ROBOTPATH",new File("target/robots").getAbsolutePath());
		File home = new File("target/robocode");
		home.mkdirs();
		RobocodeEngine engine = new RobocodeEngine(home);
		engine.addBattleListener(new BattleAdaptor() {
			public void onTurnEnded(TurnEndedEvent e) {
				for (IRobotSnapshot robot : e.getTurnSnapshot().getRobots())
					if (robot.getName().startsWith("mivoza.net.Duelist"))
						output.append(robot.getOutputStreamSnapshot());
			}
			public void onBattleCompleted(BattleCompletedEvent e) {
				results = e.getIndexedResults();
			}
		});
		engine.runBattle(new BattleSpecification(3,new BattlefieldSpecification(800,600),
				engine.getLocalRepository("mivoza.net.Duelist*,sample.SpinBot")),true);
		engine.close();

		// Indexed results follow the order the robots were given in, so index 0 is Duelist.
		assertEquals("mivoza.net.Duelist*",results[0].getTeamLeaderName());
		assertTrue(results[0].getBulletDamage() > 0,"bullet damage");
		assertTrue(!output.toString().contains("Exception"),output.toString());
		// Splitting on the heading gives one more piece than there are headings, so this asks for
		// exactly three win-rate tables, one per round.
		assertEquals(3,output.toString().split("Movement Strategy Win Rates").length-1,output.toString());
	}
}

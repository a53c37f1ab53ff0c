/*
 * Lets Duelist and its parts run in a plain unit test. The Robocode getters overridden here read
 * public fields, and each set order is stored in a field for the test to read. Console output goes
 * to a byte buffer, and a thread manager installed in Robocode's container opens the data files.
 * Tests change the fields between calls to move time, position, energy and the enemy count.
 */
package mivoza.net;

import mivoza.net.data.EnvironmentInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import net.sf.robocode.core.ContainerBase;
import net.sf.robocode.security.IThreadManagerBase;
import robocode.ScannedRobotEvent;

/**
 * A Duelist outside Robocode: it answers the Robocode getters from its fields, records the last
 * order of each kind it is given, and writes its data files with plain file streams.
 */
public class TestBot extends Duelist {
	/**
	 * Starts at the center of the 800x600 field with full energy.
	 */
	public double x = 400, y = 300, heading, gunHeading, radarHeading, gunHeat, gunTurnRemaining, energy = 100;
	public long time;
	public int others = 1;
	public double ahead, turnRight, turnGunRight, turnRadarRight, fire;
	public File dataDirectory = new File("target");
	public ByteArrayOutputStream console = new ByteArrayOutputStream();

	/**
	 * RobocodeFileOutputStream gets its stream from the container's thread manager. The container
	 * installed here returns one that opens plain FileOutputStreams for any component request, so
	 * AbstractAdvancedBot.log can write ERRORS.LOG without an engine.
	 */
	public TestBot() {
		// Console text collects in the buffer, so tests can search it.
		setOut(new PrintStream(console,true));
		ContainerBase.instance = new ContainerBase() {
			protected <T> T getBaseComponent(Class<T> type) {
				return type.cast(new IThreadManagerBase() {
					public boolean isSafeThread() { return true; }
					public FileOutputStream createRobotFileStream(String name, boolean append) throws IOException {
						return new FileOutputStream(name,append);
					}
				});
			}
		};
	}

	/**
	 * A scan of the enemy "sample.Target" at this tick; angles in degrees.
	 */
	public ScannedRobotEvent event(double bearing, double distance, double heading, double velocity, double energy) {
		// Robocode events take radians, so the degrees given are converted. The event is stamped
		// with the bot's current tick, so scans made at different ticks are told apart.
		ScannedRobotEvent e = new ScannedRobotEvent("sample.Target",energy,Math.toRadians(bearing),distance,Math.toRadians(heading),velocity,false);
		e.setTime(time);
		return e;
	}

	/**
	 * These make the environment and the round steps reachable from tests in other packages.
	 */
	public EnvironmentInterface getEnvironment() { return environment; }
	public void startRound() { super.startRound(); }
	public void takeTurn() { super.takeTurn(); }

	public double getX() { return x; }
	public double getY() { return y; }
	public double getHeading() { return heading; }
	public double getGunHeading() { return gunHeading; }
	public double getRadarHeading() { return radarHeading; }
	public double getGunHeat() { return gunHeat; }
	public double getGunTurnRemaining() { return gunTurnRemaining; }
	public double getEnergy() { return energy; }
	/**
	 * The gun cools by 0.1 a tick.
	 */
	public double getGunCoolingRate() { return 0.1; }
	public long getTime() { return time; }
	public int getOthers() { return others; }
	/**
	 * Always round 0 of one round.
	 */
	public int getRoundNum() { return 0; }
	public int getNumRounds() { return 1; }
	public double getBattleFieldWidth() { return 800; }
	public double getBattleFieldHeight() { return 600; }
	/**
	 * Data files are resolved in dataDirectory, so a test can point them at a temporary folder.
	 */
	public File getDataFile(String name) { return new File(dataDirectory,name); }
	public void setAhead(double distance) { ahead = distance; }
	public void setTurnRight(double degrees) { turnRight = degrees; }
	public void setTurnGunRight(double degrees) { turnGunRight = degrees; }
	public void setTurnRadarRight(double degrees) { turnRadarRight = degrees; }
	public void setFire(double power) { fire = power; }
	/**
	 * These orders are ignored: tests set the gun and radar headings directly.
	 */
	public void setAdjustGunForRobotTurn(boolean independent) { }
	public void setAdjustRadarForGunTurn(boolean independent) { }
}

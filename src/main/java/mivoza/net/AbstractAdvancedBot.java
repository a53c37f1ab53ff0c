package mivoza.net;

import mivoza.net.data.Statistics;
import mivoza.net.util.Point;
import mivoza.net.util.RobocodeRobot;

import java.io.IOException;
import java.io.PrintStream;

import robocode.AdvancedRobot;
import robocode.RobocodeFileOutputStream;

/**
 * The bot as its parts see it: an AdvancedRobot that knows its location, the angles to other
 * points, and keeps a log of what went wrong.
 */
public abstract class AbstractAdvancedBot extends AdvancedRobot {

	/**
	 * The current round's statistics, which count the warnings and errors.
	 */
	protected Statistics statistics;

	/**
	 * A new Point on each call, so a caller may keep or change it without moving anything else.
	 */
	public Point getLocation() {
		return new Point(getX(),getY());
	}

	public double getAbsoluteAngleTo(Point p) {
		return getLocation().absoluteAngleTo(p);
	}

	public double getAbsoluteAngleTo(RobocodeRobot robot) {
		return getAbsoluteAngleTo(robot.getLocation());
	}

	/**
	 * Needs statistics set, as Duelist.startRound does, before the first warning or error.
	 */
	public void warning(String where, String what) {
		statistics.addWarning();
		log("WARNING",where,what);
	}

	public void error(String where, String what) {
		statistics.addError();
		log("ERROR",where,what);
	}

	/**
	 * Appends to the data file ERRORS.LOG. A failed write is only reported on the console, so it
	 * never stops the bot.
	 */
	void log(String kind, String where, String what) {
		try {
			// Opened in append mode and closed after each line, so entries from every round and
			// warning stay in one file.
			PrintStream log = new PrintStream(new RobocodeFileOutputStream(getDataFile("ERRORS.LOG").getPath(),true));
			log.println("Round " + getRoundNum() + ", turn " + getTime() + ": " + kind + " in " + where + ": " + what);
			log.close();
		} catch (IOException e) {
			out.println("Could not write ERRORS.LOG: " + e);
		}
	}

}

/*
 * Declares the battle-state contract the bot queries each turn: round setup, per-turn updates,
 * scan and death handling, target selection and lock, enemy bullet tracking and arena geometry.
 */
package mivoza.net.data;

import mivoza.net.AbstractAdvancedBot;
import mivoza.net.util.Point;
import mivoza.net.util.RobocodeRobot;

import java.util.Enumeration;
import java.util.Iterator;

import robocode.ScannedRobotEvent;

public interface EnvironmentInterface {
	public void setBattleData(int numberOfOtherRobots,double fieldHeight,double fieldWidth,int roundNumber,int totalRounds);
	public RobocodeRobot getTarget();
	public Enumeration getRobotEnumeration();
	public RobocodeRobot getRobotByName(String name);
	public void updateBattleData(int numRemaining, long currentTime);
	public int enemiesRemaining();
	public Iterator getEnemyBulletIterator();
	public Point getArenaSize();
	public Point getArenaCenter();
	public boolean isOutOfBounds(Point p);
	public int numberOfEnemyBullets();
	public double closestEnemyDistance();
	public void selectTarget();
	public void selectTargetByName(String name);
	public boolean targetLocked();
	public void selectClosestTarget();
	public RobocodeRobot getClosestTarget();
	public RobocodeRobot getClosestNonDaveBotTarget();
	public int remainingDaveBotsIncludingMe();
	public int remainingOtherDaveBots();
	public int myDaveBotPosition();
	/**
	 * In the duel implementation the first call starts tracking the scanned robot, and later calls
	 * read an energy drop of 0.1 to 3 as an enemy shot before updating the target.
	 */
	public void updateScanData(ScannedRobotEvent event, AbstractAdvancedBot bot);
	public RobocodeRobot getEnemyScannedLongestAgo();
	public void robotDied(String robotName);
}

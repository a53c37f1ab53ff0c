package mivoza.net.data;

import mivoza.net.AbstractAdvancedBot;
import mivoza.net.math.DaveMath;
import mivoza.net.util.EnemyBullet;
import mivoza.net.util.Point;
import mivoza.net.util.RobocodeRobot;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import robocode.ScannedRobotEvent;

/**
 * Tracks a single enemy in target. The lookups by name, closest and longest-ago all return it.
 */
public class DuelEnvironment implements EnvironmentInterface {
	int roundNumber = 1;
	int totalRounds = 1;
	int numRobots = 0;
	int numRemainingRobots = 0;
	long time = 0;
	/**
	 * Placeholder size until setBattleData supplies the real field.
	 */
	Point arenaSize = new Point(5000,5000);
	boolean targetLocked = false;
	
	Hashtable robots = new Hashtable();
	HashSet enemyBullets = new HashSet();
	RobocodeRobot target = null;
	AbstractAdvancedBot me;
	
	public DuelEnvironment(AbstractAdvancedBot myDaveBotInstance) {
		this.me = myDaveBotInstance;	
	}

	/**
	 * Clears any lock from the previous round. numRobots counts this bot, and numRemainingRobots
	 * counts only the others.
	 */
	public void setBattleData(int numberOfOtherRobots,double fieldHeight,double fieldWidth,int roundNumber,int totalRounds) {
		this.targetLocked = false;
		this.arenaSize = new Point(fieldWidth,fieldHeight);
		this.numRobots = numberOfOtherRobots + 1;
		this.numRemainingRobots = numberOfOtherRobots;
	}

	/*
	 * In a duel there is only a single enemy, so the lookups below all
	 * resolve to the current target.
	 */
	public RobocodeRobot getTarget()			{ return target; }
	public Enumeration getRobotEnumeration()	{ return robots.elements(); }
	public RobocodeRobot getRobotByName(String name)	{ return target; }

	public void updateBattleData(int numRemaining, long currentTime) {
		this.numRemainingRobots = numRemaining;
		this.time = currentTime;
	}

	public int enemiesRemaining()			{ return numRemainingRobots; }
	public Iterator getEnemyBulletIterator(){ return enemyBullets.iterator(); }
	public Point getArenaSize()				{ return arenaSize; }
	public Point getArenaCenter()
				{ 	return new Point( arenaSize.getX() / 2.0 ,
									  arenaSize.getY() / 2.0 ); }

	/**
	 * Allows a 10-pixel margin past each wall. On an 800-wide field, x = 805 is in bounds and x =
	 * 811 is out.
	 */
	public boolean isOutOfBounds(Point p)	{
		if( ((p.getX() < -10)) ||
			((p.getY() < -10)) || 
			((p.getX() > arenaSize.getX() +10))||
			((p.getY() > arenaSize.getY() +10)) )
				return true; else return false;
		}

	public int numberOfEnemyBullets() 		{ return this.enemyBullets.size(); }
	/**
	 * Needs a current target, since a null target throws NullPointerException.
	 */
	public double closestEnemyDistance()	{ return this.getClosestTarget().getDistance(); }
	public void selectTarget()				{ selectClosestTarget();
											  // Drops the lock when the target goes unscanned for
											  // more than 30 ticks. For example, last scanned at
											  // 100, the lock is lost at 131. Locked implies
											  // target is non-null, so the check is safe to
											  // dereference.
											  if(targetLocked() && (me.getTime() - target.getLastScannedTime() > 30)) lostLock(); }
	public void selectTargetByName(String name) { target = this.getRobotByName(name); }
	public boolean targetLocked() 			{ return targetLocked; }
	private void lostLock()					{ target = null; targetLocked = false;}
	/**
	 * Needs a non-null target. A dead target is never locked.
	 */
	private void obtainedLock()				{ if(target.alive()) targetLocked = true; }
	public void selectClosestTarget() { }
	public RobocodeRobot getClosestTarget() { return target; }
	public RobocodeRobot getClosestNonDaveBotTarget() { return target; }
	public int remainingDaveBotsIncludingMe() { return (1+this.remainingOtherDaveBots()); }
	public int remainingOtherDaveBots() { return 0; }
	public int myDaveBotPosition() { return 0; }
	
	/**
	 * Updates the EnvironmentInterface with all of the results from a 
	 * ScannedRobotEvent.
	 * @param event The ScannedRobotEvent
	 * @param me Current bot
	 */
	public void updateScanData(ScannedRobotEvent event, AbstractAdvancedBot me) {
		if(this.target != null) {
			// Obtain the lock
			if (!targetLocked)
				this.obtainedLock();
			
			// Check time delta
			if(target.getLastScannedTime() == me.getTime()) {
				// A second scan in the same tick is ignored entirely, so one energy drop cannot
				// produce two bullets.
				me.warning("DuelEnvironment::updateScanData()","Two ScannedRobotEvents in a single turn... Last turn skipped?");
				return;
			}
			
			// Enemy bullet creation
			double deltaEnergy = target.getEnergy() - event.getEnergy();
			// Treats an energy drop of 0.1 to 3 as a shot of that power. For example, 100 to 98.5
			// gives power 1.5.
			if(deltaEnergy >= 0.1 && deltaEnergy <= 3)
			{
				// Aims back from the enemy toward this bot, offset by Math.random()*70 - 35, which
				// lies in [-35, 35). The origin is the location from the previous scan.
				this.enemyBullets.add(new EnemyBullet(
					DaveMath.normalizeAbsoluteAngle(event.getBearing()+me.getHeading() + DaveMath.HALFCIRCLE + Math.random() * 70 - 35),
					deltaEnergy,
					target.getLocation(),
					me.getTime()-1) ); // fired a turn ago...
				// Remember when and how hard the enemy fired
				target.setLastFiredTime(me.getTime());
				target.setLastBulletPower(deltaEnergy);
			}
			// Runs last so the energy, location and scan time read above still belong to the
			// previous scan.
			target.updateScan(event,me);
		} else {
			// Start tracking the newly scanned robot
			target = new RobocodeRobot(event,me);
			// Obtain the lock
			obtainedLock();
		}
	}
	
	public RobocodeRobot getEnemyScannedLongestAgo() { return target; }

	/**
	 * Occurs when a RobotDeathEvent is encountered.
	 * Drops the current target and its lock.
	 * @param robotName Name of the robot that died
	 */
	public void robotDied(String robotName) { lostLock(); }
}

/*
 * Moves the bot between random waypoints. With a target locked, strafeTarget alternates moves and
 * stops: near the end of either phase it samples candidate points into prospectiveDestinations.
 * When a stop ends, it scores them all, takes the best one and empties the set. getGoodness
 * divides a near-constant by getForceAtPoint, a sum of penalties, so lower force means a better
 * point. Without a lock, seekOutTarget drives to plain random nearby points. Move length, stop
 * length, sample count and search size scale with enemy distance, with 1200 (800×1.5) as the top
 * of the range.
 */
package mivoza.net.movement.strategies.duel;

import mivoza.net.AbstractAdvancedBot;
import mivoza.net.Constants;
import mivoza.net.data.EnvironmentInterface;
import mivoza.net.math.DaveMath;
import mivoza.net.movement.MovementInterface;
import mivoza.net.util.EnemyBullet;
import mivoza.net.util.Point;
import mivoza.net.util.RobocodeRobot;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

public class WaypointStrategy implements MovementInterface, Constants, Serializable {
	
	/**
	 * The current waypoint; reaching it exactly ends a move, and so does movementTime running out.
	 */
	Point
		destination = new Point(0,0);
	double
		destinationGoodness = -100,
		movementTime = 0,
		stopTime = 0;
	boolean moving = false;
	double movementDirection = 1;
	
	final double MAX_SEARCH_AREA_SIZE = 800;
	/**
	 * Bounds the goodness noise: at enemy distance 1200 the numerator varies by at most
	 * 10000×0.00001 = 0.1.
	 */
	final double MAX_RANDOMNESS = 0.00001;
	final double MIN_RANDOMNESS = 0;
	final int MIN_SEARCH_POINTS = 10;
	final int MAX_SEARCH_POINTS = 15;
	

	final double MIN_TRAVEL_DISTANCE_FACTOR = 0;
	final double MAX_TRAVEL_DISTANCE_FACTOR = 50;
	final double WALL_AVOIDANCE_FACTOR = 40000;
	final double WALL_AVOIDANCE_FALLOFF = 2;
	final double CORNER_AVOIDANCE_FACTOR = 90000;
	final double CORNER_AVOIDANCE_FALLOFF = 3;
	final double ANGULAR_RESISTANCE_FACTOR = 100;
	final double ANGULAR_RESISTANCE_FALLOFF = 3.5;
	final double ENEMY_AVOIDANCE_FACTOR = 40000;
	final double ENEMY_AVOIDANCE_FALLOFF = 2;

	double MIN_BASE_MOVEMENT_TIME = 5;
	double MAX_BASE_MOVEMENT_TIME = 10;
	double MIN_MOVEMENT_TIME_RANDOMNESS = 5;
	double MAX_MOVEMENT_TIME_RANDOMNESS = 10;
	final double MIN_STOP_TIME = 10;
	final double MAX_STOP_TIME = 30;
	final double MIN_STOP_PROBABILITY = .5;
	final double MAX_STOP_PROBABILITY = 1;

	final double GOODNESS_SCALE = 10000;

	/**
	 * Candidate waypoints gathered between decisions; each decision removes every entry.
	 */
	HashSet prospectiveDestinations = new HashSet();
	
	public WaypointStrategy(AbstractAdvancedBot me, double minBaseMovementTime, double maxBaseMovementTime, double minMovementTimeRandomness, double maxMovementTimeRandomness) {
		MIN_BASE_MOVEMENT_TIME = minBaseMovementTime;
		MAX_BASE_MOVEMENT_TIME = maxBaseMovementTime;
		MIN_MOVEMENT_TIME_RANDOMNESS = minMovementTimeRandomness;
		MAX_MOVEMENT_TIME_RANDOMNESS = maxMovementTimeRandomness;
	}

	public void driveTank(AbstractAdvancedBot me, EnvironmentInterface environment) {
		if (environment.targetLocked()) strafeTarget(me,environment);
		else seekOutTarget(me,environment);
	}
	
	void strafeTarget(AbstractAdvancedBot me, EnvironmentInterface environment) {
		// The moving guard matters: without it, a stopped bot would redraw stopTime on every call
		// and never finish its stop.
		if ((me.getLocation().equals(destination) || movementTime <= 0) && moving) {
			movementTime = Math.min(movementTime,3);
			moving = false;
			stopTime = pickStopTime(me,environment);
		}
		if (!moving) {
			if (stopTime > 0) {
				stopTime--;
				// During the last 5 stop ticks it keeps sampling, so the coming choice has more
				// candidates.
				if (stopTime < 5) addProspectiveDestinations(me,environment);
			}
			else {
				// An empty set here would leave nothing to choose from, so a batch is sampled
				// first.
				if (prospectiveDestinations.size() == 0) {
					addProspectiveDestinations(me,environment);
				}
				// Double.MIN_VALUE is the smallest positive double, so any candidate with positive
				// goodness beats it.
				destinationGoodness = Double.MIN_VALUE;
				Iterator i = prospectiveDestinations.iterator();
				double
					prospectiveDestinationGoodness;
				while (i.hasNext()) {
					Point prospectiveDestination = (Point)i.next();
					prospectiveDestinationGoodness = getGoodness(me,environment,prospectiveDestination);
					// Each better candidate restarts the move timer; the point itself is adopted
					// only while the target stays locked.
					if (prospectiveDestinationGoodness > destinationGoodness) {
						movementTime = pickMovementTime(me,environment);
						moving = true;
						if (environment.targetLocked()) {
							destination = prospectiveDestination;
							destinationGoodness = prospectiveDestinationGoodness;
						}
					}
					i.remove();
				}
			}
		} else {
			goTo(destination,me,environment);
			movementTime--;
			// Samples during the last ticks of a move, ready for the stop that follows.
			if (movementTime < 5) addProspectiveDestinations(me,environment);
		}
	}

	void seekOutTarget(AbstractAdvancedBot me, EnvironmentInterface environment) {
		if (me.getLocation().equals(destination) || movementTime <= 0) {
			movementTime = Math.min(movementTime,0);
			moving = false;
			stopTime = pickStopTime(me,environment);
		}
		if (!moving) {
			// No scoring happens here; with no lock, the offset box has a half-width of 200.
			destination = me.getLocation().plus(getRandomPointWithinAcceptableArea(me,environment));
			movementTime = pickMovementTime(me,environment);
			moving = true;
		} else {
			goTo(destination,me,environment);
			movementTime--;
		}
	}
	
	void addProspectiveDestinations(AbstractAdvancedBot me, EnvironmentInterface environment) {
		double enemyDistance = getEnemyDistance(me,environment);
		// Distance 0 tests 10 points and 1200 tests 15. The int cast truncates, so 600 gives 12.5,
		// which becomes 12, and distances beyond 1200 push the count past 15.
		int pointsToTest = (int)DaveMath.scaledValue(MIN_SEARCH_POINTS,MAX_SEARCH_POINTS,0,800*1.5,enemyDistance);
		double
			prospectiveDestinationGoodness;
		// The current destination's fresh score is the bar: a sample is kept if it beats that
		// score, or anyway with 10% chance.
		destinationGoodness = getGoodness(me,environment,destination);
		for (int i = 0; i < pointsToTest; i++) {
			Point offset = getRandomPointWithinAcceptableArea(me,environment);
			Point prospectiveDestination = (me.getLocation().plus(offset)).nearestPossibleRobotLocation(environment.getArenaSize());
			prospectiveDestinationGoodness = getGoodness(me,environment,prospectiveDestination);
			if (prospectiveDestinationGoodness > destinationGoodness || Math.random() > .9) {
				prospectiveDestinations.add(prospectiveDestination);
			}
		}
	}
	
	/**
	 * Higher is better: force 50 gives about 200. At enemy distance 0 the randomness is 0, so the
	 * result is exactly 10000/force.
	 */
	double getGoodness(AbstractAdvancedBot me, EnvironmentInterface environment, Point p) {
		double 
			enemyDistance = getEnemyDistance(me,environment),
			randomness = DaveMath.scaledValue(MIN_RANDOMNESS,MAX_RANDOMNESS,0,800*1.5,enemyDistance);
		return (DaveMath.random(GOODNESS_SCALE-randomness*GOODNESS_SCALE,GOODNESS_SCALE)/getForceAtPoint(p,enemyDistance,me,environment));
	}
	
	double getEnemyDistance(AbstractAdvancedBot me, EnvironmentInterface environment) {
		return (environment.targetLocked() ? environment.getClosestTarget().getDistance() : 0);
	}
	
	double getEnemyBulletTravelTime(AbstractAdvancedBot me, EnvironmentInterface environment) {
		if (environment.targetLocked())
			return environment.getClosestTarget().getLastBulletTravelTime();
		else
			return 10+Math.random()*20;
	}
	
	/**
	 * Returns an offset, not a position, chosen so that location plus offset stays at least 50
	 * units inside every wall. The half-width is the enemy distance clamped to 50..800. With x
	 * 100, arena width 800 and half-width 300, the bounds are -50 and 300, so the new x lands in
	 * 50..400.
	 */
	Point getRandomPointWithinAcceptableArea(AbstractAdvancedBot me, EnvironmentInterface environment) {
		double enemyDistance = getEnemyDistance(me,environment);
		if (!environment.targetLocked()) enemyDistance = 200;
		Point myLocation = me.getLocation();
		double
			x = myLocation.getX(),
			y = myLocation.getY(),
			borderSize = 50,
			minX = borderSize,
			minY = borderSize,
			maxX = environment.getArenaSize().getX() - borderSize,
			maxY = environment.getArenaSize().getY() - borderSize;
		double searchAreaSize = Math.min(Math.max(50,enemyDistance),MAX_SEARCH_AREA_SIZE);
		return new Point(DaveMath.random(
				(x - searchAreaSize < minX) ? minX-x : -searchAreaSize,
				(x + searchAreaSize > maxX) ? maxX-x : searchAreaSize),
				DaveMath.random((y - searchAreaSize < minY) ? minY-y : -searchAreaSize,
				y + searchAreaSize > maxY ? maxY-y : searchAreaSize));
	}
	
	double getForceAtPoint(Point position, double closestBotDistance, AbstractAdvancedBot me, EnvironmentInterface environment) {
		Hashtable forces = new Hashtable(30);
		double	
			force = 0;
		long time = me.getTime();
		double	
			attackAngle = 0;
		RobocodeRobot
			target;
		Iterator
			wave = environment.getEnemyBulletIterator();
		Point
			arenaCenter = environment.getArenaCenter();
		EnemyBullet b;

		// drop enemy bullets that have left the arena
		while (wave.hasNext()) {
			b = (EnemyBullet)wave.next();
			// This runs for every scored point and removes bullets from the environment's own
			// collection through the iterator.
			if (environment.isOutOfBounds(b.getPosition(time))) wave.remove();
		}

		if (environment.targetLocked()) {
			target = environment.getTarget();
			// The angle between the line at the target's bearing plus 90° and the direction to the
			// point, folded into 0..90 so both ways along that line count alike. The penalty
			// 100×(angle/90)^3.5 is about 8.8 at 45° and 100 at 90°.
			attackAngle = Math.abs(DaveMath.angularDifferenceBetween(target.getBearing()+DaveMath.QUARTERCIRCLE,me.getLocation().absoluteAngleTo(position)));
			if (attackAngle > DaveMath.QUARTERCIRCLE)
				attackAngle = DaveMath.HALFCIRCLE - attackAngle;
			double temp = ANGULAR_RESISTANCE_FACTOR * (Math.pow(attackAngle/DaveMath.QUARTERCIRCLE,ANGULAR_RESISTANCE_FALLOFF));
			forces.put("Angle to Enemy",new Double(temp));
		}

		// Uniform 0..50 divided by enemy distance, so at distance 400 it is at most 0.125.
		double temp = ((DaveMath.random(MIN_TRAVEL_DISTANCE_FACTOR,MAX_TRAVEL_DISTANCE_FACTOR))/closestBotDistance);
		forces.put("Travel Distance",new Double(temp));
		double
			maxDistanceFromCorner = new Point(0,0).distanceTo(arenaCenter),
			currentDistanceFromCorner = position.distanceTo(arenaCenter);
		// maxDistanceFromCorner is the half-diagonal, and this term grows as a point nears a
		// corner. With center (400,300) the half-diagonal is 500: the center scores 90000/500³ ≈
		// 0.00072, and a point 400 from center scores 90000/100³ = 0.09.
		temp = CORNER_AVOIDANCE_FACTOR / (Math.pow(maxDistanceFromCorner - currentDistanceFromCorner,CORNER_AVOIDANCE_FALLOFF));
		forces.put("Center Attraction",new Double(temp));
		Enumeration e = forces.elements();
		while (e.hasMoreElements())
			force+=((Double)e.nextElement()).doubleValue();

		return force;
	}
	
	/**
	 * With the constructor's 5 and 10, the base is 5 + d/1200×5, so 7.5 at d 600. It adds up to
	 * one enemy bullet travel time and never goes below 1. With no opponents left, it is 10..25.
	 */
	double pickMovementTime(AbstractAdvancedBot me, EnvironmentInterface environment) {
		double
			closestBotDistance = getEnemyDistance(me,environment),
			enemyBulletTravelTime = getEnemyBulletTravelTime(me,environment),
			baseMovementTime = MIN_BASE_MOVEMENT_TIME + (closestBotDistance/(800*1.5)*(MAX_BASE_MOVEMENT_TIME-MIN_BASE_MOVEMENT_TIME));
		if (me.getOthers() != 0)
			return Math.max(1,baseMovementTime + Math.random() * enemyBulletTravelTime);
		else
			return 10 + Math.random() * 15;
	}
	
	/**
	 * Stop chance rises from 0.5 at distance 0 to 1 at 1200, and stop length is uniform up to
	 * 10..30 on the same scale. At 600 that is a 0.75 chance and up to 20 ticks; a result of 0
	 * means no stop.
	 */
	double pickStopTime(AbstractAdvancedBot me, EnvironmentInterface environment) {
		double 
			closestBotDistance = getEnemyDistance(me,environment),
			stopProbability = DaveMath.scaledValue(MIN_STOP_PROBABILITY,MAX_STOP_PROBABILITY,0,800*1.5,closestBotDistance);
		if (Math.random() < stopProbability) {
			return DaveMath.random(0,DaveMath.scaledValue(MIN_STOP_TIME,MAX_STOP_TIME,0,800*1.5,closestBotDistance));
		}
		return 0;
	}
	
	
	void goTo(Point p, AbstractAdvancedBot me, EnvironmentInterface environment) {
		double newDirection;
		double angleInDegrees = me.getLocation().absoluteAngleTo(p);
		double distanceToTravel;
		// At the point itself no orders are issued; otherwise the full distance is ordered, with
		// no cap.
		if (!me.getLocation().equals(p)) {
			newDirection = turnTo(angleInDegrees,me,environment);
			distanceToTravel = me.getLocation().distanceTo(p);
			me.setAhead(newDirection * distanceToTravel);
		}
	}
	
	/**
	 * Same turn-or-reverse choice as in GoToCenter: within 90° of the heading it turns and drives
	 * forward, otherwise it turns the rear toward the point and returns -1.
	 */
	double turnTo(double angleInDegrees, AbstractAdvancedBot me, EnvironmentInterface environment) {
		double ang;
		double dir;
		ang = DaveMath.angularDifferenceBetween(me.getHeading(),angleInDegrees);
		if (ang > DaveMath.QUARTERCIRCLE) {
			ang-=DaveMath.HALFCIRCLE;
			dir = -1;
		} else if (ang < -DaveMath.QUARTERCIRCLE) {
			ang+=DaveMath.HALFCIRCLE;
			dir = -1;
		} else {
			dir = 1;
		}
		me.setTurnRight(ang);
		return dir;
	}

	double directionTo(double angleInDegrees, AbstractAdvancedBot me, EnvironmentInterface environment) {
		double ang;
		double dir;
		ang = DaveMath.angularDifferenceBetween(me.getHeading(),angleInDegrees);
		if (ang > DaveMath.QUARTERCIRCLE) {
			ang-=DaveMath.HALFCIRCLE;
			dir = -1;
		} else if (ang < -DaveMath.QUARTERCIRCLE) {
			ang+=DaveMath.HALFCIRCLE;
			dir = -1;
		} else {
			dir = 1;
		}
		return dir;
	}
	

	/**
	 * True with one opponent left or none.
	 */
	public boolean isValid(AbstractAdvancedBot me, EnvironmentInterface environment) {
		if (me.getOthers() <= 1) return true;
		else return false;
	}
	
	public String toString() {
		return "HybridDuel";
	}
	
}

/*
 * Learns which gun and which movement work best. Every real shot spawns one virtual bullet per
 * targeting strategy; updateVirtualBullets, called each turn, scores each 100 when it comes within
 * 30 units of its target or 0 when it leaves the arena, feeding a moving average per range class
 * and strategy. The best average picks the gun and drives the hit-probability and confidence
 * queries, while movement strategies keep separate win-rate averages fed by addWin and addLoss.
 */
package mivoza.net.data;

import mivoza.net.AbstractAdvancedBot;
import mivoza.net.math.DaveMath;
import mivoza.net.math.FiniteMovingAverage;
import mivoza.net.math.InfiniteMovingAverage;
import mivoza.net.math.MovingAverageInterface;
import mivoza.net.movement.MovementInterface;
import mivoza.net.movement.strategies.duel.WaypointStrategy;
import mivoza.net.targeting.TargetingStrategyInterface;
import mivoza.net.targeting.VirtualBullet;
import mivoza.net.targeting.strategies.InstantaneousCircularStrategy;
import mivoza.net.targeting.strategies.StatisticalLinearStrategy;
import mivoza.net.util.RobocodeRobot;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Keeps targeting strategies per range class with their virtual-bullet hit
 * rates, and movement strategies with their win rates.
 */
public class StrategyDatabase implements Serializable {
	// Targeting Stuff
	TargetingStrategyInterface[][] targetingStrategy;
	/**
	 * Indexed [rangeClass][strategy] in step with targetingStrategy; values are averages of 0 or
	 * 100 scores, so they read as hit percentages.
	 */
	MovingAverageInterface[][] targetingSuccessRate;
	HashSet virtualBullets;
	/**
	 * Index 0 is the circular strategy and indexes 1 to 21 are the linear ones, so this count must
	 * stay one more than the number of linear factors.
	 */
	final int numTargetingStrategies = 22;
	final int numRanges = 6;
	
	// Movement Stuff
	MovementInterface[] movement;
	MovingAverageInterface[] movementWinRate;
	
	final int numMovementStrategies = 2;
	/**
	 * Linear strategy j gets factor -1.0 + (j-1)/10: j=1 gives -1.0, j=11 gives 0.0 and j=21 gives
	 * 1.0, in steps of 0.1.
	 */
	public StrategyDatabase(AbstractAdvancedBot me,EnvironmentInterface environment) {
		// Targeting Stuff
		this.targetingStrategy = new TargetingStrategyInterface[numRanges][numTargetingStrategies];
		this.targetingSuccessRate = new MovingAverageInterface[numRanges][numTargetingStrategies];
		this.virtualBullets = new HashSet();
		
		// Fill the Arrays
		for (int i=0;i<numRanges;i++) {
			// Instantaneous Circular
			this.targetingStrategy[i][0] = new InstantaneousCircularStrategy();
			
			// Fill out the moving averages
			for (int j=0;j<numTargetingStrategies;j++)
				targetingSuccessRate[i][j] = new FiniteMovingAverage(100);
			
			// Statistical Linear from -1.0 to 1.0
			for (int j=1;j<numTargetingStrategies;j++)
				targetingStrategy[i][j] = new StatisticalLinearStrategy(-1.0+(j-1)/10.0);
		}
		
		// Movement Stuff
		this.movementWinRate = new MovingAverageInterface[numMovementStrategies];
		// Create the Moving Average Interface
		for (int i=0;i<numMovementStrategies;i++) 
			movementWinRate[i] = new InfiniteMovingAverage();
		// Create waypoint movement strategies
		this.movement = new MovementInterface[numMovementStrategies];
		movement[0] = new WaypointStrategy(me,1.0,1.0,1.0,5.0);
		movement[1] = new WaypointStrategy(me,1.0,1.0,1.0,5.0);
	}
	
	public void updateVirtualBullets(AbstractAdvancedBot me,EnvironmentInterface environment) {
		Iterator vbi = this.virtualBullets.iterator();
		VirtualBullet vb;
		while ( vbi.hasNext()) {
			vb = (VirtualBullet)vbi.next();
			// The hit test comes first, so a bullet within 30 units of the target's current
			// location counts as a hit even if it is also out of bounds.
			if(vb.getPosition(me.getTime()).distanceTo(environment.getRobotByName(vb.getTarget()).getLocation()) < 30) {
				// Virtual bullet has hit the target.
				this.targetingSuccessRate[vb.getRangeClass()][vb.getFiringStrategy()].addValue(100);
				// Removing through the iterator keeps the loop valid while the set shrinks during
				// iteration.
				vbi.remove();
			} else if (environment.isOutOfBounds(vb.getPosition(me.getTime()))) {
				// Virtual bullet has traveled out of bounds
				this.targetingSuccessRate[vb.getRangeClass()][vb.getFiringStrategy()].addValue(0);
				vbi.remove();
			}
		}
	}
	
	public void fireVirtualBullets(AbstractAdvancedBot me,EnvironmentInterface environment,RobocodeRobot target,double bulletPower) {
		VirtualBullet vb;
		// Computed once so every strategy's bullet for this shot is scored in the same range
		// class.
		int rangeClass = DaveMath.getRangeClass(target.getDistance(),bulletPower);
		for (int i=0;i<numTargetingStrategies;i++) {
			// Each bullet starts at this bot's location and time and heads at the absolute angle
			// to that strategy's predicted intercept for the given power.
			vb = new VirtualBullet(target.getName(),
							  rangeClass,
							  i,
							  me.getAbsoluteAngleTo(targetingStrategy[rangeClass][i].predictedIntercept(me,environment,bulletPower)),
							  me.getLocation(),
							  me.getTime(),
							  bulletPower);
			this.virtualBullets.add(vb);
		}
	}
	
	public TargetingStrategyInterface getIdealTargetingStrategy(RobocodeRobot target,double bulletPower) {
		int bestStrategy = 0;
		int rangeClass = DaveMath.getRangeClass(target.getDistance(),bulletPower);
		// Strict comparison keeps the lowest index on ties, so when all averages are equal the
		// circular strategy at index 0 is returned.
		for (int i=0;i<numTargetingStrategies;i++)
			if(targetingSuccessRate[rangeClass][i].getAverage() > targetingSuccessRate[rangeClass][bestStrategy].getAverage())
				bestStrategy = i;
		return targetingStrategy[rangeClass][bestStrategy];
	}
	
	public String toString() {
		String returnValue = "";
		
		// Targeting
		//----------
		returnValue += "\n\nTargeting Strategy Database Debugging Information\n";
		returnValue += "-------------------------------------------------\n";
		for (int i=0; i<numRanges;i++) {
			returnValue += "\nValues for range " + i + "\n";
			for (int j=0;j<numTargetingStrategies;j++)
				returnValue += "   " + this.targetingStrategy[i][j] + ": " + this.targetingSuccessRate[i][j] + "\n";
		}
		
		return returnValue;
	}
	
	public String hitPercentageForRangeClass(int rangeClassQuery) {
		String returnValue = "\nHit percentages for range class " + rangeClassQuery;
		returnValue += "\n---------------------------------\n";
		for (int j=0;j<numTargetingStrategies;j++)
			returnValue += "   " + this.targetingStrategy[rangeClassQuery][j] + ": " + this.targetingSuccessRate[rangeClassQuery][j] + "\n";
		
		return returnValue;
	}
	
	public double probabilityOfHit(RobocodeRobot target,double bulletPower) {
		int bestStrategy = 0;
		int rangeClass = DaveMath.getRangeClass(target.getDistance(),bulletPower);
		for (int i=0;i<numTargetingStrategies;i++)
			if(targetingSuccessRate[rangeClass][i].getAverage() > targetingSuccessRate[rangeClass][bestStrategy].getAverage())
				bestStrategy = i;
		// Uses the same best-strategy choice as getIdealTargetingStrategy and floors its average
		// at 0, giving a percentage.
		return Math.max(0,targetingSuccessRate[rangeClass][bestStrategy].getAverage());
	}
	
	public double confidenceInProbabilityToHit(RobocodeRobot target,double bulletPower) {
		int bestStrategy = 0;
		int rangeClass = DaveMath.getRangeClass(target.getDistance(),bulletPower);
		// Confidence is 100 minus 100 over the best strategy's sample count: 4 samples give 75, 1
		// gives 0, and 200 give 99.5, which is capped to 99.
		for (int i=0;i<numTargetingStrategies;i++)
			if(targetingSuccessRate[rangeClass][i].getAverage() > targetingSuccessRate[rangeClass][bestStrategy].getAverage())
				bestStrategy = i;
		// Confidence is capped at 99%
		return Math.min(Math.max(0, 100.0 - (100.0 / targetingSuccessRate[rangeClass][bestStrategy].getSize())),99);
	}
	
	public void resetAfterFileLoad() {
		// Starts an empty set, so virtual bullets held in loaded state are dropped unscored while
		// the averages keep their values.
		this.virtualBullets = new HashSet();
	}
	
	public int getMovementStrategy(AbstractAdvancedBot me) {
		int bestStrategy = 0;
		double tTest;
		for (int i=0;i<numMovementStrategies;i++) {
			tTest = DaveMath.tTest(
				movementWinRate[i].getAverage(),
				movementWinRate[bestStrategy].getAverage(),
				movementWinRate[i].getSize(),
				movementWinRate[bestStrategy].getSize()
			);
			// When the tTest value beats a uniform draw in [0, 1), the candidate with fewer
			// recorded rounds wins; otherwise the higher average wins. At i = 0 the strategy is
			// compared with itself and nothing changes.
			if(tTest > Math.random()) {
				if( movementWinRate[i].getSize() < movementWinRate[bestStrategy].getSize() )
					bestStrategy = i;
			} else {
				if(movementWinRate[i].getAverage() > movementWinRate[bestStrategy].getAverage())
					bestStrategy = i;
			}
		}
		return bestStrategy;
	}
	
	/**
	 * A win adds 100 and a loss adds 0, so the win rate reads as a percentage.
	 */
	public void addLoss(int strategy) {
		movementWinRate[strategy].addValue(0);
	}
	
	public void addWin(int strategy) {
		movementWinRate[strategy].addValue(100);
	}
	
	public MovementInterface getMovementInterface(int i) {
		return movement[i];
	}
	
	public MovingAverageInterface getMovementStrategyWinRate(int i) {
		return movementWinRate[i];
	}
	
	public String winRatesTable() {
		String returnValue = "";
		returnValue += "Movement Strategy Win Rates\n";
		returnValue += "-=-=-=-=-=-=-=-=-=-=-=-=-=-";
		for (int i=0;i<numMovementStrategies;i++)
			returnValue += "\n> " + this.getMovementInterface(i) + " : " + this.getMovementStrategyWinRate(i);
		returnValue += "\n";
		return returnValue;
	}
	
}

/*
 * Keeps the last known state of one scanned opponent. The event constructor creates it from a
 * ScannedRobotEvent and updateScan refreshes it on later scans, turning the relative bearing and
 * distance into absolute coordinates from the observer's position and heading. Between scans it
 * keeps the per-tick turn rate and moving averages of speed and turn rate. It also derives firing
 * estimates: the power needed to finish the robot and the arrival time of the last bullet, whose
 * power and firing time come in through setters.
 */
package mivoza.net.util;

import mivoza.net.AbstractAdvancedBot;
import mivoza.net.math.DaveMath;
import mivoza.net.math.FiniteMovingAverage;

import java.io.Serializable;

import robocode.ScannedRobotEvent;

public class RobocodeRobot implements Serializable {
	String name;																						//Robot name
	double bearing;																						//Last scan absolute bearing to the robot, in the 0-360 interval
	double heading;																						//Last scan heading, between 0 and 360, relative to the battlefield
	double speed;
	double x;																							//Last scanned robot's X coordinate
	double y;																							//Last scanned robot's Y coordinate
	double distance;																					//Last scanned robot's distance				
	double deltaHeading;																				//Heading change per tick since last scan	
	double energy;																						//Last scanned robot's energy
	double lastBulletPower = 3;
	/**
	 * Both constructors replace these window-10 averages with ones from the no-argument
	 * FiniteMovingAverage constructor.
	 */
	public FiniteMovingAverage averageSpeed = new FiniteMovingAverage(10);
	public FiniteMovingAverage averageDeltaHeading = new FiniteMovingAverage(10);
	long lastScannedTime;																																								//Last scanned robot's scan time
	/**
	 * Until setLastFiredTime is called, this puts the last bullet's impact time far before any
	 * game time.
	 */
	long lastFiredTime=-9999;
	/**
	 * Only the event constructor sets this true and only kill clears it; updateScan leaves it
	 * unchanged.
	 */
	boolean live;
	
	public void kill(){
		live = false;
	}
	
	public String getName() {
		return name;
	}
	
	public Point getLocation() {
		return new Point(x,y);
	}

	public long getLastScannedTime() {
		return lastScannedTime;
	}
	
	public double getBearing(){
		return bearing;
	}

	public double getHeading() {
		return heading;
	}
	
	public double getDeltaHeading(){
		return deltaHeading;
	}
	
	public double getSpeed(){
		return speed;
	}
	
	public double getDistance(){
		return distance;
	}					
	
	public double getEnergy(){
		return energy;
	}
	
	public double getX(){
		return x;
	}
	
	public double getY(){
		return y;
	}

	public boolean alive(){
		return live;
	}
	
	public long getLastFiredTime() {
		return lastFiredTime;
	}
	public double getLastBulletPower() {
		return lastBulletPower;
	}
	public void setLastBulletPower(double power) {
		lastBulletPower = power;
	}
	public void setLastFiredTime(long lastTime) {
		lastFiredTime = lastTime;
	}



	public RobocodeRobot(ScannedRobotEvent e,AbstractAdvancedBot me){
		// Own heading plus the event's relative bearing gives the absolute bearing, so heading 350
		// and bearing 30 give 20.
		double absoluteBearing = DaveMath.normalizeAbsoluteAngle(me.getHeading() + e.getBearing());
		averageSpeed = new FiniteMovingAverage();
		averageDeltaHeading = new FiniteMovingAverage();
		this.name = e.getName();
		this.deltaHeading = 0;
		averageSpeed.addValue(e.getVelocity());
		// A first scan has no earlier heading, so the turn rate starts at 0 and 0 seeds its
		// average.
		averageDeltaHeading.addValue(0);
		this.x = me.getX() + DaveMath.xComponent(absoluteBearing)*e.getDistance();
		this.y = me.getY() + DaveMath.yComponent(absoluteBearing)*e.getDistance();
		this.bearing = absoluteBearing;
		this.heading = e.getHeading();
		// This takes the event's time, while updateScan uses the observer's current time.
		this.lastScannedTime = e.getTime();
		this.speed = e.getVelocity();
		this.distance = e.getDistance();
		this.live = true;
		this.energy = e.getEnergy();
	}

	public void updateScan(ScannedRobotEvent e,AbstractAdvancedBot me){
		double absoluteBearing = DaveMath.normalizeAbsoluteAngle(me.getHeading() +e.getBearing());
		double deltaTime =me.getTime()-lastScannedTime;
		// Normalizing the heading change counts a turn from 350 to 10 as +20 rather than -340;
		// over a 2-tick gap that is 10 per tick.
		double newDeltaHeading = DaveMath.normalizeRelativeAngle(e.getHeading()-heading)/deltaTime;
		energy = e.getEnergy();
		deltaHeading = newDeltaHeading;
		averageDeltaHeading.addValue(newDeltaHeading);
		averageSpeed.addValue(e.getVelocity());
		this.x=me.getX()+DaveMath.xComponent(absoluteBearing)*e.getDistance();
		this.y=me.getY()+DaveMath.yComponent(absoluteBearing)*e.getDistance();
		this.bearing = absoluteBearing;
		this.heading = e.getHeading();
		this.lastScannedTime = me.getTime();
		this.speed = e.getVelocity();
		this.distance=e.getDistance();
	}

	public RobocodeRobot(){
		averageSpeed = new FiniteMovingAverage();
		averageDeltaHeading = new FiniteMovingAverage();
	}

	/**
	 * The 0.1 margin sits on top of an inverse of the damage formula in EnemyBullet. Above 16
	 * energy the maximum power 3 is used. Energy 10 gives 0.1 + 12/6 = 2.1, which deals 6*2.1 - 2
	 * = 10.6. Energy 2 gives 0.1 + 0.5 = 0.6, which deals 2.4.
	 */
	public double powerNeededToKill(){
		if(energy>16)return 3;
		if(energy>4) return .1+((energy+2)/6);
		return .1+energy/4;
	}

	/**
	 * "Walls (2)" gives "Walls".
	 */
	public String getRobotClass(){
		return DaveString.getRobotClass(name);
	}

	public int getRobotNumber(){
		return DaveString.getRobotNumber(name);
	}
	
	/**
	 * Both ends use the current heading, scaled by the DaveMath driving distance for the current
	 * speed over the given time.
	 */
	public Point maxForwardPosition(double time){
		return new Point(x+DaveMath.xComponent(heading)*DaveMath.maxForwardDrivingDistance(speed, time), y+DaveMath.yComponent(heading)*DaveMath.maxForwardDrivingDistance(speed, time));
	}
	public Point maxBackwardPosition(double time){
		return new Point(x+DaveMath.xComponent(heading)*DaveMath.maxBackwardDrivingDistance(speed, time), y+DaveMath.yComponent(heading)*DaveMath.maxBackwardDrivingDistance(speed, time));
	}
	
	/**
	 * Uses the distance at the last scan, not at firing. If the power's speed is 11, a distance of
	 * 220 gives 20 ticks.
	 */
	public double getLastBulletTravelTime(){
		return distance/DaveMath.speedCorrespondingToPower(lastBulletPower);
	}
	
	public double getLastBulletTimeOfImpact(){
		return getLastBulletTravelTime() + lastFiredTime;
	}

	/**
	 * Builds a multi-line report with each line prefixed "> " and the numbers shown to two
	 * decimals.
	 */
	public String toString(){
		String returnValue = "";
		returnValue+="\n> Name:                 "+name;
		returnValue+="\n> Energy:               "+DaveString.formatDouble(energy);
		returnValue+="\n> Alive:                "+live;
		returnValue+="\n> Bearing:              "+DaveString.formatDouble(bearing);
		returnValue+="\n> Heading:              "+DaveString.formatDouble(heading);
		returnValue+="\n> Speed:                "+DaveString.formatDouble(speed);
		returnValue+="\n> Position:             "+getLocation();
		returnValue+="\n> Distance:             "+DaveString.formatDouble(distance);
		returnValue+="\n> DeltaHeading:         "+DaveString.formatDouble(deltaHeading);
		returnValue+="\n> Average Speed:        "+averageSpeed;
		returnValue+="\n> Average DeltaHeading: "+averageDeltaHeading;
		returnValue+="\n> Last Scanned time:    "+lastScannedTime;
		return returnValue;
	}
}

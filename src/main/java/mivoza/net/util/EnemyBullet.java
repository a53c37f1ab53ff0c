/*
 * Models one opponent bullet. The constructor derives speed and damage from firing power, and
 * getPosition extrapolates a straight path from the origin by ticks elapsed since firing.
 */
package mivoza.net.util;

import mivoza.net.math.DaveMath;

import java.io.Serializable;

public class EnemyBullet implements Serializable{
	
	double x;			//origin x
	double y;			//origin y
	double speed;			//bullet speed
	double heading;			//heading angle, absolute;
	double damage;			//bullet damage
	long timeFired;			//time the bullet was fired
	
	public EnemyBullet(double angleFired, double power, Point bulletOrigin, long timeItWasFired){
		speed = 20 - 3*power;
		x = bulletOrigin.getX();
		y = bulletOrigin.getY();
		heading = angleFired;
		// Power 3 gives speed 20 - 9 = 11 and damage 12 + 2*2 = 16; power 1 gives speed 17 and
		// damage 4.
		damage = 4*power+(power>1 ? 2*(power-1) : 0);
		timeFired = timeItWasFired;
	}

	public double getDamage() {
		return damage;
	}
	
	public Point getPosition(long t){
		// A time before timeFired gives a negative gap, placing the point behind the origin.
		double diff = t - timeFired;
		double newX = x+DaveMath.xComponent(heading)*speed*diff;
		double newY = y+DaveMath.yComponent(heading)*speed*diff;
		return new Point(newX,newY);
	}

}

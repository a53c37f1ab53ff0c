package mivoza.net.targeting;

import mivoza.net.Duelist;
import mivoza.net.data.EnvironmentInterface;
import mivoza.net.data.StrategyDatabase;
import mivoza.net.math.DaveMath;
import mivoza.net.util.Point;
import mivoza.net.util.RobocodeRobot;

/**
 * Chooses bullet power, then aims and fires, but only while the environment reports a locked
 * target.
 */
public class GunManager {
	Duelist me;
	EnvironmentInterface environment;
	RobocodeRobot target;
	double bulletPower;
	int currentTargetingMethod;
	final int strategyCount = 3;

	public GunManager(Duelist myBot, EnvironmentInterface myEnvironment) {
		bulletPower = 2;
		currentTargetingMethod = 2;
		me = myBot;
		environment = myEnvironment;
	}

	public void manageGun() {
		target = environment.getTarget();
		if (environment.targetLocked()) {
			// Power is set first because aim() and fireWhenReady() both read bulletPower.
			selectBulletPower();
			aim();
			fireWhenReady();
		}
	}

	void selectBulletPower() {
		StrategyDatabase targetingStrategyDatabase = Duelist.strategyDatabase;
		if (targetingStrategyDatabase != null) {
			/*
			 * Compute for the remaining enemy energy and our energy select
			 * least risky bullet power.
			 */
			if (me.getEnergy() < 30) {
				// Sentinel low enough that the first candidate always wins.
				double bestBulletPowerGoodness = -9999.0;
				double bestBulletPower = 3;

				// Steps the field itself down by pi/100 (about 0.031), so it ends near 0.078, the
				// first value below 0.1.
				for (bulletPower = 3; bulletPower >= 0.1; bulletPower -= Math.PI / 100) {

					/*
					 * how much will we gain or lose if we fire a bullet of this
					 * power?
					 */
					double probableEnergyGain = targetingStrategyDatabase
							.probabilityOfHit(target, bulletPower)
							* DaveMath.energyGainedByHitOfPower(bulletPower)
							/ DaveMath.maxFiringFrequency(bulletPower, me
									.getGunCoolingRate())
							- bulletPower;
					double probableDamageToEnemy = targetingStrategyDatabase
							.probabilityOfHit(target, bulletPower)
							* DaveMath.damageDoneByPower(bulletPower);

					/* Metric of goodness for this bullet power */
					double bulletPowerGoodness = probableEnergyGain
							+ probableDamageToEnemy;
					if (bulletPowerGoodness > bestBulletPowerGoodness) {
						bestBulletPowerGoodness = bulletPowerGoodness;
						bestBulletPower = bulletPower;
					}
				}
				if (target.powerNeededToKill() < bulletPower) {
					bestBulletPower = target.powerNeededToKill();
				}
				// Caps at a third of our energy with a floor of 0.1: at energy 0.6 this gives 0.2.
				bulletPower = Math.max(Math.min(bestBulletPower, me.getEnergy() / 3), 0.1);
			} else {
				bulletPower = 3;
			}

		} else {
			me
					.error(
							"GunManager:selectBulletPower()",
							"Targeting strategy database for <"
									+ target.getRobotClass() + "> is null");
			bulletPower = 0.1;
		}
		
		// Do not waste power if we can use less and kill
		bulletPower = Math.max(0.1, Math.min(target.powerNeededToKill(),bulletPower));
		// Applies on every branch: at energy 16 power is at most 2, and below energy 0.8 the 0.1
		// floor wins.
		bulletPower = Math.max(0.1, Math.min(bulletPower, me.getEnergy() / 8.0));
	}

	// fires bullet where we anticipate our target to be
	void fireWhenReady() {
		if (me.getGunHeat() != 0) {
			return;
		}
		// if the cannon isn't pointing at the target, don't fire!
		if ((Math.abs(me.getGunTurnRemaining()) >= 3) || (me.getGunHeat() != 0)
				|| (me.getOthers() == 0) || (environment.getTarget() == null)) {
			return;
		}
		StrategyDatabase targetingStrategyDatabase = Duelist.strategyDatabase;
		// Without a database the chance to hit counts as 0, so the shot looks unprofitable
		double probableEnergyGain = (targetingStrategyDatabase == null ? 0 : targetingStrategyDatabase
				.probabilityOfHit(target, bulletPower))
				* DaveMath.energyGainedByHitOfPower(bulletPower)
				/ DaveMath.maxFiringFrequency(bulletPower, me
						.getGunCoolingRate())
				- bulletPower;
		// Virtual bullets are fired whenever the gun is cool and aimed, even if the real shot
		// below is skipped.
		if (targetingStrategyDatabase != null) {
			targetingStrategyDatabase.fireVirtualBullets(me, environment,
					target, bulletPower);
		} else {
			me.error("GunManager:fireWhenReady()",
					"Targeting strategy database for <"
							+ target.getRobotClass() + "> is null");
		}
		// fire when the shot looks profitable, early in the round, or now and then at random
		if ((probableEnergyGain > 0)
				|| (me.getTime() < 150)
				|| (target.getEnergy() < me.getEnergy() + 10
						* probableEnergyGain)
				|| (Math.random() < 0.1)) {
			// if you don't have too much energy, don't snipe
			if ((me.getTime() % Math.max(Math.round(40 / me.getEnergy()), 1) == 0)
					|| (me.getEnergy() > 10)) {
				// With energy 10 or less this runs only on ticks divisible by round(40 / energy):
				// at energy 4, every 10th tick.
				me.setFire(bulletPower);
			}
		}
	}

	// turns the gun toward the predicted intercept location
	void aim() {
		RobocodeRobot target = environment.getTarget();
		StrategyDatabase targetingStrategyDatabase = Duelist.strategyDatabase;
		Point predictedIntercept;
		if (targetingStrategyDatabase != null) {
			targetingStrategyDatabase.updateVirtualBullets(me, environment);
			// A target with no energy left is aimed at directly, without prediction.
			if (target.getEnergy() > 0) {
				TargetingStrategyInterface idealTargetingStrategy = targetingStrategyDatabase
						.getIdealTargetingStrategy(target, bulletPower);
				
				predictedIntercept = idealTargetingStrategy
						.predictedIntercept(me, environment,
								bulletPower);
			} else {
				predictedIntercept = target.getLocation();
			}
		} else if (target != null) {
			me
					.error(
							"GunManager:aim()",
							"Targeting strategy database for <"
									+ target.getRobotClass()
									+ "> is null, firing directly at target");
			predictedIntercept = target.getLocation();
		} else {
			me.error("GunManager:aim()",
					"target is null, aiming at battlefield center");
			predictedIntercept = environment.getArenaCenter();
		}
		me.setTurnGunRight(DaveMath.angularDifferenceBetween(me
				.getGunHeading(), me.getAbsoluteAngleTo(predictedIntercept)));
	}
}

/*
 * Checks small utilities: clamping a point into the arena, splitting a robot name into class and
 * number, the bullet power needed to kill, and placing a robot from a scan.
 */
package mivoza.net.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mivoza.net.TestBot;

import org.junit.jupiter.api.Test;

public class UtilTest {

	@Test
	void nearestPossibleRobotLocationKeepsTheBodyInsideEachWall() {
		Point arena = new Point(800,600);
		// Each coordinate is clamped to [18, size - 18]: -5 becomes 18 and 790 becomes 782.
		assertEquals(new Point(18,300),new Point(-5,300).nearestPossibleRobotLocation(arena));
		assertEquals(new Point(782,300),new Point(790,300).nearestPossibleRobotLocation(arena));
		assertEquals(new Point(400,18),new Point(400,10).nearestPossibleRobotLocation(arena));
		assertEquals(new Point(400,582),new Point(400,700).nearestPossibleRobotLocation(arena));
		assertEquals(new Point(100,100),new Point(100,100).nearestPossibleRobotLocation(arena));
	}

	@Test
	void robotClassAndNumberComeFromTheName() {
		assertEquals("sample.Walls",DaveString.getRobotClass("sample.Walls (2)"));
		assertEquals(2,DaveString.getRobotNumber("sample.Walls (2)"));
		// A name without a number in brackets counts as robot number 1.
		assertEquals("sample.Walls",DaveString.getRobotClass("sample.Walls"));
		assertEquals(1,DaveString.getRobotNumber("sample.Walls"));
	}

	@Test
	void powerNeededToKillOnEachSideOf4And16() {
		RobocodeRobot robot = new RobocodeRobot();
		// Damage is 4p up to power 1 and 6p - 2 above it, and 0.1 is added on top. So 4 energy
		// needs 1.1, 5 needs 7/6 + 0.1, and 16 needs 3.1. 17 is more than one bullet can take, and
		// 3 is expected.
		double[][] energyAndPower = {{4,1.1},{5,0.1+7/6.0},{16,3.1},{17,3}};
		for (double[] pair : energyAndPower) {
			robot.energy = pair[0];
			assertEquals(pair[1],robot.powerNeededToKill(),1e-9);
		}
	}

	@Test
	void scansPlaceTheRobotAlongTheAbsoluteBearingAndGiveItsTurnRate() {
		TestBot me = new TestBot();
		me.x = 100;
		me.y = 100;
		me.heading = 90;
		// Heading 90 plus bearing -90 is absolute bearing 0, so 200 north of (100, 100) is (100,
		// 300).
		RobocodeRobot robot = new RobocodeRobot(me.event(-90,200,350,8,100),me);
		assertEquals(100,robot.getX(),1e-9);
		assertEquals(300,robot.getY(),1e-9);
		me.time = 2;
		// The heading goes from 350 to 10 in two ticks, 20 degrees, so the expected turn rate is
		// 10 a tick.
		robot.updateScan(me.event(-90,200,10,8,100),me);
		assertEquals(10,robot.getDeltaHeading(),1e-9);
	}
}

/*
 * A daemon thread that, while verbose, prints a robot's pose, speed and sensor readings every
 * delay milliseconds, and offers synchronized wrappers that forward to the robot. travel, rotate
 * and setDirection block their caller until the robot thread has finished the move, checking again
 * every delay milliseconds.
 */
package pribera;

import java.awt.Color;

public class RobotMonitor extends Thread {
  private final int delay;
  private final SimulatedRobot robot;
  private volatile boolean verbose;

  public RobotMonitor(SimulatedRobot robot, int checkInterval) {
    setDaemon(true);
    
    delay = checkInterval;
    this.robot = robot;
    verbose = false;
  }

  public synchronized Boolean setTravelSpeed(int speed) {
    return (this.robot.setTravelSpeed(speed));
  }

  public synchronized void travel(int distance) {
    this.robot.travel(distance);
    // wait(delay) releases this monitor's lock, so other wrappers can run meanwhile; nothing here
    // calls notify, so each check follows the timeout, and interruptions are ignored.
    while (Boolean.FALSE.equals(this.robot.isAtDestination()))
      try {
		wait(delay);
	} catch (Exception e) {}
  }

  public synchronized void rotate(int angle) {
    this.robot.rotate(angle);
    while (Boolean.FALSE.equals(this.robot.isAtRotation()))
      try {
		wait(delay);
	} catch (Exception e) {}
  }

  public synchronized int getX() {
    return robot.getX();
  }

  public synchronized int getY() {
    return robot.getY();
  }

  public synchronized int getHeading() {
    return robot.getHeading();
  }

  public synchronized Boolean isBumperPressed() {
    return robot.isBumperPressed();
  }

  public synchronized Color getCSenseColor() {
    return robot.getCSenseColor();
  }

  public synchronized int getUSenseRange() {
    return robot.getUSenseRange();
  }

  public synchronized void setDirection(int direction) {
    // A rejected angle outside -90 to 90 returns at once; an accepted one blocks until the sensor,
    // turning 5 degrees per robot update, reaches it exactly.
    if (Boolean.TRUE.equals(robot.setDirection(direction))) {
      while (robot.getDirection() != direction)
        try {
			wait(delay);
		} catch (Exception e) {}
    }
  }

  public synchronized int getDirection() {
    return robot.getDirection();
  }

  public synchronized void monitorRobotStatus(boolean b) {
    verbose = b;
  }

  @Override
  public void run() {
    while (true) {
      // verbose is volatile, so a monitorRobotStatus call from another thread takes effect on the
      // next pass.
      if (verbose) {
        System.out.println("Pose: (" + robot.getX() + "," + robot.getY() + ") with heading " + robot.getHeading());
        System.out.println("with a current travel speed of " + robot.getTravelSpeed() + "mm per second");

        System.out.println("Bumper is pressed: " + robot.isBumperPressed());

        System.out.println("Colour Sensor: " + robot.getCSenseColor());
        
        System.out.println("Range Sensor: " + robot.getUSenseRange() + " with direction " + robot.getDirection());
        System.out.println("==================================================================");
      }
      
      try {
        sleep(delay);
      } catch (Exception e) {
      }
    }
  }
}

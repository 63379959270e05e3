/*
 * A robot simulated on its own thread, moving on the shared arena model. Callers queue a distance,
 * a rotation and a sensor angle through synchronized methods, and every 100 ms run applies one
 * bounded step of each, then asks the controller to repaint. Positions are in model units with 350
 * by 350 cells; heading 0 moves along +y and positive angles turn towards +x. Movement, the range
 * sensor and the colour sensor all read cell occupancy from the model.
 */
package pribera;

import java.awt.Color;
import java.util.Random;

public class SimulatedRobot extends Thread {
  private final ArenaModel model;
  private final EnvController controller;

  private int travelSpeed;
  /**
   * volatile because run reads it without holding the lock; at 10 updates per second it is
   * travelSpeed * 0.1, e.g. 1.0 at speed 10 and 10.0 at 100.
   */
  private volatile double travelSpeedPerUpdate;
  private final double rotationSpeedPerUpdate;

  /**
   * Signed remaining distance and angle; travel and rotate add to them, so travel(500) then
   * travel(-200) leaves 300, and run counts them down to 0.
   */
  private int currentDistanceToDestination;
  private int currentAngleToNewHeading;

  private double headingInRadians;

  private int xLocation;
  private int yLocation;
  private int heading;
  private Boolean bumperPressed;

  /**
   * Requested sensor angle; currentSensorAngle follows it 5 degrees per update and is what
   * getDirection reports.
   */
  private int sensorDirection;
  private int currentSensorAngle;



  private static final int LEFT_SENSORANGLE = -90;
  private static final int RIGHT_SENSORANGLE = 90;

  // Travel limits in mm per second.
  private static final int LOWER_TRAVELSPEED = 10;
  private static final int UPPER_TRAVELSPEED = 100;

  private static final int RADIUS_ROBOTBODY = 100;
  private static final int RADIUS_SENSORBODY = RADIUS_ROBOTBODY / 5;
  
  private static final int UPDATE_DELAY = 100;
  private static final int ROTATION_SPEED = UPDATE_DELAY / 2;
  private static final int US_SENSOR_MAX_RANGE = 2550;
  private static final Random RANDOM = new Random();

  public SimulatedRobot(EnvController controller, ArenaModel model) {
    this.model = model;
    this.controller = controller;

    // getRandomPos gives an odd k, and k * 175 is the centre of cell (k - 1) / 2, e.g. k = 3 gives
    // 525, the middle of cell 1 (350 to 700).
    xLocation = getRandomPos(this.model.getArenaWidthInCells())*(this.model.getCellWidth() / 2);
    yLocation = getRandomPos(this.model.getArenaHeightInCells())*(this.model.getCellHeight() / 2);
    setHeading(0);
    sensorDirection = 0;
    currentSensorAngle = 0;
    setTravelSpeed(LOWER_TRAVELSPEED);

    rotationSpeedPerUpdate = 5.0;

    bumperPressed = false;
  }
  
  private int getRandomPos(int cells) {
    // For N cells (the width for x, the height for y) nextInt gives 3..2N-4, and even values move
    // up by one, giving odd 3..2N-3. For N = 10 that is 3..17, centres of cells 1..8, so the outer
    // ring is never used. The bound 2N-6 must be positive, so N must be at least 4.
    int tempRandomPos = RANDOM.nextInt((2*cells -3) - 3) + 3; // Creates odd numbers random values
    tempRandomPos = tempRandomPos + (tempRandomPos % 2 == 0 ? 1 : 0);
    return tempRandomPos;
  }

  
  public synchronized int getRobotBodySize() {
    return RADIUS_ROBOTBODY;
  }

  public synchronized int getSensorBodySize() {
    return RADIUS_SENSORBODY;
  }
  
  public synchronized int getHeading() {
    return heading;
  }

  public synchronized double getHeadingInRadians() {
    return headingInRadians;
  }

  private synchronized void setHeading(int heading) {
    this.heading = heading;

    // Convert the heading to Radians
    //  If 0 points up and North, positive values are clockwise
    //  negative is anti-clockwise
    headingInRadians = Math.toRadians(heading);
  }

  public synchronized int getX() {
    return xLocation;
  }

  public synchronized int getY() {
    return yLocation;
  }
  
  public synchronized void setPose(int x, int y, int heading) {
    xLocation = x;
    yLocation = y;
    setHeading(heading);
  }

  /**
   * An out-of-range speed is reported and leaves the current speed unchanged.
   */
  public synchronized Boolean setTravelSpeed(int s) {
    if (s < LOWER_TRAVELSPEED || s > UPPER_TRAVELSPEED) {
      System.err.println("Invalid Travel Speed - setTravelSpeed(" + s + ")");
      return false;
    } else {
      travelSpeed = s;

      travelSpeedPerUpdate = travelSpeed * 0.1;
      return true;
    }
  }

  public synchronized int getTravelSpeed() {
    return travelSpeed;
  }
  
  public synchronized void travel(int distance) {
    currentDistanceToDestination += distance;
  }

  public synchronized Boolean isAtDestination() {
    return (currentDistanceToDestination == 0);
  }
  
  public synchronized void rotate(int angle) {
    currentAngleToNewHeading += angle;
  }

  public synchronized Boolean isAtRotation() {
    return (currentAngleToNewHeading == 0);
  }

  public synchronized Boolean isBumperPressed() {
    return bumperPressed;
  }

  /**
   * Reads the cell under the robot centre by integer division, e.g. (525, 900) is column 1, row 2;
   * past the last column or row the type is UNKNOWN and the result WHITE.
   */
  public synchronized Color getCSenseColor() {
	int tempX = getX() / model.getCellWidth();
    int tempY = getY() / model.getCellHeight();
	switch (model.getOccupancy(tempX,tempY)) {
      case RED:
        return Color.RED;
      case GREEN:
    	return Color.GREEN;
      case BLUE:
        return Color.BLUE;
      default:
        return Color.WHITE;
    }
  }

  public synchronized Boolean setDirection(int direction) {
    if (direction < LEFT_SENSORANGLE || direction > RIGHT_SENSORANGLE) {
      System.err.println("Invalid Sensor Angle - setDirection(" + direction + ")");
      return false;
    }
    else {
      sensorDirection = direction;
      return true;
    }
  }

  public synchronized int getDirection() {
    return currentSensorAngle;
  }

  /**
   * Casts a ray along heading plus current sensor angle in 10-unit steps, returning the first
   * distance at which isColliding reports an obstacle, or 2550 if none. Because isColliding pads
   * by the body radius, a reading of 0 means the body is already against an obstacle in that
   * direction.
   */
  public synchronized int getUSenseRange() {
    double sensorAngleInRadians = Math.toRadians(getDirection()+getHeading());
    int range = 0;

    while (range < US_SENSOR_MAX_RANGE) {
      int dX = (int) Math.round(Math.sin(sensorAngleInRadians) * range);
      int dY = (int) Math.round(Math.cos(sensorAngleInRadians) * range);

      if (Boolean.TRUE.equals(isColliding(xLocation,yLocation,dX,dY))) {
        break;
      } else {
        range += 10;
      }
    }
    return range;
  }

  /**
   * Moves the point by (dX, dY), pushes it a further body radius along each axis in the sign of
   * the move (zero counts as positive), then checks three cells: the shifted column in the current
   * row, the shifted column and row, and the shifted row in the current column. From (600, 525)
   * with dX = 10 and dY = 0, rH = 710 and rV = 625, so an obstacle at column 2, row 1 collides.
   * Off-grid cells read as UNKNOWN, not OBSTACLE.
   */
  private Boolean isColliding(int x, int y, int dX, int dY) {
    Boolean isColliding = false;
    
    int xCellWidth = model.getCellWidth();
    int yCellHeight = model.getCellHeight();
    
    int rH = 0, rV = 0;
    // Sensors can point in any direction so, we need to remove
    //  or add the required robot radius so the target cells are
    //  correct.
    if (dX >= 0) {
      rH = x + dX + RADIUS_ROBOTBODY;  
      
      if (dY >= 0) {
        rV = y + dY + RADIUS_ROBOTBODY; 
      } 
      else {
        rV = y + dY - RADIUS_ROBOTBODY;      
      }
    } 
    else {
      rH = x + dX - RADIUS_ROBOTBODY; 
      
      if (dY >= 0) {
        rV = y + dY + RADIUS_ROBOTBODY;      
      } 
      else {
        rV = y + dY - RADIUS_ROBOTBODY;
      }
    }

    if (model.getOccupancy((rH / xCellWidth),y / yCellHeight).equals(OccupancyType.OBSTACLE) 
        || model.getOccupancy(rH / xCellWidth,rV / yCellHeight).equals(OccupancyType.OBSTACLE)
        || model.getOccupancy(x / xCellWidth,rV / yCellHeight).equals(OccupancyType.OBSTACLE)) { 
      isColliding = true;
    }

    return isColliding;
  }
  
  @Override
  public void run() {
    
    while (true) {
      // Both speeds are rounded to whole units per update, so speed 10 gives 1 and rotation gives
      // 5 degrees.
      int currentTravelSpeed = (int) Math.round(travelSpeedPerUpdate);
      int currentRotationSpeed = (int) Math.round(rotationSpeedPerUpdate);
      
      //MOVE THE ROBOT
      checkIfMoving(currentTravelSpeed);
      
      //ROTATE THE ROBOT
      checkIfRotating(currentRotationSpeed);
      
      // Turn the sensor towards its requested direction, 5 degrees an update whatever the rotation
      checkSensorDirection(currentRotationSpeed);

      try {
        // The 100 ms sleep sets the step rate that travelSpeedPerUpdate assumes; interruption is
        // ignored.
        sleep(UPDATE_DELAY);
      } catch (Exception e) {
      }
      // The repaint is asked for after each step and runs on the event thread.
      controller.updateEnv();
    }
  }
  
  /**
   * Steps by the rounded speed, signed by the remaining distance, and takes the remainder when it
   * is smaller: at step 10, 25 goes to 15, 5, then 0. The distance counts down even when an
   * obstacle blocks the step, so a blocked travel still ends and only bumperPressed records the
   * block.
   */
  private synchronized void checkIfMoving(int currentTravelSpeed){
	// Advance the robot one step towards its destination, stopping at obstacles
    if (currentDistanceToDestination != 0) {
        if (currentDistanceToDestination < 0) {
          currentTravelSpeed = -(currentTravelSpeed);
        }

        int stepDistance;
        if (Math.abs(currentDistanceToDestination) < Math.abs(currentTravelSpeed)) {
          stepDistance = currentDistanceToDestination;
          currentDistanceToDestination = 0;
        } 
        else {
          stepDistance = currentTravelSpeed;
          currentDistanceToDestination -= currentTravelSpeed;
        }
        int dX = (int) Math.round(Math.sin(headingInRadians) * stepDistance);
        int dY = (int) Math.round(Math.cos(headingInRadians) * stepDistance);

        bumperPressed = isColliding(xLocation,yLocation,dX,dY);
        
        if (Boolean.FALSE.equals(bumperPressed)) {
          xLocation += dX;
          yLocation += dY;
        }
      } 
	  
  }
  
  private synchronized int checkIfRotating(int currentRotationSpeed){
	  // Change the current heading by the required amount this interval
      if (currentAngleToNewHeading != 0) {
        // Angles smaller than the step flip its sign, so 7 turns by 5 then 2 and -7 by -5 then -2;
        // the heading is not wrapped, so it can leave 0 to 359.
        if (currentAngleToNewHeading < currentRotationSpeed) {
          currentRotationSpeed = -(currentRotationSpeed);
        }

        int stepAngle = 0;
        if (Math.abs(currentAngleToNewHeading) < Math.abs(currentRotationSpeed)) {
          stepAngle = currentAngleToNewHeading;
          currentAngleToNewHeading = 0;
        } 
        else {
          stepAngle = currentRotationSpeed;
          currentAngleToNewHeading -= currentRotationSpeed;
        }
        setHeading(getHeading()+stepAngle);
      }
      return currentRotationSpeed;
  }
  
  /**
   * Moves the current sensor angle one step toward the target, snapping to it when within a step:
   * from 0 to -12 it goes -5, -10, -12.
   */
  private synchronized void checkSensorDirection(int stepAngle){
	  
	// SENSOR CONTROLS

    if (currentSensorAngle != sensorDirection) {
        if (sensorDirection > currentSensorAngle) {
          if (sensorDirection - currentSensorAngle > stepAngle) {
            currentSensorAngle += stepAngle;
          } 
          else {
            currentSensorAngle = sensorDirection;
          }
        } 
        else {
          if (currentSensorAngle - sensorDirection > stepAngle) {
            currentSensorAngle -= stepAngle;
          } 
          else {
            currentSensorAngle = sensorDirection;
          }
        }
      }
  }
}

/*
 * Tests RobotMonitor and SimulatedRobot motion, speed limits, status printing and the range,
 * colour and bumper sensors. Every test works in a single 10 by 8 arena that is built once before
 * all tests and stored in a static field. Each robot() call takes the environment's prey and gives
 * it a fresh pose and speed 100, so the tests do not depend on one another's moves.
 */
package pribera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RobotMonitorTest {
  @TempDir
  static Path dir;
  static EnvController env;

  @BeforeAll
  static void arena() throws Exception {
    // Cell (4,2) spans x 1400..1750 and y 700..1050, with an obstacle right of it.
    Path file = Files.write(dir.resolve("arena.txt"), List.of("5, 2, OBSTACLE", "2, 2, RED"));
    env = new EnvController(file.toString(), 10, 8);
  }

  private static SimulatedRobot robot(int x, int y, int heading) {
    SimulatedRobot r = env.getAndSetPrey();
    r.setPose(x, y, heading);
    r.setTravelSpeed(100);
    return r;
  }

  @Test
  void travelEndsAtTheAskedDistanceAndBack() {
    // A heading of 90 moves along +x, so traveling 100 from x 875 ends at 975 with y unchanged.
    RobotMonitor m = new RobotMonitor(robot(875, 2275, 90), 50);
    m.travel(100);
    assertEquals(975, m.getX());
    assertEquals(2275, m.getY());
    m.travel(-100);
    assertEquals(875, m.getX());
  }

  @Test
  void rotateTurnsRightAndLeft() {
    RobotMonitor m = new RobotMonitor(robot(875, 2275, 0), 50);
    // Positive angles add to the heading and negative ones subtract, with no wrapping: 0 + 32 - 47
    // gives -15.
    m.rotate(32);
    assertEquals(32, m.getHeading());
    m.rotate(-47);
    assertEquals(-15, m.getHeading());
  }

  @Test
  void travelSpeedTakesTenToHundredOnly() {
    SimulatedRobot r = robot(875, 2275, 0);
    RobotMonitor m = new RobotMonitor(r, 50);
    // 10 and 100 are the accepted bounds. The rejected 9 and 101 leave the speed at 10.
    assertTrue(m.setTravelSpeed(10));
    assertFalse(m.setTravelSpeed(9));
    assertFalse(m.setTravelSpeed(101));
    assertEquals(10, r.getTravelSpeed());
    assertTrue(m.setTravelSpeed(100));
    assertEquals(100, r.getTravelSpeed());
  }

  @Test
  void statusPrintingShowsThePose() throws Exception {
    RobotMonitor m = new RobotMonitor(robot(1225, 2275, 45), 50);
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      m.monitorRobotStatus(true);
      m.start();
      // The pause gives the started monitor time to print at least one status line.
      Thread.sleep(300);
    } finally {
      // Resetting in finally keeps standard output restored even if the sleep is interrupted.
      m.monitorRobotStatus(false);
      System.setOut(out);
    }
    assertTrue(printed.toString().contains("Pose: (1225,2275) with heading 45"), printed.toString());
  }

  @Test
  void setDirectionWaitsForTheSensorAndRefusesOutsideRange() {
    RobotMonitor m = new RobotMonitor(robot(875, 2275, 0), 50);
    m.setDirection(45);
    assertEquals(45, m.getDirection());
    // 91 is out of range, and the timeout proves the call returns at once instead of waiting for
    // the sensor.
    assertTimeoutPreemptively(Duration.ofSeconds(1), () -> m.setDirection(91));
    assertEquals(45, m.getDirection());
  }

  @Test
  void sensorStepsTowardsItsDirectionDuringALeftTurn() throws Exception {
    SimulatedRobot r = robot(875, 2275, 0);
    r.rotate(-90);
    r.setDirection(45);
    int last = 0;
    // While the left turn runs, the sensor direction must rise step by step from 0 and never pass
    // 45.
    while (!r.isAtRotation()) {
      int d = r.getDirection();
      assertTrue(d >= last && d <= 45, "direction " + d + " after " + last);
      last = d;
      Thread.sleep(20);
    }
    assertEquals(45, r.getDirection());
  }

  @Test
  void bumperStopsTheRobotShortOfAnObstacle() {
    // Cell (4,2) has its centre at (1575,875), and the robot faces +x towards the obstacle in cell
    // (5,2).
    RobotMonitor m = new RobotMonitor(robot(1575, 875, 90), 50);
    m.travel(200);
    // The body's 100 mm radius touches x 1750 from x 1650 on, so the last free 10 mm step ends at 1645.
    assertEquals(1645, m.getX());
    assertTrue(m.isBumperPressed());
  }

  @Test
  void rangeSensorMeasuresToTheObstacleAhead() {
    // The probe adds the body radius: 1575 + 80 + 100 is the first multiple of 10 past x 1750.
    assertEquals(80, new RobotMonitor(robot(1575, 875, 90), 50).getUSenseRange());
    assertEquals(2550, new RobotMonitor(robot(1575, 875, -90), 50).getUSenseRange());
  }

  @Test
  void colourSensorReadsTheCellUnderTheRobot() {
    // Point (875,875) lies in the RED cell (2,2). Point (875,2275) lies in cell (2,6), which has
    // no entry and reads WHITE.
    assertEquals(Color.RED, new RobotMonitor(robot(875, 875, 0), 50).getCSenseColor());
    assertEquals(Color.WHITE, new RobotMonitor(robot(875, 2275, 0), 50).getCSenseColor());
  }
}

/*
 * Checks that EnvController.main opens the arena window at a size derived from the grid, and that
 * robots placed by EnvController always start on cell centres inside the outer ring of cells.
 */
package pribera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EnvControllerTest {
  @TempDir
  Path dir;

  @Test
  void mainShowsTheArenaWindow() {
    List<Frame> before = Arrays.asList(Frame.getFrames());
    EnvController.main(new String[0]);
    // The window created by main is found as the only frame that did not exist before the call.
    JFrame frame = (JFrame) Arrays.stream(Frame.getFrames()).filter(f -> !before.contains(f)).findFirst().orElseThrow();

    assertEquals("Arena Grid Map", frame.getTitle());
    assertTrue(frame.isShowing());
    // 10 * 350 / 4 + 30 by 8 * 350 / 4 + 30
    assertEquals(new Dimension(905, 730), frame.getContentPane().getSize());
  }

  @Test
  void robotsStartOnInnerCellCentres() throws Exception {
    Path file = Files.write(dir.resolve("narrow.txt"), List.of());
    // An empty file gives a 10 by 4 arena with no obstacles, so only the border limits placement.
    EnvController env = new EnvController(file.toString(), 10, 4);
    for (int n = 0; n < 25; n++) {
      // Across 25 placements, every fifth robot is the prey and the rest are hunters 0 to 3.
      SimulatedRobot r = n % 5 == 0 ? env.getAndSetPrey() : env.getAndSetHunter(n % 5 - 1);
      String pose = "(" + r.getX() + "," + r.getY() + ")";
      assertEquals(175, r.getX() % 350, pose);
      assertEquals(175, r.getY() % 350, pose);
      // Columns 1 to 8 and rows 1 to 2 are the inner cells of a 10 by 4 grid, so no robot starts
      // in the outer ring.
      assertTrue(r.getX() / 350 >= 1 && r.getX() / 350 <= 8, pose);
      assertTrue(r.getY() / 350 >= 1 && r.getY() / 350 <= 2, pose);
    }
  }
}

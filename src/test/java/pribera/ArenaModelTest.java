/*
 * Checks that an arena config file of "x, y, TYPE" lines fills an ArenaModel grid and that
 * ArenaModelView paints cells by their type. The first test reads the result through getGrid() and
 * toString(), and the second paints the view offscreen and samples pixel colours.
 */
package pribera;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArenaModelTest {
  @TempDir
  Path dir;

  @Test
  void configFileSetsItsCells() throws Exception {
    // Spaces around commas are accepted. The expected output shows that lines with a missing
    // field, a non-numeric x, the unknown PURPLE, or x 5 or y 3 outside a 5 by 3 grid leave the
    // grid unchanged, and that the later RED for (0,0) does not replace its obstacle.
    Path file = Files.write(dir.resolve("arena.txt"), List.of("0, 0, OBSTACLE", "3 , 2 , RED", "1,1,GREEN",
        "2,1,BLUE", "4, 1", "x, 1, RED", "4, 1, PURPLE", "0, 0, RED", "5, 1, RED", "4, 3, RED"));
    ArenaModel model = new ArenaModel(file.toString(), 5, 3);

    // The grid is indexed [y][x], so cell (3,2) is getGrid()[2][3].
    assertEquals(OccupancyType.RED, model.getGrid()[2][3].getCellType());
    assertEquals("Arena: 5 x 3\n# _ _ _ _ \n_ g b _ _ \n_ _ _ r _ \n", model.toString());
  }

  @Test
  void viewPaintsObstaclesGreyAndRedCellsRed() throws Exception {
    Path file = Files.write(dir.resolve("arena.txt"), List.of("1, 0, OBSTACLE", "2, 1, RED"));
    Container panel = new ArenaModelView(new ArenaModel(file.toString(), 4, 4)).getContentPane();
    BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    // Painting into a BufferedImage lets the test read pixel colours without the panel being on
    // screen.
    panel.paint(g);
    g.dispose();

    // A cell is 87 pixels inside a 15 pixel border; these are the centres of cells (1,0) and (2,1).
    assertEquals(new Color(120, 120, 120).getRGB(), image.getRGB(15 + 87 + 43, 15 + 43));
    assertEquals(Color.RED.getRGB(), image.getRGB(15 + 2 * 87 + 43, 15 + 87 + 43));
  }
}

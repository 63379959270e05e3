package pribera;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.NoSuchElementException;
import java.util.Scanner;

/**
 * Grid model of the arena. Cells are 350 by 350 units, and the grid is indexed [line][column], so
 * column c of line l is grid[l][c].
 */
public class ArenaModel {
  private final String configFileName;
  private final int arenaWidthInCells;
  private final int arenaHeightInCells;
  private static final int CELLWIDTH = 350;
  private static final int CELLHEIGHT = 350;
  private final MyGridCell[][] grid;
  
  public MyGridCell[][] getGrid(){return grid;}
  public int getArenaWidthInCells() { return arenaWidthInCells; }
  public int getArenaHeightInCells() { return arenaHeightInCells; }
  public int getCellHeight(){ return CELLHEIGHT;}
  public int getCellWidth(){ return CELLWIDTH;}
  
  /**
   * Constructs the grid model for the arena's size; all cells start empty, then the config file
   * sets its obstacles and coloured cells.
   *
   * @param configFileName Configuration file describing the obstacles in the arena grid model.
   * @param arenaWidthInCells Includes the arena's real width.
   * @param arenaHeightInCells Includes the arena's real height.
   */
  public ArenaModel(String configFileName, int arenaWidthInCells, int arenaHeightInCells) {
    //INSTANCIATE OBJECT
    this.arenaWidthInCells = arenaWidthInCells;
    this.arenaHeightInCells = arenaHeightInCells;
    this.configFileName = configFileName;

    // Grid dimensions are [height][width]
    // Pixel are [width][height]
    grid = new MyGridCell[arenaHeightInCells][arenaWidthInCells];
    
    // Clearing the board
    for (int height = 0; height < arenaHeightInCells; height++)
      for (int width = 0; width < arenaWidthInCells; width++)
        grid[height][width] = MyGridCell.getEmptyCell(); 

    readConfig();
  }

  /**
   * Sets the type of the cell at column c, line l, but only if it is inside the grid and still
   * EMPTY. It returns false otherwise, so the first setting of a cell wins and later duplicates
   * are refused.
   */
  private Boolean setOccupancy(int c, int l, OccupancyType ct) {
    Boolean b = false;
    if ((l >= 0 && l < grid.length)) {
      MyGridCell[] cl = grid[l];
      if ((c >= 0 && c < cl.length)) {
        MyGridCell g = cl[c];
        if (Boolean.TRUE.equals(g.isEmpty())) {
          g.setCellType(ct);
          b = true;
        }
      }
    }
    return b;
  }

  /**
   * Coordinates off the grid give UNKNOWN instead of throwing. Collision tests compare against
   * OBSTACLE, so cells outside the grid never block.
   */
  public OccupancyType getOccupancy(int c, int l) {
    if ((l >= 0 && l < grid.length)) {
      MyGridCell[] cl = grid[l];
      if ((c >= 0 && c < cl.length)) {
        return cl[c].getCellType();
      }
    }
    return OccupancyType.UNKNOWN;
  }
  
  /**
   * A malformed line (fewer than three fields, or coordinates that are not integers) ends in
   * NoSuchElementException and sets nothing.
   */
  private void parseConfigLine(String line) {
    
    //IDENTIFY VALUE TYPES AND LOOK FOR OBSTACLES ONTO GRIDMAP
    
    try (Scanner s = new Scanner(line)) {
      // Spaces around commas are allowed, so "3 , 4 , RED" reads column 3, line 4, type RED.
      s.useDelimiter("\\s*,\\s*");

      int c = s.nextInt(); // Column
      int l = s.nextInt(); // Line
      String os = s.next(); // Type

      // Type names other than the four below stay EMPTY and leave the grid unchanged.
      OccupancyType ct = OccupancyType.EMPTY;
      if (os.equals("OBSTACLE")) ct = OccupancyType.OBSTACLE;
      else if (os.equals("BLUE")) ct = OccupancyType.BLUE;
      else if (os.equals("GREEN")) ct = OccupancyType.GREEN;
      else if (os.equals("RED")) ct = OccupancyType.RED;

      
      if (!ct.equals(OccupancyType.EMPTY) && !setOccupancy(c, l, ct)) {
        System.err.println("Error in parseConfigLine setting (" + c + "," + l + ")");
      }
    }
    catch (NoSuchElementException e) {
    }
  }

  private Boolean readConfig() {
    // opening the file
    File f = new File(configFileName);

    // Try with resources - scanner will automatically be closed
    try (Scanner s = new Scanner(f)) {
      while (s.hasNextLine())
        parseConfigLine(s.nextLine());
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    return true;
  }
  
  @Override
  public String toString() {
    // One text row per grid line, with each cell shown as its symbol plus a space, e.g. "_ # r ".
    StringBuilder sb = new StringBuilder("Arena: " + getArenaWidthInCells() + " x " + getArenaHeightInCells() + "\n");

    for (MyGridCell[] gl : grid) {
      for (MyGridCell g : gl)
        sb.append(g);
      sb.append("\n");
    }
    return sb.toString();
  }
}

/*
 * Holds the occupancy type of one arena cell; toString gives one symbol plus a space, used when
 * the model prints its grid.
 */
package pribera;

public class MyGridCell {
  
  private OccupancyType _celltype;
  
  public OccupancyType getCellType(){return _celltype;}
  public void setCellType(OccupancyType celltype) { _celltype = celltype; }
  
  // factory method
  public static MyGridCell getEmptyCell() {
    MyGridCell g = new MyGridCell();
    g.setEmpty();
    return g;
  }
  
  /**
   * A cell built here has a null type until one is set, so isEmpty returns false and toString's
   * switch throws NullPointerException.
   */
  public MyGridCell() {
  }

  // empty grid cells
  public void setEmpty() {
    _celltype = OccupancyType.EMPTY;
  }

  public Boolean isEmpty() {
    return (_celltype == OccupancyType.EMPTY);
  }

  @Override
  public String toString() {
    String r = "";
    switch (_celltype) {
    case EMPTY:
      r = "_";
      break;
    case OBSTACLE:
      r = "#";
      break;
    case ROBOT:
      r = "*";
      break;
    case PREY:
    	r = "P";
    	break;
    case HUNTER:
    	r = "H";
    	break;
    case GOAL:
      r = "G";
      break;
    case RED:
    	r = "r";
    	break;
    case GREEN:
    	r = "g";
    	break;
    case BLUE:
    	r = "b";
    	break;
    default:
      r = "?";
    }
    return r + " ";
  }
}

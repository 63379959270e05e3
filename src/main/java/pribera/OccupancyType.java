/*
 * Cell contents; the model returns UNKNOWN for coordinates outside the grid.
 */
package pribera;

public enum OccupancyType {
  OBSTACLE,
  EMPTY,
  ROBOT,
  RED,
  BLUE,
  GREEN,
  UNKNOWN,
  PREY,
  GOAL,
  HUNTER
}

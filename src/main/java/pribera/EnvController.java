/*
 * Builds the arena model and its window, creates robot threads on the shared model and starts
 * them; robots call updateEnv after every step so the window repaints.
 */
package pribera;

public class EnvController {
  private final ArenaModel model;
  private final ArenaModelView view;

  public EnvController(String ConfigFileName, int ArenaWidthInCells, int ArenaHeightInCells) {
    model = new ArenaModel(ConfigFileName, ArenaWidthInCells, ArenaHeightInCells);
    view = new ArenaModelView(model);
  }

  public MyGridCell[][] getGrid() {
	    return model.getGrid();
	  }



  /**
   * Each call creates a new robot at a random position and starts its thread at once, so it is
   * already stepping when returned.
   */
  public SimulatedRobot getAndSetPrey() {
    SimulatedRobot r = new SimulatedRobot(this, model);
    view.setPrey(r);
    r.start(); //Thread on
    return r;
  }
  
  public SimulatedRobot getAndSetHunter(int i) {
	    SimulatedRobot r = new SimulatedRobot(this, model);
	    view.setHunter(r,i);
	    r.start(); //Thread on
	    return r;
  }
  
  public void updateEnv() {
    view.update();
  }

  /**
   * Arguments: [configFile [widthInCells heightInCells]], by default arena.txt, 10 by 8. Starts the
   * prey and four hunters and prints the prey's status every second.
   */
  public static void main(String[] args) {
    String configFileName = args.length > 0 ? args[0] : "arena.txt";
    // Width and height are read only when both are given, so with exactly two arguments the
    // default 10 by 8 is used.
    int arenaWidthInCells = args.length > 2 ? Integer.parseInt(args[1]) : 10;
    int arenaHeightInCells = args.length > 2 ? Integer.parseInt(args[2]) : 8;
    EnvController env = new EnvController(configFileName, arenaWidthInCells, arenaHeightInCells);
    RobotMonitor monitor = new RobotMonitor(env.getAndSetPrey(), 1000);
    for (int i = 0; i < 4; i++)
      env.getAndSetHunter(i);
    monitor.monitorRobotStatus(true);
    monitor.start();
  }
}

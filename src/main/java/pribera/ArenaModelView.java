/*
 * Draws the arena model in a fixed-size Swing window at a quarter of model scale. An inner panel
 * takes its preferred size from the model's cell counts and cell size. On each paint it fills
 * every cell by its occupancy, then draws the prey, the hunters and the grid lines over the cells.
 * setPrey and setHunter attach the robots to draw, and update, reached through the controller
 * after each robot step, queues a repaint and re-pack on the Swing event thread.
 */
package pribera;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ArenaModelView extends JFrame {
  private static final long serialVersionUID = 1L;
  private transient ArenaModel model;
  private transient SimulatedRobot prey;
  private JPanel mapPanel;
  
  private final static int FRAME_BORDER_WIDTH =15; //Arena grid map frame border width
  private final static int ROUND_RECT_CORNER = 20;  //Arena obstacles corner size (roundness)
  /**
   * With 350-unit cells this gives (int)(350 * 0.25) = 87 pixels per cell, and a 100-unit robot
   * radius becomes 25 pixels.
   */
  private final static double SCALE_FACTOR = 1/4.0; // Controls simulator size

  // Custom class that will maintain size dynamically
  private final class JPanelExtension extends JPanel {
    private static final long serialVersionUID = 1L;
    
    @Override
    public Dimension getPreferredSize() {
      // For a 10 by 8 arena this is 10*350*0.25 + 30 = 905 by 8*350*0.25 + 30 = 730;
      // paintComponent works from the truncated 87-pixel cell, so its grid is 870 by 696 inside
      // the border.
      return new Dimension((int)((model.getArenaWidthInCells() * model.getCellWidth())*SCALE_FACTOR) + FRAME_BORDER_WIDTH*2,
                           (int) ((model.getArenaHeightInCells() * model.getCellHeight())*SCALE_FACTOR) + FRAME_BORDER_WIDTH*2);
    }

    @Override
    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      
      //Diameter estimation, rectangle and Start/End points estimatives
      int widthInPixels = (int) (model.getCellWidth()*SCALE_FACTOR);
      int heightInPixels = (int) (model.getCellHeight()*SCALE_FACTOR);
      int arenaWidthInCells = model.getArenaWidthInCells();
      int arenaHeightInCells = model.getArenaHeightInCells();
      int realWidth=(arenaWidthInCells*widthInPixels);
      int realHeight=(arenaHeightInCells*heightInPixels);
      
      g.setColor(new Color(240,240,240));
      g.fillRect(0, 0, realWidth + FRAME_BORDER_WIDTH * 2, realHeight + FRAME_BORDER_WIDTH * 2);
      
      //GRID DESIGN
      int tY = FRAME_BORDER_WIDTH;
      // tX is reset for each row and grows by one cell per column, so cell (c, l) lands at pixel
      // (15 + 87c, 15 + 87l); getOccupancy takes the column first.
      for (int l = 0; l < arenaHeightInCells; l++) {
        int tX = FRAME_BORDER_WIDTH;
        for (int c = 0; c < arenaWidthInCells; c++) {
          OccupancyType ot = model.getOccupancy(c, l);
          
          switch (ot) {
          case OBSTACLE: { // DARK-GRAY
        	g.setColor(new Color(120,120,120));
        	g.fillRect(tX, tY, widthInPixels, heightInPixels);
        	break;
          }
          case RED: { // RED COLOR
        	g.setColor(Color.RED);
            g.fillRoundRect(tX, tY, widthInPixels, heightInPixels, ROUND_RECT_CORNER, ROUND_RECT_CORNER);
            break;
          }
          case GREEN: { // GREEN COLOR
            g.setColor(Color.GREEN);
            g.fillRoundRect(tX, tY, widthInPixels, heightInPixels, ROUND_RECT_CORNER, ROUND_RECT_CORNER);
            break;
          }
          case BLUE: { // BLUE COLOR
            g.setColor(Color.BLUE);
            g.fillRoundRect(tX, tY, widthInPixels, heightInPixels, ROUND_RECT_CORNER, ROUND_RECT_CORNER);
            break;
          }
          // EMPTY, UNKNOWN and the robot-related types draw nothing, leaving the light background.
          default:
        	  break;
          }  
          tX += widthInPixels;
        }
        tY += heightInPixels;
      }
      
      // The prey is drawn before the hunters, so a hunter covers it where they overlap, and the
      // grid lines drawn last cross over both.
      if (prey != null) {
        drawRobot(g,prey,new Color(200,50,50));
      }
      // Slots that setHunter has not filled are null. The exception they cause is caught here, so
      // only the filled slots are drawn.
      for (SimulatedRobot sRobot: hunters) {
        try {
          drawRobot(g,sRobot,new Color(60,60,60));
        } catch (Exception e) {}
      }
      
      drawLines(g,widthInPixels,heightInPixels,arenaWidthInCells,arenaHeightInCells,realWidth,realHeight);
      
    }
    
    /**
     * Scales the model position and adds the border, fills the body circle, and then in white
     * draws a heading line from the centre to the rim and a sensor disc aimed at heading plus
     * current sensor angle. Heading 0 draws straight down the screen, because x uses sin, y uses
     * cos and screen y grows downward.
     */
    private void drawRobot(Graphics g, SimulatedRobot r, Color c) {
        
      //Robot body/sensors estimated references points
      int x = FRAME_BORDER_WIDTH + (int)(r.getX()*SCALE_FACTOR);
      int y = FRAME_BORDER_WIDTH + (int)(r.getY()*SCALE_FACTOR);
      int rad = (int)(r.getRobotBodySize()*SCALE_FACTOR);
      double hd = r.getHeadingInRadians(); 
      double sd = Math.toRadians(r.getDirection()+r.getHeading());
        	
      //Robot body drawing
      g.setColor(Color.GREEN);
      g.setColor(c);
      g.fillOval(x-rad, y-rad, 2*rad, 2*rad);
      
      //Robot heading drawing
      int hx = x + (int)(Math.sin(hd)*rad);
      int hy = y + (int)(Math.cos(hd)*rad);
      g.setColor(Color.WHITE);
      g.drawLine(x, y, hx, hy);

      //Robot sensor drawing
      int sRad = (int)(r.getSensorBodySize()*SCALE_FACTOR);
      // The disc centre sits rad - sRad = 25 - 5 = 20 pixels out, so the disc touches the body
      // edge from inside.
      int sx = x + (int)(Math.sin(sd)*(rad-sRad));
      int sy = y + (int)(Math.cos(sd)*(rad-sRad));
      g.fillOval(sx-sRad, sy-sRad, 2*sRad, 2*sRad);
    }
    
    private void drawLines(Graphics g, int widthInPixels, int heightInPixels,int arenaWidthInCells, int arenaHeightInCells,int realWidth,int realHeight) {
        //Arena grid lines drawing
        g.setColor(new Color(180,180,255));
        
        //Column
        int tX = FRAME_BORDER_WIDTH;
        // The <= draws one more line than there are cells, closing the far edge: 11 vertical lines
        // for 10 columns.
        for (int c = 0; c <= arenaWidthInCells; c++) {
          g.drawLine(tX, FRAME_BORDER_WIDTH, tX, FRAME_BORDER_WIDTH+realHeight);
          tX += widthInPixels;
        }
        //Line
        int tY = FRAME_BORDER_WIDTH;
        for (int l = 0; l <= arenaHeightInCells; l++) {
          g.drawLine(FRAME_BORDER_WIDTH, tY, FRAME_BORDER_WIDTH+realWidth, tY);
          tY += heightInPixels;
        }
    }
  };

  /**
   * Four hunter slots, so the index given to setHunter must be 0 to 3.
   */
  private transient SimulatedRobot[] hunters = new SimulatedRobot[4];
  /**
   * The model is stored before buildGUI and pack, because pack asks the panel for its preferred
   * size, which reads the model.
   */
  public ArenaModelView(ArenaModel model) {
    super("Arena Grid Map");
    this.model = model;

    buildGUI();
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setResizable(false);
    pack();
    setVisible(true);
  }
  
  public void setPrey(SimulatedRobot r) {
	    this.prey = r;
  }

  public void setHunter(SimulatedRobot r, int i) {
	    // An index outside 0 to 3 throws ArrayIndexOutOfBoundsException; reusing an index replaces
	    // the earlier robot in the drawing.
	    this.hunters[i] = r;
  }
  
  /**
   * Called by every robot thread after each update step; the work runs on the event thread.
   */
  public void update() {
    // Robot threads call this, so the Swing work is queued with invokeLater; pack then fits the
    // frame to the panel's preferred size again.
    SwingUtilities.invokeLater(() -> {
      //RESIZE & RESET ARENA GRID MAP
      mapPanel.repaint();
      mapPanel.validate();
      mapPanel.revalidate();
      this.validate();
      this.revalidate();
      this.pack();
    });
  }
  
  private void buildGUI() {
    mapPanel = new JPanelExtension();
    add(mapPanel);
  }
}

/*
 * Shows one main graph and a configurable number of additional graphs inside a single Graph
 * component, and feeds incoming values to them. initialize first calls fn_initParameters to fix
 * the version-dependent parameter indexes. It then reads the settings and registers each graph
 * under a numeric key: 0 for the main graph and 1 to n for the additional ones. setGUIObject
 * routes each incoming value by its parameter index to a graph's X, Y or clear action. Mouse, key
 * and combo box events choose the selected graph and the active function, and fn_clearAllGraphs
 * rebuilds everything by replacing the Graph and running initialize again.
 */
package MDT.GUI;

import MDT.GUI.GraphUtil.Graph;
import MDT.GUI.GraphUtil.GraphComboBoxItem;
import MDT.GUI.GraphUtil.GraphComboBoxListCellRenderer;
import MDT.GUI.GraphUtil.GraphConfigurationDialog;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.PageMemory;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Java MDT Graph represents a GUI element which is able to
 * draw one or several graphs
 * Each graph is managed by its hash value (long value), the
 * first graph in the graphs array is always the graph at
 * index 0.
 * 
 * Amount of additional graphs defines the amount of graphs
 * beside this first graph
 */

public final class JMDTGraph extends JMDTAbstractGuiElement implements MouseListener, MouseMotionListener, ActionListener, KeyListener
{
  private static final long serialVersionUID                         = 1L;

  /**PARAMETERS OF GENERAL OBJECT=**/  
  private int PARAM_FUNCTIONTYPE                                     = -1;
  /**
   * Each PARAM_ field below holds the index of one entry in this element's parameter list. A value
   * of -1 marks a parameter that the configured version does not have, and fn_initParameters sets
   * the real values.
   */
  private int PARAM_TOOLTIPTEXT                                      = -1;
  private int PARAM_HELP_PATH                                        = -1;
  private int PARAM_CLEAR_ALL_GRAPHS                                 = -1;
  private int PARAM_AMOUNT_OF_ADDITIONAL_GRAPHS                      = -1;
  private int PARAM_DRAW_DATA_ONLY                                   = -1;
  private int PARAM_DRAW_GRID_X                                      = -1;
  private int PARAM_DRAW_GRID_Y                                      = -1;
  //PARAMETERS OF GRAPH NUMBER 1
  private int PARAM_GRAPH_NAME                                       = -1;
  /**
   * X and Y values of the main graph arrive separately through setGUIObject and are both stored
   * under graph key 0.
   */
  private int PARAM_GRAPH_1_X                                        = -1;
  private int PARAM_GRAPH_1_Y                                        = -1;
  private int PARAM_CLEAR_GRAPH_1                                    = -1;
  private int PARAM_BORDER_DISTANCE                                  = -1;
  private int PARAM_CONNECTION_LINE_COLOR                            = -1;
  private int PARAM_POINT_COLOR                                      = -1;
  private int PARAM_SCALA_COLOR                                      = -1;
  private int PARAM_SHOW_NULL_X                                      = -1;
  private int PARAM_COLOR_NULL_X                                     = -1;  
  private int PARAM_AUTOSIZEMODE_X                                   = -1;
  private int PARAM_STEP_SIZE_X                                      = -1;
  private int PARAM_RANGE_SIZE_X                                     = -1;
  private int PARAM_SHOW_NULL_Y                                      = -1;
  private int PARAM_COLOR_NULL_Y                                     = -1;  
  private int PARAM_AUTOSIZEMODE_Y                                   = -1;
  private int PARAM_SCALA_LEFT                                       = -1;
  private int PARAM_START_VALUE_Y                                    = -1;
  private int PARAM_STEP_SIZE_Y                                      = -1;
  private int PARAM_RANGE_SIZE_Y                                     = -1;
  private int PARAM_X_IS_TIME                                        = -1;
  private int PARAM_X_TIME_DIVISOR                                   = -1;
 
  //INDEXES OF ADDITIONAL GRAPHS
  private int PARAM_START_OTHER_GRAPHS                               = -1;
  /**
   * These are offsets inside each additional graph's block of 16 parameters. Block k, counting
   * from 0, starts at PARAM_START_OTHER_GRAPHS + 16 * k, and both initialize and setGUIObject rely
   * on that layout.
   */
  private final int PARAM_ADDITONALGRAPH_NAME                        = 0;
  private final int PARAM_ADDITONALGRAPH_VALUEX                      = 1;
  private final int PARAM_ADDITONALGRAPH_VALUEY                      = 2;
  private final int PARAM_ADDITONALGRAPH_CLEAR                       = 3;
  private final int PARAM_ADDITONALGRAPH_SORTINGPOINTS               = 4;
  private final int PARAM_ADDITONALGRAPH_CONNECTION_LINECOLOR        = 5;
  private final int PARAM_ADDITONALGRAPH_POINTCOLOR                  = 6;
  private final int PARAM_ADDITONALGRAPH_SCALACOLOR                  = 7;
  private final int PARAM_ADDITONALGRAPH_NULLLINE_Y                  = 8;
  private final int PARAM_ADDITONALGRAPH_COLOR_NULLLINE_Y            = 9;
  private final int PARAM_ADDITONALGRAPH_DIFFERENT_Y_SCALA           = 10;
  private final int PARAM_ADDITONALGRAPH_SCALA_LEFT                  = 11;
  private final int PARAM_ADDITONALGRAPH_DRAW_GRID_Y                 = 12;
  private final int PARAM_ADDITONALGRAPH_START_Y                     = 13;
  private final int PARAM_ADDITONALGRAPH_STEP_Y                      = 14;
  private final int PARAM_ADDITONALGRAPH_RANGE_Y                     = 15;
  
  /**constant for index, which switches to all graphs**/
  private final int COMBOINDEX_ALL_GRAPHS                            = -1;
  
  /**constant for index, which switches to autozoom**/
  private final int COMBOINDEX_AUTOZOOM                              = -2;
  
  /**
   * PARAM_ALIASNAME is never set, and fn_initParameters sets PARAM_VISIBLE to -1 for versions 0 to
   * 3. So initialize reads no visibility parameter and takes the element name from the tool tip
   * text.
   */
  private int PARAM_ALIASNAME                                        = -1;
  private int PARAM_VISIBLE                                          = -1;  
      
  // ParameterIndex of name for context menu
  private int PARAM_CONTEXT_MENU_NAME                                = -1;
  
  /** Constant for parameter, which activates the autozoom feature**/
  public static final Long FUNCTION_SWITCH_TO_AUTOZOOM              = new Long(-2);
  
  /** Constant for parameter, which shows all graphs**/
  public static final Long FUNCTION_SHOW_ALLGRAPHS                   = new Long(-1);
    
  /**GUI FUNCTIONS**/
  
  private final static int FUNCTION_SHOW_COORDINATES                 = 1;
  /**
   * These are values of i_functionIndex, alongside FUNCTION_SHOW_COORDINATES. A value of -1 means
   * no function is active, and the mouse handlers then do nothing.
   */
  private final int FUNCTION_ZOOM_PLUS                               = 2;
  private final int FUNCTION_ZOOM_MINUS                              = 3;
  /**
   * These are the entries of functionComboBox. actionPerformed identifies the chosen entry by
   * comparing these texts with equals, so changing a text changes both the displayed entry and its
   * match.
   */
  private String s_showCoordinatesFunction                           = "Show coordinates on/off";
  private String s_zoomPlusFunction                                  = "Zoom +";
  private String s_zoomMinusFunction                                 = "Zoom -";
  private String s_xscrollingON                                      = "Scrolling on";
  private String s_xscrollingOFF                                     = "Scrolling off";
  private String s_doubleBufferingON                                 = "Buffering on";
  private String s_doubleBufferingOFF                                = "Buffering off";
  private String s_clearGraph                                        = "clear";

  /** general variables, required for the component's functionality**/
  Graph currentGraph                                                 = new Graph();  
  /**
   * Border distance of the main graph, read in initialize; mouseReleased keeps zoom rectangles
   * inside this inset.
   */
  int i_borderSpace;
  /**
   * Component width and height minus one, set only in setGUIDimension. They stay 0 before that
   * call, and mouseReleased then rejects every zoom rectangle.
   */
  int i_width;
  int i_height;
  
  /**
   * Where the last click (coordinate mode) or press (zoom-in mode) happened; mouseDragged uses it
   * as the fixed corner of the zoom rectangle.
   */
  int i_lastMousePostitionX;
  int i_lastMousePostitionY;
  
  /**
   * Returns the current Graph. fn_clearAllGraphs replaces that object, so a reference obtained
   * before a clear points to the discarded Graph.
   */
  @Override
  protected JComponent getBaseComponent() {
    return currentGraph;
  }
  
  /**Currently choosen graph index**/
  long l_graphIndex                                                  = -1;
  
  /** Index of the presently choosen function
   * (1 = show coordinates, 2= zoom +, 3=zoom -)*/
  int i_functionIndex                                                = FUNCTION_SHOW_COORDINATES;
  
  /**rectangle for zoom mode area selection**/
  Rectangle zoomPlusRectangle                                        = new Rectangle(0,0,0,0);
  
  /**draw a line for user input now?**/
  boolean b_drawCoordinateLine                                       = false;
  
  /**current position of pointer for user input**/
  int i_xPositionCursor                                              = 0;
  
  /**Combobox to switch between graphs**/
  JComboBox graphSelectionComboBox;  
  
  /**combobox, to select graph options**/
  JComboBox functionComboBox;

  /**name of standard text, displayed by this component**/
  private String s_guiElementName                                    = "";
  
  /**menubar width**/
  int i_menuwidth;
  
  /**counts chronometry loops**/
  
  int l_chronometryLoops                                             = 100;

  long l_chronometryCount                                            = 0;

  long l_chronometryStart                                            = 0;

  long l_chronometryStop                                             = 0;
  
  /**
   * Set from PARAM_DRAW_DATA_ONLY in initialize when that parameter exists; when true,
   * paintComponent skips the 20-pixel menu bar.
   */
  boolean m_bDrawDataOnly                                            = false;
  
  /**
   * the graph configuration dialog for this component
   */
  GraphConfigurationDialog graphConfigDialog                         = new GraphConfigurationDialog();
  
  /**
   * initializes the different parameter index constants
   */
  public void fn_initParameters()
  {
    // Each supported version has its own parameter layout. For a version other than 0 to 3 no case
    // matches, and the indexes keep their previous values, initially -1.
    switch(version)
    {
      // Versions 0 and 1 have no draw-data-only entry: index 12 is skipped and
      // PARAM_DRAW_DATA_ONLY is not set here, so initialize leaves m_bDrawDataOnly false.
      case 0: case 1:
        PARAM_FUNCTIONTYPE                                           = 0;
        PARAM_TOOLTIPTEXT                                            = 1;
        PARAM_HELP_PATH                                              = 2;
        PARAM_CLEAR_ALL_GRAPHS                                       = 3;
        PARAM_AMOUNT_OF_ADDITIONAL_GRAPHS                            = 4;
        PARAM_DRAW_GRID_X                                            = 5;
        PARAM_DRAW_GRID_Y                                            = 6;
        //INDEX DEFINITIONS FOR MAIN GRAPH
        PARAM_GRAPH_NAME                                             = 7;
        PARAM_GRAPH_1_X                                              = 8;
        PARAM_GRAPH_1_Y                                              = 9;
        PARAM_CLEAR_GRAPH_1                                          = 10;
        PARAM_BORDER_DISTANCE                                        = 11;
        PARAM_CONNECTION_LINE_COLOR                                  = 13;
        PARAM_POINT_COLOR                                            = 14;
        PARAM_SCALA_COLOR                                            = 15;
        PARAM_SHOW_NULL_X                                            = 16;
        PARAM_COLOR_NULL_X                                           = 17;
        PARAM_AUTOSIZEMODE_X                                         = 18;
        PARAM_STEP_SIZE_X                                            = 19;
        PARAM_RANGE_SIZE_X                                           = 20;
        PARAM_SHOW_NULL_Y                                            = 21;
        PARAM_COLOR_NULL_Y                                           = 22;
        PARAM_AUTOSIZEMODE_Y                                         = 23;
        PARAM_SCALA_LEFT                                             = 24;
        PARAM_START_VALUE_Y                                          = 25;
        PARAM_STEP_SIZE_Y                                            = 26;
        PARAM_RANGE_SIZE_Y                                           = 27;
        PARAM_X_IS_TIME                                              = 28;
        PARAM_X_TIME_DIVISOR                                         = 29;
        PARAM_START_OTHER_GRAPHS                                     = 30;
        PARAM_VISIBLE                                                = -1;
        break;
        
      case 2:
        PARAM_FUNCTIONTYPE                                           = 0;
        PARAM_TOOLTIPTEXT                                            = 1;
        PARAM_HELP_PATH                                              = 2;
        PARAM_CLEAR_ALL_GRAPHS                                       = 3;
        PARAM_AMOUNT_OF_ADDITIONAL_GRAPHS                            = 4;
        PARAM_DRAW_GRID_X                                            = 5;
        PARAM_DRAW_GRID_Y                                            = 6;
        //INDEX DEFINITIONS FOR MAIN GRAPH
        PARAM_GRAPH_NAME                                             = 7;
        PARAM_GRAPH_1_X                                              = 8;
        PARAM_GRAPH_1_Y                                              = 9;
        PARAM_CLEAR_GRAPH_1                                          = 10;
        PARAM_BORDER_DISTANCE                                        = 11;
        // Version 2 matches versions 0 and 1 except that index 12 now holds the draw-data-only
        // flag.
        PARAM_DRAW_DATA_ONLY                                         = 12;
        PARAM_CONNECTION_LINE_COLOR                                  = 13;
        PARAM_POINT_COLOR                                            = 14;
        PARAM_SCALA_COLOR                                            = 15;
        PARAM_SHOW_NULL_X                                            = 16;
        PARAM_COLOR_NULL_X                                           = 17;
        PARAM_AUTOSIZEMODE_X                                         = 18;
        PARAM_STEP_SIZE_X                                            = 19;
        PARAM_RANGE_SIZE_X                                           = 20;
        PARAM_SHOW_NULL_Y                                            = 21;
        PARAM_COLOR_NULL_Y                                           = 22;
        PARAM_AUTOSIZEMODE_Y                                         = 23;
        PARAM_SCALA_LEFT                                             = 24;
        PARAM_START_VALUE_Y                                          = 25;
        PARAM_STEP_SIZE_Y                                            = 26;
        PARAM_RANGE_SIZE_Y                                           = 27;
        PARAM_X_IS_TIME                                              = 28;
        PARAM_X_TIME_DIVISOR                                         = 29;
        PARAM_START_OTHER_GRAPHS                                     = 30;
        PARAM_VISIBLE                                                = -1;
        break;
        
      case 3:
        PARAM_FUNCTIONTYPE                                           = 0;
        PARAM_TOOLTIPTEXT                                            = 1;
        PARAM_HELP_PATH                                              = 2;
        // Version 3 inserts the context menu name at index 3, which shifts every later index by
        // one. Additional graph blocks therefore start at 31 instead of 30.
        PARAM_CONTEXT_MENU_NAME                                      = 3;
        PARAM_CLEAR_ALL_GRAPHS                                       = 4;
        PARAM_AMOUNT_OF_ADDITIONAL_GRAPHS                            = 5;
        PARAM_DRAW_GRID_X                                            = 6;
        PARAM_DRAW_GRID_Y                                            = 7;
        //INDEX DEFINITIONS FOR MAIN GRAPH
        PARAM_GRAPH_NAME                                             = 8;
        PARAM_GRAPH_1_X                                              = 9;
        PARAM_GRAPH_1_Y                                              = 10;
        PARAM_CLEAR_GRAPH_1                                          = 11;
        PARAM_BORDER_DISTANCE                                        = 12;
        PARAM_DRAW_DATA_ONLY                                         = 13;
        PARAM_CONNECTION_LINE_COLOR                                  = 14;
        PARAM_POINT_COLOR                                            = 15;
        PARAM_SCALA_COLOR                                            = 16;
        PARAM_SHOW_NULL_X                                            = 17;
        PARAM_COLOR_NULL_X                                           = 18;
        PARAM_AUTOSIZEMODE_X                                         = 19;
        PARAM_STEP_SIZE_X                                            = 20;
        PARAM_RANGE_SIZE_X                                           = 21;
        PARAM_SHOW_NULL_Y                                            = 22;
        PARAM_COLOR_NULL_Y                                           = 23;
        PARAM_AUTOSIZEMODE_Y                                         = 24;
        PARAM_SCALA_LEFT                                             = 25;
        PARAM_START_VALUE_Y                                          = 26;
        PARAM_STEP_SIZE_Y                                            = 27;
        PARAM_RANGE_SIZE_Y                                           = 28;
        PARAM_X_IS_TIME                                              = 29;
        PARAM_X_TIME_DIVISOR                                         = 30;
        PARAM_START_OTHER_GRAPHS                                     = 31;
        PARAM_VISIBLE                                                = -1;
        break;
    }
    
    // Right-click manual operation is enabled only from version 3 on. This check runs after the
    // switch, so versions above 3 also get it.
    if (version >= 3)
    {
      allowRightClickTriggerManualOperation = true;
    }
  }
      
  /**
   * Creates a new graph component
   * 
   */
  public JMDTGraph ()
  {
    /**create the combobox, which allows the user to select the graph**/
    fn_initComboBoxes();
  }
  
  /**
   * Initializes the combo boxes of this class
   */
  public void fn_initComboBoxes()
  {
    /**create the combobox, which allows the user to select the graph**/
    graphSelectionComboBox                                           = new JComboBox();  
    // The custom renderer draws each GraphComboBoxItem, which carries the graph key, its name and
    // its colour.
    graphSelectionComboBox.setRenderer(new GraphComboBoxListCellRenderer());
    // The two fixed items come first and use the keys -1 (all graphs) and -2 (autozoom), matching
    // COMBOINDEX_ALL_GRAPHS and COMBOINDEX_AUTOZOOM. initialize appends the real graphs with keys
    // 0 and up.
    graphSelectionComboBox.addItem(new GraphComboBoxItem(-1, "All Graphs", Color.BLACK));
    graphSelectionComboBox.addItem(new GraphComboBoxItem(-2L, "Switch to autozoom", Color.BLACK));
    // Both boxes report to actionPerformed, which tells them apart by the event source.
    graphSelectionComboBox.addActionListener(this);
    
    /**combobox, to select the function**/
    functionComboBox                                                 = new JComboBox();  
    functionComboBox.addItem(s_showCoordinatesFunction);
    functionComboBox.addItem(s_zoomPlusFunction);
    functionComboBox.addItem(s_zoomMinusFunction);
    functionComboBox.addItem(s_xscrollingON);
    functionComboBox.addItem(s_xscrollingOFF);
    functionComboBox.addItem(s_doubleBufferingON);
    functionComboBox.addItem(s_doubleBufferingOFF);
    functionComboBox.addItem(s_clearGraph);
    functionComboBox.addActionListener(this);
    
    // The boxes are handed to the configuration dialog. fn_clearAllGraphs calls this method again,
    // so the dialog receives the newly created boxes after a clear.
    graphConfigDialog.fn_setComboBoxes(graphSelectionComboBox, functionComboBox);
  }
    
  @Override
  protected void paintComponent(Graphics g) 
  {
    super.paintComponent(g);
    // The menu bar is painted on top of the component's own content and omitted in draw-data-only
    // mode. mouseClicked still opens the dialog for clicks in the top 20 pixels either way.
    if (!m_bDrawDataOnly)
    {
      fn_paintMenu(g);
    }
  }
  
  @Override
  public void paint(Graphics g) 
  {
    // Only delegates to the Swing implementation, which paints the component, its border and its
    // children such as the Graph.
    super.paint(g);
  }
      
  /**
   * paints the menu bar of this component
   * @param g the graphics object of this component
   */
  public void fn_paintMenu(Graphics g)
  {
    // Draws a 20-pixel-high bar across i_menuwidth: a one-pixel black frame around a light grey
    // fill, with the caption at baseline 15.
    g.setColor(Color.BLACK);
    g.fillRect(0, 0, i_menuwidth, 20);
    g.setColor(Color.LIGHT_GRAY);
    g.fillRect(1, 1, i_menuwidth - 2, 18);
    g.setColor(Color.BLACK);
    g.drawString("Graph Configuration Dialog", 0, 15);
  }
        
  /**
   * Builds the graphs from the parameter list. It registers listeners, copies style colours and
   * font when styleInfo is given, reads the main graph's settings, then reads one 16-entry block
   * per additional graph and adds a combo item for each. fn_clearAllGraphs calls it again with a
   * null styleInfo, so the previous colours and font stay in place.
   */
  @Override
  public void initialize(GeneralStyleInfo styleInfo, PageMemory pmem)
  {
    pageMemory = pmem;
    
    // With absolute layout, the Graph child is positioned only by the setBounds calls here and in
    // setGUIDimension.
    setLayout(null);
    
    graphConfigDialog.fn_setParent(this);
    
    // Must run before any parameter is read, since every read below uses the indexes it sets.
    fn_initParameters();
    
    // Source of graph keys. Post-increment gives the main graph key 0 and the additional graphs 1,
    // 2 and so on, the same numbers setGUIObject computes from parameter indexes.
    long l_graphHashCounter                                          = 0;
        
    addMouseListener(this);
    addMouseMotionListener(this);
    addKeyListener(this);
    currentGraph.fn_addKeyListener(this);
    if (styleInfo != null)
    {
      backgroundColor = styleInfo.backgroundComponentColor;
      foregroundColor = styleInfo.foregroundComponentColor;
      font            = styleInfo.fontComponent;
    }
    // With no parameters the element stops here: listeners and style are set, but no graph is
    // sized, configured or added as a child.
    if (parameterArray.length == 0)return;
    
    // The menu bar spans the full width; setGUIDimension updates it on resize.
    i_menuwidth                                                      = getWidth();
            
    currentGraph.setBounds(0, 0, getWidth(), getHeight());
    // The size is passed with a null key first, and later once per graph key, each time as the
    // component size minus one.
    currentGraph.fn_setDimension(null, (int)getWidth() - 1, (int)getHeight() - 1);
            
    //read in the function type
    functionType                                                     =(int) parameterHelper.getLongParameter(1, id, null, PARAM_FUNCTIONTYPE, pageMemory);
    //read in the tool tip text
    setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_TOOLTIPTEXT, pageMemory));
    //read in help
    addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_HELP_PATH, pageMemory), "Help", this, id);
    
    if (PARAM_CONTEXT_MENU_NAME != -1)
    {
      contextMenuName                                                = parameterHelper.getStringParameter(1, id, null, PARAM_CONTEXT_MENU_NAME, pageMemory);
    }
    
    //read in the amount of aditional graphs
    int i_amountOfAdditionalGraphs                                   = (int) parameterHelper.getLongParameter(1, id, null, PARAM_AMOUNT_OF_ADDITIONAL_GRAPHS, pageMemory);
          
    boolean b_drawGridX                                              = true;
    
    // The grid-X flag keeps its default of true whenever the layout leaves its index at -1.
    if (PARAM_DRAW_GRID_X != -1)
    {
      b_drawGridX                                                    = parameterHelper.getBooleanParameter(1, id, null, PARAM_DRAW_GRID_X, pageMemory);
    }
    boolean b_drawGridY                                              = parameterHelper.getBooleanParameter(1, id, null, PARAM_DRAW_GRID_Y, pageMemory);
    
    //create the first graph
    String s_graphName                                               = parameterHelper.getStringParameter(1, id, null, PARAM_GRAPH_NAME, pageMemory);
    // Key 0 for the main graph. This is also the key setGUIObject uses for PARAM_GRAPH_1_X,
    // PARAM_GRAPH_1_Y and PARAM_CLEAR_GRAPH_1.
    long l_graphHash                                                 = l_graphHashCounter++;
            
    int i_borderDistance                                             = (int) parameterHelper.getLongParameter(1, id, null, PARAM_BORDER_DISTANCE, pageMemory);
    // Colours are stored as integers and converted with Color(int). That constructor takes bits
    // 16-23 as red, 8-15 as green and 0-7 as blue, and makes the colour opaque; for example,
    // 16711680 becomes pure red.
    Color connectionLineColor                                        = new Color((int) parameterHelper.getLongParameter(1, id, null, PARAM_CONNECTION_LINE_COLOR, pageMemory));
    Color pointColor                                                 = new Color((int) parameterHelper.getLongParameter(1, id, null, PARAM_POINT_COLOR, pageMemory));        
    Color scalaColor                                                 = new Color((int) parameterHelper.getLongParameter(1, id, null, PARAM_SCALA_COLOR, pageMemory));
    boolean b_showNullLineX                                          = parameterHelper.getBooleanParameter(1, id, null, PARAM_SHOW_NULL_X, pageMemory);        
    Color colorNullLineX                                             = new Color((int) parameterHelper.getLongParameter(1, id, null, PARAM_COLOR_NULL_X, pageMemory));   
    boolean b_autosizeModeEnabledX                                   = parameterHelper.getBooleanParameter(1, id, null, PARAM_AUTOSIZEMODE_X, pageMemory);
    double d_stepX                                                   = parameterHelper.getDoubleParameter(1, id, null, PARAM_STEP_SIZE_X, pageMemory);
    double d_rangeX                                                  = parameterHelper.getDoubleParameter(1, id, null, PARAM_RANGE_SIZE_X, pageMemory);
    boolean b_showNullLineY                                          = parameterHelper.getBooleanParameter(1, id, null, PARAM_SHOW_NULL_Y, pageMemory);        
    Color colorNullLineY                                             = new Color((int) parameterHelper.getLongParameter(1, id, null, PARAM_COLOR_NULL_Y, pageMemory));   
    boolean b_autosizeModeEnabledY                                   = parameterHelper.getBooleanParameter(1, id, null, PARAM_AUTOSIZEMODE_Y, pageMemory);
    boolean b_scalaLeft                                              = parameterHelper.getBooleanParameter(1, id, null, PARAM_SCALA_LEFT, pageMemory);
    double d_startY                                                  = parameterHelper.getDoubleParameter(1, id, null, PARAM_START_VALUE_Y, pageMemory);
    double d_stepY                                                   = parameterHelper.getDoubleParameter(1, id, null, PARAM_STEP_SIZE_Y, pageMemory);
    double d_rangeY                                                  = parameterHelper.getDoubleParameter(1, id, null, PARAM_RANGE_SIZE_Y, pageMemory);
    boolean b_isXScalaTime                                           = parameterHelper.getBooleanParameter(1, id, null, PARAM_X_IS_TIME, pageMemory);
    double d_xTimeDivisor                                            = parameterHelper.getDoubleParameter(1, id, null, PARAM_X_TIME_DIVISOR, pageMemory);
    
    // Reset on every run so a value from an earlier initialize does not carry over into a version
    // without the flag.
    m_bDrawDataOnly                                                 = false;
    if (PARAM_DRAW_DATA_ONLY != -1)
    {
      m_bDrawDataOnly                                               = parameterHelper.getBooleanParameter(1, id, null, PARAM_DRAW_DATA_ONLY, pageMemory);
    }
    
    // Only an empty name is replaced. The counter is already 1 here, so key 0 gets the default
    // name "Graph 1".
    if (s_graphName.equals(""))
    {
      s_graphName                                                    = "Graph " + l_graphHashCounter;
    }
    
    // The combo item uses the point colour, so the entry shows the colour of the graph's points.
    graphSelectionComboBox.addItem(new GraphComboBoxItem(l_graphHash, s_graphName , pointColor));
    
    Long currenthash                 = new Long(l_graphHash);
            
    currentGraph.SetDrawDataOnly(m_bDrawDataOnly);
    
    // Caption frequency is fixed at 5 on both axes rather than read from the parameters.
    currentGraph.fn_setFrequencyOfXCaption(5);
    currentGraph.fn_setFrequencyOfYCaption(5);
    currentGraph.fn_setDimension(currenthash, (int)getWidth() - 1, (int)getHeight() - 1);
    // The scala side, Y null line, Y grid and scala colour are set here with a null key. The
    // additional graphs later call the same setters with their own key.
    currentGraph.fn_setScalaLeft(null, b_scalaLeft);
    
    i_borderSpace                                                    = i_borderDistance;
    currentGraph.fn_setNameForHash(currenthash, s_graphName);
    currentGraph.fn_setSpaceToBorder(currenthash, i_borderDistance);
    currentGraph.fn_setShowNullLineX(b_showNullLineX, colorNullLineX);
    currentGraph.fn_setShowNullLineY(null, b_showNullLineY, colorNullLineY);
    currentGraph.fn_setDrawGridX(b_drawGridX);
    currentGraph.fn_setDrawGridY(null, b_drawGridY);
    currentGraph.fn_setAutoSizeModeX(b_autosizeModeEnabledX, d_stepX, d_rangeX);
    currentGraph.fn_setAutoSizeModeY(b_autosizeModeEnabledY, d_startY, d_stepY, d_rangeY);
    // The main graph never uses a separate Y scale, and its points are always sorted along X.
    // Additional graphs read both choices from their own blocks.
    currentGraph.fn_setSeparateScala(currenthash, false, 0, 0, 0);
    currentGraph.fn_setSortingPointsX(currenthash, true);
    currentGraph.fn_setScalaColor(null, scalaColor);
    currentGraph.fn_setConnectionLineColor(currenthash, connectionLineColor);
    currentGraph.fn_setPointColor(currenthash, pointColor);
    currentGraph.fn_setXScalaTimeMode(currenthash, b_isXScalaTime);
    currentGraph.fn_setXTimeDivisor(currenthash, d_xTimeDivisor);
    
    
    //repeat the steps above for the additional graphs!
    int index                                                        = PARAM_START_OTHER_GRAPHS;
          
    // One 16-entry parameter block per additional graph; with a count of 0 or less the loop does
    // nothing.
    for (int i = 0; i < i_amountOfAdditionalGraphs; i++)
    {
      // Keys continue from 1. For example, the second additional graph (i = 1) gets key 2 and, if
      // unnamed, the name "Graph 3".
      long l_hashCurrentGraph                                        = l_graphHashCounter++;
      // Each offset is added to index, the start of this graph's block. With version 3 the block
      // for i = 1 starts at 31 + 16 = 47, so its point colour is parameter 47 + 6 = 53.
      String s_nameCurrentGraph                                      = parameterHelper.getStringParameter(1, id, null, index + PARAM_ADDITONALGRAPH_NAME, pageMemory);
      boolean b_sortingPoinstsCurrentGraph                           = parameterHelper.getBooleanParameter(1, id, null, index + PARAM_ADDITONALGRAPH_SORTINGPOINTS, pageMemory);
      Color connectionLineColorCurrentGraph                          = new Color((int) parameterHelper.getLongParameter(1, id, null, index + PARAM_ADDITONALGRAPH_CONNECTION_LINECOLOR, pageMemory));
      Color pointColorCurrentGraph                                   = new Color((int) parameterHelper.getLongParameter(1, id, null, index + PARAM_ADDITONALGRAPH_POINTCOLOR, pageMemory));        
      Color scalaColorCurrentGraph                                   = new Color((int) parameterHelper.getLongParameter(1, id, null, index + PARAM_ADDITONALGRAPH_SCALACOLOR, pageMemory));
      boolean b_showNullLineYCurrentGraph                            = parameterHelper.getBooleanParameter(1, id, null, index + PARAM_ADDITONALGRAPH_NULLLINE_Y, pageMemory);        
      Color colorNullLineYCurrentGraph                               = new Color((int) parameterHelper.getLongParameter(1, id, null, index + PARAM_ADDITONALGRAPH_COLOR_NULLLINE_Y, pageMemory));   
      boolean b_differenSalaYCurrentGraph                            = parameterHelper.getBooleanParameter(1, id, null, index + PARAM_ADDITONALGRAPH_DIFFERENT_Y_SCALA, pageMemory);
      boolean b_scalaLeftCurrentGraph                                = parameterHelper.getBooleanParameter(1, id, null, index + PARAM_ADDITONALGRAPH_SCALA_LEFT, pageMemory);
      boolean b_drawGridYCurrentGraph                                = parameterHelper.getBooleanParameter(1, id, null, index + PARAM_ADDITONALGRAPH_DRAW_GRID_Y, pageMemory);
      double d_ystartScala                                           = parameterHelper.getDoubleParameter(1, id, null, index + PARAM_ADDITONALGRAPH_START_Y, pageMemory);
      double d_stepYCurrentGraph                                     = parameterHelper.getDoubleParameter(1, id, null, index + PARAM_ADDITONALGRAPH_STEP_Y, pageMemory);
      double d_rangeYCurrentGraph                                    = parameterHelper.getDoubleParameter(1, id, null, index + PARAM_ADDITONALGRAPH_RANGE_Y, pageMemory);
      
      // Advances to the next block. The stride 16 must match the divisor and modulus used in
      // setGUIObject.
      index                                                          += 16;
      
      if (s_nameCurrentGraph.equals(""))
      {
        s_nameCurrentGraph                                           = "Graph " + l_graphHashCounter;
      }
              
      Long currentGraphhash                                          = new Long(l_hashCurrentGraph);
      
      //set all the settings
      currentGraph.fn_setNameForHash(currentGraphhash, s_nameCurrentGraph);
      currentGraph.fn_setShowNullLineY(currentGraphhash, b_showNullLineYCurrentGraph, colorNullLineYCurrentGraph);
      currentGraph.fn_setDimension(currentGraphhash, (int)getWidth() - 1, (int)getHeight() - 1);
      currentGraph.fn_setSpaceToBorder(currentGraphhash, i_borderDistance);
      // Unlike the main graph, each additional graph may get its own Y scale from the start, step
      // and range values in its block.
      currentGraph.fn_setSeparateScala(currentGraphhash, b_differenSalaYCurrentGraph, d_ystartScala , d_stepYCurrentGraph , d_rangeYCurrentGraph);
      currentGraph.fn_setSortingPointsX(currentGraphhash, b_sortingPoinstsCurrentGraph);
      currentGraph.fn_setScalaColor(currentGraphhash, scalaColorCurrentGraph);
      currentGraph.fn_setConnectionLineColor(currentGraphhash, connectionLineColorCurrentGraph);
      currentGraph.fn_setPointColor(currentGraphhash, pointColorCurrentGraph);
      currentGraph.fn_setDrawGridY(currentGraphhash, b_drawGridYCurrentGraph);
      currentGraph.fn_setScalaLeft(currentGraphhash, b_scalaLeftCurrentGraph);
      // X time mode and time divisor come from the main graph's parameters, so every graph shares
      // them.
      currentGraph.fn_setXScalaTimeMode(currentGraphhash, b_isXScalaTime);
      currentGraph.fn_setXTimeDivisor(currentGraphhash, d_xTimeDivisor);
      
      graphSelectionComboBox.addItem(new GraphComboBoxItem(l_hashCurrentGraph, s_nameCurrentGraph , pointColorCurrentGraph));
    }
            
    // The Graph is added as a child only after all its settings are made.
    add(currentGraph);
    if (PARAM_VISIBLE != -1)
    {
      setVisible(parameterHelper.getBooleanParameter(1, id, null, PARAM_VISIBLE, pageMemory));
    }       
    if (PARAM_ALIASNAME == -1)
    {
      s_guiElementName                                               = getToolTipText();
    }
    else
    {
      s_guiElementName                                               = parameterHelper.getStringParameter(1, id, null, PARAM_ALIASNAME, pageMemory);
    }
    // Focusability lets keyReleased receive the arrow keys after a coordinate click or selection
    // requests focus.
    setFocusable(true);
  }
  
  /**
   * Rereads only the language-dependent texts, the tool tip and the help path. fn_initParameters
   * runs first so the indexes used match the version.
   */
  @Override
  public void initLanguage()
  {
    fn_initParameters();
    
    //read in the tool tip text
    setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_TOOLTIPTEXT, pageMemory));
    //read in help
    addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_HELP_PATH, pageMemory), "Help", this, id);
  }
  
  /**
   * Stores the new size and passes it on. i_width and i_height keep width and height minus one for
   * the zoom bounds check, and the menu bar takes the full width. Both the Graph and this element
   * get the new bounds; the x and y position applies only to this element, while the Graph stays
   * at 0,0 inside it.
   */
  @Override
  public void setGUIDimension(int x, int y, int width, int height, double factorWidth, double factorHeight) 
  {
    i_width                                                          = width - 1;
    i_height                                                         = height - 1;
    
    i_menuwidth                                                      = width;
          
    currentGraph.fn_setDimension(null, (int)width - 1, (int)height - 1);
    // After the null-key call above, this resizes every graph registered in the Graph.
    currentGraph.fn_setDimensionOfAllGraphs((int)width - 1, (int)height - 1);
    currentGraph.setBounds(0, 0, width, height);
    setBounds(x, y, width, height);
  }  
  
  /**
   * Answers a read request by asking the Graph for the Y value of graph key index at X position x.
   * The result is stored in a new JMDTGuiObject as its value, with copy index 0 whatever copyIndex
   * was passed.
   */
  @Override
  public JMDTGuiObject getGuiObject(double x, double y, double z, int index, long t, String unit, int copyIndex) 
  {
    double d_yCoorinate                                              = currentGraph.fn_getYCoordinateFromGraphRealInput(new Long(index), x);
    JMDTGuiObject guiObject                                          = new JMDTGuiObject(x, y, z, index, t, unit, 0);
    guiObject.setValue(d_yCoorinate);
    return guiObject;
  }
  
  /**
   * Routes one incoming value by its parameter index. Indexes below PARAM_START_OTHER_GRAPHS
   * address the main graph or the clear-all switch; higher ones are split into a graph key and an
   * offset inside that graph's 16-entry block. The work runs under the AWT tree lock, which
   * fn_clearAllGraphs also takes, so no value is added while the Graph is being replaced.
   */
  @Override
  public void setGUIObject(JMDTGuiObject guiObject)
  {
    synchronized(getTreeLock())
    {      
      int i_parameterIndex                                           = guiObject.getIndex();
      if (i_parameterIndex < PARAM_START_OTHER_GRAPHS)
      {
        // Clear actions happen only on a true value; a false value does nothing.
        if (i_parameterIndex == PARAM_CLEAR_ALL_GRAPHS)
        {
          // fn_clearAllGraphs takes the tree lock again, which succeeds because Java monitors are
          // reentrant for the thread that already holds them.
          if (guiObject.getBoolean())fn_clearAllGraphs();
        }
        if (i_parameterIndex == PARAM_CLEAR_GRAPH_1)
        {
          if (guiObject.getBoolean())currentGraph.fn_clearGraph(new Long(0));
        }
        if (i_parameterIndex == PARAM_GRAPH_1_X)
        {
          // X and Y arrive as separate parameter values and are passed on separately; only the Y
          // call carries the time stamp from getT.
          currentGraph.fn_addXCoordinate(new Long(0), guiObject.getDouble());
        }
        if (i_parameterIndex == PARAM_GRAPH_1_Y)
        {
          currentGraph.fn_addYCoordinate(new Long(0), guiObject.getDouble(), guiObject.getT());
        }
      }
      else
      {
        //add the graph index, which ranges from index 1 to amountOfAdditionalGraphs + last index
        int i_currentAdditionalGraph                                   = (i_parameterIndex - PARAM_START_OTHER_GRAPHS) / 16;
        // Block number plus one gives the graph key, because key 0 is the main graph. Version 3
        // example: index 49 gives (49 - 31) / 16 = 1, so key 2, and (49 - 31) % 16 = 2, the Y
        // value offset.
        i_currentAdditionalGraph++;
                
        int i_additional_paramIndex                                    = (i_parameterIndex - PARAM_START_OTHER_GRAPHS) % 16;
        
        if (i_additional_paramIndex == PARAM_ADDITONALGRAPH_VALUEX)
        {
          currentGraph.fn_addXCoordinate(new Long(i_currentAdditionalGraph), guiObject.getDouble());
        }
        
        if (i_additional_paramIndex == PARAM_ADDITONALGRAPH_VALUEY)
        {
          currentGraph.fn_addYCoordinate(new Long(i_currentAdditionalGraph), guiObject.getDouble(), guiObject.getT());
        }
        
        // The remaining offsets (name, colours and scale settings) are read only in initialize and
        // have no effect here.
        if (i_additional_paramIndex == PARAM_ADDITONALGRAPH_CLEAR)
        {
          if (guiObject.getBoolean())currentGraph.fn_clearGraph(new Long(i_currentAdditionalGraph));
        }
      }     
      // Repaints after every value, whatever its index.
      repaint();
    }
  }
      
  /**
   * A click in the top 20 pixels, the menu bar, opens the configuration dialog and ends handling
   * there. Elsewhere the effect depends on i_functionIndex. In coordinate mode the click places
   * the cursor line at its X position and requests focus for the arrow keys; in zoom-out mode each
   * click zooms out once.
   */
  @Override
  public void mouseClicked(MouseEvent event)
  {
    if (event.getY() < 20)
    {
      // invokeLater queues showing the dialog on the Swing event thread instead of showing it
      // inside the listener.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          graphConfigDialog.setVisible(true);
        }
      });
      return;
    }
    if (i_functionIndex == FUNCTION_SHOW_COORDINATES)
    {
      i_lastMousePostitionX                                          = event.getX();
      i_lastMousePostitionY                                          = event.getY();
      
      //cannot show cursor position in autozoom mode
      if (l_graphIndex != COMBOINDEX_AUTOZOOM)
      {
        // This is skipped in autozoom (key -2). With All Graphs selected, the key -1 is passed on
        // as the graph index.
        currentGraph.fn_setShowCoordinates(true, i_lastMousePostitionX);
        currentGraph.fn_setGraphIndex((int)l_graphIndex);
        b_drawCoordinateLine                                         = true;
        i_xPositionCursor                                            = i_lastMousePostitionX;
        requestFocus();
      }
    }
    if (i_functionIndex == FUNCTION_ZOOM_MINUS)
    {
      currentGraph.fn_zoomMinus();
      repaint();
    }
  }


  /**
   * Only zoom-in mode records the press point, which becomes the fixed corner for mouseDragged.
   */
  @Override
  public void mousePressed(MouseEvent event)
  {
    if (i_functionIndex == FUNCTION_ZOOM_PLUS)
    {
      i_lastMousePostitionX                                          = event.getX();
      i_lastMousePostitionY                                          = event.getY();
    }
  }


  /**
   * Ends a zoom-in drag. A rectangle under 2 pixels wide or high only turns the zoom outline off.
   * Otherwise the zoom is applied only when the rectangle lies wholly inside the component shrunk
   * by i_borderSpace on every side. In every case the outline is switched off and the component
   * repainted.
   */
  @Override
  public void mouseReleased(MouseEvent event)
  {
    if (i_functionIndex == FUNCTION_ZOOM_PLUS)
    {
      if (zoomPlusRectangle.width < 2)
      {
        currentGraph.fn_setOnZoom(false);
        repaint();
        return;
      }
      if (zoomPlusRectangle.height < 2)
      {
        currentGraph.fn_setOnZoom(false);
        repaint();
        return;
      }
      // Example with border 10 and width 301 (i_width 300): a rectangle at x 15 with width 270
      // ends at 285 and passes. With width 280 it ends at 295, beyond 290, and is dropped.
      if ((zoomPlusRectangle.x < i_borderSpace) || (zoomPlusRectangle.y < i_borderSpace)  || (zoomPlusRectangle.x + zoomPlusRectangle.width > i_width - i_borderSpace) || (zoomPlusRectangle.y + zoomPlusRectangle.height > i_height - i_borderSpace))
      {
        //do nothing here...out of zoom mode
      }
      else
      {
        currentGraph.fn_ZoomPlus(zoomPlusRectangle);
      }
      currentGraph.fn_setOnZoom(false);
      repaint();
    }
  }


  /**
   * Builds the zoom rectangle from the press point and the current pointer so that width and
   * height are never negative, whichever way the user drags, and shows it as the zoom outline.
   */
  @Override
  public void mouseDragged(MouseEvent event)
  { 
    if (i_functionIndex == FUNCTION_ZOOM_PLUS)
    {
      int x1                                                         = 0;
      int y1                                                         = 0;
      int x2                                                         = 0;
      int y2                                                         = 0;
      if (i_lastMousePostitionX > event.getX())
      {
        // Example: pressing at (100, 50) and dragging to (60, 80) gives x 60 with width 100 - 60 =
        // 40, and y 50 with height 80 - 50 = 30.
        x1                                                           = event.getX();
        x2                                                           = i_lastMousePostitionX - x1;
      }
      else
      {
        x1                                                           = i_lastMousePostitionX;
        x2                                                           = event.getX() - i_lastMousePostitionX;
      }
      if (i_lastMousePostitionY > event.getY())
      {
        y1                                                           = event.getY();
        y2                                                           = i_lastMousePostitionY - y1;
      }
      else
      {
        y1                                                           = i_lastMousePostitionY;
        y2                                                           = event.getY() - i_lastMousePostitionY;
      }
      zoomPlusRectangle                                              = new Rectangle(x1, y1, x2, y2);
      currentGraph.fn_setZoomRectangle(zoomPlusRectangle);
      currentGraph.fn_setOnZoom(true);
      repaint();
    }
  }


  @Override
  public void mouseMoved(MouseEvent event)
  {  
  }


  /**
   * Handles the configuration button (any JButton source) and both combo boxes. Any other source
   * is cast to JComboBox, so a source of another type would fail the cast.
   */
  public void actionPerformed(ActionEvent event)
  {
    if (event.getSource() instanceof JButton)
    {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          graphConfigDialog.setVisible(true);
        }
      });
      return;
    }
    JComboBox sourceComboBox                                         = (JComboBox)event.getSource();
    if (sourceComboBox.equals(graphSelectionComboBox))
    {
      GraphComboBoxItem currentGraphComboBoxItem                     = (GraphComboBoxItem) sourceComboBox.getSelectedItem();
      // Leaving autozoom turns automatic sizing off before the new key is stored, and choosing
      // autozoom turns it on. Selecting autozoom again while already in it changes nothing.
      if (l_graphIndex == COMBOINDEX_AUTOZOOM && currentGraphComboBoxItem.l_hash != COMBOINDEX_AUTOZOOM)
      {
        currentGraph.fn_disableAutosize();
      }
      l_graphIndex                                                   = currentGraphComboBoxItem.l_hash;
      if (l_graphIndex == COMBOINDEX_AUTOZOOM)
      {
        currentGraph.fn_enableAutosize();
      }
      // The selected key, including -1 for all graphs and -2 for autozoom, goes to the Graph both
      // as the visible graph and as the graph index for coordinate display.
      currentGraph.fn_setshowGraphVisible(new Long(l_graphIndex));
      currentGraph.fn_setGraphIndex((int)l_graphIndex);
      repaint();
    }
    else
    {
      String s_itemText                                              = (String)sourceComboBox.getSelectedItem();
      // The coordinates entry toggles. If coordinate mode is active it is switched off and
      // i_functionIndex becomes -1; otherwise it is switched on with the cursor at half the
      // component width.
      if (s_itemText.equals(s_showCoordinatesFunction))
      {
        if (i_functionIndex == FUNCTION_SHOW_COORDINATES)
        {
          currentGraph.fn_setShowCoordinates(false, 0);
          i_functionIndex                                            = -1;
        }
        else
        {
          i_functionIndex                                            = FUNCTION_SHOW_COORDINATES;
          currentGraph.fn_setShowCoordinates(true,(int)(getWidth() / 2));
          currentGraph.fn_setGraphIndex((int)l_graphIndex);
          b_drawCoordinateLine                                       = true;
          i_xPositionCursor                                          = i_lastMousePostitionX;
          requestFocus();
        }
      }
      if (s_itemText.equals(s_clearGraph))
      {
        // Only a real graph key (0 or more) clears a single graph. All Graphs (-1) and autozoom
        // (-2) both clear everything, which rebuilds the Graph from the parameters.
        if (l_graphIndex >= 0)
        {
          currentGraph.fn_clearGraph(new Long(l_graphIndex));
        }
        else
        {
          fn_clearAllGraphs();
        }
      }
      // The zoom entries only choose the mode; the zoom itself happens in the mouse handlers.
      if (s_itemText.equals(s_zoomMinusFunction))
      {
        i_functionIndex                                              = FUNCTION_ZOOM_MINUS;
      }
      if (s_itemText.equals(s_zoomPlusFunction))
      {
        i_functionIndex                                              = FUNCTION_ZOOM_PLUS;
      }
      
      if (s_itemText.equals(s_xscrollingON))
      {
        currentGraph.fn_setXScrolling(true);
      }
      
      if (s_itemText.equals(s_xscrollingOFF))
      {
        currentGraph.fn_setXScrolling(false);
      }
      
      // The scrolling and buffering entries pass a flag straight to the Graph and leave
      // i_functionIndex unchanged.
      if (s_itemText.equals(s_doubleBufferingOFF))
      {
        currentGraph.fn_setdoubleBuffering(false);
      }
      
      if (s_itemText.equals(s_doubleBufferingON))
      {
        currentGraph.fn_setdoubleBuffering(true);
      }
    }
  }
    
  /**
   * Discards all data by replacing the Graph with a fresh one and repeating the setup. Listeners
   * are removed first because initialize adds them again. Without that, every clear would register
   * this element once more, and each mouse and key event would be handled several times.
   */
  public void fn_clearAllGraphs()
  {
    synchronized(getTreeLock())
    {
      //remove all combo boxes and remove listeners before
      functionComboBox.removeActionListener(this);
      graphSelectionComboBox.removeActionListener(this);
      
      // The old Graph and both boxes are removed as children before the new objects are created.
      remove(currentGraph);
      removeMouseListener(this);
      removeMouseMotionListener(this);
      removeKeyListener(this);
      remove(functionComboBox);
      remove(graphSelectionComboBox);
      
      // getBaseComponent returns this new Graph from now on.
      currentGraph                                                   = new Graph();
      
      //reinitialize the combo boxes
      fn_initComboBoxes();
      
      //re add all listeners
      initialize(null, pageMemory);
    }
  }
  
  @Override
  public void mouseEntered(MouseEvent event)
  {
    
  }


  @Override
  public void mouseExited(MouseEvent event)
  {

  }
  
  /**
   * Hides and disposes the configuration dialog, then drops the reference; after this call
   * graphConfigDialog is null.
   */
  @Override
  protected void dispose() 
  {  
    // close the dialog
    graphConfigDialog.setVisible(false);
    
    // remove the configuration dialog
    graphConfigDialog.dispose();

    graphConfigDialog = null;
  }
  
  @Override
  public void keyPressed(KeyEvent event)
  {

  }
  
  /**
   * Moves the coordinate cursor of the Graph by one step. Key code 39 is the right arrow
   * (KeyEvent.VK_RIGHT) and 37 the left arrow (KeyEvent.VK_LEFT).
   */
  @Override
  public void keyReleased(KeyEvent e)
  {
    if (e.getKeyCode() == 39)
    {
      currentGraph.fn_IncrementePositionCursor();
    }
    if (e.getKeyCode() == 37)
    {
      currentGraph.fn_DecrementPositionCursor();
    }
  }
  
  @Override
  public void keyTyped(KeyEvent event)
  {
    
  }
  
  /**
   * Builds the snapshot text as Graph(name) followed by the Graph's own value string.
   */
  public String getStringForSnapshot()
  {
    String s_values                                                  = currentGraph.fn_getStringForSnapshot();
    // The formatted name is written back into s_guiElementName, so each later call formats the
    // already formatted name again.
    s_guiElementName                            = formatGuiElementName(s_guiElementName);
    return "Graph(" +  s_guiElementName + ")" + s_values;
  }

  /**
   * This element reports no displayed text ID or displayed value; both methods return null.
   */
  @Override
  protected String getDisplayedTextID() {
    return null;
  }

  @Override
  protected String getDisplayedValue() {
    return null;
  }
  
}

package MDT.GUI.GraphUtil;

import MDT.GUI.JMDTGraph;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollBar;

/**
 * Zeichnet ein Diagramm unter Angabe eines Wertearrays fuer die Y-Achsen Koordinate auf
 */
public class Graph extends JComponent implements AdjustmentListener {
    private static final long serialVersionUID = 1L;

    /**
     * Farbe des Scalaviertecks
     */
    Color scalaColor = Color.black;
    /**
     * Abstand zum Darzustellenden Diagramm-Bereich zum Rand des Paneels
     */
    int i_spaceToBorder = 60;
    /**
     * true wenn das Gitternetz angezeigt werden soll, sonst false
     */
    boolean b_drawGridY = true;
    /**
     * When true, a full vertical grid line is drawn at each X tick. Otherwise only a short tick is
     * drawn.
     */
    boolean b_drawGridX = true;
    /**
     * Anzeigeintervall auf der X-Achse
     */
    int i_xFrequencyOfCaption = 5;
    /**
     * Anzeigeintervall auf der Y- Achse
     */
    int i_yFrequencyOfCaption = 5;
    /**
     * Breite des Diagramms
     */
    int i_width = 200;
    /**
     * Hoehe des Diagramms
     */
    int i_height = 200;
    /**
     * enthaelt die Zoom-Level Box mit x1,y1 und x2,y2 Koordinaten.
     * {@link ZoomRectangle}
     */
    ArrayList<ZoomRectangle> zoomRectangleArrayList = new ArrayList<ZoomRectangle>();
    /**
     * |Index des Zoomlevels. Kann Werte von [Groesse des zoomRectangleArrayList,-1] annehmen.
     */
    int i_zoomLevel = -1;
    /**
     * Enthaelt Referenzen zu jedem nacheinander unterschiedlichen Diagramm der
     * Struktur: Long (Schluessel des Diagramms) , {@link GraphData}
     */
    public Map<Long, GraphData> graphDataHashMap = Collections.synchronizedMap(new HashMap<Long, GraphData>());
    /*
     * Aktuelle Mindest und Maximalwerte des Diagramms.
     */
    /**
     * |Aktuelle maximale X-Achsen Koordinate des Diagramms
     */
    double d_xMAX;
    /**
     * Aktuelle minimale X-Achsen Koordinate des Diagramms
     */
    double d_xMIN;
    /**
     * Aktuelle maximale Y-Achsen Koordinate des Diagramms
     */
    double d_yMax;
    /**
     * Aktuelle minimale Y-Achsen Koordinate des Diagramms
     */
    double d_yMIN;
    /*
     * Globale Mindest und Maximalwerte des Diagramms, die sich seit der
     * initialisierung ergeben haben
     */
    /**
     * Aktuelle maximale X-Achsen Koordinate des Diagramms
     */
    double d_xMaxGlobal;
    /**
     * Aktuelle minimale X-Achsen Koordinate des Diagramms
     */
    double d_xMinGlobal;
    /**
     * Aktuelle maximale Y-Achsen Koordinate des Diagramms
     */
    double d_yMaxGlobal;
    /**
     * Aktuelle minimale Y-Achsen Koordinate des Diagramms
     */
    double d_yMinGlobal;
    /**
     * x koordianten Achse: speichert Pixelabstand zwischen zwei Skalierungsstrichen ab
     */
    int i_unitforX = 1;
    /**
     * x koordianten Achse: speichert gerundeten Abstand zwischen zwei Skalierungsstriche (auf 0,0)
     */
    double x_step = -1;
    /**
     * y koordianten Achse: speichert Pixelabstand zwischen zwei Skalierungsstrichen
     */
    int i_unitForY = 1;
    /**
     * y koordianten Achse: speichert gerundeten Abstand zwischen zwei Skalierungsstriche (auf 0,0)
     */
    double y_step = -1;
    /**
     * true wenn die Anzeige der X-Koordinate automatisch skaliert werden soll,
     * sonst false
     */
    boolean b_isAutosizeActivatedX = true;
    /**
     * true wenn die Anzeige der Y-Koordinate automatisch skaliert werden soll,
     * sonst false
     */
    boolean b_isAutosizeActivatedY = true;
    /**
     * true wenn alle X-Achsen der Graphen waehrend des Verlaufs gleichzeitig
     * neu skaliert werden sollen, sonst false
     */
    public boolean b_xScrolling = true;
    /**
     * Der jeweilige Slider-Bar fuer diesen Diagramm
     */
    public JScrollBar horizontalScrollBar = null;
    public JScrollBar verticalScrollBar = null;
    /**
     * Abstand zwischen dem x-Beschriftung der X-Achse
     */
    int i_xWidthForCaption = 15;
    /**
     * Standard-Notation fuer Y-Achse
     */
    DecimalFormat df_y = new DecimalFormat("0.0000");
    /**
     * Standard-Notation fuer X-Achse
     */
    DecimalFormat df_x = new DecimalFormat("0.0000");
    /**
     * Bar positions when the first zoom level began, restored by fn_zoomMinus when all levels are
     * left.
     */
    int i_sliderValueHorizontal;
    int i_sliderValueVertical;
    /**
     * notiert, welches Diagramm angezeigt werden soll. Mit
     * {@link JMDTGraph#FUNCTION_SHOW_ALLGRAPHS} werden alle Diagramme angezeigt
     */
    Long showGraph = new Long(-1);
    /**
     * Y-Startwert der Skala
     */
    double d_scalaStartY;
    /**
     * Skalenlaenge X
     */
    double d_realscalaWidth;
    double d_realscalaHeight;
    /**
     * Selects fn_paintYAxisLeft or fn_paintYAxisRight.
     */
    boolean b_scalaLeft = true;
    /**
     * true wenn die NULL, - Linie fuer die X - Achse angezeigt werden soll,
     * sonst false. Default: false
     */
    boolean b_showNullLineX;
    Color colorNullLineX;
    /**
     * true wenn die NULL, - Linie fuer die Y - Achse angezeigt werden soll,
     * sonst false. Default: false
     */
    boolean b_showNullLineY;
    Color colorNullLineY;
    /**
     * X-Achsenskalenlaenge zu Beginn
     */
    double d_xInitialisationRange;
    /**
     * X-Achsenskalenschrittweite zu Beginn
     */
    double d_xInitialisationStep;
    /**
     * X-Achsenskalenmodus zu Beginn
     */
    boolean b_xInitialisationAutosizeFlag;
    /**
     * Y-Achsenskalenlaenge zu Beginn
     */
    double d_yInitialisationRange;
    /**
     * Y-Achsenskalenschrittweite zu Beginn
     */
    double d_yInitialisationStep;
    /**
     * Y start stored by fn_setAutoSizeModeY and reapplied when zooming out past the first level.
     */
    double d_yInitialisationStart;
    /**
     * Y-Achsenskalenmodus zu Beginn
     */
    boolean b_yInitialisationAutosizeFlag;
    /**
     * true wenn die Messwerte eines Graphen mittels DoubleBuffer gemalt werden
     * sollen, sonst false
     */
    boolean b_doubleBufferingActivated = true;
    /**
     * true wenn gerade mittels Ziehens mit der Maustaste ein Rechteck
     * aufgespannt wird
     */
    boolean b_onZoomSelection;
    /**
     * die gezoomte Flaeche
     */
    Rectangle zoomPlusRectangle;
    /**
     * given X pixel Position of the cursor on the graph
     */
    int i_xPositionCursor;
    /**
     * true wenn die Koordinate neben dem Graphen angezeigt werden soll, sonst false
     */
    boolean b_drawCoordinateLine = false;
    /**
     * specifies the graph whose coordinates are shown; negative for all graphs
     */
    int i_graphIndex;
    /**
     * the backgroundcolor of the graph
     */
    Color backGroundColor = Color.LIGHT_GRAY;
    /**
     * time of the last refresh of the graph
     */
    long l_lastRefreshTime = System.currentTimeMillis();
    /**
     * the minimal interval in milliseconds between each refresh
     */
    int i_refreshInterval = 1000;
    /**
     * Disablet das Graph-Zeichnen, solange true
     */
    boolean bDisableDraw = false;
    /**
     * Wenn true, werden nur die Messdaten gezeichnet, ohne Achsen und Hintergrund
     */
    boolean m_bDrawDataOnly = false;

    public Graph() {
        // Both bars run 0..100 with extent 1 until a mode or zoom sets their maximum. This panel
        // handles their adjustment events.
        horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 0, 1, 0, 100);
        horizontalScrollBar.setVisible(true);
        horizontalScrollBar.addAdjustmentListener(this);
        add(horizontalScrollBar);
        verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL, 0, 1, 0, 100);
        verticalScrollBar.setVisible(true);
        verticalScrollBar.addAdjustmentListener(this);
        add(verticalScrollBar);
    }

    @Override
    public void paintComponent(Graphics g) {
        if (g == null) {

            return;
        }
        fn_renderGraph(g);
    }// end of paintComponent

    /**
     * malt alle noetigen Komponenten auf
     */
    private void fn_renderGraph(Graphics g) {
        fn_paintGraph(g);
        if (!m_bDrawDataOnly) {
            /*
             * Damit Scalastrich am Ende der NULL-Linie nicht ueberschrieben wird
             */
            Shape oldClip = g.getClip();
            // Right and bottom edges of the clip handed in. setClip replaces the clip instead of
            // intersecting it, so the plot clip is shrunk below to stay inside it during partial
            // repaints.
            int i_givenHeight = oldClip.getBounds().height + oldClip.getBounds().y;
            int i_givenWidth = oldClip.getBounds().width + oldClip.getBounds().x;
            // This is one pixel past the right edge of the plot (i_width - i_spaceToBorder + 1).
            // For example, width 400 and border 60 give 341.
            int i_wantedWidth = i_width - 2 * i_spaceToBorder + 1 + i_spaceToBorder;
            int i_wantedHeight = i_height - 2 * i_spaceToBorder + 1 + i_spaceToBorder;
            int i_graphWidth = i_width - 2 * i_spaceToBorder + 1;
            int i_graphHeight = i_height - 2 * i_spaceToBorder + 1;

            if (i_givenWidth < i_wantedWidth) {
                i_graphWidth -= i_wantedWidth - i_givenWidth;
            }
            if (i_givenHeight < i_wantedHeight) {
                i_graphHeight -= i_wantedHeight - i_givenHeight;
            }
            // Starts one pixel right of the Y axis so the axis and the tick at the null line end
            // are not painted over. With width 400 and border 60 the clip covers x 61 to 340.
            g.setClip(i_spaceToBorder + 1, i_spaceToBorder, i_graphWidth - 1, i_graphHeight);
            fn_paintZoomRect(g);
            // draw coordinate of the current point
            fn_paintCoordinateLine(g);

            // Restores the clip so later painting on this Graphics is not cut to the plot area.
            g.setClip(oldClip);
        }
    }

    /**
     * This method defines if the coordiante of the current position of the mouse should be show
     *
     * @param b_flag          if true the coordinate line and coordinates are drawn, otherwise not
     * @param i_mousePosition the current X-Coordinate of the position of the mouse pointer
     */
    public void fn_setShowCoordinates(boolean b_flag, int i_mousePosition) {
        i_xPositionCursor = i_mousePosition;
        b_drawCoordinateLine = b_flag;
    }

    /**
     * sets the graph whose coordinates are shown
     *
     * @param i_index the key of the graph, negative for all graphs
     */
    public void fn_setGraphIndex(int i_index) {
        i_graphIndex = i_index;
    }

    /**
     * increase the X Position of the coordinate cursor
     */
    public void fn_IncrementePositionCursor() {
        i_xPositionCursor++;
    }

    /**
     * decrease the X Position of the coordinate cursor
     */
    public void fn_DecrementPositionCursor() {
        i_xPositionCursor--;
    }

    /**
     * draws the current coordinates
     */
    public void fn_paintCoordinateLine(Graphics g) {
        if (b_drawCoordinateLine) {
            // A negative index labels every graph. The default 0 selects the graph stored under
            // key 0.
            if (i_graphIndex < 0) {// if no graph index is set, draw the coordinates for all graphs
                Iterator<Long> graphIterator = graphDataHashMap.keySet().iterator();

                while (graphIterator.hasNext()) {
                    fn_paintCoordinatesforOneGraph(graphIterator.next(), g);
                }
                return;
            }
            // fn_getGraph creates an empty graph if the key is missing, and an empty graph reads
            // back y = 0.
            fn_paintCoordinatesforOneGraph(new Long(i_graphIndex), g);
        }
    }

    /**
     * paint the coordinates for a specific graph
     *
     * @param l_index
     */
    public void fn_paintCoordinatesforOneGraph(Long l_index, Graphics g) {

        double d_xCoordinate = fn_getXCoordinateFromGraph(i_xPositionCursor);
        double d_yCoorinate = fn_getYCoordinateFromGraph(l_index, i_xPositionCursor);

        DecimalFormat df_x = fn_getXDecimalFormat();
        DecimalFormat df_y = fn_getYDecimalFormat(l_index);
        String s_toolTipText = df_x.format(d_xCoordinate) + "/" + df_y.format(d_yCoorinate);
        int i_width = g.getFontMetrics().stringWidth(s_toolTipText);
        // Bitwise complement of the background. Color(int) ignores the alpha bits, so the result
        // is opaque; light gray 192,192,192 becomes 63,63,63.
        Color incrementBackgroundColor = new Color(~backGroundColor.getRGB());
        g.setColor(incrementBackgroundColor);
        // The cursor line spans the full plot height, independent of the graph's values.
        g.drawLine(i_xPositionCursor, i_spaceToBorder, i_xPositionCursor, getHeight() - i_spaceToBorder);

        // Graphs with their own Y axis place the label by their own scale, the others by the main
        // scale.
        if (fn_getGraph(l_index).b_hasOwnYAxis) {
            int yCoordinate = fn_getGraph(l_index).fn_getYCoordinateToPaint(d_yCoorinate);
            g.setColor(backGroundColor);
            // The box reaches from yCoordinate to yCoordinate + 15, and the text baseline sits at
            // its lower edge, so the box lies behind the text. i_width here is the text width, not
            // the panel width.
            g.fillRect(i_xPositionCursor + 10, yCoordinate, i_width, 15);
            g.setColor(fn_getGraph(l_index).pointColor);
            g.drawString(s_toolTipText, i_xPositionCursor + 10, yCoordinate + 15);
        } else {
            g.setColor(backGroundColor);
            g.fillRect(i_xPositionCursor + 10, fn_getYCoordinateToPaint(d_yCoorinate), i_width, 15);
            g.setColor(fn_getGraph(l_index).pointColor);
            g.drawString(s_toolTipText, i_xPositionCursor + 10, fn_getYCoordinateToPaint(d_yCoorinate) + 15);
        }
    }

    /**
     * malt das zoomplus Rechteck neu auf.
     *
     * @param g das zu zeichende Color-Pinsel
     */
    public void fn_paintZoomRect(Graphics g) {
        if (b_onZoomSelection) {
            Color incremntalColor = new Color(~backGroundColor.getRGB());
            g.setColor(incremntalColor);
            g.drawRect(zoomPlusRectangle.x, zoomPlusRectangle.y, zoomPlusRectangle.width, zoomPlusRectangle.height);

        }
    }

    /**
     * Malt das Diagramm
     *
     * @param g (graphic)
     */
    private void fn_paintGraph(Graphics g) {
        if (!m_bDrawDataOnly) {
            g.setColor(backGroundColor);
        } else {// make it transparent
            // A fully transparent colour, so the background fill below paints nothing in data-only
            // mode.
            g.setColor(new Color(backGroundColor.getRed(), backGroundColor.getGreen(), backGroundColor.getBlue(), 0));
        }

        // malt das Hintergrundfeld
        if (!verticalScrollBar.isVisible() && !m_bDrawDataOnly) {
            // The panel is filled from y 20 down to 18 px above the bottom, which leaves room for
            // the horizontal bar.
            g.fillRect(0, 20, i_width, i_height - 38);
        } else {
            // Also keeps 18 px on the right for the vertical bar.
            g.fillRect(0, 20, i_width - 18, i_height - 38);
        }
        if (!m_bDrawDataOnly) {
            g.drawRect(0, 0, i_width, i_height);

            g.setColor(scalaColor);
            fn_paintXAxis(g);
        }
        // wenn alle Diagramme angezeigt werden sollen
        if (showGraph.equals(JMDTGraph.FUNCTION_SHOW_ALLGRAPHS) || showGraph.equals(JMDTGraph.FUNCTION_SWITCH_TO_AUTOZOOM)) {
            // Both keys draw every graph. Scales and null lines are drawn first so the data lines
            // cover them.
            Iterator<Map.Entry<Long, GraphData>> graphDataIterator = null;

            if (!m_bDrawDataOnly) {
                graphDataIterator = graphDataHashMap.entrySet().iterator();
                while (graphDataIterator.hasNext()) {
                    Map.Entry<Long, GraphData> mapEntry = graphDataIterator.next();
                    GraphData currentGraphData = (GraphData) mapEntry.getValue();
                    fn_paintYScalaofOneGraph(currentGraphData, g);
                }
                fn_PaintNullLines(g);
            }

            graphDataIterator = graphDataHashMap.entrySet().iterator();
            while (graphDataIterator.hasNext()) {
                Map.Entry<Long, GraphData> mapEntry = graphDataIterator.next();
                GraphData currentGraphData = (GraphData) mapEntry.getValue();
                fn_paintOneGraph(currentGraphData, g);
            }
            return;
        }
        // else...nur bestimmten Graph anzeigen
        if (!m_bDrawDataOnly) {
            // If showGraph is not yet a key, fn_getGraph inserts an empty graph under it during
            // painting.
            fn_paintYScalaofOneGraph(fn_getGraph(showGraph), g);
            fn_PaintNullLines(g);
        }
        fn_paintOneGraph(fn_getGraph(showGraph), g);
    }// end of fn_paintGraph

    /**
     * Malt der NULL X/Y - Linie
     *
     * @param g (graphic)
     */
    public void fn_PaintNullLines(Graphics g) {
        /*
         * Damit Scalastrich am Ende der NULL-Linie nicht ueberschrieben wird
         */
        Shape oldClip = g.getClip();
        int i_givenHeight = oldClip.getBounds().height + oldClip.getBounds().y;
        int i_givenWidth = oldClip.getBounds().width + oldClip.getBounds().x;
        int i_wantedWidth = i_width - 2 * i_spaceToBorder + 1 + i_spaceToBorder;
        int i_wantedHeight = i_height - 2 * i_spaceToBorder + 1 + i_spaceToBorder;
        int i_graphWidth = i_width - 2 * i_spaceToBorder + 1;
        int i_graphHeight = i_height - 2 * i_spaceToBorder + 1;

        if (i_givenWidth < i_wantedWidth) {
            i_graphWidth -= i_wantedWidth - i_givenWidth;
        }
        if (i_givenHeight < i_wantedHeight) {
            i_graphHeight -= i_wantedHeight - i_givenHeight;
        }
        g.setClip(i_spaceToBorder + 1, i_spaceToBorder, i_graphWidth - 1, i_graphHeight);

        fn_paintNullLineX(g);

        /*
         * Wird fuer jeden Graphen mit eigener Y-Skala eine eigene Null-Zeile gemalt
         * Sonst nur einmal
         */
        if (showGraph.equals(JMDTGraph.FUNCTION_SHOW_ALLGRAPHS) || showGraph.equals(JMDTGraph.FUNCTION_SWITCH_TO_AUTOZOOM)) {
            // Own-axis graphs draw their null line at their own zero. The others each draw the
            // main zero line again.
            Iterator<Map.Entry<Long, GraphData>> graphDataIterator = graphDataHashMap.entrySet().iterator();
            while (graphDataIterator.hasNext()) {
                Map.Entry<Long, GraphData> mapEntry = graphDataIterator.next();
                GraphData currentGraphData = (GraphData) mapEntry.getValue();
                if (currentGraphData.b_hasOwnYAxis) {
                    currentGraphData.fn_paintNullLineY(g);
                } else {
                    fn_paintNullLineY(g);
                }
            }
        } else {// malt nur fuer dieses einzige Diagramm eine NULL-Linie fuer die
            // Y-Achse
            GraphData currentGraphData = fn_getGraph(showGraph);
            if (currentGraphData.b_hasOwnYAxis) {
                currentGraphData.fn_paintNullLineY(g);
            } else {
                fn_paintNullLineY(g);
            }
        }
        g.setClip(oldClip);
    }// end of fn_PaintNullLines

    /**
     * Malt der NULL X - Linie
     *
     * @param g (graphic)
     */
    public void fn_paintNullLineX(Graphics g) {
        if (b_showNullLineX) {
            g.setColor(colorNullLineX);
            // A vertical line at x = 0 from d_yMIN to d_yMIN + d_realscalaHeight.
            g.drawLine(fn_getXCoordinateToPaint(0), fn_getYCoordinateToPaint(d_yMIN + d_realscalaHeight), fn_getXCoordinateToPaint(0), fn_getYCoordinateToPaint(d_yMIN));
        }
    }// end of fn_paintNullLineX

    /**
     * Malt der NULL Y - Linie
     *
     * @param g (graphic)
     */
    public void fn_paintNullLineY(Graphics g) {
        if (b_showNullLineY) {
            g.setColor(colorNullLineY);
            g.drawLine(i_spaceToBorder, fn_getYCoordinateToPaint(0), i_width - i_spaceToBorder, fn_getYCoordinateToPaint(0));
        }
    }// end of fn_paintNullLineY

    /**
     * Malt ein einzelnes Diagramm
     *
     * @param graphToPaint das zu paintende Diagramm
     * @param g            (graphic)
     */
    private void fn_paintOneGraph(GraphData graphToPaint, Graphics g) {
        Shape oldClip = g.getClip();

        int i_givenHeight = oldClip.getBounds().height + oldClip.getBounds().y;
        int i_givenWidth = oldClip.getBounds().width + oldClip.getBounds().x;

        int i_graphWidth = i_width - 2 * i_spaceToBorder + 1;
        int i_graphHeight = i_height - 2 * i_spaceToBorder + 1;

        int i_wantedWidth = i_graphWidth + i_spaceToBorder;
        int i_wantedHeight = i_graphHeight + i_spaceToBorder;

        if (i_givenWidth < i_wantedWidth) {
            i_graphWidth -= i_wantedWidth - i_givenWidth;
        }
        if (i_givenHeight < i_wantedHeight) {
            i_graphHeight -= i_wantedHeight - i_givenHeight;
        }

        g.setClip(i_spaceToBorder + 1, i_spaceToBorder, i_graphWidth - 1, i_graphHeight);
        fn_paintGraph(graphToPaint, g);
        g.setClip(oldClip);

    }// end of fn_paintOneGraph

    /**
     * Malt die Y-Achse bestimmten Diagramm
     *
     * @param graphToPaint das zu paintende Diagramm
     * @param g            (graphic)
     */
    private void fn_paintYScalaofOneGraph(GraphData graphToPaint, Graphics g) {
        fn_paintGraphYAxis(graphToPaint, g);
    }// end of fn_paintYScalaofOneGraph

    /**
     * Malen der Y-Achsenbeschriftung des gesamten Diagramms. Wenn eigene Skala
     * eingestellt wurde, wird die Y-Achse der currentGraph genutzt. Sonst wird
     * das eigentliche Diagramm-Objekt verwendet.
     *
     * @param g graphic
     */
    public void fn_paintGraphYAxis(GraphData currentGraphData, Graphics g) {
        // -Eigene Skala eingestellt
        // -Farbe uebernehmen
        if (!currentGraphData.b_hasOwnYAxis) {
            g.setColor(scalaColor);
            fn_paintYAxis(g);
        } else {
            g.setColor(currentGraphData.scalaColor);
            currentGraphData.fn_paintYAxis(g);
        }

    }// end of fn_paintGraphYAxis

    /**
     * Malt ein Diagramm unter dem aktuellen Graphics g
     *
     * @param currentGraphData das zu malende Diagramm
     * @param g                (graphic)
     */
    public void fn_paintGraph(GraphData currentGraphData, Graphics g) {
        // Diagrammensachen uebernehmen
        if (!currentGraphData.b_hasOwnYAxis) {

            // Graphs that share the main Y axis are given the main X and Y scale, anchored at
            // d_xMIN and d_yMIN.
            g.setColor(currentGraphData.getPointColor());

            // an Ankerpunkt orientieren. Verhindert springende Messlinien beim
            // Autoscrolling
            currentGraphData.fn_setXValues(i_unitforX, d_xMIN, x_step);
            // an Ankerpunkt orientieren. Verhindert springende Messlinien beim
            // Autoscrolling
            currentGraphData.fn_setYValues(i_unitForY, d_yMIN, y_step);
            g.setColor(currentGraphData.getLineColor());
            currentGraphData.fn_paintConnectionLines(g);
            currentGraphData.fn_paintPoints(g);
        }
        // paintet mit eigener Y-Achse in jeden Hashkey die Messwerte und
        // Messpunkte
        else {
            // Own-axis graphs take only the main X scale and keep their own Y scale.
            currentGraphData.fn_setXValues(i_unitforX, d_xMIN, x_step);
            currentGraphData.fn_paintConnectionLines(g);
            currentGraphData.fn_paintPoints(g);
        }
    }// end of fn_paintGraph

    /**
     * Malt die X-Achsenskalierung an. Dabei wird bei jedem Skala-Strich die
     * Zahl darunter gemalt.
     *
     * @param g in dem die Achse gemalt werden soll
     */
    public void fn_paintXAxis(Graphics g) {
        // A zoomed view keeps the scale set by the zoom. Recomputing here would throw it away.
        if (b_isAutosizeActivatedX && i_zoomLevel == -1) {
            fn_calculateNewX();
        }

        int x1;
        int y1;
        // Breite der X-Achse ("-" Strich)
        int i_scalaWidth = (i_width - (i_spaceToBorder * 2));
        x1 = i_spaceToBorder;
        y1 = i_height - i_spaceToBorder;

        int x2 = i_spaceToBorder + i_scalaWidth;
        int y2 = i_height - i_spaceToBorder;
        g.drawLine(x1, y1, x2, y2);

        // Beginn der Skala
        double d_ScalaValue = d_xMIN;

        // specifies on which height the number should be drawed
        boolean b_CaptionHighChanger = true;
        // A step of 0 would keep the loop below from ever advancing.
        if (i_unitforX <= 0)
            i_unitforX = 1;
        for (int i = i_spaceToBorder; i <= i_scalaWidth + i_spaceToBorder; i += i_unitforX) {
            if (b_drawGridX)
                g.drawLine(i, y1 + 3, i, i_spaceToBorder);
            else
                g.drawLine(i, y1 + 3, i, y1 - 3);

            if (i + i_unitforX <= i_scalaWidth + i_spaceToBorder) {
                // A half tick midway to the next tick, left out when the next tick would pass the
                // axis end.
                g.drawLine(i + 5 * i_unitforX / 10, y1 + 2, i + 5 * i_unitforX / 10, y1 - 2);
            }

            String s_scalaCaption = String.valueOf(df_x.format(d_ScalaValue));

            // Centres the caption under the tick assuming about 8 px per character.
            int i_lengthofStringPixels = (s_scalaCaption.length() * 8) / 2;

            if (b_CaptionHighChanger)
                g.drawString(s_scalaCaption, i - i_lengthofStringPixels, y1 + (i_xWidthForCaption));
            else
                // Die Skalenbeschriftungen werden abwechselnd um 10 Pixel
                // versetzt gemalt
                g.drawString(s_scalaCaption, i - i_lengthofStringPixels, y1 + 10 + (i_xWidthForCaption));
            // Alternate captions sit 10 px lower so neighbouring labels do not overlap.
            b_CaptionHighChanger = !b_CaptionHighChanger;
            d_ScalaValue += x_step;
        }
    }// end of fn_paintXAxis

    /**
     * Malt die Skalierungsachse an
     *
     * @param g in dem die Achse gemalt werden soll
     */
    public void fn_paintYAxis(Graphics g) {
        if (b_scalaLeft)
            fn_paintYAxisLeft(g);
        else
            fn_paintYAxisRight(g);
    }// end of fn_paintYAxis

    /**
     * Malt die Skalierungsachse der Y-Skala linksseitig an
     *
     * @param g
     */
    public void fn_paintYAxisLeft(Graphics g) {
        // =========Y-Achse malen (|)==========
        int x1;
        int y1;

        // Hoehe der Y-Achse ("|" Strich)
        int i_scalaWidth = (i_height - (i_spaceToBorder * 2));

        x1 = i_spaceToBorder;
        y1 = i_spaceToBorder;

        int x2 = i_spaceToBorder;
        int y2 = i_height - i_spaceToBorder;

        // Y-Achse
        g.drawLine(x1, y1, x2, y2);

        // ========Y-Achsen Bezeichung schreiben ==========

        // Beginn der Skala
        double d_yScalaValue = d_yMIN;

        /*
         * Abstand des Zwischenstriches der Skalenbeschriftung
         */
        int calculation1 = (int) ((5 * i_unitForY / 10.0));
        int calculation2 = i_width - i_spaceToBorder;
        int calculation3 = i_spaceToBorder + i_scalaWidth;

        // Ueber die von unten nach hoch gehendeY-Achse durchlaufen
        FontMetrics fontmetrics = g.getFontMetrics();
        // Walks from the X axis upward. Like the X loop, it advances only while i_unitForY is
        // positive.
        for (int i = y2; i >= i_spaceToBorder; i -= i_unitForY) {
            // (Messlinie)Zeichnen
            if (b_drawGridY)
                g.drawLine(x1 - 3, i, calculation2, i);
            else
                g.drawLine(x1 + 3, i, x1 - 3, i);
            // Gedachten Breisttrich in der Mitte der Y-Achse zeichnen
            if (i + calculation1 < calculation3) {
                // Half ticks go below each main tick, so the bottom tick at the X axis gets none.
                g.drawLine(x1 + 2, i + calculation1, x1 - 2, i + calculation1);
            }

            String s_scalaCatption = df_y.format(d_yScalaValue);

            int i_stringwidth = fontmetrics.stringWidth(s_scalaCatption);

            // Right-aligns the caption 3 px left of the axis. The +5 below roughly centres it on
            // the tick.
            i_stringwidth += 3;
            /*
             * i_SpaceToBorder damit die Bezeichnug entlang der gemalten
             * Y-Achsen Linie entlangstehen, abhaengig von der Stringbreite
             */
            g.drawString(s_scalaCatption, (i_spaceToBorder - i_stringwidth), i + 5);

            d_yScalaValue += y_step;

        }// end of for
        // Den letzten Skalenwert als den Max Plotvalue einsetzen
        if (this instanceof GraphData) {
            // The value is one y_step past the top caption. For example, min 0 and step 1 with
            // captions 0 to 8 give 9, which becomes this graph's d_yMax.
            GraphData currentgraph = (GraphData) this;
            currentgraph.d_yMax = d_yScalaValue;
        }
        // ===================================
    }// end of fn_paintYAxisLeft

    /**
     * Malt die Skalierungsachse der Y-Skala rechtsseitig an
     *
     * @param g
     */
    public void fn_paintYAxisRight(Graphics g) {
        // =========Y-Achse malen (|)==========
        int x1;
        int y1;

        // Hoehe der Y-Achse ("|" Strich)
        int i_scalaWidth = (i_height - (i_spaceToBorder * 2));

        x1 = i_width - i_spaceToBorder;
        y1 = i_spaceToBorder;

        int x2 = i_width - i_spaceToBorder;
        int y2 = i_height - i_spaceToBorder;

        // Y-Achse
        g.drawLine(x1, y1, x2, y2);

        // ========Y-Achsen Bezeichung schreiben ==========

        // Beginn der Skala
        double d_yScalaValue = d_yMIN;

        // Ueber die von unten nach hoch gehendeY-Achse durchlaufen
        for (int i = y2; i >= i_spaceToBorder; i -= i_unitForY) {
            // (Messlinie)Zeichnen
            if (b_drawGridY)
                g.drawLine(i_spaceToBorder, i, i_width - i_spaceToBorder + 3, i);
            else
                g.drawLine(x1 + 3, i, x1 - 3, i);
            // Gedachten Breisttrich in der Mitte der Y-Achse zeichnen
            if (i + 5 * i_unitForY / 10 < i_spaceToBorder + i_scalaWidth) {
                g.drawLine(x1 + 2, i + 5 * i_unitForY / 10, x1 - 2, i + 5 * i_unitForY / 10);
            }

            String s_scalaCatption = df_y.format(d_yScalaValue);

            g.drawString(s_scalaCatption, x1 + 3, i + 5);

            d_yScalaValue += y_step;

        }// end of for
        // Den letzten Skalenwert als den Max Plotvalue einsetzen
        if (this instanceof GraphData) {
            GraphData currentgraph = (GraphData) this;
            currentgraph.d_yMax = d_yScalaValue;
        }
        // ===================================
    }// end of fn_paintYAxisRight

    /**
     * Aktiviert das Skallieren der Anzeige eines Diagramms. Das heisst, dass das x- und Y-Maximum so eingestellt
     * werden, dass immer der gesamte Diagrammverlauf angezeigt wird.
     */
    public void fn_enableAutosize() {
        if (b_isAutosizeActivatedX == false || b_isAutosizeActivatedY == false) {
            // Setting level 0 lets fn_zoomMinus drop to -1, which clears all zoom levels and
            // reapplies the initial modes before autosize is switched on.
            i_zoomLevel = 0;
            fn_zoomMinus();
            fn_changeAutoSizeSettingsX(true, 0, 100);
            fn_changeAutoSizeSettingsY(true, 0, 10, 100);
        }
    }// end of fn_enableAutosize

    /**
     * Macht die Setzung des Autoskallierens wieder rueckgaengig
     */
    public void fn_disableAutosize() {
        // Reapplies the stored initial modes without overwriting them, unlike fn_setAutoSizeModeX
        // and fn_setAutoSizeModeY.
        fn_changeAutoSizeSettingsX(b_xInitialisationAutosizeFlag, d_xInitialisationStep, d_xInitialisationRange);
        fn_changeAutoSizeSettingsY(b_yInitialisationAutosizeFlag, d_yInitialisationStart, d_yInitialisationStep, d_yInitialisationRange);
        i_zoomLevel = 0;
        fn_zoomMinus();

    }// end of fn_disableAutosize

    /**
     * Setzt die Slider dimension aufgrundlage der Min und Max-Werte aller
     * Diagramme. Dadurch ist gewehrleistet, dass keiner der Diagramme aus dem
     * Viertecksbereich hoch scrollt.
     */
    private void fn_calculateSliderHorizontalDimension() {
        if (x_step == 0)
            x_step = 1;

        // Bar maximum is the global span in x_steps. For example, 0..50 with step 0.5 gives 100.
        int xmax = (int) ((d_xMaxGlobal - d_xMinGlobal) / (x_step));

        horizontalScrollBar.setMaximum(xmax);
    }// end of fn_calculateSliderHorizontalDimension

    /**
     * Setzt die Slider dimension aufgrundlage der Min und Max-Werte aller
     * Diagramme
     */
    private void fn_calculateSliderVerticalDimension() {
        // The smallest step among the main scale and all graphs gives the finest bar resolution.
        double minimalYSteps = fn_getMinimalYStep();
        if (minimalYSteps == 0)
            minimalYSteps = 1;

        // For example, global -10..90 with a smallest step of 5 gives 20.
        int ymax = (int) ((d_yMaxGlobal - d_yMinGlobal) / (minimalYSteps));

        verticalScrollBar.setMaximum(ymax);
    }// end of fn_calculateSliderVerticalDimension

    /**
     * @return y_stepMax: der groesste Unterschied von zwischen zwei
     * Skalebstrichen innerhalb des Diagrammes
     */
    public double fn_getMaximalYStep() {
        double y_stepMAX = y_step;

        Iterator<Map.Entry<Long, GraphData>> graphDataIterator = graphDataHashMap.entrySet().iterator();
        while (graphDataIterator.hasNext()) {
            Map.Entry<Long, GraphData> mapEntry = graphDataIterator.next();
            GraphData currentGraphData = (GraphData) mapEntry.getValue();
            if (currentGraphData.y_step > y_stepMAX)
                y_stepMAX = currentGraphData.y_step;
        }
        return y_stepMAX;
    }// end of fn_getMaximalYStep

    /**
     * @return y_step: der kleinste Unterschied von zwischen zwei Skalebstrichen
     * innerhalb des Diagrammes
     */
    public double fn_getMinimalYStep() {
        double y_stepMin = y_step;

        Iterator<Map.Entry<Long, GraphData>> graphDataIterator = graphDataHashMap.entrySet().iterator();
        while (graphDataIterator.hasNext()) {
            Map.Entry<Long, GraphData> mapEntry = graphDataIterator.next();
            GraphData currentGraphData = (GraphData) mapEntry.getValue();
            if (currentGraphData.y_step < y_stepMin)
                y_stepMin = currentGraphData.y_step;
        }
        return y_stepMin;
    }// end of fn_getMinimalYStep

    /**
     * Setzt die fuer GraphX verwendete Standard-Notation
     *
     * @param i_rangeArea
     */
    public void fn_setDecimalFormatX(int i_rangeArea) {
        // Range code to decimals: 10 gives one, 100 two, 1000 three, 10000 four. Codes -10, -1, 1
        // and 999999 give whole numbers.
        switch (i_rangeArea) {
            case 10:
                df_x = new DecimalFormat("0.0");
                break;
            case 100:
                df_x = new DecimalFormat("0.00");
                break;
            case 1000:
                df_x = new DecimalFormat("0.000");
                break;
            case 10000:
                df_x = new DecimalFormat("0.0000");
                break;
            default:
                df_x = new DecimalFormat("0");
                break;
        }
    }// end of fn_setDecimalFormatX

    /**
     * Setzt die fuer GraphY verwendete Standard-Notation
     *
     * @param i_rangeArea
     */
    public void fn_setDecimalFormatY(int i_rangeArea) {
        switch (i_rangeArea) {
            case 10:
                df_y = new DecimalFormat("0.0");
                break;
            case 100:
                df_y = new DecimalFormat("0.00");
                break;
            case 1000:
                df_y = new DecimalFormat("0.000");
                break;
            case 10000:
                df_y = new DecimalFormat("0.0000");
                break;
            default:
                df_y = new DecimalFormat("0");
                break;
        }
    }// end of fn_setDecimalFormatY

    /**
     * Berechnet, die neuen unit-Abstaende fuer die Y Achse
     */
    public void fn_calculateNewY() {
        // Rounds first and then classifies the rounded span, so the step can move to the next
        // bracket. For example, 0..999.5 rounds to 0..1000, which the switch then handles as 1000
        // or more.
        fn_roundYMinAndMax();

        double diff = d_yMax - d_yMIN;

        // Hoehe der Y-Achse ("|" Strich)
        int i_scalaWidth = (i_height - (i_spaceToBorder * 2));

        d_realscalaHeight = -1;

        // Range code to tick step: -10 gives 100, -1 gives 10, 1 gives 1, 10 gives 0.1 and so on.
        // The axis height is the span rounded up to a whole number of steps.
        int i_RangeAreaY = fn_getRangeArea(diff);
        fn_setDecimalFormatY(i_RangeAreaY);
        switch (i_RangeAreaY) {
            case -10:
                y_step = 100;
                d_realscalaHeight = Math.ceil(d_yMax - d_yMIN);
                break;
            case -1:
                y_step = 10;
                d_realscalaHeight = Math.ceil(d_yMax - d_yMIN);
                break;
            case 1:
                y_step = 1;
                d_realscalaHeight = Math.ceil(d_yMax - d_yMIN);
                break;
            case 10:
                y_step = 0.1;
                d_realscalaHeight = Math.ceil((d_yMax - d_yMIN) * 10) / 10;
                break;
            case 100:
                y_step = 0.01;
                d_realscalaHeight = Math.ceil((d_yMax - d_yMIN) * 100) / 100;
                break;
            case 1000:
                y_step = 0.001;
                d_realscalaHeight = Math.ceil((d_yMax - d_yMIN) * 1000) / 1000;
                break;
            case 10000:
                y_step = 0.0001;
                d_realscalaHeight = Math.ceil((d_yMax - d_yMIN) * 10000) / 10000;
                break;
            // Spans of 1000 or more get exactly i_yFrequencyOfCaption intervals. For example,
            // 0..1500 with 5 gives step 300.
            default:
                i_RangeAreaY = 1;
                d_realscalaHeight = Math.ceil(d_yMax - d_yMIN);
                if (i_yFrequencyOfCaption == 0) {
                    i_yFrequencyOfCaption = 1;
                }
                y_step = d_realscalaHeight / i_yFrequencyOfCaption;
                break;
        }
        // Guards the divisions by y_step below and in the pixel conversions.
        if (y_step == 0) {
            y_step = 1;
        }
        // A span of 0 gives 0 intervals; forcing 1 prevents an integer division by zero.
        int i_realFrequnecy = (int) (d_realscalaHeight / y_step);
        if (i_realFrequnecy == 0)
            i_realFrequnecy = 1;
        // Integer division drops the leftover pixels. For example, height 400 and border 60 give
        // 280 px, and a span of 0..8 with step 1 gives 35 px per tick. With 3 ticks it is 93 px
        // each, using 279 px.
        i_unitForY = (i_scalaWidth / i_realFrequnecy);

        // Die exakte Abgrenzung der ganzen Pixelnummern
        i_scalaWidth = i_realFrequnecy * i_unitForY;
    }// end of fn_calculateNewY

    /**
     * Berechnet, die neuen unit-Abstaende fuer die X Achse
     */
    public void fn_calculateNewX() {
        fn_roundXMinAndMax();

        double diff = d_xMAX - d_xMIN;

        // Breite der X-Achse ("-" Strich)
        int i_scalaWidth = (i_width - (i_spaceToBorder * 2));

        d_realscalaWidth = -1;

        int i_RangeAreaX = fn_getRangeArea(diff);
        fn_setDecimalFormatX(i_RangeAreaX);
        switch (i_RangeAreaX) {
            case -10:
                x_step = 100;
                d_realscalaWidth = Math.ceil(d_xMAX - d_xMIN);
                break;
            case -1:
                x_step = 10;
                d_realscalaWidth = Math.ceil(d_xMAX - d_xMIN);
                break;
            case 1:
                x_step = 1;
                d_realscalaWidth = Math.ceil(d_xMAX - d_xMIN);
                break;
            case 10:
                x_step = 0.1;
                d_realscalaWidth = Math.ceil((d_xMAX - d_xMIN) * 10) / 10;
                break;
            case 100:
                x_step = 0.01;
                d_realscalaWidth = Math.ceil((d_xMAX - d_xMIN) * 100) / 100;
                break;
            case 1000:
                x_step = 0.001;
                d_realscalaWidth = Math.ceil((d_xMAX - d_xMIN) * 1000) / 1000;
                break;
            case 10000:
                x_step = 0.0001;
                d_realscalaWidth = Math.ceil((d_xMAX - d_xMIN) * 10000) / 10000;
                break;

            default:
                i_RangeAreaX = 1;
                d_realscalaWidth = Math.ceil(d_xMAX - d_xMIN);
                x_step = d_realscalaWidth / i_xFrequencyOfCaption;

                break;
        }
        if (x_step == 0) {
            x_step = 1;
        }
        int i_realFrequnecy = (int) (d_realscalaWidth / x_step);
        if (i_realFrequnecy == 0)
            i_realFrequnecy = 1;
        i_unitforX = (i_scalaWidth / i_realFrequnecy);

        // Die exakte Abgrenzung der ganzen Pixelnummern
        i_scalaWidth = i_realFrequnecy * i_unitforX;
    }// end of fn_calculateNewX

    /**
     * Rundet x_min und x_max auf eine glatte Zahl
     */
    public void fn_roundXMinAndMax() {
        int i_Range = fn_getRangeArea(d_xMAX - d_xMIN);
        switch (i_Range) {
            case -10:
                d_xMAX = Math.ceil(d_xMAX / 100) * 100;
                d_xMIN = Math.floor(d_xMIN / 100) * 100;
                break;
            case -1:
                d_xMAX = Math.ceil(d_xMAX / 10) * 10;
                d_xMIN = Math.floor(d_xMIN / 10) * 10;
                break;
            case 1:
                d_xMAX = Math.ceil(d_xMAX);
                d_xMIN = Math.floor(d_xMIN);
                break;
            case 10:
                d_xMAX = Math.ceil(d_xMAX * 10) / 10;
                d_xMIN = Math.floor(d_xMIN * 10) / 10;
                break;
            case 100:
                d_xMAX = Math.ceil(d_xMAX * 100) / 100;
                d_xMIN = Math.floor(d_xMIN * 100) / 100;
                break;
            case 1000:
                d_xMAX = Math.ceil(d_xMAX * 1000) / 1000;
                d_xMIN = Math.floor(d_xMIN * 1000) / 1000;
                break;
            case 10000:
                d_xMAX = Math.ceil(d_xMAX * 10000) / 10000;
                d_xMIN = Math.floor(d_xMIN * 10000) / 10000;
                break;
            default:
                d_xMAX = Math.ceil(d_xMAX);
                d_xMIN = Math.floor(d_xMIN);
                // Only reached for spans of 1000 or more. d_xMAX is raised one unit at a time
                // until the span divides by i_xFrequencyOfCaption, which must be nonzero for the
                // loop to end. For example, 0..1003 with frequency 5 becomes 0..1005.
                double diff = d_xMAX - d_xMIN;
                // noch die Frequency miteinbauen
                while (diff % i_xFrequencyOfCaption != 0) {
                    d_xMAX++;
                    diff = d_xMAX - d_xMIN;
                }
                break;
        }
    }// end of fn_roundXMinAndMax

    /**
     * Rundet y_min und y_max auf eine glatte Zahl
     */
    public void fn_roundYMinAndMax() {
        int i_Range = fn_getRangeArea(d_yMax - d_yMIN);
        switch (i_Range) {
            case -10:
                d_yMax = Math.ceil(d_yMax / 100) * 100;
                d_yMIN = Math.floor(d_yMIN / 100) * 100;
                break;
            case -1:
                d_yMax = Math.ceil(d_yMax / 10) * 10;
                d_yMIN = Math.floor(d_yMIN / 10) * 10;
                break;
            case 1:
                d_yMax = Math.ceil(d_yMax);
                d_yMIN = Math.floor(d_yMIN);
                break;
            case 10:
                d_yMax = Math.ceil(d_yMax * 10) / 10;
                d_yMIN = Math.floor(d_yMIN * 10) / 10;
                break;
            case 100:
                d_yMax = Math.ceil(d_yMax * 100) / 100;
                d_yMIN = Math.floor(d_yMIN * 100) / 100;
                break;
            case 1000:
                d_yMax = Math.ceil(d_yMax * 1000) / 1000;
                d_yMIN = Math.floor(d_yMIN * 1000) / 1000;
                break;
            case 10000:
                d_yMax = Math.ceil(d_yMax * 10000) / 10000;
                d_yMIN = Math.floor(d_yMIN * 10000) / 10000;
                break;
            default:
                d_yMax = Math.ceil(d_yMax);
                d_yMIN = Math.floor(d_yMIN);
                // Same rule as for X. For example, 0..1502 with frequency 5 becomes 0..1505, and
                // i_yFrequencyOfCaption must be nonzero for the loop to end.
                double diff = d_yMax - d_yMIN;
                // noch den Frequency miteibauen

                while (diff % i_yFrequencyOfCaption != 0) {
                    d_yMax++;
                    diff = d_yMax - d_yMIN;
                }
                break;
        }
    }// end of fn_roundYMinAndMax

    /**
     * Gibt in welcher Groessenordnung die uebergebene Zahl diff ist
     *
     * @param diff (die Summe von d_yMax - d_yMIN bzw. d_yWidth)
     * @return in welcher Groessenordnung sich die Zahl befindet: -10, -1 und 1 fuer
     * ganzzahlige Bereiche, 10 bis 10000 fuer Nachkommastellen, 999999 ab 1000
     */
    public int fn_getRangeArea(double diff) {
        // Returned when no threshold below matches, that is, for spans of 1000 or more and for
        // NaN.
        int i_RangeArea = 999999;

        diff = Math.abs(diff);

        // The checks run from wide to narrow, so the last one that matches wins. Examples: 250
        // gives -10, 42 gives -1, 7 gives 1, 0.5 gives 10, 0.05 gives 100.
        if (diff < 1000)
            i_RangeArea = -10;
        if (diff < 100)
            i_RangeArea = -1;
        if (diff < 10)
            i_RangeArea = 1;
        if (diff < 1)
            i_RangeArea = 10;
        if (diff < 0.1)
            i_RangeArea = 100;
        if (diff < 0.01)
            i_RangeArea = 1000;
        if (diff < 0.001)
            i_RangeArea = 10000;

        return i_RangeArea;
    }// end of fn_getRangeArea

    /**
     * Setzt alle Maximal-und Minimalwerten des Diagramms
     *
     * @param x1 eine Grenze fuer X(abszisse)
     * @param y1 eine Grenze fuer Y(ordinate)
     * @param x2 die andere Grenze fuer X
     * @param y2 die andere Grenze fuer Y
     */
    public void fn_setMinAndMaxValues(double x1, double y1, double x2, double y2) {
        // Corners may come in any order. The smaller one becomes the minimum.
        if (x1 > x2) {
            d_xMAX = x1;
            d_xMIN = x2;
        } else {
            d_xMAX = x2;
            d_xMIN = x1;
        }

        if (y1 > y2) {
            d_yMax = y1;
            d_yMIN = y2;
        } else {
            d_yMax = y2;
            d_yMIN = y1;
        }

        // Rounding can widen the given bounds. For example, 0.23..0.87 has range code 10 and
        // becomes 0.2..0.9.
        fn_roundXMinAndMax();
        fn_roundYMinAndMax();
    }// end of fn_setMinAndMaxValues

    /**
     * Setzt die Dimension des Hauptpaneels (Hauptdiagramm) und des jeweiligen
     * HashKeys (Diagramms)
     *
     * @param hash     (der Key fuer das Diagramm, null fuer das Hauptdiagramm)
     * @param i_width  (int)
     * @param i_height (int)
     */
    public void fn_setDimension(Long hash, int i_width, int i_height) {

        if (hash == null) {

            // Setzt den Diagramm
            // x und y position from where scrollbar is going to start, width
            // and height
            horizontalScrollBar.setBounds(0, i_height - 17, i_width - 16, 17);
            // The horizontal bar is 17 px high along the bottom and leaves 16 px free at the right
            // for the vertical bar, which starts at y 20 like the background.
            verticalScrollBar.setBounds(i_width - 17, 20, 17, i_height - 36);
            // Without a layout manager the fixed bounds above stay as set.
            setLayout(null);
            this.i_width = i_width;
            this.i_height = i_height;
        }
        // Setzt das bestimmte Diagramm
        else {
            GraphData currentGraphData = fn_getGraph(hash);
            currentGraphData.fn_setWidthAndHeight(i_width, i_height);
        }
    }// end of fn_setDimension

    /**
     * Setzt die i_width und i_height aller Diagramme
     *
     * @param i_width  (int)
     * @param i_height (int)
     */
    public void fn_setDimensionOfAllGraphs(int i_width, int i_height) {
        Iterator<Map.Entry<Long, GraphData>> graphDataIterator = graphDataHashMap.entrySet().iterator();
        while (graphDataIterator.hasNext()) {
            Map.Entry<Long, GraphData> mapEntry = graphDataIterator.next();
            GraphData currentGraphData = (GraphData) mapEntry.getValue();
            currentGraphData.fn_setWidthAndHeight(i_width, i_height);
        }
    }// end of fn_setDimensionOfAllGraphs

    /**
     * Setzt aktuellen Abstand vom dem Diagramm zum Paneelrand. Dazu sollte am
     * besten der Gesamten Strich der X-Axe geringer sein als die i_width des
     * Paneels
     *
     * @param hash          (der Key, an dem das jeweilige Diagramm gespeichert ist)
     * @param spaceToBorder (der garantierte Abstand zum Rand)
     */
    public void fn_setSpaceToBorder(Long hash, int spaceToBorder) {
        i_spaceToBorder = spaceToBorder;
        GraphData currentGraphData = fn_getGraph(hash);

        currentGraphData.fn_setSpaceToBorder(spaceToBorder);
    }// end of fn_setSpaceToBorder

    /**
     * Setzt die Farbe der Scala
     *
     * @param hash            (der Key des gewaehlten Diagramms, null fuer das Hauptdiagramm)
     * @param graphScalaColor (die Farbe der Scala)
     */
    public void fn_setScalaColor(Long hash, Color graphScalaColor) {

        if (hash == null) {
            this.scalaColor = graphScalaColor;
            return;
        }
        GraphData currentGraphData = fn_getGraph(hash);

        currentGraphData.scalaColor = graphScalaColor;

    }// end of fn_setScalaColor

    /**
     * Setzt ob die Y-Scala links oder rechts gemalt wird
     *
     * @param hash        (der Key des gewaehlten Diagramms, null fuer das Hauptdiagramm)
     * @param b_scalaLeft (boolean)
     */
    public void fn_setScalaLeft(Long hash, boolean b_scalaLeft) {
        if (hash == null) {
            this.b_scalaLeft = b_scalaLeft;
            return;
        }
        GraphData currentGraphData = fn_getGraph(hash);

        currentGraphData.b_scalaLeft = b_scalaLeft;
    }// end of fn_setScalaLeft

    /**
     * Setzt die Verbindungslnienfarbe der geplotteten Messwertpunkte
     *
     * @param hash                (der Key des gewaehlten Diagramms)
     * @param connectionLineColor (die Farbe fuer die Verbindungslinie)
     */
    public void fn_setConnectionLineColor(Long hash, Color connectionLineColor) {
        GraphData currentGraph = fn_getGraph(hash);
        currentGraph.setLineColor(connectionLineColor);
    }// end of fn_setConnectionLineColor

    /**
     * Setzt die Farbe der angezeigten Datenpunkte
     *
     * @param hash       (der Key des gewaehlten Diagramms)
     * @param pointColor (die Farbe fuer den Punkt)
     */
    public void fn_setPointColor(Long hash, Color pointColor) {
        GraphData currentGraph = fn_getGraph(hash);
        currentGraph.setPointColor(pointColor);
    }// end of fn_setPointColor

    /**
     * Setzt ob ein durchgehendes Gitternetz parallel zur Y Achse gemalt werden
     * soll. Default: true
     *
     * @param b_drawGrid (boolean)
     */
    public void fn_setDrawGridX(boolean b_drawGrid) {
        this.b_drawGridX = b_drawGrid;
    }// end of fn_setDrawGridX

    /**
     * Setzt ob ein durchgehendes Gitternetz parallel zur X Achse gemalt werden
     * soll. Default: true
     *
     * @param b_drawGrid (boolean)
     */
    public void fn_setDrawGridY(Long hash, boolean b_drawGrid) {
        if (hash == null) {// setzt fuer das Hauptdiagramm
            this.b_drawGridY = b_drawGrid;
            return;
        }
        GraphData currentGraphData = fn_getGraph(hash);
        currentGraphData.b_drawGridY = b_drawGrid;
    }// end of fn_setDrawGridY

    /**
     * Setzt den Namen, der beim Export im csv Format hinterlegt wird
     *
     * @param currenthash
     * @param name
     */
    public void fn_setNameForHash(Long currenthash, String name) {
        GraphData currentGraphData = fn_getGraph(currenthash);
        currentGraphData.s_graphName = name;
    }

    /**
     * Setzt ob sich die X-Koordinate nach ihrer Wertigkeiten ordnet, oder nach
     * dem Reihenfolgenprinzip
     *
     * @param hash (der Key, an dem das jeweilie Diagramm gespeichert ist)
     * @param b    (boolean)
     */
    public void fn_setSortingPointsX(Long hash, boolean b) {
        GraphData currentGraphData = fn_getGraph(hash);
        currentGraphData.fn_setSortingPoints(b);
    }// end of fn_setSortingPointsX

    /**
     * Setzt, welches der Diagramme mit einem eigenen Y-Skalenbereich angezeigt
     * werden soll. Default:false
     *
     * @param hash        (der Key, an dem das jeweilige Diagramm gespeichert ist)
     * @param b           (boolean)
     * @param yStartScala gibt an , an welcher Stelle die minimale Y-Koordinate beginnen
     *                    soll
     * @param step        Schrittweite der Skala
     * @param range       Laenge der Skala
     */
    public void fn_setSeparateScala(Long hash, boolean b, double yStartScala, double step, double range) {
        GraphData currentGraphData = fn_getGraph(hash);
        if (b) {
            currentGraphData.b_hasOwnYAxis = true;
            currentGraphData.fn_setModeSizeYScala(yStartScala, step, range);
        } else {
            currentGraphData.b_hasOwnYAxis = false;
        }
    }// end of fn_setSeparateScala

    /**
     * setzt ob der Graph waehrend des X-Verlaufs mitscrollen soll
     *
     * @param b TRUE, sonst false
     */
    public void fn_setXScrolling(boolean b) {
        this.b_xScrolling = b;
    }

    /**
     * Setzt, welches Diagramm angezeigt werden soll. Mit
     * {@link JMDTGraph#FUNCTION_SHOW_ALLGRAPHS} werden alle angezeigt. Default: -1
     *
     * @param hash (Long)
     */
    public void fn_setshowGraphVisible(Long hash) {
        this.showGraph = hash;
    }// end of fn_setshowGraphVisible

    /**
     * Setzt die Anzahl der Beschriftungsintervalle der X-Achse
     *
     * @param i_count (Anzahl der Intervalle)
     */
    public void fn_setFrequencyOfXCaption(int i_count) {
        this.i_xFrequencyOfCaption = i_count;
    }// end of fn_setFrequencyOfXCaption

    /**
     * Setzt die Anzahl der Beschriftungsintervalle der Y-Achse
     *
     * @param i_count (Anzahl der Intervalle)
     */
    public void fn_setFrequencyOfYCaption(int i_count) {
        this.i_yFrequencyOfCaption = i_count;
    }// end of fn_setFrequencyOfYCaption

    /**
     * Setzt ob ein X Null-Strich angezeigt werden soll
     *
     * @param nullLineX      (boolean)
     * @param colorNullLineX (die Farbe des Null-Strichs)
     */
    public void fn_setShowNullLineX(boolean nullLineX, Color colorNullLineX) {
        this.b_showNullLineX = nullLineX;
        this.colorNullLineX = colorNullLineX;
    }// end of fn_setShowNullLineX

    /**
     * Setzt ob ein Y Null-Strich angezeigt werden soll
     *
     * @param hash           (der Key, an dem das jeweilie Diagramm gespeichert ist)
     * @param nullLineY      (boolean)
     * @param colorNullLineY (die Farbe des Null-Strichs)
     */
    public void fn_setShowNullLineY(Long hash, boolean nullLineY, Color colorNullLineY) {
        if (hash == null) {// gilt fuer das Hauptdiagramm
            this.b_showNullLineY = nullLineY;
            this.colorNullLineY = colorNullLineY;
            return;
        }
        GraphData currentGraph = fn_getGraph(hash);
        currentGraph.b_showNullLineY = nullLineY;
        currentGraph.colorNullLineY = colorNullLineY;
    }// end of fn_setShowNullLineY

    /**
     * Fuegt zu den X- und Y-Werten des uebergebenen Diagramms bei entsprechend
     * zugehoerigem hashKey einen Eintrag hinzu
     *
     * @param hash (der Key, an dem das jeweilie Diagramm gespeichert ist)
     * @param y    (der neue Y-wert)
     * @param time (der Zeitpunkt des Werts)
     */

    public void fn_addYCoordinate(Long hash, double y, long time) {

        GraphData currentGraphData = fn_getGraph(hash);

        if (currentGraphData.fn_addYCoordiante(y, time)) {
            // den hinzugefuegten Punkt in die globalen Grenzen einbeziehen
            fn_checkGlobalMinAndMax(currentGraphData.fn_getLastPointX(), currentGraphData.fn_getLastPointY());
        }
    }// end of fn_addYCoordinate

    /**
     * Fuegt zu den X- und Y-Werten des uebergebenen Diagramms bei entsprechend
     * zugehoerigem hashKey einen Eintrag hinzu
     *
     * @param hash (der Key, an dem das jeweilie Diagramm gespeichert ist)
     * @param x    Der entsprechende X-Wert
     */
    public void fn_addXCoordinate(Long hash, double x) {

        GraphData currentGraphData = fn_getGraph(hash);
        if (currentGraphData.fn_addXCoordiante(x)) {
            // den hinzugefuegten Punkt in die globalen Grenzen einbeziehen
            fn_checkGlobalMinAndMax(currentGraphData.fn_getLastPointX(), currentGraphData.fn_getLastPointY());
        }
    }// end of fn_addXCoordinate

    /**
     * Gibt Den GraphData fuer einen bestimmten HashKey zurueck; legt ihn an,
     * falls er noch nicht existiert
     *
     * @param hash (der Key, an dem das jeweilie Diagramm gespeichert ist)
     * @return das gesuchte {@link GraphData} fuer den uebergebenen HashKey
     */
    public GraphData fn_getGraph(Long hash) {
        GraphData currentGraphData;
        // A missing key is created instead of returning null, so every setter that takes a key
        // also registers that graph. The map backs a HashMap, so null is a valid key.
        if (!graphDataHashMap.containsKey(hash)) {

            graphDataHashMap.put(hash, new GraphData());

        }
        currentGraphData = graphDataHashMap.get(hash);
        return currentGraphData;
    }// end of fn_getGraph

    /**
     * Prueft ob die x und y werte des uebergebenen Punkts innerhalb des
     * globalen Rahmens steht
     *
     * @param x der X-Wert des Punkts
     * @param y der Y-Wert des Punkts
     */

    private void fn_checkGlobalMinAndMax(double x, double y) {
        // Blocks repaints from the adjustment events that the setValue and setMaximum calls below
        // trigger; reset at the end of this method.
        bDisableDraw = true;
        boolean b_calculateNewY = false;
        // In this class the global bounds start at 0.0 and only widen, so they always include 0
        // and keep every point added through fn_addXCoordinate and fn_addYCoordinate.
        if (d_xMaxGlobal < x)
            this.d_xMaxGlobal = x;

        if (d_xMinGlobal > x)
            this.d_xMinGlobal = x;

        if (d_yMaxGlobal < y) {
            this.d_yMaxGlobal = y;
            b_calculateNewY = true;
        }

        if (d_yMinGlobal > y) {
            this.d_yMinGlobal = y;
            b_calculateNewY = true;
        }

        // Autosize follows the whole global range only while no zoom level is active. A zoomed
        // view keeps its own bounds.
        if (b_isAutosizeActivatedX && i_zoomLevel == -1) {
            this.d_xMAX = this.d_xMaxGlobal;
            this.d_xMIN = this.d_xMinGlobal;
        }

        if (b_isAutosizeActivatedY && i_zoomLevel == -1) {
            d_yMIN = d_yMinGlobal;
            d_yMax = d_yMaxGlobal;
            // The Y scale is recomputed only when a global Y bound has moved. The X scale is
            // recomputed on every paint in fn_paintXAxis.
            if (b_calculateNewY) {
                fn_calculateNewY();
            }
        }
        // In fixed or zoomed X mode the bar maximum grows with the data. With scrolling on, the
        // bar is pushed to the end so the newest points stay in view.
        if (!b_isAutosizeActivatedX || i_zoomLevel > -1) {
            fn_calculateSliderHorizontalDimension();
            if (x_step == 0) {
                x_step = 1;
            }
            if (b_xScrolling) {
                // Number of x_steps shown in one screen. For example, width 10 with step 1 gives
                // 10, and with maximum 50 the bar value becomes 50 - 8 = 42.
                int sub = (int) (d_realscalaWidth / x_step);

                horizontalScrollBar.setValue(horizontalScrollBar.getMaximum() - (sub - 2));
            }

        }
        if (!b_isAutosizeActivatedY || i_zoomLevel > -1) {

            double d_minimalYStep = fn_getMinimalYStep();

            if (d_minimalYStep == 0) {
                d_minimalYStep = 1;
            }

            int ymax = (int) ((d_yMaxGlobal - d_yMinGlobal) / (d_minimalYStep));

            // How far the bar maximum grows. Adding it to the current value keeps the same
            // distance to the top end, so the shown Y range stays put while the range grows. For
            // example, old maximum 20, new 25 and value 12 give value 17.
            int value = ymax - verticalScrollBar.getMaximum();

            // damit der Diagramm gleich mitscrollt, muss die Differenz zur y_max
            // zum slider_value geaddet werden
            // add minimum damit es bei 0 also ganz unten beginnt
            verticalScrollBar.setMinimum(0);

            // setMinimum(0) comes before this so the bar starts at the very bottom of the global
            // range.
            verticalScrollBar.setMaximum(ymax);

            if (value != 0)
                verticalScrollBar.setValue(verticalScrollBar.getValue() + value);
        }
        bDisableDraw = false;
    }// end of fn_checkGlobalMinAndMax

    /**
     * Geht eine Zoomstufe zurueck; unterhalb der ersten Stufe werden die
     * Initialisierungswerte wiederhergestellt
     */
    public void fn_zoomMinus() {
        // -1 means not zoomed. 0 and up index zoomRectangleArrayList.
        i_zoomLevel--;
        if (i_zoomLevel <= -1) {
            // Already unzoomed: the level is clamped back to -1 and nothing is restored.
            if (i_zoomLevel <= -2) {
                i_zoomLevel = -1;
                return;
            }
            // Leaving the first zoom level restores the initial modes, and own-axis graphs restore
            // their own initial values.
            fn_setAutoSizeModeX(b_xInitialisationAutosizeFlag, d_xInitialisationStep, d_xInitialisationRange);

            fn_setAutoSizeModeY(b_yInitialisationAutosizeFlag, d_yInitialisationStart, d_yInitialisationStep, d_yInitialisationRange);

            Iterator<Map.Entry<Long, GraphData>> graphDataIterator = graphDataHashMap.entrySet().iterator();
            while (graphDataIterator.hasNext()) {
                Map.Entry<Long, GraphData> mapEntry = graphDataIterator.next();
                GraphData currentGraphData = (GraphData) mapEntry.getValue();
                if (currentGraphData.b_hasOwnYAxis)
                    currentGraphData.fn_setIntialisationValues();
            }

            // Autosize has no bars. Fixed mode returns to the positions saved when the first zoom
            // began.
            if (b_isAutosizeActivatedX) {
                horizontalScrollBar.setEnabled(false);
            } else
                horizontalScrollBar.setValue((i_sliderValueHorizontal));
            if (b_isAutosizeActivatedY) {
                verticalScrollBar.setEnabled(false);
            } else
                verticalScrollBar.setValue((i_sliderValueVertical));

            // All saved zoom levels are discarded.
            zoomRectangleArrayList = new ArrayList<ZoomRectangle>();

            i_zoomLevel = -1;

            return;
        }
        // Restores the level below and drops the one just left. The entry at i_zoomLevel + 1 is
        // the view that was shown.
        ZoomRectangle zoomRect = zoomRectangleArrayList.get(i_zoomLevel);
        fn_setMinAndMaxValues(zoomRect.getX1(), zoomRect.getY1(), zoomRect.getX2(), zoomRect.getY2());

        fn_calculateNewX();
        fn_calculateNewY();
        fn_calculateSliderHorizontalDimension();
        fn_calculateSliderVerticalDimension();
        horizontalScrollBar.setValue((zoomRect.getSliderValueHorizontal()));
        verticalScrollBar.setValue((zoomRect.getSliderValueVertical()));

        zoomRectangleArrayList.remove(i_zoomLevel + 1);

    }// end of fn_zoomMinus

    /**
     * Zoomt auf das uebergebene Rechteck und merkt sich die neue Zoomstufe
     *
     * @param zoomRectangel das Rechteck in Pixelkoordinaten
     */
    public void fn_ZoomPlus(Rectangle zoomRectangel) {
        // Pixel rectangle to data values. The top pixel edge gives the larger Y value, and
        // fn_setMinAndMaxValues sorts the corners.
        double x1 = fn_getXCoordinate(zoomRectangel.x);
        double y1 = fn_getYCoordinate(zoomRectangel.y);
        double x2 = fn_getXCoordinate(zoomRectangel.x + zoomRectangel.width);
        double y2 = fn_getYCoordinate(zoomRectangel.y + zoomRectangel.height);
        // Bar positions are saved only at the first zoom, for fn_zoomMinus to restore.
        if (i_zoomLevel == -1) {
            i_sliderValueHorizontal = horizontalScrollBar.getValue();
            i_sliderValueVertical = verticalScrollBar.getValue();
        }
        fn_setMinAndMaxValues(x1, y1, x2, y2);

        // Each graph converts the same pixel rectangle with its own scale, so own-axis graphs zoom
        // to the same screen area.
        fn_setZoomRectangleOfAllGraphs(zoomRectangel);
        fn_calculateNewX();
        // erstellt die einzelnen unitforY's

        fn_calculateNewY();
        horizontalScrollBar.setEnabled(true);
        verticalScrollBar.setEnabled(true);
        // berechnet ob gescrollt werden muss
        fn_calculateSliderHorizontalDimension();
        fn_calculateSliderVerticalDimension();
        int sliderValueHorizontal;
        int sliderValueVertical;
        // slider setzen entsprechend der Verschiebung
        // wie viele x_steps befinden sich links vom rectangle??
        if (x_step == 0)
            x_step = 1;
        // Number of x_steps from the global minimum to the left edge, rounded up. For example, x1
        // 3.2, global min 0 and step 1 give 4.
        int progressbarPositionXMax = (int) Math.ceil((x1 - d_xMinGlobal) / (x_step));
        sliderValueHorizontal = progressbarPositionXMax;
        horizontalScrollBar.setValue(sliderValueHorizontal);

        if (y_step == 0)
            y_step = 1;
        int progressbarPositionYMax = (int) ((y2 - d_yMinGlobal) / (y_step));

        // Inverted like the listener: maximum minus the steps from the global minimum to the lower
        // edge y2.
        sliderValueVertical = verticalScrollBar.getMaximum() - progressbarPositionYMax;
        verticalScrollBar.setValue(sliderValueVertical);

        // The new entry is stored at the new level, so the list holds one rectangle per level from
        // 0 to i_zoomLevel.
        i_zoomLevel++;

        ZoomRectangle currentZoomRectangle = new ZoomRectangle(x1, y1, x2, y2, sliderValueHorizontal, sliderValueVertical);
        zoomRectangleArrayList.add(i_zoomLevel, currentZoomRectangle);

    }// end of fn_ZoomPlus

    /**
     * Fuert den Zoom aller Graphen aus.
     *
     * @param zoomRectangel Das zoomRectangel mit den x,y Dimensionen gemaess den aktuellen Gesamtgraphen
     */
    public void fn_setZoomRectangleOfAllGraphs(Rectangle zoomRectangel) {
        Iterator<Map.Entry<Long, GraphData>> graphDataIterator = graphDataHashMap.entrySet().iterator();
        while (graphDataIterator.hasNext()) {
            Map.Entry<Long, GraphData> mapEntry = graphDataIterator.next();
            GraphData currentGraphData = (GraphData) mapEntry.getValue();
            // Uses each graph's scale as it stands before this zoom.
            double x1 = currentGraphData.fn_getXCoordinate(zoomRectangel.x);
            double y1 = currentGraphData.fn_getYCoordinate(zoomRectangel.y);
            double x2 = currentGraphData.fn_getXCoordinate(zoomRectangel.x + zoomRectangel.width);
            double y2 = currentGraphData.fn_getYCoordinate(zoomRectangel.y + zoomRectangel.height);
            currentGraphData.fn_setMinAndMaxValues(x1, y1, x2, y2);
            currentGraphData.fn_calculateNewY();
        }
    }

    /**
     * @param x X-Paintposition
     * @return Der entsprechende X-Value aufgrundlange der im Screen eingestellten GraphX-Skala
     */
    public double fn_getXCoordinate(int x) {
        if (i_unitforX == 0)
            i_unitforX = 1;
        // Inverse of fn_getXCoordinateToPaint. For example, border 60, 35 px per tick, step 1 and
        // min 0 map pixel 130 to 2.0.
        return ((double) ((x - i_spaceToBorder) / (double) i_unitforX)) * x_step + d_xMIN;
    }// end of fn_getXCoordinate

    /**
     * @param y Y-Paintposition
     * @return Der entsprechende Y-Value aufgrundlange der im Screen eingestellten GraphY-Skala
     */
    public double fn_getYCoordinate(int y) {
        if (i_unitForY == 0)
            i_unitForY = 1;
        // Pixel y grows downward, so the distance is measured upward from the X axis at i_height -
        // i_spaceToBorder. For example, height 400, border 60 and 35 px per tick map pixel 270 to
        // 2 steps above d_yMIN.
        return ((double) ((y - i_height + i_spaceToBorder) * -1) / (double) i_unitForY) * y_step + d_yMIN;
    }// end of fn_getYCoordinate

    @Override
    public void adjustmentValueChanged(AdjustmentEvent arg0) {
        if (arg0.getSource().equals(horizontalScrollBar)) {// d.h. XScrollbar
            // The horizontal scroll value counts x_steps from d_xMinGlobal. For example, x_step
            // 0.5, value 10 and d_xMinGlobal 2 give d_xMAX 7 and d_xMIN 6.5.
            d_xMAX = (x_step) * arg0.getValue() + d_xMinGlobal;
            d_xMIN = ((x_step) * ((arg0.getValue()) - 1) + d_xMinGlobal);
            int i_RangeAreaX = fn_getRangeArea(d_xMAX - d_xMIN);
            fn_setDecimalFormatX(i_RangeAreaX);
        } else {
            // The vertical bar is inverted: value 0 is the top end, so the step count from the
            // global minimum is maximum minus value. For example, maximum 40 and value 10 give 30
            // steps.
            int i_changedyValue = (int) (verticalScrollBar.getMaximum() - arg0.getValue());

            Iterator<Map.Entry<Long, GraphData>> graphDataIterator = graphDataHashMap.entrySet().iterator();
            while (graphDataIterator.hasNext()) {
                Map.Entry<Long, GraphData> mapEntry = graphDataIterator.next();
                GraphData currentGraph = (GraphData) mapEntry.getValue();
                // dabei wird y_value*y_step(Abstand) + y_min -> i_MaxSize

                d_yMax = currentGraph.y_step * i_changedyValue + d_yMinGlobal;

                d_yMIN = (currentGraph.y_step * (i_changedyValue - 1) + d_yMinGlobal);
                // The main maximum is turned into a pixel row and read back through the graph's
                // own scale, so the graph's new maximum lies on the same screen row as the main
                // one.
                double d_yMAXCurrentGraph = currentGraph.fn_getYCoordinate((fn_getYCoordinateToPaint(d_yMax)));
                // Shifts the graph's own start by the same distance the main scale has moved from
                // d_scalaStartY. For example, main start 0 and main min 5 give a graph starting at
                // 100 a new min of 105.
                double d_yMinCurrentGraph = currentGraph.d_scalaStartY - (d_scalaStartY - (d_yMIN));
                currentGraph.fn_setMinAndMaxValues(0, d_yMAXCurrentGraph, 0, d_yMinCurrentGraph);
            }

            int i_RangeAreaY = fn_getRangeArea(d_yMax - d_yMIN);
            fn_setDecimalFormatY(i_RangeAreaY);
        }

        // While fn_checkGlobalMinAndMax runs, the setValue calls on the bars fire this listener;
        // the ranges are still updated, but repainting waits until that method has finished.
        if (bDisableDraw)
            return;
        // repainted dann
        repaint();
    }

    /**
     * Errechnet die X-Pixelkoordinate fuer den uebergebenen Wert anhand der
     * aktuellen X-Skala
     */
    int fn_getXCoordinateToPaint(double x) {
        if (x_step == 0)
            x_step = 1;
        // The cast cuts toward zero, so values left of d_xMIN by less than a pixel land on the
        // axis column.
        return (int) ((i_spaceToBorder + i_unitforX * ((x - d_xMIN) / x_step)));
    }

    /**
     * Errechnet die Y-Pixelkoordinate fuer den uebergebenen Wert anhand der
     * aktuellen Y-Skala
     */
    int fn_getYCoordinateToPaint(double y) {
        if (y_step == 0)
            y_step = 1;

        // The bottom of the plot (i_height - i_spaceToBorder) is d_yMIN, and larger values move
        // up.
        return (int) ((i_height - i_spaceToBorder - ((i_unitForY) * (y - d_yMIN) / y_step)));

    }

    /**
     * Legt den Autoskalliermodus fuer die X-Achse fest und merkt ihn als
     * Initialisierungswert
     */
    public void fn_setAutoSizeModeX(boolean b, double d_step, double scalaWidth) {

        b_xInitialisationAutosizeFlag = b;
        d_xInitialisationStep = d_step;
        d_xInitialisationRange = scalaWidth;

        fn_changeAutoSizeSettingsX(b, d_step, scalaWidth);
    }// end of fn_setAutoSizeModeX

    public void fn_changeAutoSizeSettingsX(boolean b, double d_step, double scalaWidth) {
        // When b is true, d_step and scalaWidth are ignored.
        b_isAutosizeActivatedX = b;
        if (b) {
            d_xMAX = d_xMaxGlobal;
            d_xMIN = d_xMinGlobal;

            horizontalScrollBar.setEnabled(false);

        } else {
            horizontalScrollBar.setEnabled(true);
            x_step = d_step;
            // For example, width 400 and border 60 give 280 px, and range 100 with step 10 gives
            // 10 intervals of 28 px.
            int i_scalaWidth = (i_width - (i_spaceToBorder * 2));
            d_realscalaWidth = scalaWidth;

            if (x_step == 0)
                x_step = 1;

            int i_realFrequnecy = (int) (d_realscalaWidth / x_step);
            if (i_realFrequnecy == 0)
                i_realFrequnecy = 1;
            i_unitforX = (i_scalaWidth / i_realFrequnecy);

            // slidermaximum setzen indem von den gesamt x-steps abgegangen wird,
            // indem es
            // um jeden Abstand - Diagrammsbreite verschoben wird.

            int xmax = (int) ((d_xMaxGlobal - d_xMinGlobal) / (x_step));
            // The bar maximum is the global X span in steps. For example, 0..200 with step 10
            // gives 20.
            horizontalScrollBar.setMaximum(xmax);
            horizontalScrollBar.setMinimum(0);

        }
    }

    /**
     * Legt den Autoskalliermodus fuer die Y-Achse fest und merkt ihn als
     * Initialisierungswert
     */
    public void fn_setAutoSizeModeY(boolean b, double d_ystart, double d_step, double scalaWidth) {

        b_yInitialisationAutosizeFlag = b;
        d_yInitialisationStart = d_ystart;
        d_yInitialisationStep = d_step;
        d_yInitialisationRange = scalaWidth;
        fn_changeAutoSizeSettingsY(b, d_ystart, d_step, scalaWidth);
    }// end of fn_setAutoSizeModeY

    public void fn_changeAutoSizeSettingsY(boolean b, double d_ystart, double d_step, double scalaWidth) {

        b_isAutosizeActivatedY = b;
        if (b) {
            d_yMax = d_yMaxGlobal;
            d_yMIN = d_yMinGlobal;
            fn_calculateNewY();
            verticalScrollBar.setEnabled(false);

        } else {
            verticalScrollBar.setEnabled(true);
            // scalaWidth is the axis length in data units, not pixels.
            d_realscalaHeight = scalaWidth;

            y_step = d_step;
            if (y_step == 0) {
                y_step = 1;
            }

            // Pixelbreite
            int i_scalaWidth = (i_height - (i_spaceToBorder * 2));
            // Wie viele y-unitSteps gibt es denn in der Laenge ueberhaupt?

            int i_realFrequnecy = (int) (d_realscalaHeight / y_step);
            if (i_realFrequnecy == 0)
                i_realFrequnecy = 1;
            // For example, 280 px with range 100 and step 10 gives 28 px per tick.
            i_unitForY = (i_scalaWidth / i_realFrequnecy);

            // Slidermaximum und slidervalue setzen
            int ymax = (int) ((d_yMaxGlobal - d_yMinGlobal) / (y_step));
            // For example, global -10..90 with step 10 gives ymax 10, so the bar maximum is 11.
            verticalScrollBar.setMaximum(ymax + 1);
            verticalScrollBar.setMinimum(0);

            // Das ganze als den slidervalue setzen
            int value = (int) ((d_ystart - d_yMinGlobal) / y_step);

            // Start 20 lies 3 steps above -10, so the value is 10 - 3 = 7 with the bar inverted.
            verticalScrollBar.setValue(ymax - value);

            // Set after setValue, whose adjustment event recomputes d_yMIN, so the requested start
            // is what remains.
            d_yMIN = d_ystart;

            d_scalaStartY = d_ystart;

        }
    }

    /**
     * Berechnet die Y-Skala des Hauptdiagramms und aller einzelnen Diagramme neu
     */
    public void fn_calculateNewYOfAllGraphs() {
        fn_calculateNewY();

        Iterator<Map.Entry<Long, GraphData>> graphDataIterator = graphDataHashMap.entrySet().iterator();
        while (graphDataIterator.hasNext()) {
            Map.Entry<Long, GraphData> mapEntry = graphDataIterator.next();
            GraphData currentGraphData = (GraphData) mapEntry.getValue();

            currentGraphData.fn_calculateNewY();
        }
    }

    /**
     * calculate the real x Coordinate out of the given mouse coordinate
     * @param mousePostitionX X Position of the Mouse Pointer on the Screen
     * @return exact x Value of the graph corresponding to the mouse position
     */
    public double fn_getXCoordinateFromGraph(int mousePostitionX) {
        return fn_getXCoordinate(mousePostitionX);
    }

    /**
     * calculate the real y Coordinate out the given x coordinate
     * @param hash            the key of the graph
     * @param realXCoordinate the real x value
     * @return the linearly interpolated y value, or 0 if x lies outside the measured points
     */
    public double fn_getYCoordinateFromGraphRealInput(Long hash, double realXCoordinate) {

        // finde erstmal herraus zwischen welchen Punkten befindet sich der x Value
        GraphData currentGraphData = fn_getGraph(hash);
        ArrayList<Point2D.Double> pointArray = currentGraphData.pointArray;
        for (int i = 1; i < pointArray.size(); i++) {
            double x1 = pointArray.get(i - 1).getX();
            double x2 = pointArray.get(i).getX();
            // The first segment containing x wins, and a match needs neighbouring points in
            // ascending x order.
            if (realXCoordinate >= x1 && realXCoordinate <= x2) {// x ist bewiesenermaßen im Bereich
                double y1 = pointArray.get(i - 1).getY();
                double y2 = pointArray.get(i).getY();
                // interpoliere y lienar unmittelbar zwischen den gefundenen Mess X Punkten
                // Koordinatenformel y = m*x + t
                double m = (y2 - y1) / (x2 - x1);
                // t = y1 - m*x1
                double t = y1 - m * x1;
                // For example, points (1,2) and (3,6) give m 2 and t 0, so x 2 yields 4. Two
                // neighbouring points with equal x make m a double division by zero.
                return m * realXCoordinate + t;
            }

        }
        // Also returned for fewer than two points.
        return 0;
    }

    /**
     * calculate the real y Coordinate out the given mouse coordinate
     * @param hash            the key of the graph
     * @param mousePostitionX X Position of the Mouse Pointer on the Screen
     * @return y Value of the graph corresponding to the mouse position
     */
    public double fn_getYCoordinateFromGraph(Long hash, int mousePostitionX) {
        double realXCoordinate = fn_getXCoordinate(mousePostitionX);
        return fn_getYCoordinateFromGraphRealInput(hash, realXCoordinate);

    }

    /**
     * @return the x-decimalfomrat
     */
    public DecimalFormat fn_getXDecimalFormat() {
        return df_x;
    }

    /**
     * @return the y-decimalfomrat for a specific graph
     */
    public DecimalFormat fn_getYDecimalFormat(Long hash) {
        GraphData currentGraph = fn_getGraph(hash);
        // Own-axis graphs show their own precision. The others use the main Y format.
        if (currentGraph.b_hasOwnYAxis) {
            return currentGraph.df_y;
        }
        return df_y;
    }

    /**
     * clears the content of the specified graph
     *
     * @param hash the hashkey for the graph
     */
    public void fn_clearGraph(Long hash) {
        GraphData currentGraph = fn_getGraph(hash);
        currentGraph.fn_clearGraphData();
        repaint();

    }

    /**
     * specifies the x-scala mode of a current graph. must be true for time
     *
     * @param hash        the hash of the graph
     * @param b_scalaTime true wenn es sich um eine echte zeitskala handelt
     */
    public void fn_setXScalaTimeMode(Long hash, boolean b_scalaTime) {
        GraphData currentGraph = fn_getGraph(hash);
        currentGraph.setXTimeMode(b_scalaTime);
    }

    /**
     * man gibt an, wie viele millisekunden die Zeit auf der X-Skala einnehmen soll. Werte groesser als eins bedingen
     * eine Expansion des Graphs auf der X-Achse, Werte kleiner als eins verdichten ihm.
     *
     * @param timeDivisor die Anzahl von Millisekunden, die fuer eine Zeiteinheit stehen sollen
     *                    wenn scala_time gewaehlt ist
     */

    public void fn_setXTimeDivisor(Long hash, double timeDivisor) {
        GraphData currentGraph = fn_getGraph(hash);
        currentGraph.setDivisorTime(timeDivisor);
        currentGraph.fn_setParentGraph(this);
    }

    /**
     * adds a keylistener to the current graph
     */
    public void fn_addKeyListener(JMDTGraph graph) {
        addKeyListener(graph);
        horizontalScrollBar.addKeyListener(graph);
        verticalScrollBar.addKeyListener(graph);
    }

    /**
     * The graphs are drawn in a memoryImage
     *
     * @param b
     */
    public void fn_setdoubleBuffering(boolean b) {
        b_doubleBufferingActivated = b;
    }

    /**
     * defines if the current Rectangle in the graph is being zoomed
     *
     * @param b
     */
    public void fn_setOnZoom(boolean b) {
        b_onZoomSelection = b;
    }

    /**
     * setzt das PlusRectangle fuer den Zoomeffekt
     *
     * @param zoomPlusRectangle das zoomRectangel, welches die zoombare flaeche beinhaltet
     */
    public void fn_setZoomRectangle(Rectangle zoomPlusRectangle) {
        this.zoomPlusRectangle = zoomPlusRectangle;
    }

    /**
     * collects the content of the current hashmap that holds all dta points
     *
     * @return the content of the current graph in a string for a snapshot of the current graph valuesList
     */
    public String fn_getStringForSnapshot() {// per graph a line ",name,x,y" followed by one line ",,x,y" per point

        String s_values = "";

        Iterator<Map.Entry<Long, GraphData>> graphDataIterator = graphDataHashMap.entrySet().iterator();
        while (graphDataIterator.hasNext()) {
            Map.Entry<Long, GraphData> mapEntry = graphDataIterator.next();
            GraphData graphData = (GraphData) mapEntry.getValue();
            // Per graph, one line ",name,x,y" and then ",,x,y" per point. Graph order follows map
            // iteration, not key order.
            s_values += "\n";
            s_values += "," + graphData.s_graphName + ",x,y";
            int i_arraySize = graphData.pointArray.size();
            for (int i = 0; i < i_arraySize; i++) {
                Point2D.Double currentPoint = graphData.pointArray.get(i);
                s_values += "\n";
                s_values += ",," + (currentPoint.getX());
                s_values += "," + (currentPoint.getY());

            }
        }
        return s_values;
    }

    /**
     * Aktiviert, oder deaktiviert den Mode indem nur die Daten (x,y) gezeichnet werden.
     *
     * @param bDrawDataOnly
     */
    public void SetDrawDataOnly(boolean bDrawDataOnly) {
        m_bDrawDataOnly = bDrawDataOnly;
        // Only hides the scroll bars. Turning the mode off does not show them again.
        if (m_bDrawDataOnly) {
            horizontalScrollBar.setVisible(false);
            verticalScrollBar.setVisible(false);
        }
    }
}// end class

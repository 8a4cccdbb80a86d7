package MDT.GUI.Graph2Util.Display;

import MDT.GUI.Graph2Util.Config.JMDTConfigEntry;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursor;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorManager;
import MDT.GUI.Graph2Util.Data.JMDTDouble;
import MDT.GUI.Graph2Util.Data.JMDTStorageEntry;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

public final class JMDTSignalTooltip extends JToolTip {

	private static final long serialVersionUID = 1L;

	protected Point m_MousePoint;

	protected double nX = 0.0;

	protected double nY = 0.0;

	protected double m_dAccuracy = 0.0;

	protected ArrayList<String> m_arrName = new ArrayList<String>();

	protected ArrayList<Color> m_arrColor = new ArrayList<Color>();

	protected JMDTDisplayAnalog m_displayAnalog = null;

	protected JMDTDisplayDigital m_displayDigital = null;

	protected JMDTConfigEntry m_configEntry;

	/**
	 * Diese Methode erzeugt ein ToolTip für Analoge Kurven.
	 * 
	 * @param dMousePos
	 * @param displayAnalog
	 */
	 public JMDTSignalTooltip(Point dMousePos, JMDTDisplayAnalog displayAnalog) {
		
		 m_MousePoint = dMousePos;
		 m_displayAnalog = displayAnalog;
		 // Must run before GetCursorComment, which reads the nX set here; signal names thus come
		 // before cursor comments in the tooltip.
		 CompareXPositionAnalog();
		 GetCursorComment(m_displayAnalog.m_CursorManager, m_displayAnalog.getBackground());

		 DisplayToolTip(m_displayAnalog.getBackground());

	 }

	 /**
	  * Diese Methode erzeugt ein ToolTip für digitale Kurven.
	  * 
	  * @param dMousePos
	  * @param displayDigital
	  */
	 public JMDTSignalTooltip(Point dMousePos, JMDTDisplayDigital displayDigital) {
		 
		 m_MousePoint = dMousePos;
		 m_displayDigital = displayDigital;
		 ComparePositionDigital();

		 GetCursorComment(m_displayDigital.m_CursorManager, m_displayDigital.getBackground());

		 DisplayToolTip(m_displayDigital.getBackground());

	 }
	
	 /**
	  * Diese Methode setzt ein ToolTip und das Aussehen des ToolTips.
	  */
	 private void DisplayToolTip(Color color) {
		if (!m_arrName.isEmpty()) {
			//ToolTip des Fensters wieder erlauben
			 setBackground(color);
			 // Calls super because this class overrides setTipText with an empty body; a plain
			 // setTipText call would not set the text.
			 super.setTipText(ConvertToHTML());

			 // The lists are cleared only after the HTML is built, so they are empty for the next
			 // build.
			 m_arrColor.clear();
			 m_arrName.clear();

			 ToolTipManager.sharedInstance().registerComponent(this);
			 // ToolTipManager.sharedInstance() is shared by all components, so this delay applies
			 // to every tooltip in the application, not just this one.
			 ToolTipManager.sharedInstance().setDismissDelay(500000);

			 JMDTDisplayBase displayBase = null;
			 if (m_displayAnalog != null) {
				 displayBase = m_displayAnalog;
			 } else {
				 displayBase = m_displayDigital;
			 }

			 // A new listener is added to the display each time a non-empty tooltip is built.
			 JMDTTooltipListener TipListener = new JMDTTooltipListener(m_MousePoint, displayBase);
			 displayBase.addMouseMotionListener(TipListener);
			 displayBase.addMouseListener(TipListener);
		} else {
			//ToolTip des Fensters verbieten
			setVisible(false);
			ToolTipManager.sharedInstance().registerComponent(this);
			// With no entries, the shared dismiss delay is set to 0 for all tooltips.
			ToolTipManager.sharedInstance().setDismissDelay(0);
		}	 }

	 /**
	  * Diese Methode wird für die relevanten yValues angewendet.  
	  */
	 protected void ComparePositionDigital() {

		 //Pixel in CursorPosition x1 umwandeln
		 nX = m_displayDigital.PointToCursor(m_MousePoint.x); 

		 //Daten durchlaufen Y
		 for (int i=0; i<m_displayDigital.m_arrData.size(); i++) {

			 m_configEntry = m_displayDigital.m_arrData.get(i);
			 int nGraph = m_configEntry.GetAxis().GetAxisNumber();

			 if (m_displayDigital.IsEnabled(nGraph)) {

				 // Pixel offset inside band nGraph, with a 1 px gap per band; e.g. band height 20,
				 // graph 2, mouse y 45 gives 45 - 40 - 2 = 3.
				 nY = m_MousePoint.y - (double) m_displayDigital.m_nHeightBand * nGraph - 1.0 * nGraph;

				 //y-Werte für x2 und waagerechte Linie
				 double[] arrPointsDigital = new double[4];

				 //freischalten der umliegenden yValues
				 arrPointsDigital = GetCircumjacentPoints(nX);

				 //keine Daten an dieser Stelle
				 if (arrPointsDigital == null) {
					 continue;
				 }

				 //keine senkrechten Linien
				 if (arrPointsDigital[0] >= 1 && arrPointsDigital[1] >= 1) {

					 //horizontale Graphen Toleranz
					 if (nY>1 && nY<7) {
						 AddToToolTip(m_configEntry.GetStorageData().GetIdName(), m_configEntry.GetColorSignal());
					 }

				 } else if (arrPointsDigital[0] == 0 && arrPointsDigital[1] == 0) {

					 //Toleranz für die untere waagerechte Linie
					 if (nY > m_displayDigital.m_nHeightBand - 5.0 && nY < m_displayDigital.m_nHeightBand) {
						 AddToToolTip(m_configEntry.GetStorageData().GetIdName(), m_configEntry.GetColorSignal());
					 }

				 } else {

					 //Toleranz in die Nähe für senkrechte Graphen
					 //Accuracy bestimmen
					 m_dAccuracy = m_displayDigital.m_nHeightBand;

					 //auf welcher waagerechten Linie liegt der Mauszeiger?
					 int iAxisNumber = m_MousePoint.y / m_displayDigital.m_nHeightBand;

					 // Integer division gives the band index without the 1 px gaps.
					 if (nGraph == iAxisNumber) {

						 // The x tolerance here is the band height, taken as an x value.
						 if (arrPointsDigital[2] <= nX + m_dAccuracy && arrPointsDigital[2] >= nX - m_dAccuracy) {
							 AddToToolTip(m_configEntry.GetStorageData().GetIdName(), m_configEntry.GetColorSignal());
						 } 

						 //senkrechte Graphen Toleranz
						 else if (nY>m_displayDigital.m_nHeightBand - 7 && nY<m_displayDigital.m_nHeightBand - 1) {
							 AddToToolTip(m_configEntry.GetStorageData().GetIdName(), m_configEntry.GetColorSignal());
						 }
					 }
				 }
			 }
		 }
	 }

	 /**
	  * Diese Methode wird für die relevanten yValues angewendet.  
	  */
	 protected void CompareXPositionAnalog() {

		 //Pixel in CursorPosition x1 umwandeln
		 nX = m_displayAnalog.PointToCursor(m_MousePoint.x); 

		 //Daten durchlaufen Y
		 for (int i=0; i<m_displayAnalog.m_arrData.size(); i++) {

			 m_configEntry = m_displayAnalog.m_arrData.get(i);
			 int nGraph = m_configEntry.GetAxis().GetAxisNumber();

			 if (m_displayAnalog.IsEnabled(nGraph)) {

				 //yWert x1
				 double dYFactor = m_displayAnalog.GetFactorY(nGraph);
				 double dStart = m_displayAnalog.m_arrYStart.get(nGraph).doubleValue();
				 double dHeight = m_displayAnalog.m_arrYHeight.get(nGraph).doubleValue();

				 // Mouse y in data units of this axis; the accuracy below is 120 px in the same
				 // units.
				 nY = dHeight - (m_MousePoint.y / dYFactor);

				 //Accuracy bestimmen
				 m_dAccuracy = 120 / dYFactor;

				 //y-Werte für x1 und x2
				 double[] arrPoints = new double[4];

				 arrPoints = GetCircumjacentPoints(nX);

				 //mindestens 4 Werte
				 if (arrPoints!=null && arrPoints.length>=4) {
					 for (int j=0; j<arrPoints.length/2; j++) {
						 // length/2 is 2, so only the y values (indices 0 and 1) are shifted by
						 // dStart; the x values at 2 and 3 stay unchanged.
						 arrPoints[j] -= dStart;
					 }

					 //Genauigkeit verbessern
					 if (arrPoints[0]>=nY && nY>=arrPoints[1] ||
							 arrPoints[1]>=nY && nY>=arrPoints[0] ||
							 (arrPoints[1]==arrPoints[0] && arrPoints[0]+(m_dAccuracy/30) >= nY && nY>= arrPoints[1])) {
						 // Passed in the order x prev, x next, smaller y, larger y.
						 CheckLines(arrPoints[3],arrPoints[2],arrPoints[1],arrPoints[0]);
					 } else {  
						 // Pixel distance from the mouse to the larger y; within 2 px the segment
						 // is still checked.
						 double dYDistance = m_MousePoint.y - ((dHeight - arrPoints[0] - dStart)*dYFactor);
						 if (Math.abs(dYDistance) < 2) {
							 CheckLines(arrPoints[3],arrPoints[2],arrPoints[1],arrPoints[0]);
						 }

					 }

				 }
			 }
		 }

	 }

	 /**
	  * berechnet die y-Werte der umliegenden yValues zu dX. 
	  */
	 protected double[] GetCircumjacentPoints(double dX) {

		 //Double Pointer
		 JMDTDouble dKey = new JMDTDouble();
		 // Reads the field nX, not dX; both callers pass nX.
		 if (nX != 0) {
			 dKey.SetValue(nX);
		 }
		 JMDTStorageEntry storageEntryNext = m_configEntry.GetStorageData().GetNext(dKey, false);
		 if (storageEntryNext != null) {


			 JMDTStorageEntry storageEntryPrev;
			 while (storageEntryNext.GetNext()<=nX && storageEntryNext.GetNext()>=storageEntryNext.GetPrev()){

				 // Advances the key while the entry's next x is at or before nX.
				 storageEntryNext = m_configEntry.GetStorageData().GetNext(dKey, true);
			 }

			 storageEntryPrev = storageEntryNext;
			 // Peeks the following entry without advancing the key; the result is {larger y,
			 // smaller y, x1, x2}.
			 storageEntryNext = m_configEntry.GetStorageData().GetNext(dKey, false);

			 double dYNext = (double)storageEntryNext.GetValue();
			 double dYFirst = (double)storageEntryPrev.GetValue();  
			 // Swap so index 0 always holds the larger y.
			 if (dYNext < dYFirst) {
				 double dTemp = dYFirst;
				 dYFirst = dYNext;
				 dYNext = dTemp;
			 }

			//Y1, Y4, X1, X2 
			 return new double[]{dYNext, dYFirst, storageEntryPrev.GetNext(), storageEntryNext.GetPrev()};
		 }

		 // No entry after the key; callers skip this signal.
		 return null;
	 }

	 /**
	  * Diese Methode erstellt das ToolTip für Kommentare.
	  */
	 protected void GetCursorComment(JMDTGraphCursorManager CursorManager, Color BackroundColor) {

		 //Toleranz
		 double dTolerance = 25;

		 //Toleranz wird mit dem Zoom erweitert
		 JMDTDisplayBase base = this.m_displayAnalog;
		 if (base == null) {
			 base = this.m_displayDigital;
		 }

		 if (base != null) {
			 // Turns 25 px into x units; e.g. a visible range of 1000 across 500 px gives 50.
			 dTolerance *= (base.GetVisibleXRange() / base.getWidth()); 
		 }

		 int nR = BackroundColor.getRed();
		 int nG = BackroundColor.getGreen();
		 int nB = BackroundColor.getBlue();
		 // Inverts the background so comment text contrasts; white becomes black.
		 BackroundColor = new Color(255-nR, 255-nG, 255-nB); 

		 // select all cursors within the tolerance
		 JMDTGraphCursor[] arrCursorArray = CursorManager.GetCursors(nX-dTolerance, nX+dTolerance); 
		 for (JMDTGraphCursor gc : arrCursorArray) {

			 //genaue Stelle wird angegeben
			 if (gc.GetXValue()>=nX-dTolerance && gc.GetXValue()<=nX+dTolerance) {

				 //Cursor mit Text
				 if (gc.GetCommentText().length()!=0) {
					 AddToToolTip(gc.GetCommentText(), BackroundColor);
				 }
			 }
		 }
	 }

	 /**
	  * Diese Methode gibt die Steigung wieder.  
	  */
	 private double GetSlope(double dXPrev, double dXNext, 
			 double dYPrev, double dYNext) {
		 // A vertical segment yields slope 0, so CheckLines measures x from dXPrev.
		 if (dXPrev!=dXNext) {
			 return ((dYNext - dYPrev)/(dXNext - dXPrev));
		 } else {
			 return 0;
		 }
	 }

	 /**
	  * Diese Methode gibt den y-Wert der Geraden bei x=0 wieder.
	  */
	 private double GetIntersection(double dXPrev, double dXNext, 
			 double dYPrev, double dYNext) {
		 if (dXNext==dXPrev) {
			 return 0;
		 } else {
			 // y-intercept; e.g. (0,1) and (2,5) give (1*2 - 5*0)/2 = 1.
			 return ((dYPrev*dXNext - dYNext*dXPrev)/(dXNext - dXPrev));
		 }
	 }

	 /**
	  * Diese Methode prüft, ob die Strecke zwischen den x-Werten überschritten wird.  
	  */
	 private void CheckLines(double dXPrev, double dXNext, double dYPrev, double dYNext) {

		 //exakter Wert
		 if (nY==(dYNext - dYPrev)/(dXNext - dXPrev)*(nX - dXPrev)+dYPrev) {
			 AddToToolTip(m_configEntry.GetStorageData().GetIdName(), m_configEntry.GetColorSignal());
		 } else {
			 //Ungenauigkeit akzeptieren
			 double dX;

			 double dSlope = GetSlope(dXPrev, dXNext, dYPrev, dYNext);
			 double dIntersection = GetIntersection(dXPrev, dXNext, dYPrev, dYNext);

			 if (dSlope==0 || dXPrev==dXNext) {
				 dX = dXPrev;  
			 } else {
				 dX =  (nY-dIntersection)/dSlope;
			 }

			 double dY = dSlope*nX+dIntersection; 

			 //absolute Abweichung
			 double dAccuracyY = nY - dY > 0 ? nY - dY : (nY - dY)*-1;
			 double dAccuracyX = nX - dX > 0 ? nX - dX : (nX - dX)*-1;

			 // A hit needs either deviation within accuracy and the mouse inside the x span or the
			 // y span.
			 if (dAccuracyX<=m_dAccuracy || dAccuracyY<=m_dAccuracy) {
				 if (nX>=dXPrev && nX<=dXNext|| 
						 nY>=dYPrev && nY<=dYNext) {
					 AddToToolTip(m_configEntry.GetStorageData().GetIdName(), m_configEntry.GetColorSignal());
				 }
			 }
		 }
	 }

	 /**
	  * Diese Methode fügt den Text dem ToolTip hinzu.
	  */
	 private void AddToToolTip(String strName, Color color) {

		 m_arrColor.add(color);
		 m_arrName.add(strName);

	 }

	 /**
	  * Left empty, so outside calls cannot change the tip text.
	  */
	 @Override
	 public void setToolTipText(String text) {

	 }

	 @Override
	 public void setTipText(String tipText) {

	 } 

	 /**
	  * Diese Methode konvertiert den gesamten ToolTip zum HTML Text.
	  */
	 protected String ConvertToHTML() {

		 String strText = "<HTML><BODY>";
		 for (int i=0; i<m_arrName.size(); i++) {

			 //Farbe konvertieren
			 String strColor = ConvertColor(m_arrColor.get(i));

			 strText = strText + "<font color=\"" + strColor + "\">" + ConvertStringToHTML(m_arrName.get(i)) + "</font>";
			 strText += "<BR />";

		 }
		 strText += "</BODY></HTML>";

		 return strText;
	 }

	 /**
	  * Diese Methode konvertiert den Text der Cursor zum HTML Text.
	  */
	 protected String ConvertStringToHTML(String strText) {

		 // & must be escaped first, or the &lt; and &gt; added below would be escaped again.
		 strText = strText.replaceAll("&", "&amp;");
		 strText = strText.replaceAll("<", "&lt;");
		 strText = strText.replaceAll(">", "&gt;");
		 // Runs after < and > are escaped, so the inserted tag survives.
		 strText = strText.replaceAll("\n", "<BR />"); 
		 strText = strText.replaceAll("\r", "");
		 strText = strText.replaceAll("\"", "&quot;");

		 return strText;
	 }

	 /**
	  * Diese Methode konvertiert die Farbe zum HTML Text.
	  */
	 protected String ConvertColor(Color color) {

		 int[] arrColor = new int[3];
		 arrColor[0] = color.getRed();
		 arrColor[1] = color.getGreen();
		 arrColor[2] = color.getBlue();

		 String strResult = "", strTemp; 
		 for(int i=0; i < arrColor.length; i++)
		 {
			 strTemp = Integer.toHexString(arrColor[i]);

			 // Pads to two hex digits, so the result is always six digits without '#', e.g.
			 // (10,0,255) gives "0aff" with "00" for green: "0a00ff".
			 if(strTemp.length() < 2) {
				 strResult += "0" + strTemp;
			 } else {
				 strResult += strTemp;
			 }
		 }

		 return strResult;
	 }

}

/*
 * Paints a table-like background grid: rows are filled with a header color followed by alternating
 * row colors, and then border lines are drawn at every cumulative column width and row height.
 * initialize reads the column and row counts, the sizes and the style keys from the element's
 * parameters and caches the panel size. paint uses only those cached values. get/setGUIObject
 * expose the colors, the alphas and the visibility by key hash, and each setter repaints.
 */
package MDT.GUI;

import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.PageMemory;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public final class JMDTGridLayoutPanel extends JMDTAbstractGuiElement {

	private static final long serialVersionUID = 1L;
	/**
	 * Panel size captured once in initialize; setGUIDimension leaves it unchanged, so paint keeps
	 * using the size the panel had at initialization.
	 */
	int width, height;
	private int PARAM_COLUMN_COUNT, PARAM_ROW_COUNT, PARAM_INDEX_OF_WIDTH_1;
	private int ColumnCount, RowCount, IndexOfHeight;
	/**
	 * Column widths and row heights filled from the parameters; only the first ColumnCount and
	 * RowCount entries are read or painted.
	 */
	private int[] ColumnArray = new int[1500], RowArray = new int[1500];
	private Boolean GridVisibility;
	/**
	 * Row and header colors default to fully transparent, so rows with no configured color paint
	 * nothing visible; BorderColor stays null unless configured, and getGuiObject then reports 0.
	 */
	private Color RowColor1 = new Color(0,0,0,0), RowColor2 = new Color(0,0,0,0), BorderColor, HeaderColor = new Color(0,0,0,0);
	/**
	 * Alpha bytes placed in the top byte of the header and row colors: 255 is opaque and 0 is
	 * transparent.
	 */
	private int headerAlpha = 255, rowAlpha = 255;
	
	/**
	 * Fixed parameter indices: the column count is at 3 and the row count at 4, then the column
	 * widths start at 7 and are followed directly by the row heights.
	 */
	public void initParameters() {
		PARAM_COLUMN_COUNT = 3;
		PARAM_ROW_COUNT = 4;
		PARAM_INDEX_OF_WIDTH_1 = 7;
	}

	@Override
	public synchronized void initialize(GeneralStyleInfo styleInfo, PageMemory pmem) {
		initParameters();		
		setFocusable(false);
		pageMemory = pmem;

		width = getSize().width;
		height = getSize().height;

		ColumnCount = (int) parameterHelper.getLongParameter(1, id, null, PARAM_COLUMN_COUNT, pageMemory);
		RowCount = (int) parameterHelper.getLongParameter(1, id, null, PARAM_ROW_COUNT, pageMemory);
		GridVisibility = getBoolValueByKey("GridVisibility");
		
		// The key holds a transparency percentage, clamped to 0..100 and turned into an alpha byte
		// with rounding; for example 30 gives (70 * 2.55 + 0.5) = 179.0, so alpha 179, and 0 gives
		// 255.
		int alpha = Math.max(0, Math.min(100, (int) getLongValueByKey("HeaderAlpha")));
		headerAlpha = ((int) ((100 - alpha) * 2.55 + 0.5)) & 0xFF;
		alpha = Math.max(0, Math.min(100, (int) getLongValueByKey("RowAlpha")));
		rowAlpha = ((int) ((100 - alpha) * 2.55 + 0.5)) & 0xFF;

		String src1 = getStringValueByKey("RowColor1");
		// The configured value is parsed as a decimal RGB integer and the row alpha is put in the
		// top byte; parseInt throws on non-numeric text.
		if (src1 != null && !src1.isEmpty())	RowColor1 =  new Color((Integer.parseInt(src1) | rowAlpha << 24), true);

		String src2 = getStringValueByKey("RowColor2");
		if (src2 != null && !src2.isEmpty())	RowColor2 =  new Color((Integer.parseInt(src2) | rowAlpha << 24), true);

		String sbc = getStringValueByKey("BorderColor");
		// The border is opaque, because the single-argument Color constructor ignores any alpha
		// bits.
		if (sbc != null && !sbc.isEmpty()) BorderColor = new Color(Integer.parseInt(sbc));

		String hc = getStringValueByKey("HeaderColor");
		if (hc != null && !hc.isEmpty()) {
			HeaderColor = new Color((Integer.parseInt(hc) | headerAlpha << 24), true);
		} else { // Without a header color RowColor1 is used for the header and the row colors are swapped
			HeaderColor = RowColor1;
			RowColor1 = RowColor2;
			RowColor2 = HeaderColor;
		}
		
		// Row heights start right after the last column width; with 3 columns the widths sit at
		// indices 7, 8 and 9, and the heights begin at 10.
		IndexOfHeight = PARAM_INDEX_OF_WIDTH_1 + ColumnCount;
		for (int i = 0; i < ColumnCount; i++) {
			ColumnArray[i] = (int) parameterHelper.getLongParameter(1, id, null, PARAM_INDEX_OF_WIDTH_1 + i, pageMemory);
		}
		for (int i = 0; i < RowCount; i++) {
			RowArray[i] = (int) parameterHelper.getLongParameter(1, id, null, IndexOfHeight + i, pageMemory);
		}
	}	
	
	@Override
	public void initLanguage() {
	}

	@Override
	public void setGUIDimension(int x, int y, int width, int height, double widthFactor, double heightFactor) {		
	}	
	
	@Override
	public void paint(Graphics g) {
        super.paint(g);
        
        int tmpheight = 0, tmpwidth = 0, currentY = 0, currentHeight = 0;
        // Row 0 uses HeaderColor; after that, odd rows use RowColor1 and even rows use RowColor2,
        // and each row is stacked below the previous one at currentY.
        if (GridVisibility) {
			for (int i = 0; i < RowCount; i++ ) {
				currentHeight = RowArray[i];
				if (i == 0) {
					g.setColor(HeaderColor);
				}else {
					if (i % 2 == 0) {
						g.setColor(RowColor2);
					}else {
						g.setColor(RowColor1);
					}
				}
				g.fillRect(0, currentY, width, currentHeight);
				currentY = currentY + RowArray[i];
			}
			g.setColor(BorderColor);
        	g.drawRect(0, 0, width - 1, height - 1);
        	// Every rectangle starts at the origin, so only its right edge at the running column
        	// width adds a new vertical line; the row loop below does the same for the horizontal
        	// lines.
        	for (int i = 0; i < ColumnCount; i++) {
        		tmpwidth += ColumnArray[i];
        		g.drawRect(0, 0, tmpwidth, height - 1);
        	}
        	for (int i = 0; i < RowCount; i++) {
        		tmpheight += RowArray[i];
        		g.drawRect(0, 0, width - 1, tmpheight);
        	}        	
		}
	}

	/**
	 * Reports the property whose key hash matches: colors drop their alpha byte, alphas are turned
	 * back into percentages, and unknown hashes return null.
	 */
	@Override
	public JMDTGuiObject getGuiObject(double d_x, double d_y, double d_z, int i_index, long l_time, String key, int hashCode) {
		if (hashCode == ControlKeys.GridLayoutPanelHash.BorderColor) {
			return new JMDTGuiObject(BorderColor != null ? BorderColor.getRGB() : 0);	
		}else if (hashCode == ControlKeys.GridLayoutPanelHash.RowColor1) {
			return new JMDTGuiObject(RowColor1.getRGB() & 0xFFFFFF);
		}else if (hashCode == ControlKeys.GridLayoutPanelHash.RowColor2) {
			return new JMDTGuiObject(RowColor2.getRGB() & 0xFFFFFF);
		}else if (hashCode == ControlKeys.GridLayoutPanelHash.GridVisibility) {
			return new JMDTGuiObject(GridVisibility.booleanValue());
		}else if (hashCode == ControlKeys.GridLayoutPanelHash.HeaderColor) {
			return new JMDTGuiObject(HeaderColor.getRGB() & 0xFFFFFF);
		}else if (hashCode == ControlKeys.GridLayoutPanelHash.HeaderAlpha) {
			// The result is truncated, not rounded: alpha 179 gives 100 - 70.19 = 29.8, which is
			// returned as 29.
			return new JMDTGuiObject((int) (100 - (headerAlpha)/2.55));
		}else if (hashCode == ControlKeys.GridLayoutPanelHash.RowAlpha) {
			return new JMDTGuiObject((int) (100 - (rowAlpha)/2.55));
		}
		
		return null;
	}

	@Override
	public void setGUIObject(JMDTGuiObject guiObject) {
		// New colors keep only their 24 RGB bits and take the current alpha of their group;
		// changing an alpha reapplies it to the existing colors, so their RGB is kept.
		int hash = guiObject.getKeyHashCode();
		if (hash == ControlKeys.GridLayoutPanelHash.BorderColor){
			BorderColor = new Color(guiObject.getInt());
			repaint();
		} else if (hash == ControlKeys.GridLayoutPanelHash.RowColor1){
			RowColor1 = new Color((guiObject.getInt() & 0xFFFFFF) | rowAlpha << 24, true);
			repaint();
		} else if (hash == ControlKeys.GridLayoutPanelHash.RowColor2){
			RowColor2 = new Color((guiObject.getInt() & 0xFFFFFF) | rowAlpha << 24, true);
			repaint();
		} else if (hash == ControlKeys.GridLayoutPanelHash.GridVisibility){
			GridVisibility = guiObject.getBoolean();
			repaint();
		} else if (hash == ControlKeys.GridLayoutPanelHash.HeaderColor){
			HeaderColor = new Color((guiObject.getInt() & 0xFFFFFF) | headerAlpha << 24, true);
			repaint();
		} else if (hash == ControlKeys.GridLayoutPanelHash.HeaderAlpha) {
			int alpha = Math.max(0, Math.min(100, guiObject.getInt()));
			// Here the product is truncated: 30 gives (int) 178.5 = 178.
			headerAlpha = ((int) ((100 - alpha) * 2.55)) & 0xFF;
			HeaderColor  = new Color((HeaderColor.getRGB() & 0xFFFFFF) | headerAlpha << 24, true);
			repaint();
		} else if (hash == ControlKeys.GridLayoutPanelHash.RowAlpha){
			int alpha = Math.max(0, Math.min(100, guiObject.getInt()));
			rowAlpha = ((int) ((100 - alpha) * 2.55)) & 0xFF;
			RowColor1  = new Color((RowColor1.getRGB() & 0xFFFFFF) | rowAlpha << 24, true);
			RowColor2  = new Color((RowColor2.getRGB() & 0xFFFFFF) | rowAlpha << 24, true);			
			repaint();
		}
	}

	@Override
	public String getStringForSnapshot() {
		return null;
	}

	@Override
	protected javax.swing.JComponent getBaseComponent() {

		return this;
	}

	@Override
	protected String getDisplayedValue() {
		return null;
	}

	@Override
	protected String getDisplayedTextID() {
		return null;
	}

	@Override
	protected void dispose() {
		
	}

	/**
	 * Returning false from both overloads means Swing's point hit tests never pick this panel as
	 * the target of mouse events.
	 */
	@Override
	public boolean contains(int x, int y) {
		return false;
	}

	@Override
	public boolean contains(Point p) {
		return false;
	}

}

/*
 * Shows tabular data as a configurable, sortable Swing table that is driven by indexed GUI
 * objects. initialize must run first: it calls initParameters to map the element's version to
 * parameter positions, reads each column's name, width, format and alignment, and wraps a
 * DefaultTableModel in a TableSorter shown by an MDTTableControl inside a custom scroll pane. At
 * runtime setGUIObject handles indexed objects: reserved indexes clear rows, toggle auto-scroll,
 * move the row/column cursor, write a cell or change the address mode, higher indexes encode a
 * column and a per-column slot, and negative ones move or resize the element. getGuiObject reads
 * the same encoding back, sharing the cursor, the address mode and the column-used flags with the
 * write path. resizeColumns recomputes pinned column widths whenever the size, the vertical scroll
 * bar or a width definition changes.
 */
package MDT.GUI;

import MDT.GUI.TableUtil.TableSorter;
import MDT.GUI.TableUtil.TextAreaRenderer;
import MDT.GUI.ToolTipUtils.JMDTMultilineToolTip;
import MDT.Helper.GUI.JMDTScrollPane;
import MDT.Helper.MDTFormatter;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.PageMemory;
import MDT.Wrapper.JMDTFont;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This class shows a table.
 * 
 */
public final class JMDTTable extends JMDTAbstractGuiElement implements FocusListener, ListSelectionListener, ComponentListener
{
	private static final long serialVersionUID = 0L;

	/**
	 * Positions of the configuration values inside parameterArray; -1 means the current version
	 * has no such value, and each one is assigned by initParameters.
	 */
	private int PARAM_FUNCTIONTYPE = -1;
	private int PARAM_TOOLTIPTEXT = -1;
	private int PARAM_HELP_PATH = -1;
	private int PARAM_TL_COLUMN_NAMES_BEGINN = -1;
	private int PARAM_FORMAT = -1;
	private int PARAM_TABLE_COLUMN_TEXT_ALINMENT = -1;
	private int PARAM_COLUMN_WIDTH = -1;
	private int PARAM_VISIBLE = -1;
	private int PARAM_ALIASNAME = -1;
	private int PARAM_DELETE = -1;
	/**
	 * Unlike its neighbours this starts at 0, but it is only read in the version 11 and later
	 * branch of initialize, where initParameters has already set it.
	 */
	private int PARAM_COLUMNCOUNT;
	private int PARAM_AUTO_SCROLL = -1;
	private int PARAM_CONTEXT_MENU_NAME = -1;
	
	/**
	 * Only the default branch of initParameters assigns these two, so every listed version leaves
	 * them at -1 and the related settings are skipped.
	 */
	private int PARAM_AllowMultiSelection = -1;
	private int PARAM_AllowEditing = -1;

	/**
	 * Bit flags in m_nAddressMode: the application bit makes writes and reads follow the row
	 * cursor and the column-used flags, and the visual bit mirrors that row into the table's
	 * selection.
	 */
	private static final int ADRESSMODE_SELECT_MODE_APPLICATION = 1;
	private static final int ADRESSMODE_SELECT_MODE_VISUAL = 2;
	

	/**
	 * Becomes true only in initialize for version 15 and later; without it the visual address-mode
	 * bit is ignored.
	 */
	private boolean m_bVisualSelectionAllowed =  false;
	
	/**
	 * Handed to MDTTableControl.setEditable; it stays true unless PARAM_AllowEditing exists and
	 * reads false.
	 */
	private boolean isEditingEnabled = true; 

	/**
	 * The scroll pane
	 */
	private JScrollPane jScrollPane = new JMDTScrollPane()
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Paints the scroll pane.<br>
		 * 
		 * If at the creation of the table a fixed width for the columns is defined, it is checked now, if the visibility of the vertical
		 * scrollbar has changed. If so, the columns are resized.<br>
		 * 
		 * @param g
		 *            (<i>AWT Graphics</i>) The Graphics object for painting the output on the screen, it's<br>
		 *            handled by the Swing thread
		 * 
		 * @see Graphics
		 */
		@Override
		public void paint(Graphics g)
		{
            // Painting first lets the vertical scroll bar settle its visibility for the current
            // content before it is compared.
            super.paint(g);

            // Only fixed-width tables react; resizeColumns subtracts the scroll bar width, so a
            // scroll bar appearing or vanishing changes the width budget, and comparing with the
            // last seen state avoids resizing on every paint.
            if (PARAM_COLUMN_WIDTH != -1)
            {
                if (visibleVerticalScroll != jScrollPane.getVerticalScrollBar().isVisible())
                {
                    visibleVerticalScroll = jScrollPane.getVerticalScrollBar().isVisible();
                    resizeColumns();
                }
            }
		}

		@Override
		public JToolTip createToolTip() {
			// Gives the scroll pane the same multiline tool tip that MDTTableControl uses.
			return new JMDTMultilineToolTip();
		}
	};

	/**
	 * The table, is initialized in initialize
	 */
	private MDTTableControl jTable = null;

	/**
	 * Returns null until initialize has created the table.
	 */
	@Override
	protected JComponent getBaseComponent() {
		return jTable;
	}

	/**
	 * The data vector of the table
	 * 
	 * @see DefaultTableModel
	 * @see Vector
	 */
	private Vector<Object> tableDataVector = new Vector<Object>(); 

	/**
	 * The columns vector of the table
	 * 
	 * @see DefaultTableModel
	 * @see Vector
	 */
	private Vector<Object> tableColumnNamesVector = new Vector<Object>(); 
	/**
	 * Parameter position of each column's name, filled only by the version 11 and later path, so
	 * initLanguage can re-read translated headers.
	 */
	private Vector<Integer> tableColumnTextIDVector = new Vector<Integer>();
	
	/**
	 * One format string per column, used by formatValue and exposed through the per-column format
	 * slot.
	 */
	private Vector<String> tableColumnFormatVector = new Vector<String>();
	
	/**
	 * Raw width definition per column, such as "120", "25%" or "*", parsed each time by
	 * getColumnSize.
	 */
	private Vector<String> tableWidthVector = new Vector<String>();

	
	/**
	 * Name written into the snapshot string; taken from the alias parameter or from the tool tip.
	 */
	private String s_guiElementName = "";

	/**
	 * Indexes of runtime GUI objects; -1 disables a command. The delete index starts at 0 rather
	 * than -1, so versions 3 to 7 that define PARAM_DELETE treat index 0 as the delete command.
	 */
	private int RUN_PARAM_DELETE = 0;
	private int RUN_PARAM_AUTO_SCROLL = -1;
	private int RUN_PARAM_SELECT_ROW = -1;
	private int RUN_PARAM_ROW_COUNT = -1;
	private int RUN_PARAM_ADDRESS_MODE = -1;
	private int RUN_PARAM_SELECT_COLUMN = -1;
	private int RUN_PARAM_CELL_VALUE = -1;

	private int PARAM_FONT  = -1;
	private int PARAM_FONT_CELL  = -1;

	/**
	 * Header and cell fonts, created from their description strings only when the version defines
	 * them.
	 */
	private JMDTFont m_font = null;
	private JMDTFont m_fontCell = null;

	/**
	 * Decode a column index: index = m_nHashSubtract + column * m_nHashDivide + slot. For versions
	 * 16/17 (15 and 5), index 27 gives 12, slot 12 % 5 = 2 (format) and column 12 / 5 = 2. The
	 * defaults 0 and 1 apply to versions 0 to 2.
	 */
	private int m_nHashSubtract = 0;
	private int m_nHashDivide = 1;

	/**
	 * Keeps at most one auto-scroll Runnable queued; the Runnable clears it when it runs.
	 */
	private boolean m_bScrollDown = false;
	private boolean m_bAutoScroll = false;
	
	/**
	 * Row/column cursor shared by the write path in setGUIObject and the read path in
	 * getGuiObject.
	 */
	private int m_nCurrentRow = 0;
	private int m_nCurrentColumn = 0;
	
	/**
	 * One recorded sorting action: the model column and the status passed to setSortingStatus.
	 */
	private class Sorting
	{
		int	iColumn;
		int iType;
	}

	/**
	 * Sorting actions in the order they were made, replayed after a delete so the sort order
	 * survives clearing the rows.
	 */
	private ArrayList<Sorting>	m_Array;

	/**
	 * True while a delete resets and replays sorting, so the sorter override does not record those
	 * calls again.
	 */
	private boolean bReplay = false;

	/**
	 * Marks the columns already written (or read) in the current row under application addressing;
	 * touching a marked column again advances to the next row.
	 */
	private boolean[] m_arrColumnUsed;
	private int m_nColumnCount = 0;
	
	/**
	 * m_nAddressModeSave keeps the value read at initialization so that a delete can restore it.
	 */
	private int m_nAddressMode = 0;
	private int m_nAddressModeSave = 0;

	/**
	 * Slot numbers inside one column's group of indexes: value, width and format.
	 */
	private int PARAM_IN_COLUMN_VALUE = -1;
	private int PARAM_IN_COLUMN_WIDTH = -1;
	private int PARAM_IN_COLUMN_FORMAT = -1;

	/**
	 * Overwritten method for initializing the MDT parameters with the XML content.<br>
	 * 
	 * @see #PARAM_FUNCTIONTYPE
	 * @see #PARAM_TOOLTIPTEXT
	 * @see #PARAM_HELP_PATH
	 * @see #PARAM_TL_COLUMN_NAMES_BEGINN
	 */
	public void initParameters()
	{
		// Each version lays its parameters out differently; column definitions always come after
		// the fixed settings and run to the end of parameterArray.
		switch (version)
		{
			case 0:
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_TL_COLUMN_NAMES_BEGINN = 3;
			}
			break;
			case 1 :
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_ALIASNAME = 3;
				PARAM_VISIBLE = 4;
				PARAM_TL_COLUMN_NAMES_BEGINN = 5;
				break;
			case 2 :
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_FORMAT = 3;
				PARAM_TL_COLUMN_NAMES_BEGINN = 4;
			}
			break;
			case 3 :
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_DELETE = 3;
				PARAM_TL_COLUMN_NAMES_BEGINN = 4;
				PARAM_COLUMN_WIDTH = 5;
				
				// From version 3 on, each column takes two indexes (value and width) after the
				// first m_nHashSubtract indexes.
				m_nHashSubtract = 1;
				m_nHashDivide = 2;

				PARAM_IN_COLUMN_VALUE = 0;
				PARAM_IN_COLUMN_WIDTH = 1;
			}
			break;
			case 4 :
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_DELETE = 3;
				PARAM_TL_COLUMN_NAMES_BEGINN = 4;
				PARAM_COLUMN_WIDTH = 5;
				PARAM_FORMAT = 6;
				
				m_nHashSubtract = 1;
				m_nHashDivide = 2;

				PARAM_IN_COLUMN_VALUE = 0;
				PARAM_IN_COLUMN_WIDTH = 1;
			}
			break;
			case 5 :
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_DELETE = 3;
				PARAM_AUTO_SCROLL = 4;
				// Positions 5 and 6 are skipped here, so the column definitions start at 7.
				PARAM_TL_COLUMN_NAMES_BEGINN = 7;
				PARAM_COLUMN_WIDTH = 8;
				PARAM_FORMAT = 9;
				
				RUN_PARAM_AUTO_SCROLL = 1;
				RUN_PARAM_SELECT_ROW = 2;
				RUN_PARAM_ROW_COUNT = 3;
				
				m_nHashSubtract = 4;
				m_nHashDivide = 3;

				PARAM_IN_COLUMN_VALUE = 0;
				PARAM_IN_COLUMN_WIDTH = 1;
				PARAM_IN_COLUMN_FORMAT = 2;
			}
			break;
			case 6 :
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_DELETE = 3;
				PARAM_AUTO_SCROLL = 4;
				PARAM_TL_COLUMN_NAMES_BEGINN = 8;
				PARAM_COLUMN_WIDTH = 9;
				PARAM_FORMAT = 10;
				
				RUN_PARAM_AUTO_SCROLL = 1;
				RUN_PARAM_SELECT_ROW = 2;
				RUN_PARAM_ROW_COUNT = 3;
				RUN_PARAM_ADDRESS_MODE = 4;
				
				m_nHashSubtract = 5;
				m_nHashDivide = 3;

				PARAM_IN_COLUMN_VALUE = 0;
				PARAM_IN_COLUMN_WIDTH = 1;
				PARAM_IN_COLUMN_FORMAT = 2;
			}
			break;
			case 7:
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_DELETE = 3;
				PARAM_COLUMNCOUNT = 4;
				PARAM_AUTO_SCROLL = 5;
				
				PARAM_TL_COLUMN_NAMES_BEGINN = 9;
				PARAM_COLUMN_WIDTH = 10;
				PARAM_FORMAT = 11;
				
				RUN_PARAM_AUTO_SCROLL = 5;
				RUN_PARAM_SELECT_ROW = 6;
				RUN_PARAM_ROW_COUNT = 7;
				RUN_PARAM_ADDRESS_MODE = 8;
				
				m_nHashSubtract = 7;
				m_nHashDivide = 3;

				PARAM_IN_COLUMN_VALUE = 0;
				PARAM_IN_COLUMN_WIDTH = 1;
				PARAM_IN_COLUMN_FORMAT = 2;
			}
			break;
			case 8:
			case 9:
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_FONT = 3;
				PARAM_FONT_CELL = 4;
				PARAM_DELETE = 5;
				PARAM_COLUMNCOUNT = 6;
				PARAM_AUTO_SCROLL = 7;
				
				PARAM_TL_COLUMN_NAMES_BEGINN = 11;
				PARAM_COLUMN_WIDTH = 12;
				PARAM_FORMAT = 13;
				
				RUN_PARAM_DELETE = 5;
				RUN_PARAM_AUTO_SCROLL = 7;
				RUN_PARAM_SELECT_ROW = 8;
				RUN_PARAM_ROW_COUNT = 9;
				RUN_PARAM_ADDRESS_MODE = 10;
				
				m_nHashSubtract = 11;
				m_nHashDivide = 3;

				PARAM_IN_COLUMN_VALUE = 0;
				PARAM_IN_COLUMN_WIDTH = 1;
				PARAM_IN_COLUMN_FORMAT = 2;
			}
			break;
			case 10:
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_FONT = 3;
				PARAM_FONT_CELL = 4;
				PARAM_DELETE = 5;
				PARAM_COLUMNCOUNT = 6;
				PARAM_AUTO_SCROLL = 7;
				
				PARAM_TL_COLUMN_NAMES_BEGINN = 11;
				PARAM_COLUMN_WIDTH = 12;
				PARAM_FORMAT = 13;
				
				RUN_PARAM_DELETE = 5;
				RUN_PARAM_AUTO_SCROLL = 7;
				RUN_PARAM_SELECT_ROW = 8;
				RUN_PARAM_ROW_COUNT = 9;
				RUN_PARAM_ADDRESS_MODE = 10;
				
				m_nHashSubtract = 12;
				m_nHashDivide = 4;

				PARAM_IN_COLUMN_VALUE = 0;
				PARAM_IN_COLUMN_WIDTH = 1;
				PARAM_IN_COLUMN_FORMAT = 2;
			}
			break;
			case 11:
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_FONT = 3;
				PARAM_FONT_CELL = 4;
				PARAM_DELETE = 5;
				PARAM_COLUMNCOUNT = 6;
				PARAM_AUTO_SCROLL = 7;
				
				PARAM_TL_COLUMN_NAMES_BEGINN = 11;
				PARAM_COLUMN_WIDTH = 12;
				PARAM_FORMAT = 13;
				PARAM_TABLE_COLUMN_TEXT_ALINMENT = 14;
				
				RUN_PARAM_DELETE = 5;
				RUN_PARAM_AUTO_SCROLL = 7;
				RUN_PARAM_SELECT_ROW = 8;
				RUN_PARAM_ROW_COUNT = 9;
				RUN_PARAM_ADDRESS_MODE = 10;

				m_nHashSubtract = 12;
				m_nHashDivide = 4;

				PARAM_IN_COLUMN_VALUE = 0;
				PARAM_IN_COLUMN_WIDTH = 1;
				PARAM_IN_COLUMN_FORMAT = 2;
			}
			break;
			case 12:
			case 13:
			case 14:
			case 15:
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_CONTEXT_MENU_NAME = 3;
				PARAM_FONT = 4;
				PARAM_FONT_CELL = 5;
				PARAM_DELETE = 6;
				PARAM_COLUMNCOUNT = 7;
				PARAM_AUTO_SCROLL = 8;
				
				PARAM_TL_COLUMN_NAMES_BEGINN = 12;
				PARAM_COLUMN_WIDTH = 13;
				PARAM_FORMAT = 14;
				PARAM_TABLE_COLUMN_TEXT_ALINMENT = 15;
				
				RUN_PARAM_DELETE = 6;
				RUN_PARAM_AUTO_SCROLL = 8;
				RUN_PARAM_SELECT_ROW = 9;
				RUN_PARAM_ROW_COUNT = 10;
				RUN_PARAM_ADDRESS_MODE = 11;
				
				m_nHashSubtract = 13;
				m_nHashDivide = 5;

				PARAM_IN_COLUMN_VALUE = 0;
				PARAM_IN_COLUMN_WIDTH = 1;
				PARAM_IN_COLUMN_FORMAT = 2;
			}
			break;
			case 16:
			case 17:
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_CONTEXT_MENU_NAME = 3;
				PARAM_FONT = 4;
				PARAM_FONT_CELL = 5;
				PARAM_DELETE = 6;
				PARAM_COLUMNCOUNT = 7;
				PARAM_AUTO_SCROLL = 8;
				
				PARAM_TL_COLUMN_NAMES_BEGINN = 14;
				PARAM_COLUMN_WIDTH = 15;
				PARAM_FORMAT = 16;
				PARAM_TABLE_COLUMN_TEXT_ALINMENT = 17;
				
				RUN_PARAM_DELETE = 6;
				RUN_PARAM_AUTO_SCROLL = 8;
				RUN_PARAM_SELECT_ROW = 9;
				RUN_PARAM_ROW_COUNT = 10;
				
				RUN_PARAM_SELECT_COLUMN = 11;
				RUN_PARAM_CELL_VALUE = 12;
				RUN_PARAM_ADDRESS_MODE = 13;
				
				m_nHashSubtract = 15;
				m_nHashDivide = 5;
				
				PARAM_IN_COLUMN_VALUE = 0;
				PARAM_IN_COLUMN_WIDTH = 1;
				PARAM_IN_COLUMN_FORMAT = 2;
			}
			break;
			default:
			{
				PARAM_FUNCTIONTYPE = 0;
				PARAM_TOOLTIPTEXT = 1;
				PARAM_HELP_PATH = 2;
				PARAM_CONTEXT_MENU_NAME = 3;
				PARAM_FONT = 4;
				PARAM_FONT_CELL = 5;
				PARAM_DELETE = 6;
				PARAM_COLUMNCOUNT = 7;
				PARAM_AUTO_SCROLL = 8;
				
				PARAM_TL_COLUMN_NAMES_BEGINN = 16;
				PARAM_COLUMN_WIDTH = 17;
				PARAM_FORMAT = 18;
				PARAM_TABLE_COLUMN_TEXT_ALINMENT = 19;
				
				RUN_PARAM_DELETE = 6;
				RUN_PARAM_AUTO_SCROLL = 8;
				RUN_PARAM_SELECT_ROW = 9;
				RUN_PARAM_ROW_COUNT = 10;
				RUN_PARAM_SELECT_COLUMN = 11;
				RUN_PARAM_CELL_VALUE = 12;
				RUN_PARAM_ADDRESS_MODE = 13;
				PARAM_AllowMultiSelection = 14;
				PARAM_AllowEditing = 15;
				
				m_nHashSubtract = 17;
				m_nHashDivide = 5;

				PARAM_IN_COLUMN_VALUE = 0;
				PARAM_IN_COLUMN_WIDTH = 1;
				PARAM_IN_COLUMN_FORMAT = 2;
			}
			break;
		}

        // From version 12 on, a right click may trigger a manual operation through the superclass
        // flag.
        if (version >= 12)
        {
            allowRightClickTriggerManualOperation = true;
        }

	} // initParameters

	/**
	 * Overwritten method for initializing the MDT GUI element. Reads the column definitions, initializes and formats the table.<br>
	 * 
	 * @param styleInfo
	 *            (<i>MDT.Information.Style.GeneralStyleInfo</i>) The style information
	 * @param pmem
	 *            (<i>MDT.Memory.PageMemory</i>) The page memory
	 * 
	 * @see #jScrollPane
	 * @see #jTable
	 * @see #PARAM_TABLE_COLUMN_TEXT_ALINMENT
	 */
	@Override
	public void initialize(GeneralStyleInfo styleInfo, PageMemory pmem) {
		// The list must exist before the sorter is built, because the sorter's override records
		// into it.
		this.m_Array = new ArrayList<Sorting>();

		this.pageMemory = pmem;
		// Every parameter read below depends on the positions set here.
		initParameters();
		addComponentListener(this);
		// Stays empty for versions below 11, so the renderer loop falls back to alignment 0 for
		// each column.
		Integer[] iarr_TextColumnAlignments = {};

		// Before version 11 the column definitions are interleaved, with a stride of 1, 2 or 3
		// depending on whether format and width exist; for version 5 names sit at 7, 10, 13 …,
		// widths at 8, 11, 14 … and formats at 9, 12, 15 ….
		if (version < 11) {
			if (this.PARAM_FORMAT == -1 && this.PARAM_COLUMN_WIDTH == -1) {
				// With neither format nor width, every parameter from the first name onward is a
				// column name.
				for (int i = this.PARAM_TL_COLUMN_NAMES_BEGINN; i < this.parameterArray.length; ++i) {
					this.tableColumnNamesVector.add(this.parameterHelper.getStringParameter(
							1, this.id, null, i, pageMemory));
				}
			} else if (this.PARAM_FORMAT != -1 && this.PARAM_COLUMN_WIDTH == -1) {
				// Format only (version 2): names and formats alternate, with the format position
				// one before the first name.
				for (int i = this.PARAM_TL_COLUMN_NAMES_BEGINN; i < this.parameterArray.length; i += 2) {
					this.tableColumnNamesVector.add(this.parameterHelper.getStringParameter(
							1, this.id, null, i, pageMemory));
				}
				for (int i = this.PARAM_FORMAT; i < this.parameterArray.length; i += 2) {
					this.tableColumnFormatVector.add(this.parameterHelper.getStringParameter(
							1, this.id, null, i, pageMemory));
				}
			} else if (this.PARAM_FORMAT == -1 && this.PARAM_COLUMN_WIDTH != -1) {
				// Width only (version 3): names at 4, 6, 8 … and widths at 5, 7, 9 …; widths are
				// trimmed so that "*" and "%" compare exactly.
				for (int i = this.PARAM_TL_COLUMN_NAMES_BEGINN; i < this.parameterArray.length; i += 2) {
					this.tableColumnNamesVector.add(this.parameterHelper.getStringParameter(
							1, this.id, null, i, pageMemory));
				}
				for (int i = this.PARAM_COLUMN_WIDTH; i < this.parameterArray.length; i += 2) {
					this.tableWidthVector.add(this.parameterHelper.getStringParameter(1,
							this.id, null, i, pageMemory).trim());
				}
			} // if-else
			else {
				for (int i = this.PARAM_TL_COLUMN_NAMES_BEGINN; i < this.parameterArray.length; i += 3) {
					this.tableColumnNamesVector.add(this.parameterHelper.getStringParameter(
							1, this.id, null, i, pageMemory));
				}
				for (int i = this.PARAM_FORMAT; i < this.parameterArray.length; i += 3) {
					this.tableColumnFormatVector.add(this.parameterHelper.getStringParameter(
							1, this.id, null, i, pageMemory));
				}
				for (int i = this.PARAM_COLUMN_WIDTH; i < this.parameterArray.length; i += 3) {
					this.tableWidthVector.add(this.parameterHelper.getStringParameter(1,
							this.id, null, i, pageMemory).trim());
				}
			} // if-else
		} // if
		else {
			// From version 11 on, an explicit column count is read and each column uses four
			// consecutive positions: name, width, format and alignment; for version 16, column 1
			// has its name at 18, width 19, format 20 and alignment 21.
			long l_columnCount = this.parameterHelper.getLongParameter(1, this.id, null,
					PARAM_COLUMNCOUNT, pageMemory);
			ArrayList<Integer> list = new ArrayList<Integer>();
			int ColumnParameterCount = 4;

			for (int current = 0; current < l_columnCount; current++) {
				int offset = current * ColumnParameterCount;
				this.tableColumnNamesVector.add(parameterHelper.getStringParameter(1, id,
						null, PARAM_TL_COLUMN_NAMES_BEGINN + offset, pageMemory));
				// Remembers where the column name came from so initLanguage can reload the header
				// text.
				this.tableColumnTextIDVector.add(Integer.valueOf(PARAM_TL_COLUMN_NAMES_BEGINN + offset));

				this.tableWidthVector.add(parameterHelper.getStringParameter(1, id, null,
						PARAM_COLUMN_WIDTH + offset, pageMemory).trim());
				this.tableColumnFormatVector.add(parameterHelper.getStringParameter(1, id,
						null, PARAM_FORMAT + offset, pageMemory));

				list.add(Integer.valueOf((int) parameterHelper.getLongParameter(1, id, null,
						PARAM_TABLE_COLUMN_TEXT_ALINMENT + offset, pageMemory)));
			}
			// Fills a correctly sized Integer array, because the empty array passed in is too
			// small.
			iarr_TextColumnAlignments = list.toArray(iarr_TextColumnAlignments);
		} // else

		initializeHotkey();

        // The sorter wraps a DefaultTableModel built from the data and name vectors. Its override
        // records user sorting into m_Array unless bReplay is set, and then always delegates, so
        // the sorter's own state changes in both cases.
        TableSorter sorter = new TableSorter(new DefaultTableModel((Vector) this.tableDataVector, this.tableColumnNamesVector))
        {
			private static final long serialVersionUID = 1L;

			@Override
			public void setSortingStatus(int column, int status)
            {
				if (!JMDTTable.this.bReplay)
                {
                    Sorting sort = new Sorting();
                    sort.iColumn = column;

					switch (status){
						// Status -1: any existing entry for the column is removed, and a new -1
						// entry is appended so the column moves to the end of the replay order.
						case -1:
						int iIndex = -1;
                        for (int i = 0; i < JMDTTable.this.m_Array.size(); i++)
                        {
                            if (column == JMDTTable.this.m_Array.get(i).iColumn)
                            {
								iIndex = i;
								break;
							}
						}
						if (iIndex != -1) JMDTTable.this.m_Array.remove(iIndex);
							// These two lines run whether or not an entry was removed, despite
							// their indentation.
							sort.iType = -1;
							JMDTTable.this.m_Array.add(sort);
						break;

						// Status 0: only the first entry for the column is dropped, and nothing is
						// appended.
						case 0:
                        for (int i = 0; i < JMDTTable.this.m_Array.size(); i++)
                        {
                            if (column == JMDTTable.this.m_Array.get(i).iColumn)
                            {
								JMDTTable.this.m_Array.remove(i);
								break;
							}
						}
						break;
                    case 1:
                    {
                        for (int i = JMDTTable.this.m_Array.size() - 1; i >= 0; i--)
                        {
                            // getSortingStatus still returns the state before the super call, so
                            // entries for columns that are now unsorted are purged before the new
                            // entry is appended.
                            if (this.getSortingStatus(JMDTTable.this.m_Array.get(i).iColumn) == 0)
                            {
                                JMDTTable.this.m_Array.remove(i);
                            }
                        }
                        sort.iType = status;
                        JMDTTable.this.m_Array.add(sort);
                        break;
                    }
					}
                }
				
				// Reached in both recording and replay mode, so the visible sorting always follows
				// the call.
				super.setSortingStatus(column, status);
			}
			
		};

        // Editing is read only when the version defines the position; otherwise the table stays
        // editable.
        if (this.PARAM_AllowEditing != -1)
        {
            this.isEditingEnabled = this.parameterHelper.getBooleanParameter(1, this.id, null,
                    this.PARAM_AllowEditing, this.pageMemory);

        }

        this.jTable = new MDTTableControl(sorter);
        this.jTable.setEditable(this.isEditingEnabled);

		// The sorter listens to header clicks to change sorting.
		sorter.setTableHeader(this.jTable.getTableHeader());

		// Selection changes reach valueChanged, which fires the trigger message.
		this.jTable.getSelectionModel().addListSelectionListener(this);
		
		// The absolute layout leaves positioning of the scroll pane to setGUIDimension.
		setLayout(null);

		this.jScrollPane.setViewportView(this.jTable);
		// Backing-store scrolling repaints through an off-screen image while scrolling.
		this.jScrollPane.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);

		if (styleInfo != null) {
			this.jTable.setBackground(styleInfo.backgroundComponentColor);
			this.jTable.setForeground(styleInfo.foregroundComponentColor);
			this.jTable.setFont(styleInfo.fontComponent);
		}

		// Without parameters the empty table is shown and all further setup is skipped;
		// m_arrColumnUsed then stays null and m_nColumnCount stays 0.
		if (this.parameterArray.length == 0) {
			add(this.jScrollPane);

            return;
		}

		this.functionType = (int) this.parameterHelper.getLongParameter(1, this.id, null, this.PARAM_FUNCTIONTYPE,
				this.pageMemory);
		this.jTable.setToolTipText(this.parameterHelper.getStringParameter(1, this.id, null, this.PARAM_TOOLTIPTEXT,
				this.pageMemory));
		this.jScrollPane.setToolTipText(this.parameterHelper.getStringParameter(1, this.id, null,
				this.PARAM_TOOLTIPTEXT, this.pageMemory));

		// Help is attached to both the table and the scroll pane, so the scroll bars offer it too.
		addContextMenuHelp(this.parameterHelper.getStringParameter(1, this.id, null,
				this.PARAM_HELP_PATH, this.pageMemory), "Help", this.jTable, this.id);
		// Hilfe auch den Scrollbars zufügen
		addContextMenuHelp(this.parameterHelper.getStringParameter(1, this.id, null,
				this.PARAM_HELP_PATH, this.pageMemory), "Help", this.jScrollPane, this.id);

		addFocusListener(this);
		this.jTable.addFocusListener(this);

		if (this.PARAM_VISIBLE != -1)
		{
			setVisible(this.parameterHelper.getBooleanParameter(1, this.id, null, this.PARAM_VISIBLE, this.pageMemory));
		}

		// Without an alias parameter, the snapshot name falls back to the tool tip text.
		if (this.PARAM_ALIASNAME == -1)
		{
			this.s_guiElementName = this.jScrollPane.getToolTipText();
		}
		else {
			this.s_guiElementName = this.parameterHelper.getStringParameter(1, this.id, null,
					this.PARAM_ALIASNAME, this.pageMemory);
		}
		add(this.jScrollPane);

		int nCount = this.jTable.getColumnCount();

		TableColumnModel columnModel = this.jTable.getColumnModel();

		// With width definitions, auto-resize is switched off so the pinned widths hold; doLayout
		// runs first so the scroll bar visibility used by resizeColumns is current.
		if (this.PARAM_COLUMN_WIDTH != -1) {
			this.jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			this.jScrollPane.doLayout();

			resizeColumns();
		}

		if (this.PARAM_AUTO_SCROLL != -1) {
			this.m_bAutoScroll = this.parameterHelper.getBooleanParameter(1, this.id, null,
					this.PARAM_AUTO_SCROLL, this.pageMemory);
		}

		// The header font and its colour come from one description string.
		if (this.PARAM_FONT != -1) {
			String strDesc = parameterHelper.getStringParameter(1, id, null, PARAM_FONT,
					pageMemory);

			m_font = JMDTFont.fn_createFontByString(strDesc);

			jTable.getTableHeader().setFont(m_font);
			jTable.getTableHeader().setForeground(m_font.fn_getColor());
		} // if

		if (this.PARAM_FONT_CELL != -1) {
			String strDesc = parameterHelper.getStringParameter(1, id, null, PARAM_FONT_CELL,
					pageMemory);

			m_fontCell = JMDTFont.fn_createFontByString(strDesc);
		} // if

		// Each column gets a TextAreaRenderer; with a cell font, the column's configured alignment
		// is applied when one exists, and alignment 0 otherwise.
		for (int i=0; i<nCount; ++i) {
			if (m_fontCell != null) {
				if (i < iarr_TextColumnAlignments.length && this.PARAM_TABLE_COLUMN_TEXT_ALINMENT != -1) {
					m_fontCell.fn_setAlignmentFromXMLFile(iarr_TextColumnAlignments[i]);
				}
				else {
					m_fontCell.fn_setAlignmentStyleConstant(0);
				} 

				columnModel.getColumn(i).setCellRenderer(new TextAreaRenderer(m_fontCell));
			} // if
			else {
				columnModel.getColumn(i).setCellRenderer(new TextAreaRenderer());
			} // else
		} // for

		if (this.PARAM_CONTEXT_MENU_NAME != -1) {
			contextMenuName  = this.parameterHelper.getStringParameter(1, this.id, null,
					this.PARAM_CONTEXT_MENU_NAME, this.pageMemory);
		} // if

        if (this.PARAM_AllowMultiSelection != -1)
        {
            boolean isMultiSelection = this.parameterHelper.getBooleanParameter(1, this.id, null,
                    this.PARAM_AllowMultiSelection, this.pageMemory);

            // Multi selection is limited to one contiguous range of rows.
            if (isMultiSelection)
            {
                this.jTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
            }
            else
            {
                this.jTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            }
        }

        // From version 15 on, the initial address mode is read from the parameter at the runtime
        // index position, kept for restoring after a delete, and visual selection is enabled.
        if (version >= 15 && RUN_PARAM_ADDRESS_MODE != -1)
        {
			m_nAddressMode = (int) parameterHelper.getLongParameter(1, id, null, RUN_PARAM_ADDRESS_MODE,
					pageMemory);
			m_nAddressModeSave = m_nAddressMode;
			
			m_bVisualSelectionAllowed = true;
		} // if
		
		// The column-used flags are sized from the column names, so they match the model's column
		// count.
		m_nColumnCount = this.tableColumnNamesVector.size();
		m_arrColumnUsed = new boolean[m_nColumnCount];
	} // initialize

    /**
     * Resizes the table columns, if a fixed with at the creation was defined. There are three kinds of defining the size:<br>
     * first: as percentage of the tables with, when a '%' follows the number.<br>
     * second: as absolute number of pixels.<br>
     * third: '*', the column takes a share of the remaining width.<br>
     * 
     * At last, if some pixel left for the table width, it will be distributed between all columns by width+1 incrementing<br>
     * start on the left columns and it finished when no pixel are left, or no further width+1 incrementing can be done. <br>
     * If there are zero sized columns in the table, they will stay zero sized and will not be incremented.
     * 
     * Sizing the column means setting the parameters:
     * <li><code>jTable.getMinWidth()</code></li>
     * <li><code>jTable.getMaxWidth()</code></li>
     * <li><code>jTable.getPrefrerredWidth()</code></li>
     * 
     */
    public void resizeColumns()
    {
        // Computes the width budget from the element width minus insets and margins (three margins
        // for one column, four otherwise) and the scroll bar, pins each column to getColumnSize's
        // result and hands out leftover pixels. With width 500, margin 1, no scroll bar and widths
        // "100", "50%", "*": budget 496, sizes 100, 250 and 146, leftover 0.
        int nCount = jTable.getColumnCount();
        TableColumnModel columnModel = jTable.getColumnModel();

        int m_ViewPortWidth;
        if (nCount == 1)
        {
            m_ViewPortWidth = getWidth() - (getInsets().left + getInsets().right + columnModel.getColumnMargin() * 3);
        }
        else
        {
            m_ViewPortWidth = getWidth() - (getInsets().left + getInsets().right + columnModel.getColumnMargin() * 4);
        }

        // Berechnen ViewPort Breite
        if (jScrollPane.getVerticalScrollBar().isVisible())
        {
            m_ViewPortWidth -= jScrollPane.getVerticalScrollBar().getWidth();
        }
        int nWidth = m_ViewPortWidth;

        for (int i = 0; i < nCount; ++i)
        {
            TableColumn tableColumn = columnModel.getColumn(i);

            int nSize = 0;
            // Indexes the width list by view position, so the list needs at least as many entries
            // as the table has columns.
            String strSize = (String) this.tableWidthVector.get(i);
            nSize = getColumnSize(strSize, tableColumn);

            nWidth -= nSize;

            // Equal minimum, maximum and preferred widths stop the user or the table from changing
            // the width.
            tableColumn.setMinWidth(nSize);
            tableColumn.setMaxWidth(nSize);
            tableColumn.setPreferredWidth(nSize);
        }

        // Gibt noch Pixels mit denen die Spalten ergaenzt werden koennen
        for (int i = 0; i < nCount && nWidth > 0; i++)
        {
            TableColumn tableColumn = columnModel.getColumn(i);

            if (tableColumn.getWidth() > 0)
            {
                // Raising the maximum first keeps the minimum within the maximum at every step.
                tableColumn.setMaxWidth(tableColumn.getMaxWidth()+1);
                tableColumn.setPreferredWidth(tableColumn.getPreferredWidth()+1);
                tableColumn.setMinWidth(tableColumn.getMinWidth()+1);
                nWidth--;
            }
        }
    }
    // resizeColumns

    /**
     * Calculates the column size, absolute as number of pixel, or relative, if a percentage was defined (indicated with a %-character<br>
     * after the percentage number), or as share of the remaining width, if '*' was defined.<br>
     * If the parsing is not possible the <code>Column Size</code> will set to the <code>actual column width</code>.
     * 
     * @param strSize - the width definition of the column
     * @param tableColumn - a column in the table
     * @return - the column size
     */
    private int getColumnSize(String strSize, TableColumn tableColumn)
    {
        int nSize = 0;
        double d;
        // A "*" column gets an equal share of the width left after every non-star column is sized
        // by a recursive call; nFields is at least one because the column being sized is itself a
        // "*".
        if (strSize.equals("*"))
        {
            // Spalten size an verfuegbarer Anzeigeflaeche anpassen
            
            int nCount = jTable.getColumnCount();
            int nFields = 0;
            int nUsed = 0;

            TableColumnModel columnModel = jTable.getColumnModel();

            for (int i = 0; i < nCount; ++i)
            {
                String strValue = (String) this.tableWidthVector.get(i);

                if (strValue.equals("*"))
                {
                    ++nFields;
                }
                else
                {
                    nUsed += getColumnSize(strValue, columnModel.getColumn(i));
                }
            }

            // This always subtracts four margins, whereas resizeColumns uses three for a single
            // column.
            int nWidth = getWidth() - (4 * columnModel.getColumnMargin() + (jScrollPane.getVerticalScrollBar().isVisible() ? jScrollPane.getVerticalScrollBar().getWidth() : 0));

            nWidth -= nUsed;
            nSize = (nWidth / nFields);
        }
        else if (strSize.indexOf("%") != -1)
        {
            // A percentage applies to the full element width after rounding the number: "33.6%"
            // rounds to 34 and gives 500 * 34 / 100 = 170 with integer division.
            int nWdith = getWidth();
            String strValue = (String) strSize.subSequence(0, strSize.indexOf("%"));
            try
            {
                d = Double.valueOf(strValue).doubleValue();
                nSize = (int) (d + 0.5);
                nSize = (nWdith * nSize) / 100;
            }
            catch (NumberFormatException e)
            {
                // An unparseable definition keeps the column's current width.
                nSize = tableColumn.getWidth();
            }
        }
        else
        {
            try
            {
                // Plain numbers are pixels, rounded half up: "120.4" gives 120, "120.5" gives 121.
                d = Double.valueOf(strSize).doubleValue();
                nSize = (int) (d + 0.5);
            }
            catch (NumberFormatException e)
            {
                nSize = tableColumn.getWidth();
            }
        }

        // A "*" share becomes negative when the fixed columns exceed the budget; it is clamped to
        // zero here.
        if (nSize < 0)
        {
            nSize = 0;
        }
        return nSize;
    }
    // getColumnSize

	/*
	 * (non-Javadoc) @see MDT.GUI.JMDTAbstractGuiElement#initLanguage()
	 */
	@Override
	public void initLanguage()
	{
		// Re-runs initParameters with the unchanged version, so positions stay the same, and then
		// reloads the texts, which may have changed language.
		initParameters();

		this.jScrollPane
				.setToolTipText(this.parameterHelper.getStringParameter(
						1, this.id, null, this.PARAM_TOOLTIPTEXT, pageMemory));

		this.addContextMenuHelp(this.parameterHelper.getStringParameter(
				1, this.id, null,
				this.PARAM_HELP_PATH, pageMemory), "Help", this.jScrollPane, this.id);

		if (this.PARAM_ALIASNAME == -1)
		{
			this.s_guiElementName = this.jScrollPane.getToolTipText();
		} // if
		else {
			this.s_guiElementName = this.parameterHelper.getStringParameter(1, this.id, null,
					this.PARAM_ALIASNAME, this.pageMemory);
		}

		// Headers are reloaded only when every column has a stored text position, which only the
		// version 11 and later path provides.
		if (this.tableColumnTextIDVector.size() == this.jTable.getColumnCount()) {
			int nCount = this.jTable.getColumnCount();

			TableColumnModel columnModel = this.jTable.getColumnModel();

			for (int i = 0; i < nCount; ++i) {
				TableColumn tableColumn = columnModel.getColumn(i);

				tableColumn
						.setHeaderValue(this.parameterHelper.getStringParameter(
								1, this.id, null,
								this.tableColumnTextIDVector.get(i).intValue(), pageMemory));
			} // for
		} // if

		this.add(this.jScrollPane);
	} // initLanguage

	@Override
	public void setGUIDimension(int x, int y, int i_width, int i_height, double factorWidth, double factorHeight) {
		// The x/y arguments are not used; the scroll pane fills the element.
		this.jScrollPane.setSize(i_width, i_height);
		this.jScrollPane.setBounds(0, 0, i_width, i_height);

		// resize the columns
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				JMDTTable.this.resizeColumns();
			}
		});



	} // setGUIDimension

	/**
	 * Creates a MDT GUI object with the index <code>i_hash</code> and sets the properties and adds the value to the MDT GUI object.<br>
	 * 
	 * @param d_x
	 *            (<i>double</i>) The time/x-value<br>
	 * @param d_y
	 *            (<i>double</i>) The data/y-value<br>
	 * @param d_z
	 *            (<i>double</i>) The data/z-value<br>
	 * @param i_hash
	 *            (<i>int</i>) The index<br>
	 * @param l_time
	 *            (<i>long</i>) The timestamp<br>
	 * @param key
	 *            (<i>String</i>) The value of the task ID for the MDT GUI element<br>
	 * @param hashCode
	 *            (<i>int</i>) not evaluated
	 * 
	 * @return The new MDT GUI object
	 * 
	 * @see #jTable
	 */
	@Override
	public JMDTGuiObject getGuiObject(double d_x, double d_y, double d_z, int i_hash, long l_time, String key,
			int hashCode) {
		String s_value = null;

		// Negative indexes report the element's bounds; before version 14 -4 is the height and -3
		// the width, and from version 14 these two are swapped, matching checkAppearance.
		if (version < 14) {
			switch (i_hash) {
				case -4: {
					s_value = String.valueOf(getBounds().height);
					break;
				}

				case -3: {
					s_value = String.valueOf(getBounds().width);
					break;
				}

				case -2: {
					s_value = String.valueOf(getBounds().y);
					break;
				}

				case -1: {
					s_value = String.valueOf(getBounds().x);
					break;
				}

				default:
				{
					s_value = "0";
					break;
				}
			}
		}
		else {
			switch (i_hash) {
				case -4: {
					s_value = String.valueOf(getBounds().width);
					break;
				}

				case -3: {
					s_value = String.valueOf(getBounds().height);
					break;
				}

				case -2: {
					s_value = String.valueOf(getBounds().y);
					break;
				}

				case -1: {
					s_value = String.valueOf(getBounds().x);
					break;
				}

				default: {
					s_value = "0";
					break;
				}
			} // switch
		} // else

		// Reserved runtime indexes are tested before the column encoding, so an index matching
		// both resolves to the reserved command.
		if (i_hash >= 0) {
			AbstractTableModel atm = (AbstractTableModel) this.jTable.getModel();

			if (RUN_PARAM_AUTO_SCROLL != -1 && i_hash == RUN_PARAM_AUTO_SCROLL) {
				if (m_bAutoScroll) {
					s_value = "1";
				}
				else {
					s_value = "0";
				} // if-else 
			}
			else if (RUN_PARAM_ROW_COUNT != -1 && i_hash == RUN_PARAM_ROW_COUNT)
			{
				s_value = Integer.toString(atm.getRowCount());
			}
			else if (RUN_PARAM_CELL_VALUE != -1 && i_hash == RUN_PARAM_CELL_VALUE) {
				// Reads the unsorted underlying model at the cursor; a row past the end yields an
				// empty string.
				DefaultTableModel tableModel = (DefaultTableModel) ((TableSorter) this.jTable.getModel()).getTableModel();

				if (m_nCurrentRow >= tableModel.getRowCount()) {
					s_value = "";
				} // if
				else {
					Object value = tableModel.getValueAt(m_nCurrentRow, m_nCurrentColumn);

					if (value != null) {
						s_value = value.toString();
					} // if
					else 	{
						s_value = "";
					}
				} // else
			}
			else if (RUN_PARAM_SELECT_COLUMN != -1 && i_hash == RUN_PARAM_SELECT_COLUMN) {
				s_value = Integer.toString(m_nCurrentColumn);
			}
			else if (RUN_PARAM_SELECT_ROW != -1 && i_hash == RUN_PARAM_SELECT_ROW) {
				s_value = Integer.toString(m_nCurrentRow);
			}
			else if (RUN_PARAM_ADDRESS_MODE != -1 && i_hash == RUN_PARAM_ADDRESS_MODE) {
				s_value = Integer.toString(m_nAddressMode);
			}
			else if (PARAM_IN_COLUMN_WIDTH != -1 && ((i_hash - m_nHashSubtract) % m_nHashDivide) == PARAM_IN_COLUMN_WIDTH) {
				s_value = (String) this.tableWidthVector.get((i_hash - m_nHashSubtract) / m_nHashDivide);
			}
			else if (PARAM_IN_COLUMN_FORMAT != -1 && ((i_hash - m_nHashSubtract) % m_nHashDivide) == PARAM_IN_COLUMN_FORMAT) {
				s_value = (String) this.tableColumnFormatVector.get((i_hash - m_nHashSubtract) / m_nHashDivide);
			}
			else if (((m_nAddressMode & ADRESSMODE_SELECT_MODE_APPLICATION) == ADRESSMODE_SELECT_MODE_APPLICATION) || this.jTable.getSelectedColumn() != -1) {
				i_hash -= m_nHashSubtract;

				int iParameterSwitcher = i_hash % m_nHashDivide;

				i_hash /= m_nHashDivide;

				// Versions without a value slot treat slot 0 as the value.
				if (iParameterSwitcher == (PARAM_IN_COLUMN_VALUE == -1 ? 0 : PARAM_IN_COLUMN_VALUE)) {
					int nRow = 0;
					// Reading follows the same cursor rule as writing: reading column 0, column 1
					// and then column 0 again makes the third read come from the next row.
					if ((m_nAddressMode & ADRESSMODE_SELECT_MODE_APPLICATION) == ADRESSMODE_SELECT_MODE_APPLICATION) {
						if (m_arrColumnUsed[i_hash]) {
							++m_nCurrentRow;

							for (int i = 0; i < m_nColumnCount; ++i) {
								m_arrColumnUsed[i] = false;
							}
							m_arrColumnUsed[i_hash] = true;
						}
						else {
							m_arrColumnUsed[i_hash] = true;
						}

						nRow = m_nCurrentRow;
					}
					else {
						// Without application mode, the view's selected row is used against the
						// sorter model, so the position follows the sorted order.
						nRow = this.jTable.getSelectedRow();
					} // if-else

					String strValue;
					if (nRow < atm.getRowCount()) {
						Object object = atm.getValueAt(nRow, i_hash);

						// Cells written by this class hold Strings, which this cast relies on.
						strValue = (object != null ? (String) object : "");
					} // if
					else {
						strValue = "";
					}

					s_value = strValue;
				}
			}
		}

		// After decoding a value read, i_hash holds the column number, so the returned object
		// carries that instead of the requested index.
		JMDTGuiObject guiObject = new JMDTGuiObject(d_x, d_y, d_z, i_hash, l_time, key, 0);

		guiObject.setValue(s_value); // ! Object or different DataTypes
										// possible

		return guiObject;
	} // getGuiObject

	/**
	 * Sets the given JMDTGuiObject into the Table.
	 * 
	 * @param guiObject
	 *            (<i>MDT.GUI.JMDTObject.JMDTGuiObject</i>) the GUI object.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setGUIObject(JMDTGuiObject guiObject) {
		// All model and state updates run under the component tree lock, and the nested call in
		// the delete branch re-enters the same monitor.
		synchronized (this.jTable.getTreeLock()) {
			int nHash = guiObject.getIndex();

			// Delete: if sorting is active, every column is first set to unsorted (bReplay keeps
			// this out of m_Array), all rows are removed from the front, and the recorded sorting
			// is replayed in order.
			if (this.PARAM_DELETE != -1 && nHash == RUN_PARAM_DELETE) {
				this.bReplay = true;

				boolean bSort = false;

				TableSorter tableSorter = (TableSorter) this.jTable.getModel();
				DefaultTableModel tableModel = (DefaultTableModel) tableSorter.getTableModel();

				if (tableSorter.isSorting()) {
					bSort = true;

					for (int i = 0; i < m_nColumnCount; ++i) {
						tableSorter.setSortingStatus(i, 0);
					} // for
				} // if

				while (true) {
					if (tableModel.getRowCount() > 0) {
						tableModel.removeRow(0);
					} // if
					else {
						if (bSort) {
							for (int i = 0; i < m_Array.size(); ++i) {
								Sorting sort = (Sorting) m_Array.get(i);

								tableSorter.setSortingStatus(sort.iColumn, sort.iType);
							} // for
						} // if

						this.bReplay = false;

						// Restores the initial address mode by re-entering setGUIObject with the
						// address-mode index, which also clears the column-used flags.
						JMDTGuiObject oAddressMode = new JMDTGuiObject(0, 0, 0, RUN_PARAM_ADDRESS_MODE, 0L, null, 0);
						oAddressMode.setValue(m_nAddressModeSave);

						setGUIObject(oAddressMode);

						m_nCurrentRow = 0;

						break;
					} // else
				} // while
			}
			else if (RUN_PARAM_AUTO_SCROLL != -1 && nHash == RUN_PARAM_AUTO_SCROLL) {
				m_bAutoScroll = guiObject.getBoolean();
			}
			
			else if (RUN_PARAM_SELECT_ROW != -1 && nHash == RUN_PARAM_SELECT_ROW) {
				// Selecting a row switches on application addressing, clamps negative rows to 0
				// and clears the column-used flags, so the next write to any column lands in this
				// row.
				m_nAddressMode = m_nAddressMode | ADRESSMODE_SELECT_MODE_APPLICATION;
				
				m_nCurrentRow = guiObject.getInt();
				
				if (m_nCurrentRow < 0) {
					m_nCurrentRow = 0;
				} // if
				
				if (( (m_nAddressMode & ADRESSMODE_SELECT_MODE_VISUAL) == ADRESSMODE_SELECT_MODE_VISUAL) && m_bVisualSelectionAllowed) {
					this.jTable.getSelectionModel().setSelectionInterval(m_nCurrentRow,
							m_nCurrentRow);
				} // if

				for (int i = 0; i < m_nColumnCount; ++i) {
					m_arrColumnUsed[i] = false;
				}
			}
			else if (RUN_PARAM_SELECT_COLUMN != -1 && nHash == RUN_PARAM_SELECT_COLUMN) {
				m_nCurrentColumn = guiObject.getInt();

				// Out-of-range columns fall back to column 0 instead of failing later.
				if ((m_nCurrentColumn >= m_nColumnCount) || (m_nCurrentColumn < 0)) {
					m_nCurrentColumn = 0;
				}
			}
			else if (RUN_PARAM_CELL_VALUE != -1 && nHash == RUN_PARAM_CELL_VALUE) {
				
				String strValue = guiObject.getString();
				DefaultTableModel tableModel = (DefaultTableModel) ((TableSorter) this.jTable.getModel()).getTableModel();

				// Rows are appended until the cursor row exists; writing a cell does not move the
				// cursor.
				while (m_nCurrentRow >= tableModel.getRowCount()) {
					tableModel.addRow(new Vector());
				} // while
				
				int nRow = m_nCurrentRow;
				
				tableModel.setValueAt(formatValue(strValue, m_nCurrentColumn), nRow, m_nCurrentColumn);

				if (((m_nAddressMode & ADRESSMODE_SELECT_MODE_VISUAL) == ADRESSMODE_SELECT_MODE_VISUAL) && m_bVisualSelectionAllowed) {
					this.jTable.getSelectionModel().setSelectionInterval(nRow, nRow);
				} // if

				// Auto-scroll is queued at most once until the queued Runnable runs.
				if (m_bAutoScroll && !m_bScrollDown) {
					m_bScrollDown = true;

					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							m_bScrollDown = false;

							// Scrolls to the last row, not the written one, keeping the horizontal
							// scroll position.
							int lastRow = JMDTTable.this.jTable.getRowCount() - 1;
							Rectangle rec = JMDTTable.this.jTable.getCellRect(lastRow, 0, true);

							rec.x = JMDTTable.this.jTable.getVisibleRect().x;

							JMDTTable.this.jTable.scrollRectToVisible(rec);
						}
					}); // invokeLater
				} // if
			}
			else if (RUN_PARAM_ADDRESS_MODE != -1 && nHash == RUN_PARAM_ADDRESS_MODE) {
				// The whole mode value is replaced, so setting 0 drops both the application and
				// the visual bit.
				m_nAddressMode = guiObject.getInt();
			
				for (int i = 0; i < m_nColumnCount; ++i) {
					m_arrColumnUsed[i] = false;
				}
			}
			else if (nHash >= m_nHashSubtract) {
				String strValue = guiObject.getString();

				// the hash encodes the column index and the column parameter (value, width, format)
				m_nCurrentColumn = nHash;
				m_nCurrentColumn -= m_nHashSubtract;

				int iParameterSwitcher = m_nCurrentColumn % m_nHashDivide;

				m_nCurrentColumn /= m_nHashDivide;

				DefaultTableModel tableModel = (DefaultTableModel) ((TableSorter) this.jTable.getModel()).getTableModel();

				if (iParameterSwitcher == PARAM_IN_COLUMN_VALUE) {
					int nRow;

					// Under application mode, writing a column twice advances the cursor to a new
					// row, so writing columns 0, 1, 0 fills row n with two values and starts row n
					// + 1.
					if ((m_nAddressMode & ADRESSMODE_SELECT_MODE_APPLICATION) == ADRESSMODE_SELECT_MODE_APPLICATION) {
						if (m_arrColumnUsed[m_nCurrentColumn]) {
							++m_nCurrentRow;

							for (int i = 0; i < m_nColumnCount; ++i) {
								m_arrColumnUsed[i] = false;
							}

							m_arrColumnUsed[m_nCurrentColumn] = true;
						} // if
						else {
							m_arrColumnUsed[m_nCurrentColumn] = true;
						} // else

						while (m_nCurrentRow >= tableModel.getRowCount()) {
							tableModel.addRow(new Vector());
						} // while

						nRow = m_nCurrentRow;
					} // if
					else {
						// Without application mode, values are appended: a new row is started when
						// the table is empty or the last row already holds a value in this column,
						// so writes of "a" to column 0, "b" to column 1 and "c" to column 0 give
						// rows (a, b) and (c).
						m_nCurrentRow = tableModel.getRowCount() - 1;

						if (m_nCurrentRow == -1 || tableModel.getValueAt(m_nCurrentRow, m_nCurrentColumn) != null) {
							tableModel.addRow(new Vector());
							++m_nCurrentRow;
						} // if		
						
						nRow = m_nCurrentRow;
					} // else
	
					tableModel.setValueAt(formatValue(strValue, m_nCurrentColumn), nRow, m_nCurrentColumn);

					if (((m_nAddressMode & ADRESSMODE_SELECT_MODE_VISUAL) == ADRESSMODE_SELECT_MODE_VISUAL) && m_bVisualSelectionAllowed) {
						this.jTable.getSelectionModel().setSelectionInterval(nRow, nRow);
					} // if

					if (m_bAutoScroll && !m_bScrollDown) {
						m_bScrollDown = true;

						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								m_bScrollDown = false;

								int lastRow = JMDTTable.this.jTable.getRowCount() - 1;
								Rectangle rec = JMDTTable.this.jTable.getCellRect(lastRow, 0, true);

								rec.x = JMDTTable.this.jTable.getVisibleRect().x;

								JMDTTable.this.jTable.scrollRectToVisible(rec);
							}
						}); // invokeLater
					} // if
				} // if
				else if (PARAM_IN_COLUMN_WIDTH != -1 && iParameterSwitcher == PARAM_IN_COLUMN_WIDTH) {
					// Unlike the widths read at initialization, this value is stored untrimmed
					// before the columns are recomputed.
					tableWidthVector.set(m_nCurrentColumn, guiObject.getString());

					resizeColumns();
				}
				else if (PARAM_IN_COLUMN_FORMAT != -1 && iParameterSwitcher == PARAM_IN_COLUMN_FORMAT) {
					tableColumnFormatVector.set(m_nCurrentColumn, guiObject.getString());
				}
				else {
					// An unmatched slot goes to checkAppearance, which only acts on the indexes -4
					// to -1, so here it only recomputes the column widths.
					checkAppearance(guiObject);
				} // else
			} // if
			else {
				checkAppearance(guiObject);
			} // else
		} // synchronized
	} // setGUIObject

	/**
	 * Last scroll-bar visibility seen by the scroll pane's paint, used to detect a change.
	 */
	boolean visibleVerticalScroll = false;
	/**
	 * Changes the position and dimension to the values given by <code>postionGuiObject</code>
	 * 
	 * @param postionGuiObject
	 *            (<i>JMDTGuiObject</i>) The GUI object, that contains the position and dimension values.
	 */
	private void checkAppearance(JMDTGuiObject postionGuiObject)
	{
		// Applies a changed position or size; before version 14 -4 is the height and -3 the width,
		// and later the two are swapped. Only values that differ are applied, and the scroll pane
		// is validated so it lays out again at the new size.
		Rectangle positionRectangle = getBounds();

		if (version < 14) {
			switch (postionGuiObject.getIndex()) {
				case -4: {
					int i_newHeight = postionGuiObject.getInt();

					if (positionRectangle.height != i_newHeight) {
						positionRectangle.height = i_newHeight;
						this.jTable.setSize(this.jTable.getWidth(), i_newHeight);
						this.jScrollPane.setSize(this.jScrollPane.getWidth(), i_newHeight);
						this.jScrollPane.validate(); 
						setBounds(positionRectangle);
					} // if

					break;
				} // case

				case -3: {
					int i_newWidth = postionGuiObject.getInt();

					if (i_newWidth != positionRectangle.width) {
						positionRectangle.width = i_newWidth;
						this.jTable.setSize(i_newWidth, this.jTable.getHeight());
						this.jScrollPane.setSize(i_newWidth, this.jScrollPane.getHeight());
						this.jScrollPane.validate();
						setBounds(positionRectangle);
					} // if

					break;
				}

				case -2: {
					int i_newY = postionGuiObject.getInt();

					if (i_newY != positionRectangle.y) {
						positionRectangle.y = i_newY;
						setBounds(positionRectangle);
					} // if

					break;
				}

				case -1: {
					int i_newX = postionGuiObject.getInt();

					if (i_newX != positionRectangle.x) {
						positionRectangle.x = i_newX;
						setBounds(positionRectangle);
					} // if

					break;
				}
			} // switch
		} // if
		else {
			switch (postionGuiObject.getIndex()) {
				case -4: {
					int i_newWidth = postionGuiObject.getInt();

					if (i_newWidth != positionRectangle.width) {
						positionRectangle.width = i_newWidth;
						this.jTable.setSize(i_newWidth, this.jTable.getHeight());
						this.jScrollPane.setSize(i_newWidth, this.jScrollPane.getHeight());
						this.jScrollPane.validate();
						setBounds(positionRectangle);
					} // if

					break;
				}

				case -3: {
					int i_newHeight = postionGuiObject.getInt();

					if (positionRectangle.height != i_newHeight) {
						positionRectangle.height = i_newHeight;
						this.jTable.setSize(this.jTable.getWidth(), i_newHeight);
						this.jScrollPane.setSize(this.jScrollPane.getWidth(), i_newHeight);
						this.jScrollPane.validate();
						setBounds(positionRectangle);
					} // if

					break;
				} // case

				case -2: {
					int i_newY = postionGuiObject.getInt();

					if (i_newY != positionRectangle.y) {
						positionRectangle.y = i_newY;
						setBounds(positionRectangle);
					} // if

					break;
				}

				case -1: {
					int i_newX = postionGuiObject.getInt();

					if (i_newX != positionRectangle.x) {
						positionRectangle.x = i_newX;
						setBounds(positionRectangle);
					} // if

					break;
				}
			} // switch
		} // else

		// Runs for every call, including unmatched indexes, so any appearance object refreshes the
		// column widths.
		resizeColumns();
	} // checkAppearance

	/**
	 * overwritten (Interface FocusListener), transfers the focus to the table.
	 * 
	 * @param e
	 *            (<i>java.awt.event.FocusEvent</i>) The corresponding FocusEvent
	 */
	@Override
	public void focusGained(FocusEvent e) {
		// Registered on both the element and the table, it asks the table to pass the focus on to
		// the next component in the traversal order.
		this.jTable.transferFocus();
	} // focusGained

	/**
	 * overwritten (Interface FocusListener).
	 * 
	 * @param e
	 *            (<i>java.awt.event.FocusEvent</i>)
	 */
	@Override
	public void focusLost(FocusEvent e) {
	}

	/**
	 * overwritten (Interface ListSelectionListener).
	 * 
	 * @param arg0
	 *            (<i>javax.swing.event.ListSelectionEvent</i>)
	 */
	@Override
	public void valueChanged(ListSelectionEvent arg0) {
		// Only events flagged as adjusting fire the trigger, and only while a row is selected; the
		// message carries parameterElementIndex as its value.
		if (arg0.getValueIsAdjusting()) {
			// Trigger senden, da die Auswahl geaendert wurde
			JMDTGuiObject guiObject = new JMDTGuiObject(-1, -1, -1, 0, 0, null, 0);
			
			guiObject.setValue(this.parameterElementIndex);

			if (this.jTable.getSelectedRow() != -1) // nur wenn was markiert wurde
			{
				fireMDTGUIMessage(guiObject);
			}
		}
	}

	/**
	 * Overwritten event method. On the hotkey action the table gets the focus, afterwards the event is passed to the super class.
	 * 
	 * @param e
	 *            the action event
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The reference comparison matches only when the command is the same String instance as
		// the literal.
		if (e != null && e.getActionCommand() == "hotkey")
		{
			focus();
		} // if

		super.actionPerformed(e);
	} // actionPerformed

	/**
	 * @see MDT.GUI.JMDTAbstractGuiElement#dispose()
	 */
	@Override
	protected void dispose() {
		// Drops listeners and references; any later call that uses jTable or jScrollPane fails.
		this.jTable.removeFocusListener(this);
		this.jScrollPane.removeAll();

		this.tableDataVector = null;
		this.tableColumnNamesVector = null;

		this.jTable = null;
		this.jScrollPane = null;

		removeComponentListener(this);
		removeAll();
	} // dispose

	/**
	 * Returns a string with the table's data formatted as comma separated values for snapshot.<br>
	 * <br>
	 * The string starts with <code>Table(name)</code>, followed by the column names, each preceded by a comma.<br>
	 * Every row starts on a new line, each value preceded by a comma.
	 * 
	 * @see #s_guiElementName
	 * @see java.lang.String
	 * @see JTable#getColumnName(int)
	 * @see javax.swing.table.AbstractTableModel#getRowCount()
	 * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
	 */
	@Override
	public String getStringForSnapshot() {
		// Columns and rows are read from the sorter model, so rows come in displayed order; a name
		// "T", columns A and B and one row x, y give "Table(T),A,B" followed by a line ",x,y".
		// Null cells appear as "null".
		AbstractTableModel atm = (AbstractTableModel) this.jTable.getModel();

		int i_amountOfColumns = atm.getColumnCount();
		int i_amountOfRows = atm.getRowCount();

		String s_values = "";

		for (int i_column = 0; i_column < i_amountOfColumns; i_column++) {
			s_values = s_values + "," + this.jTable.getColumnName(i_column);
		} // for

		for (int i_row = 0; i_row < i_amountOfRows; i_row++) {
			s_values = s_values + "\n";

			for (int i_column = 0; i_column < i_amountOfColumns; i_column++) {
				s_values = s_values + "," + (String) atm.getValueAt(i_row, i_column);
			} // for
		}

		// The stored name is replaced by its formatted form each time a snapshot is taken.
		this.s_guiElementName = formatGuiElementName(this.s_guiElementName);

		return ("Table(" + this.s_guiElementName + ")" + s_values);
	} // getStringForSnapshot

	/**
	 * Formats the text with the format defined for the column. Without format parameter or with an empty format or text,
	 * the text is returned unchanged.
	 */
	private String formatValue(String text, int i_column) {
		if (PARAM_FORMAT == -1) {
			return text;
		}

		// MDTFormatter receives the text as the single argument of the column's format.
		Object[] arrData = new Object[1];
		arrData[0] = text;

		String strFormat = tableColumnFormatVector.get(i_column).toString();
		String strFormated;

		if (!strFormat.equals("") && !text.equals("")) {
			strFormated = MDTFormatter.format(strFormat, arrData);
		}
		else {
			strFormated = text;
		}

		return strFormated;
	} // formatValue

	/**
	 * returns null, no text ID is displayed
	 * 
	 * @see MDT.GUI.JMDTAbstractGuiElement#getDisplayedTextID()
	 */
	@Override
	protected String getDisplayedTextID() {
		return null;
	} // getDisplayedTextID

	/**
	 * returns the actual table selection index
	 * 
	 * @see MDT.GUI.JMDTAbstractGuiElement#getDisplayedValue()
	 */
	@Override
	protected String getDisplayedValue() {
		// Returns the view's selected row as text, "-1" when nothing is selected.
		return String.valueOf(this.jTable.getSelectedRow());
	} // getDisplayedValue

	@Override
	public void componentHidden(ComponentEvent e) {
		// All four component events recompute the pinned column widths.
		resizeColumns();
	} // componentHidden

	@Override
	public void componentMoved(ComponentEvent e) {
		resizeColumns();
	} // componentMoved

	@Override
	public void componentResized(ComponentEvent e) {
		resizeColumns();
	} // componentResized

	@Override
	public void componentShown(ComponentEvent e) {
		resizeColumns();
	} // componentShown

	public void print() throws PrinterException {
		if (this.jTable != null) {
			this.jTable.print();
		}
	} // print

	/**
	 * JTable with one editable flag for all cells and a switch that can suppress the no-argument
	 * repaint.
	 */
	class MDTTableControl extends JTable
	{
		private static final long serialVersionUID = 1L;
		private boolean isEditable;

		/**
		 * When false, only the no-argument repaint is suppressed; the other repaint overloads
		 * still run.
		 */
		public boolean allowPaint = true;

        public boolean isEditable()
        {
            return this.isEditable;
        }

		@Override
		public void repaint()
		{
			if(allowPaint)
			{
				super.repaint();
			}
		}
		public void setEditable(boolean value)
        {
            this.isEditable = value;
        }

        public MDTTableControl(TableModel paramTableModel)
        {
			// Passing null column and selection models lets JTable create its defaults.
			super(paramTableModel, null, null);			
		}

		@Override
		public JToolTip createToolTip() {
			return new JMDTMultilineToolTip();
		}

        @Override
        public boolean isCellEditable(int paramInt1, int paramInt2)
        {
        	// The answer ignores row and column, so either every cell is editable or none is.
        	return this.isEditable;
		}
	}
}

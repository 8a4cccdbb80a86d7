package MDT.GUI;

import MDT.GUI.Event.JMDTGraphModificationEvent;
import MDT.GUI.Event.JMDTGraphModificationListener;
import MDT.GUI.Graph2Util.Config.JMDTConfigSignal;
import MDT.GUI.Graph2Util.Control.JMDTControlActionListener;
import MDT.GUI.Graph2Util.Control.JMDTControlPanel;
import MDT.GUI.Graph2Util.Cursor.JMDTField;
import MDT.GUI.Graph2Util.Cursor.JMDTFieldManager;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursor;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorChangeEvent;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorChangeListener;
import MDT.GUI.Graph2Util.Cursor.JMDTGraphCursorManager;
import MDT.GUI.Graph2Util.Data.JMDTStorageContainer;
import MDT.GUI.Graph2Util.Data.JMDTStorageData;
import MDT.GUI.Graph2Util.Display.JMDTDisplayAnalog;
import MDT.GUI.Graph2Util.Display.JMDTDisplayCursorChangeEvent;
import MDT.GUI.Graph2Util.Display.JMDTDisplayCursorChangeListener;
import MDT.GUI.Graph2Util.Display.JMDTDisplayCursorDisplayEvent;
import MDT.GUI.Graph2Util.Display.JMDTDisplayCursorDisplayListener;
import MDT.GUI.Graph2Util.Display.JMDTDisplayDigital;
import MDT.GUI.Graph2Util.Logger.JMDTFileLogger;
import MDT.GUI.Graph2Util.Logger.JMDTFileLoggerAxis;
import MDT.GUI.Graph2Util.Logger.JMDTFileLoggerAxisContainer;
import MDT.GUI.Graph2Util.Scale.JMDTScale;
import MDT.GUI.Graph2Util.Scale.JMDTScaleChangeEvent;
import MDT.GUI.Graph2Util.Scale.JMDTScaleChangeListener;
import MDT.GUI.Graph2Util.Scroll.JMDTScrollBar;
import MDT.GUI.Graph2Util.Trigger.JMDTSignalTrigger;
import MDT.GUI.Graph2Util.Trigger.JMDTTriggerMemory;
import MDT.Helper.GUI.JMDTZoomPanel;
import MDT.Helper.ParameterHelper;
import MDT.Memory.GlobalMemory;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public final class JMDTGraph2 extends JMDTAbstractGuiElement implements JMDTControlActionListener, JMDTDisplayCursorChangeListener, JMDTDisplayCursorDisplayListener,
		ActionListener, JMDTGraphModificationListener, Observer, JMDTGraphCursorChangeListener
{
	// Variablen
	protected JMDTSignalTrigger[] m_arrConfigSignalTrigger = null; 																	// The trigger configuration.
	protected final JMDTTriggerMemory m_configTriggerMemory = new JMDTTriggerMemory(); 													// Memory for trigger value.
	protected JMDTSignalTrigger[] m_arrSignalTrigger = null; 																		// The current trigger configuration.
	protected JMDTTriggerMemory m_triggerMemory;																					// Memory for the trigger value.
	protected JMDTStorageContainer m_storageContainer; 																		// The container for the graph data.
	protected JMDTConfigSignal m_ctrlConfigSignal;																					// The signal configuration control.
	protected JMDTControlPanel m_ctrlControlPanel;																					// The button configuration control.
	protected JMDTScrollBar m_ctrlScrollBar;																						// The scrolling control.
	protected JMDTDisplayDigital m_ctrlDisplayDigital;																				// The digital signal graph display.
	protected JMDTDisplayAnalog m_ctrlDisplayAnalog;																				// The analog signal graph display.
	protected final ArrayList<JMDTScale> m_arrScaleY = new ArrayList<JMDTScale>(); 																					// The list of all analog scaled axes.
	protected double m_dUnit = 1;																									// The value for unit axis.
	protected Double m_dTimeStart = null; 																							// The time stamp of the start of the graph
	protected int m_nControlMode = 1;																								// Flag of the current control mode
	protected int m_nControlModePrev = 1;																							// Flag for the previous control mode.
	protected int m_nGraphMode;																										// The graph mode.
	protected JMDTFileLogger m_fileLogger; 	 																						// The file logger for logging to a file.
	JMDTConfigSignal.ActiveSignalTableDialog m_ActiveSignalDialog = null; 															// The dialog for displaying the active signal table.
	protected final ArrayList<JLabel> m_arrlstLabelCursorFields = new ArrayList<JLabel>(); 																			// The list of cursor labels.
	private int m_ilastPressedButton = -1; 																							// The ID of the last pressed button
	private final static DecimalFormat g_decimalFormat = new DecimalFormat("#0.0"); 												// The format for cursor display
	private final JMDTGraphCursorManager m_GraphCursorManager = new JMDTGraphCursorManager();				
	private final JMDTFieldManager m_FieldManager = new JMDTFieldManager(m_GraphCursorManager);	
	private String m_strLogFileHeaderText = null;																					// The header for the log file.
	private String m_strLogFileName = null; 																						// The log file name.
	private boolean m_bRecordMode = true; 																							// The record mode flag.
	private JMDTStorageContainer m_storageContainerLogfile = null; 																	// The storage container for the log file.
	private FontMetrics m_CursorFontMetrics = null;
	private Graphics2D m_CursorGraphics = null;
	private boolean m_bGraphModified;
	private boolean m_bDisplaySignalExternal = false;
	private boolean centerOnCursor = false;
	
	protected void SetAxisConfiguration(JMDTFileLoggerAxisContainer fileLoggerAxisContainer)
	{
		this.SetScaleCountD(0);
		this.SetScaleCountY(0);
		
		int nCountY = 0;
		int nCountD = 0;
		int nCount = fileLoggerAxisContainer.GetLoggerAxisCount();
		
		for (int i = 0; i < nCount; i++)
		{
			final JMDTFileLoggerAxis fileLoggerAxis = fileLoggerAxisContainer.GetLoggerAxis(i);
			final int nAxisType = fileLoggerAxis.GetAxisType();
			
			if (nAxisType == 1)
			{
				nCountD++;
			}
			else if (nAxisType == 0)
			{
				nCountY++;
			}
			else if (nAxisType == 3)
			{
				this.m_dUnit = fileLoggerAxis.GetMin();
				this.m_ctrlScrollBar.SetVisibleArea(fileLoggerAxis.GetMax());
			}			
		}
		
		this.SetScaleCountY(nCountY);
		this.SetScaleCountD(nCountD);		

		for (int i = 0; i < nCount; i++)
		{
			final JMDTFileLoggerAxis fileLoggerAxis = fileLoggerAxisContainer.GetLoggerAxis(i);
			final int nAxisType = fileLoggerAxis.GetAxisType();
			
			if (nAxisType == 0)
			{
				final int nScale = fileLoggerAxis.GetAxisNumber();
				if (fileLoggerAxis.GetMax() > 0)
				{
					this.SetScaleYMax(nScale, fileLoggerAxis.GetMax());
					this.SetScaleYMin(nScale, fileLoggerAxis.GetMin());
				}
				else
				{
					this.SetScaleYMin(nScale, fileLoggerAxis.GetMin());
					this.SetScaleYMax(nScale, fileLoggerAxis.GetMax());
				}
			}
		}
	}
	
	/**
	 * The scroller thread.
	 */
	protected class JMDTGraph2ScrollThread extends Thread
	{
		// Konstanten
		/** Time between single scrolling steps in milliseconds */
		public static final int SCROLL_TIME = 20;
		// Variablen
		/** Run flag */
		protected boolean m_bRun;
		/** The start position of the scroller */
		protected double m_dStartGraph;
		/** The system time at thread start */
		protected long m_nStartTime;
		/** <code>true</code> to pause the drawing. */
		boolean m_bPause = false;

		public JMDTGraph2ScrollThread(double dStart)
		{
			super();
			m_dStartGraph = dStart;
			m_nStartTime = System.currentTimeMillis();
		}

		@Override
		public synchronized void start()
		{
			m_bRun = true;
			if (getState() == State.NEW)
			{
				super.start();
			}
		}

		@Override
		public void run()
		{
			super.run();
			while (m_bRun == true)
			{
				if (m_dTimeStart != null &&
						JMDTGraph2.this.m_nControlMode >= 0 &&
						JMDTGraph2.this.m_nControlMode <= 1 &&
						m_bPause == false)
				{
					// Current time as delta
					final long nCurrent = System.currentTimeMillis();
					// Calculate plot time position
					double dDelta = nCurrent - m_nStartTime;
					dDelta /= m_dUnit;
					dDelta += m_dStartGraph;
					if (JMDTGraph2.this.m_ctrlScrollBar.GetMax() < dDelta)
					{
						// Store old value
						final boolean bAdjust = JMDTGraph2.this.m_ctrlScrollBar.GetValueIsMax();
						if (JMDTGraph2.this.m_nGraphMode == 1)
						{
							JMDTGraph2.this.m_ctrlScrollBar.SetVisibleArea(dDelta);
							JMDTGraph2.this.m_ctrlScrollBar.SetMax(dDelta, true);
						}
						else
						{
							JMDTGraph2.this.m_ctrlScrollBar.SetMax(dDelta, bAdjust);
						}
					}
					else
					{
						JMDTGraph2.this.m_ctrlDisplayAnalog.repaint();
						JMDTGraph2.this.m_ctrlDisplayDigital.repaint();
					}
				}
				try
				{
					sleep(SCROLL_TIME);
				}
				catch (InterruptedException e)
				{
					// no response to exception
				}				
			}
		}

		/**
		 * Set the thread to stop. The thread ends after the sleep action.
		 */
		public void Stop()
		{
			m_bRun = false;
		}
		
		/**
		 * Synchronize the scroller thread
		 * @param dNow		Value to synchronize to.
		 */
		public void Syncronize(double dNow)
		{
			m_dStartGraph = dNow;
			m_nStartTime = System.currentTimeMillis();
		}
	}	

	@Override
	protected String getDisplayedTextID()
	{
		return null;
	}

	@Override
	protected String getDisplayedValue()
	{
		return null;
	}
	
	@Override
	public void cursorChanged(JMDTDisplayCursorChangeEvent e)
	{
		SetGraphModified(true);
		SetCursor(e.GetCursor());
	}
	
	@Override
	public void cursorDisplay(JMDTDisplayCursorDisplayEvent e)
	{
		final Rectangle rect = this.m_ctrlDisplayAnalog.getBounds();
		// Set cursor text
		if (this.m_CursorFontMetrics == null)
		{
			final BufferedImage bufferedImage = new BufferedImage(1, 1,	BufferedImage.TYPE_INT_ARGB);
			final Graphics2D m_CursorGraphics = (Graphics2D)bufferedImage.getGraphics();
			final Font font = this.m_arrlstLabelCursorFields.get(0).getFont();
			m_CursorGraphics.setFont(font);
			this.m_CursorFontMetrics = m_CursorGraphics.getFontMetrics();
		}
		// Main cursor
		if (e.GetCursor() == -1.0)
		{
			this.m_arrlstLabelCursorFields.get(0).setBounds(0, 0, 0, 0);
		}
		else
		{
			int nLengthText = 10;
			final String strValue = new StringBuilder("C: ").append(g_decimalFormat.format(e.GetCursor())).toString();
			nLengthText = (int)m_CursorFontMetrics.getStringBounds(strValue, this.m_CursorGraphics).getWidth() + 2;
			this.m_arrlstLabelCursorFields.get(0).setText(strValue);
			this.m_arrlstLabelCursorFields.get(0).setBounds((int)(rect.x + e.GetX() - (nLengthText * ((double)e.GetX() / rect.width))), rect.y + rect.height, nLengthText, 21);
		}
		int i;
		// Additional cursors
		for (i = 1; i < e.GetAdditonalCursorCount() + 1; i++)
		{
			if (this.m_arrlstLabelCursorFields.size() <= i)
			{
				GetLabelCursorField();
			}
			final int nX = e.GetAdditionalCursorX(i - 1);
			final double dCursor = e.GetAdditionalCursor(i - 1);
			String strValue = g_decimalFormat.format(dCursor);
			if (this.m_GraphCursorManager.GetMarkedCursor() != null && this.m_GraphCursorManager.GetMarkedCursor().GetXValue() == dCursor)
			{
				strValue = new StringBuilder("M: ").append(strValue).toString();
			}
			final int nLengthText = (int)m_CursorFontMetrics.getStringBounds(strValue, this.m_CursorGraphics).getWidth() + 2;
			this.m_arrlstLabelCursorFields.get(i).setText(strValue);
			this.m_arrlstLabelCursorFields.get(i).setBounds((int)(rect.x + nX - (nLengthText * ((double)nX / rect.width))), rect.y + rect.height, nLengthText, 15);
			
			if (this.m_arrlstLabelCursorFields.get(i).getX() >= rect.x &&
					this.m_arrlstLabelCursorFields.get(i).getX() + nLengthText <= rect.x + rect.width)
			{
				//check for overlapping with the previous labels
				final Rectangle currentLabelBounds = m_arrlstLabelCursorFields.get(i).getBounds();
				for(int j = 0; j < i; j++)
				{
					final double dX = m_arrlstLabelCursorFields.get(j).getX();
					final double dY = m_arrlstLabelCursorFields.get(j).getY();
					final double dW = m_arrlstLabelCursorFields.get(j).getWidth();
					final double dH = m_arrlstLabelCursorFields.get(j).getHeight();
					if(currentLabelBounds.intersects(dX, dY, dW, dH))
					{
						currentLabelBounds.y += currentLabelBounds.height;
						m_arrlstLabelCursorFields.get(i).setBounds(currentLabelBounds);
						j = i;//stop checking after the first overlap
					}
				}
			}
			else
			{
				this.m_arrlstLabelCursorFields.get(i).setBounds(0, 0, 0, 0);
			}
		}

		// Hide cursors which are not used
		while (this.m_arrlstLabelCursorFields.size() > i)
		{
			if (this.m_arrlstLabelCursorFields.get(i).getWidth() > 0)
			{
				this.m_arrlstLabelCursorFields.get(i).setBounds(0, 0, 0, 0);
			}
			i++;
		}
		this.repaint();
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		fireMDTGuiEvent(e);
	}
	
	private void fireMDTGuiEvent(final AWTEvent e)
	{
		this.m_ilastPressedButton = this.m_ctrlControlPanel.GetButton(e.getSource());
		final JMDTGuiObject guiObject = new JMDTGuiObject(-1.0, -1.0, -1.0, 0, 0L, null, 0);
		guiObject.setValue(this.parameterElementIndex);
		this.fireMDTGUIMessage(guiObject);
	}

	public JMDTScrollBar GetScrollBar()
	{
		return this.m_ctrlScrollBar;
	}

	
	/**
	 * Enable or disable Scale.
	 *
	 * @param iAxis The axis number of the scale.
	 * @param bEnable The enable state of the scale.
	 */
	protected void setScaleEnabled(int iAxis, boolean bEnable)
	{
		if (iAxis >= 0) 
		{
			if (m_arrScaleY.size() > iAxis)
			{
				m_arrScaleY.get(iAxis).SetEnabled(bEnable);
			}
		}
	}
	
	/**
	 * Displays the 'Active signal' table in a dialog window at the coordinates and with the size transferred as argument.
	 * @param nX			The horizontal position of the dialog.
	 * @param nY			The vertical position of the dialog.
	 * @param nWidth		The width of the dialog.
	 * @param nHeight		The height of the dialog.
	 */
	protected synchronized void displayActiveSignalTableInDialog(final int nX, final int nY, final int nWidth, final int nHeight)
	{
		if (m_ActiveSignalDialog == null)
		{
			m_ActiveSignalDialog = m_ctrlConfigSignal.new ActiveSignalTableDialog();
			m_ActiveSignalDialog.setSize(new Dimension(nWidth, nHeight));
			try
			{
				m_ActiveSignalDialog.setLocation(new Point(nX, nY));
			}
			catch (Exception e)
			{
				try
				{
					m_ActiveSignalDialog.setLocation(GlobalMemory.Applet.getLocationOnScreen());
				}
				catch (Exception e2)
				{
					try
					{
						m_ActiveSignalDialog.setLocation(GlobalMemory.Applet.mainJFrame.getLocation());
					}
					catch (Exception e3)
					{
						// cant be set
					}
				}
			}
			m_ctrlConfigSignal.HideActiveSignalTable(m_ActiveSignalDialog);
		}
		m_ActiveSignalDialog.setVisible(true);
		m_ActiveSignalDialog.requestFocus();
	}

	/**
	 * Closes the active signal table dialog.
	 */
	protected synchronized void closeActiveSignalTableDialog()
	{
		if (m_ActiveSignalDialog != null)
		{
			m_ActiveSignalDialog.setVisible(false);
		}
	}
	
	/**
	 * Set the text of the log file header.
	 * @param text		The new save file header.
	 */
	public void SetLogFileHeaderText(final String text)
	{
		this.m_strLogFileHeaderText = text;
	}
	
	/**
	 * Set the width settings for the color column of the active signal table.
	 * @param strRule		The color column width rules \\in {min..max percentage} or {exact number} or {min..max pixels}
	 */
	protected void setActiveSignalTableColorColumnWidth(final String strRule)
	{
		m_ctrlConfigSignal.AddColumnWidthRule(0, strRule);
	}
	
	/**
	 * Set the width settings for the signal name column of the active signal table.
	 * @param strRule		The signal name column width rules \\in {min..max percentage} or {exact number} or {min..max pixels}
	 */
	protected void setActiveSignalTableNameColumnWidth(final String strRule)
	{
		m_ctrlConfigSignal.AddColumnWidthRule(1, strRule);
	}

	/**
	 * Set the width settings for the unit column of the active signal table.
	 * @param strRule		The unit column width rules \\in {min..max percentage} or {exact number} or {min..max pixels}
	 */
	protected void setActiveSignalTableUnitColumnWidth(final String strRule)
	{
		m_ctrlConfigSignal.AddColumnWidthRule(2, strRule);
	}

	/**
	 * Set the width settings for the axis column of the active signal table.
	 * @param strRule		The axis column width rules \\in {min..max percentage} or {exact number} or {min..max pixels}
	 */
	protected void setActiveSignalTableAxisColumnWidth(final String strRule)
	{
		m_ctrlConfigSignal.AddColumnWidthRule(3, strRule);
	}

	/**
	 * Set the width settings for the value column of the active signal table.
	 * @param strRule		The value column width rules \\in {min..max percentage} or {exact number} or {min..max pixels}
	 */
	protected void setActiveSignalTableValueColumnWidth(final String strRule)
	{
		m_ctrlConfigSignal.AddColumnWidthRule(4, strRule);
	}	

	/**
	 * A label whose enabled state follows the enabled state of a scale.
	 */
	private class JMDTScaleLabel extends JLabel implements JMDTScaleChangeListener
	{
		private static final long serialVersionUID = 1L;

		public JMDTScaleLabel(final JMDTScale scale)
		{
			super();
			scale.addScaleChangeListener(this);
			this.setEnabled(scale.GetEnabled());
		}
		
		@Override
		public void scaleChanged(JMDTScaleChangeEvent e)
		{
			this.setEnabled(e.GetEnabled());
		}
	}
	
	/**
	 * Create a label for cursor display.
	 * @return		The newly created label.
	 */
	private JLabel GetLabelCursorField()
	{
		final JLabel ctrlLabel = new JLabel();
		ctrlLabel.setHorizontalAlignment(SwingConstants.CENTER);
		ctrlLabel.setOpaque(false);
		this.m_arrlstLabelCursorFields.add(ctrlLabel);
		this.add(ctrlLabel);
		return ctrlLabel;
	}

	/**
	 * Set the modified state of the graph.
	 * 
	 * @param bGraphModified	The modified state.
	 */
	public void SetGraphModified(final boolean bGraphModified)
	{
		if (m_nControlMode >= 0 && m_nControlMode <= 2)
		{
			// No change
			return;
		}
		// In record mode the graph is never marked as modified
		boolean bGraphModifiedNew = bGraphModified;
		if (m_bRecordMode == true)
		{
			bGraphModifiedNew = false;
		}
		m_bGraphModified = bGraphModifiedNew;
		m_ctrlControlPanel.DisplayButtonSaveModified(bGraphModifiedNew);		
	}
	
	@Override
	public void graphModified(JMDTGraphModificationEvent e)
	{
		SetGraphModified(true);
	}
	
	@Override
	public void cleanGuiElement()
	{
		if (m_bGraphModified == true)
		{
			final ParameterHelper parameterHelper = ParameterHelper.getInstance();
			// Create dialog
			final Object[] options = { parameterHelper.loadStringOrPlaceholder("ID_GRAPH2_YES"), parameterHelper.loadStringOrPlaceholder("ID_GRAPH2_NO") };
			final String strSaveDialogTitle = parameterHelper.loadStringOrPlaceholder("ID_GRAPH2_SAVE_TITLE");
			final String strSaveDialogQuestion = parameterHelper.loadStringOrPlaceholder("ID_GRAPH2_SAVE_QUESTION");
			final int iResponse = JOptionPane.showOptionDialog(null, 
					strSaveDialogQuestion, 
					strSaveDialogTitle,
					JOptionPane.DEFAULT_OPTION, 
					JOptionPane.QUESTION_MESSAGE,
					null,
					options,
					options[0]);
			if (iResponse == JOptionPane.YES_OPTION)
			{
				// Open the file dialog.
				m_strLogFileName = m_ctrlControlPanel.ExecuteFileChooser();
				// Save stored data.
				if (m_nControlMode == 3)
				{
					if (m_nControlModePrev != 0 &&
							m_nControlModePrev != 6)
					{
						// Save data
						if (m_strLogFileName != null)
						{
							storeData(m_storageContainer, m_strLogFileName);
							// Data is now safe
							SetGraphModified(false);
							// Save settings
							m_fileLogger.Close(m_strLogFileHeaderText, GetAxisConfiguration(), m_GraphCursorManager, m_FieldManager, m_triggerMemory, m_arrSignalTrigger);
							m_nControlModePrev = 6;
						}
					}
					else
					{
						// Data is now safe
						SetGraphModified(false);						
						// Save settings
						m_fileLogger.UpdateHeader(m_strLogFileHeaderText, GetAxisConfiguration(), m_GraphCursorManager, m_FieldManager, m_triggerMemory, m_arrSignalTrigger);
					}
				}
				else if (m_nControlMode == 4)
				{
					// Save data
					if (m_strLogFileName != null)
					{
						storeData(m_storageContainerLogfile, m_strLogFileName);
						// Data is now safe
						SetGraphModified(false);
						// Save settings
						m_fileLogger.Close(m_strLogFileHeaderText, GetAxisConfiguration(), m_GraphCursorManager, m_FieldManager, m_triggerMemory, m_arrSignalTrigger);
					}
				}
			}
		}
		super.cleanGuiElement();
	}
	
	@Override
	public void paint(Graphics g)
	{
		if (m_bDisplaySignalExternal == true)
		{
			m_bDisplaySignalExternal = false;
			Rectangle rect = new Rectangle(this.m_ctrlConfigSignal.getLocationOnScreen(), this.m_ctrlConfigSignal.GetComponentRect(0).getSize());
			// Calculate parent origin
			Component parent = this.getParent();
			while (parent != null && parent instanceof JMDTZoomPanel == false)
			{
				// Get parent
				parent = parent.getParent();
			}
			if (parent != null)
			{
				double dX = 0;
				double dY = 0;
				// Get parent origin
				final Point pointParent = parent.getLocationOnScreen();
				dX = pointParent.x;
				dY = pointParent.y;
				// Calculate plot coordinates from screen coordinates
				rect.translate((int)-dX, (int)-dY);
				final Point p = new Point(rect.x, rect.y);
				final Point p2 = new Point(rect.width, rect.height);
				((JMDTZoomPanel)parent).Transform(p, p);
				((JMDTZoomPanel)parent).Transform(p2, p2);
				rect = new Rectangle(p.x, p.y, p2.x, p2.y);
				rect.translate((int)dX, (int)dY);
			}
			displayActiveSignalTableInDialog(rect.x, rect.y, rect.width, rect.height);
		}		
		super.paint(g);
	}
	
	@Override
	public void update(Observable o, Object arg) 
	{
		if (o.getClass() == JMDTSignalTrigger.class)
		{
			// Update the trigger value.
			JMDTStorageData.ValueState valueState = JMDTStorageData.ValueState.Start;
			final int[] object = (int[]) arg;
			final JMDTSignalTrigger signalTrigger = this.m_arrSignalTrigger[object[0]];
			// The first value starts a new sequence, the following ones continue it.
			for(int i = 1; i <= object[1]; i++)
			{
				this.SetValue(object[0], signalTrigger.getXValue(i), signalTrigger.getYValue(i), valueState);
				valueState = JMDTStorageData.ValueState.Normal;
			}
		}
	}
	
	/**
	 * Set the actual trigger values from the configured ones.
	 */
	public void setConfigTrigger()
	{
		this.m_arrSignalTrigger = this.m_arrConfigSignalTrigger.clone();
		this.m_triggerMemory = this.m_configTriggerMemory.clone();
	}

	@Override
	protected JComponent getBaseComponent()
	{
		return null;
	}

	@Override
	public void GraphCursorChanged(JMDTGraphCursorChangeEvent e) 
	{
		JMDTGraphCursor start = e.getSource();
		if (start != null)
		{
			if (centerOnCursor == true && e.getID() == 1 && (start.GetState() & 1L) != 0)
			{
				// center the scroll bar on the cursor or on the middle of its field
				if ((start.GetState() & 4L) != 0)
				{
					JMDTField field = this.m_FieldManager.GetField(start);
					if (field != null)
					{
						start = field.GetStartCursor();
						JMDTGraphCursor end = field.GetEndCursor();
						int center = (int)(start.GetXValue() + (end.GetXValue() - start.GetXValue()) / 2.0);
						this.m_ctrlScrollBar.setCenter(center);
					}
					else
					{
						this.m_ctrlScrollBar.setCenter((int)start.GetXValue());
					}
				}
				else
				{
					this.m_ctrlScrollBar.setCenter((int)start.GetXValue());
				}
			}
		}
	}
}

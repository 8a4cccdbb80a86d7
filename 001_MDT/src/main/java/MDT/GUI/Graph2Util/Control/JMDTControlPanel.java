/*
 * A six-button recorder control (record, play, pause/trigger, stop/save, open, clear) laid out in
 * a 3x2 grid that runs a small mode state machine and reports each transition to registered
 * JMDTControlActionListener objects. Clicks arrive in actionPerformed, which picks an OnButton
 * handler and then forwards the raw event to an optional parent ActionListener. Handlers update
 * m_nState, the record and save flags and the button icons, put a file name on the single shared
 * m_event, and then fire the matching listener method. File names come from a preset store or open
 * file, or from the file chooser with the filters built by SetFilter. Stop doubles as Save once
 * stopped, and Pause doubles as Trigger after Stop or Open.
 */
package MDT.GUI.Graph2Util.Control;

import MDT.DataFlowElement.JMDTFileFilter;
import MDT.Helper.GUI.JMDTFileChooser;
import MDT.Helper.GUI.RuntimeJFrame;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.event.EventListenerList;

public class JMDTControlPanel extends JComponent implements ActionListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Pause shows the normal pause icon; Trigger is set after Stop or Open and lets the pause
	 * button fire again even while m_nState is already 2 (see actionPerformed).
	 */
	public static enum PauseButtonState {
		Pause, Trigger
	}
	;

	/**
	 * Which icon the stop button carries: Stop while playing or recording, Save or SaveModified
	 * once stopped or after a file was opened.
	 */
	public static enum StopButtonState {
		Stop, Save, SaveModified
	}
	;

	protected JToggleButton m_ctrlButtonRec; // Aufnahme-Button
	protected JToggleButton m_ctrlButtonPlay; // Abspiel-Button
	protected JToggleButton m_ctrlButtonPause; // Pause-Button
	protected JButton m_ctrlButtonStop; // Stop-Button
	protected JButton m_ctrlButtonOpen; // Datei-Oeffnen-Button
	protected JButton m_ctrlButtonClear; // Loesch-Button

	protected ButtonGroup m_buttonGroup;
	/**
	 * Current mode: 0 recording, 1 playing, 2 paused, -1 stopped or idle; SetButton uses the same
	 * numbers, and actionPerformed and ClickButton use it to ignore a click on the already active
	 * toggle.
	 */
	protected int m_nState;

	protected EventListenerList m_eventListenerList = new EventListenerList();
	/**
	 * One event object is reused for every notification; handlers set its file name just before
	 * firing and, in record and open, reset it to null right after.
	 */
	protected JMDTControlActionFileEvent m_event = new JMDTControlActionFileEvent(
			this, 0);

	/**
	 * Preset name used by record instead of the chooser when non-empty; m_strOpenFile plays the
	 * same role for open.
	 */
	protected String m_strStoreFile;
	protected String m_strSaveFile = null;
	protected String m_strOffsetPath = null;
	protected String m_strOpenFile;
	protected ArrayList<JMDTFileFilter> m_FileFilter = new ArrayList<JMDTFileFilter>();

	protected boolean m_bPauseEnabled = true;
	protected JMDTFileChooser m_fileChooser = null;
	protected boolean m_bRecord = false;
	/**
	 * Set when Stop is pressed during play, so the next Stop (now Save) asks for a file name even
	 * when one is already known; m_bSavedFromPlay records that this prompt has been answered.
	 */
	protected boolean m_bSaveFromPlay = false;
	protected ActionListener m_parentListener = null;

	/**
	 * Icon name applied to the stop button in OnButtonStop; it keeps its last value when the
	 * needed state is neither Save nor SaveModified.
	 */
	protected String m_strSaveButtonImage = "button_save.gif";

	protected StopButtonState m_eStopButtonState = StopButtonState.Stop;
	protected PauseButtonState m_ePauseButtonState = PauseButtonState.Pause;
	/**
	 * The save variant the stop button should show the next time it turns into a save button;
	 * updated by DisplayButtonSaveModified and reset to Save when the save dialog is cancelled.
	 */
	protected StopButtonState m_eStopButtonStateNeeded = StopButtonState.Save;

	protected boolean m_bSavedFromPlay = false;

	public void setDefaultFilePath(String Path) {
		m_strOffsetPath = Path;
	}

	public JMDTControlPanel(ActionListener parentListener, RuntimeJFrame parent) {
		super();

		m_fileChooser = new JMDTFileChooser(parent);
		// The chooser starts with two filters: record files and one matching every file.
		SetFilter("rec", "*.rec");
		SetFilter("*", "Alle Dateien");

		setLayout(null);

		m_ctrlButtonRec = new JToggleButton();
		m_ctrlButtonRec.setIcon(new ImageIcon(getClass().getResource(
				"button_rec.gif")));

		m_ctrlButtonPlay = new JToggleButton();
		m_ctrlButtonPlay.setIcon(new ImageIcon(getClass().getResource(
				"button_play.gif")));

		m_ctrlButtonPause = new JToggleButton();
		m_ctrlButtonPause.setIcon(new ImageIcon(getClass().getResource(
				"button_pause.gif")));

		m_ctrlButtonStop = new JButton();
		m_ctrlButtonStop.setIcon(new ImageIcon(getClass().getResource(
				"button_stop.gif")));

		m_ctrlButtonOpen = new JButton();
		m_ctrlButtonOpen.setIcon(new ImageIcon(getClass().getResource(
				"button_open.gif")));

		m_ctrlButtonClear = new JButton();
		m_ctrlButtonClear.setIcon(new ImageIcon(getClass().getResource(
				"button_clear.gif")));

		m_buttonGroup = new ButtonGroup();
		m_buttonGroup.add(m_ctrlButtonRec);
		m_buttonGroup.add(m_ctrlButtonPlay);
		m_buttonGroup.add(m_ctrlButtonPause);
		// Play starts selected and m_nState 1 matches it, so a first click on Play is ignored.
		m_buttonGroup.setSelected(m_ctrlButtonPlay.getModel(), true);
		m_nState = 1;

		add(m_ctrlButtonRec);
		add(m_ctrlButtonPlay);
		add(m_ctrlButtonPause);
		add(m_ctrlButtonStop);
		add(m_ctrlButtonOpen);
		add(m_ctrlButtonClear);

		m_ctrlButtonRec.addActionListener(this);
		m_ctrlButtonPlay.addActionListener(this);
		m_ctrlButtonPause.addActionListener(this);
		m_ctrlButtonStop.addActionListener(this);
		m_ctrlButtonOpen.addActionListener(this);
		m_ctrlButtonClear.addActionListener(this);

		m_parentListener = parentListener;

		/*
		 * Cursor aendern
		 */
		m_ctrlButtonRec.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		m_ctrlButtonPlay.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		m_ctrlButtonPause.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		m_ctrlButtonStop.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		m_ctrlButtonOpen.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		m_ctrlButtonClear.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);

		// Splits the area into three columns and two rows with 1-pixel gaps; e.g. width 92 and
		// height 41 give 30x20 buttons at x 0, 31, 62 and y 0, 21, with any remainder pixels left
		// empty.
		int nWidth = (width - 2)/3;
		int nHeight = (height - 1)/2;

		m_ctrlButtonRec.setBounds(0, 0, nWidth, nHeight);
		m_ctrlButtonPlay.setBounds(nWidth + 1, 0, nWidth, nHeight);
		m_ctrlButtonPause.setBounds(2*nWidth + 2, 0, nWidth, nHeight);

		m_ctrlButtonStop.setBounds(0, nHeight + 1, nWidth, nHeight);
		m_ctrlButtonOpen.setBounds(nWidth + 1, nHeight + 1, nWidth, nHeight);
		m_ctrlButtonClear.setBounds(2*nWidth + 2, nHeight + 1, nWidth, nHeight);
	}

	public void addControlActionListener(JMDTControlActionListener l) {
		m_eventListenerList.add(JMDTControlActionListener.class, l);
	}

	public void removeControlActionListener(JMDTControlActionListener l) {
		m_eventListenerList.remove(JMDTControlActionListener.class, l);
	}

	/**
	 * A null argument keeps the current parent listener; removeParentActionListener is the way to
	 * drop it.
	 */
	public void SetParentActionListener(ActionListener parentlistener) {
		if (parentlistener != null)
			m_parentListener = parentlistener;
	}

	public void removeParentActionListener() {
		m_parentListener = null;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A toggle that is already the active mode is not handled again; Pause is the exception
		// while it acts as Trigger, so every trigger click fires actionPause.
		if ((e.getSource() == m_ctrlButtonRec) && (m_nState != 0)) {
			OnButtonRec();
		} else {
			if ((e.getSource() == m_ctrlButtonPlay) && (m_nState != 1)) {
				OnButtonPlay();
			} else {
				if ((e.getSource() == m_ctrlButtonPause)
						&& ((m_nState != 2) || (m_ePauseButtonState == PauseButtonState.Trigger))) {
					OnButtonPause();
				} else {
					if (e.getSource() == m_ctrlButtonStop) {
						OnButtonStop();
					} else {
						if (e.getSource() == m_ctrlButtonOpen) {
							OnButtonOpen();
						} else {
							if (e.getSource() == m_ctrlButtonClear) {
								OnButtonClear();
							}
						}
					}
				}
			}
		}

		// The parent listener gets every click, including ones ignored above; the local copy keeps
		// the null check and the call on the same reference.
		ActionListener parentListener = m_parentListener;
		if (parentListener != null)
			parentListener.actionPerformed(e);

	}

	public String GetSaveFileName() {
		return (m_strSaveFile);
	}

	/**
	 * Shows a save dialog with the configured filters and returns the chosen path, or null when
	 * the user does not approve.
	 */
	public String ExecuteFileChooser() {
		String strFileName = null;

		m_fileChooser.setFileHidingEnabled(false);

		// With filters configured the accept-all entry is turned off, so only the listed filters
		// are offered.
		if (!m_FileFilter.isEmpty()) {
			m_fileChooser.setAcceptAllFileFilterUsed(false);
			for (int i = 0; i < m_FileFilter.size(); i++) {
				m_fileChooser.addChoosableFileFilter(m_FileFilter.get(i));
			}
		}
		if (m_fileChooser.showSaveDialog(this) == JMDTFileChooser.APPROVE_OPTION) {
			File file = m_fileChooser.getSelectedFile();
			strFileName = file.getPath();
		}

		return (strFileName);
	}

	protected void OnButtonRec() {
		// Not yet recording: a target file is needed first. Already recording, e.g. resuming after
		// pause, only switches back to state 0 and fires actionRecord again without touching the
		// file name.
		if (!m_bRecord) {
			String strFileName = null;

			if ((m_strStoreFile == null) || (m_strStoreFile.equals(""))) {
				strFileName = ExecuteFileChooser();
				// Example: "C:\data\run1" becomes "C:\data\run1.rec", while a name with a dot
				// anywhere in the path is kept as typed.
				if ((strFileName != null) && (!strFileName.contains("."))) {
					// Wenn die Endung nicht angegeben wird, Endung anhaengen
					strFileName = strFileName.concat(".rec");
				}
			} else {
				strFileName = m_strStoreFile;
			}
			if (strFileName != null) {
				m_strSaveFile = strFileName;
				m_bSaveFromPlay = false;

				m_ctrlButtonStop.setIcon(new ImageIcon(getClass().getResource(
						"button_stop.gif")));
				m_eStopButtonState = StopButtonState.Stop;

				m_bRecord = true;
				m_nState = 0;
				m_event.SetFileName(strFileName);
				fireActionRecord();
				// Cleared right after firing so later events don't carry this name.
				m_event.SetFileName(null);
			} else {
				// The dialog was cancelled but the click already selected the record toggle, so
				// the group selection is put back to match the unchanged m_nState.
				if (m_nState == 1) {
					m_buttonGroup.setSelected(m_ctrlButtonPlay.getModel(),
							true);
				} else {
					if (m_nState == 2) {
						m_buttonGroup.setSelected(m_ctrlButtonPause.getModel(),
								true);
					} else {
						m_buttonGroup.clearSelection();
					}
				}
			}
		} else {
			m_nState = 0;
			fireActionRecord();
		}

		// Reapplies the flag from SetEnabledPause, since OnButtonClear and SetButton can leave
		// pause disabled.
		m_ctrlButtonPause.setEnabled(m_bPauseEnabled);
		m_ePauseButtonState = PauseButtonState.Pause;
		m_ctrlButtonPause.setIcon(new ImageIcon(getClass().getResource(
				"button_pause.gif")));
	}

	protected void OnButtonPlay() {
		m_bRecord = false;
		m_bSaveFromPlay = false;
		m_bSavedFromPlay = false;

		m_ctrlButtonStop.setIcon(new ImageIcon(getClass().getResource(
				"button_stop.gif")));
		m_eStopButtonState = StopButtonState.Stop;
		
		m_nState = 1;
		m_ctrlButtonPause.setEnabled(m_bPauseEnabled);
		m_ePauseButtonState = PauseButtonState.Pause;
		m_ctrlButtonPause.setIcon(new ImageIcon(getClass().getResource(
				"button_pause.gif")));
		fireActionPlay();
	}

	/**
	 * m_bRecord stays set, so a following Rec click resumes recording instead of asking for a
	 * file.
	 */
	protected void OnButtonPause() {
		m_nState = 2;
		fireActionPause();
	}

	public void OnButtonStop() {
		// A Stop during playback flags that the following Save press must prompt for a file.
		if (m_nState == 1) {
			m_bSaveFromPlay = true;
		}
		// Only a press while already stopped works as Save and resolves a file name for the event;
		// a press while playing, recording or paused just stops.
		if (m_nState == -1) {
			// Prompts when neither a preset store file nor an earlier save file exists, or when
			// the data came from playback and has not been named yet.
			if (((m_strStoreFile == null) || (m_strStoreFile.equals("")))
					&& ((m_strSaveFile == null) || (m_strSaveFile.equals("")))
					|| ((m_bSaveFromPlay) && (!m_bSavedFromPlay))) {
				m_strSaveFile = ExecuteFileChooser();
				if (m_strSaveFile != null) {
					String strHelp = m_strSaveFile;
					// The dot check looks only at the part after the last backslash, so
					// "C:\my.dir\run" becomes "C:\my.dir\run.rec"; a path without backslashes is
					// checked whole.
					if (m_strSaveFile.contains("\\")) {
						strHelp = strHelp.substring(m_strSaveFile
								.lastIndexOf("\\"));
						if (!strHelp.contains(".")) {
							// Wenn die Endung nicht angegeben wird, Endung
							// anhaengen
							m_strSaveFile = m_strSaveFile.concat(".rec");
						}
					} else {
						if (!m_strSaveFile.contains(".")) {
							// Wenn die Endung nicht angegeben wird, Endung
							// anhaengen
							m_strSaveFile = m_strSaveFile.concat(".rec");
						}
					}
				}
				// Cancelled: the button returns to the plain save icon. Otherwise m_bSavedFromPlay
				// records whether this save answered a playback stop, so later saves reuse the
				// name.
				if (m_strSaveFile == null) {
					m_eStopButtonStateNeeded = StopButtonState.Save;
				} else {
					if (m_bSaveFromPlay)
						m_bSavedFromPlay = true;
					else
						m_bSavedFromPlay = false;
				}
			}

			// The name stays set on m_event through fireActionStop; the store file is the fallback
			// when no save file is known.
			if (m_strSaveFile != null) {
				m_event.SetFileName(m_strSaveFile);
			} else {
				if (m_strStoreFile != null) {
					m_event.SetFileName(m_strStoreFile);
				}
			}
		}

		// Each stop press leaves the stop button as a save button, in the modified variant when
		// DisplayButtonSaveModified last asked for it.
		m_eStopButtonState = m_eStopButtonStateNeeded;
		if (m_eStopButtonStateNeeded == StopButtonState.SaveModified) {
			m_strSaveButtonImage = "button_save_modified.gif";
		} else {
			if (m_eStopButtonStateNeeded == StopButtonState.Save)
				m_strSaveButtonImage = "button_save.gif";
		}

		m_bRecord = false;
		m_buttonGroup.clearSelection();
		m_nState = -1;
		m_ctrlButtonStop.setIcon(new ImageIcon(getClass().getResource(
				m_strSaveButtonImage)));
		// From here on the pause button acts as Trigger until Rec, Play or Clear resets it.
		m_ePauseButtonState = PauseButtonState.Trigger;
		m_ctrlButtonPause.setIcon(new ImageIcon(getClass().getResource(
				"button_trigger.gif")));
		fireActionStop();
	}

	protected void OnButtonOpen() {
		m_bRecord = false;
		String strFileName = null;

		// m_strOffsetPath only preselects the chooser's file; it has no effect when m_strOpenFile
		// is preset.
		File filestr = (m_strOffsetPath != null) ? new File(m_strOffsetPath) : null;

		if (filestr != null) {
			m_fileChooser.setSelectedFile(filestr);
		}

		if ((m_strOpenFile == null) || (m_strOpenFile.equals(""))) {
			m_fileChooser.setFileHidingEnabled(false);

			if (!m_FileFilter.isEmpty()) {
				m_fileChooser.setAcceptAllFileFilterUsed(false);
				for (int i = 0; i < m_FileFilter.size(); i++) {
					m_fileChooser.addChoosableFileFilter(m_FileFilter.get(i));
				}
			}
			// Cancel leaves strFileName null and the whole panel unchanged.
			if (m_fileChooser.showOpenDialog(this) == JMDTFileChooser.APPROVE_OPTION) {
				File file = m_fileChooser.getSelectedFile();
				strFileName = file.getPath();
			}
		} else {
			strFileName = m_strOpenFile;
		}

		if (strFileName != null) {
			m_buttonGroup.clearSelection();
			m_nState = -1;
			m_event.SetFileName(strFileName);
			fireActionReplay();
			m_event.SetFileName(null);
			m_ctrlButtonStop.setIcon(new ImageIcon(getClass().getResource(
					"button_save.gif")));
			m_eStopButtonState = StopButtonState.Save;
			// The opened file becomes the save target, so a later Save press has a name to use
			// when no prompt is required.
			m_strSaveFile = strFileName;
			m_ePauseButtonState = PauseButtonState.Trigger;
			m_ctrlButtonPause.setIcon(new ImageIcon(getClass().getResource(
					"button_trigger.gif")));
		}
	}

	protected void OnButtonClear() {
		m_bRecord = false;
		m_strSaveFile = null;
		m_ctrlButtonRec.setIcon(new ImageIcon(getClass().getResource(
				"button_rec.gif")));
		// Pause ends disabled regardless of m_bPauseEnabled; Rec or Play re-enable it from that
		// flag.
		m_ctrlButtonPause.setEnabled(m_bPauseEnabled);
		m_buttonGroup.clearSelection();
		m_nState = -1;
		m_ctrlButtonPause.setEnabled(false);
		m_ePauseButtonState = PauseButtonState.Pause;
		m_ctrlButtonPause.setIcon(new ImageIcon(getClass().getResource(
				"button_pause.gif")));
		fireActionClear();
	}

	public void SetEnabledRecord(boolean bEnabled) {
		m_ctrlButtonRec.setEnabled(bEnabled);
	}

	public void SetEnabledPlay(boolean bEnabled) {
		m_ctrlButtonPlay.setEnabled(bEnabled);
	}

	/**
	 * The flag is remembered so the mode handlers can restore this choice after they change the
	 * button.
	 */
	public void SetEnabledPause(boolean bEnabled) {
		m_bPauseEnabled = bEnabled;
		m_ctrlButtonPause.setEnabled(bEnabled);
	}

	public void SetEnabledStop(boolean bEnabled) {
		m_ctrlButtonStop.setEnabled(bEnabled);
	}

	public void SetEnabledOpen(boolean bEnabled) {
		m_ctrlButtonOpen.setEnabled(bEnabled);
	}

	public void SetEnabledClear(boolean bEnabled) {
		m_ctrlButtonClear.setEnabled(bEnabled);
	}

	protected void fireActionRecord() {
		// getListenerList returns class and listener pairs; each class entry at i is followed by
		// its listener at i+1, and listeners are notified in array order.
		Object[] listeners = m_eventListenerList.getListenerList();

		// Notify all registered control action listeners
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == JMDTControlActionListener.class) {
				JMDTControlActionListener listener = (JMDTControlActionListener) listeners[i + 1];
				listener.actionRecord(m_event);
			}
		}
	}

	protected void fireActionPlay() {
		Object[] listeners = m_eventListenerList.getListenerList();

		// Notify all registered control action listeners
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == JMDTControlActionListener.class) {
				JMDTControlActionListener listener = (JMDTControlActionListener) listeners[i + 1];
				listener.actionPlay(m_event);
			}
		}
	}

	protected void fireActionPause() {
		Object[] listeners = m_eventListenerList.getListenerList();

		// Notify all registered control action listeners
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == JMDTControlActionListener.class) {
				JMDTControlActionListener listener = (JMDTControlActionListener) listeners[i + 1];
				listener.actionPause(m_event);
			}
		}
	}

	protected void fireActionReplay() {
		Object[] listeners = m_eventListenerList.getListenerList();

		// Notify all registered control action listeners
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == JMDTControlActionListener.class) {
				JMDTControlActionListener listener = (JMDTControlActionListener) listeners[i + 1];
				// Each listener gets actionClear then actionReplay before the next listener is
				// called, so it resets before loading the file.
				listener.actionClear(m_event);
				listener.actionReplay(m_event);
			}
		}
	}

	protected void fireActionStop() {
		Object[] listeners = m_eventListenerList.getListenerList();

		// Notify all registered control action listeners
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == JMDTControlActionListener.class) {
				JMDTControlActionListener listener = (JMDTControlActionListener) listeners[i + 1];
				listener.actionStop(m_event);
			}
		}
	}

	protected void fireActionClear() {
		Object[] listeners = m_eventListenerList.getListenerList();

		// Notify all registered control action listeners
		for (int i = 0; i < listeners.length; i++) {
			if (listeners[i] == JMDTControlActionListener.class) {
				JMDTControlActionListener listener = (JMDTControlActionListener) listeners[i + 1];
				listener.actionClear(m_event);
			}
		}
	}

	public void SetFileNameStore(String strFileNameStore) {
		m_strStoreFile = strFileNameStore;

		// While recording, the new store name also becomes the current save file.
		if (m_nState == 0) {
			m_strSaveFile = m_strStoreFile;
		}
	}

	public void SetFileNameOpen(String strFileNameOpen) {
		m_strOpenFile = strFileNameOpen;
	}

	public void SetFilter(String strFilter, String strDescription) {
		// A null or empty filter removes every configured filter from the list and the chooser;
		// anything else appends one more filter that also shows directories. Example:
		// SetFilter(null, x) then SetFilter("dat", "*.dat") leaves only the dat filter.
		if ((strFilter == null) || (strFilter.isEmpty())) {
			while (!m_FileFilter.isEmpty()) {
				m_fileChooser.removeChoosableFileFilter(m_FileFilter.get(0));
				m_FileFilter.remove(0);
			}
		} else {
			JMDTFileFilter fileFilter = new JMDTFileFilter();
			fileFilter.AddFileExtension(strFilter);
			fileFilter.SetDescription(strDescription);
			fileFilter.SetAllowDirectory(true);
			m_FileFilter.add(fileFilter);
		}
	}

	/**
	 * Sets mode and selection without firing any listener event or changing icons; 0 record, 1
	 * play, 2 pause, any other value stops and disables pause.
	 */
	public void SetButton(int nButton) {
		if (nButton == 0) {
			m_buttonGroup.setSelected(m_ctrlButtonRec.getModel(), true);
			m_bRecord = true;
			m_nState = 0;
			m_ctrlButtonPause.setEnabled(m_bPauseEnabled);
		} else {
			if (nButton == 1) {
				m_buttonGroup.setSelected(m_ctrlButtonPlay.getModel(), true);
				m_bRecord = false;
				m_nState = 1;
				m_ctrlButtonPause.setEnabled(m_bPauseEnabled);
			} else {
				if (nButton == 2) {
					m_buttonGroup.setSelected(m_ctrlButtonPause.getModel(),
							true);
					// Pause leaves m_bRecord as it was.
					m_nState = 2;
				} else {
					m_bRecord = false;
					m_buttonGroup.clearSelection();
					m_nState = -1;
					m_ctrlButtonPause.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Returns the index ClickButton accepts for the given component, 0 for record through 5 for
	 * clear, or -1 for anything else.
	 */
	public int GetButton(Object ref) {
		if (ref == m_ctrlButtonRec)
			return 0;
		else {
			if (ref == m_ctrlButtonPlay)
				return 1;
			else {
				if (ref == m_ctrlButtonPause)
					return 2;
				else {
					if (ref == m_ctrlButtonStop)
						return 3;
					else {
						if (ref == m_ctrlButtonOpen)
							return 4;
						else {
							if (ref == m_ctrlButtonClear)
								return 5;
						}
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Runs the same handlers as a user click with the same active-mode guards, except that pause
	 * is skipped whenever m_nState is 2 even in Trigger mode, and the parent ActionListener is not
	 * called.
	 */
	public void ClickButton(int iButtonId) {
		if ((iButtonId == 0) && (m_nState != 0)) {
			m_ctrlButtonRec.setSelected(true);
			OnButtonRec();
		} else {
			if ((iButtonId == 1) && (m_nState != 1)) {
				m_ctrlButtonPlay.setSelected(true);
				OnButtonPlay();
			} else {
				if ((iButtonId == 2) && (m_nState != 2)) {
					m_ctrlButtonPause.setSelected(true);
					OnButtonPause();
				} else {
					if (iButtonId == 3) {
						m_ctrlButtonStop.setSelected(true);
						OnButtonStop();
					} else {
						if (iButtonId == 4) {
							m_ctrlButtonOpen.setSelected(true);
							OnButtonOpen();
						} else {
							if (iButtonId == 5) {
								m_ctrlButtonClear.setSelected(true);
								OnButtonClear();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Remembers which save icon is wanted and swaps the icon at once only when the stop button
	 * already shows a save variant; in Stop state the wish is applied by the next OnButtonStop.
	 */
	public void DisplayButtonSaveModified(boolean bShowModified) {
		m_eStopButtonStateNeeded = (bShowModified) ? StopButtonState.SaveModified
				: StopButtonState.Save;

		if ((m_eStopButtonState == StopButtonState.Save)
				&& (m_eStopButtonStateNeeded == StopButtonState.SaveModified)) {
			m_ctrlButtonStop.setIcon(new ImageIcon(getClass().getResource(
					"button_save_modified.gif")));
			m_eStopButtonState = StopButtonState.SaveModified;
		}

		if ((m_eStopButtonState == StopButtonState.SaveModified)
				&& (m_eStopButtonStateNeeded == StopButtonState.Save)) {
			m_ctrlButtonStop.setIcon(new ImageIcon(getClass().getResource(
					"button_save.gif")));
			m_eStopButtonState = StopButtonState.Save;
		}
	}
}

/*
 * A combo box element lets the user pick the applet's language from
 * GlobalMemory.AvailableLanguages. initialize fills the box and adds it to the element. It also
 * wires a listener that passes each new selection to the applet's setLanguage, and registers this
 * object as a property change listener so that changes made elsewhere move the selection. dispose
 * removes that registration and drops the combo box, so it should be the last call.
 */
package MDT.GUI;

import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public final class JMDTLanguageSwitch extends JMDTAbstractGuiElement implements PropertyChangeListener {
	/**
	 * A value of -1 means the current version does not define this parameter. initParameters sets
	 * a real index for it.
	 */
	private int PARAM_FONT = -1;
	private int PARAM_BACKGROUND_COLOR = -1;
	private static final long serialVersionUID = 5904892536606230144L;

	/**
	 * Forwards the colour to the combo box too, so the inner box matches the element around it.
	 */
	@Override
	public void setBackground(Color bg) {
		super.setBackground(bg);
		comboBox.setBackground(bg);
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		comboBox.setFont(font);
	}

	JComboBox comboBox = new JComboBox();

	@Override
	protected JComponent getBaseComponent()
	{
		return comboBox;
	}

	@Override
	protected void dispose()
	{
		GlobalMemory.Applet.removePropertyChangeListener(this);
		comboBox = null;
	}

	@Override
	protected String getDisplayedTextID()
	{
		return null;
	}

	@Override
	protected String getDisplayedValue()
	{
		if (comboBox.getSelectedItem() != null)
			return comboBox.getSelectedItem().toString();
		else
			return "";
	}

	@Override
	public String getStringForSnapshot()
	{
		return "";
	}

	@Override
	public void initLanguage()
	{}

	@Override
	public void setGUIDimension(int x, int y, int iWidth, int iHeight, double widthFactor, double heightFactor)
	{
		// The box is placed at the element's own origin and fills the given size. The x, y and
		// scale factors are not used.
		comboBox.setSize(new Dimension(iWidth, iHeight));
		comboBox.setLocation(0, 0);
	}

	@Override
	public JMDTGuiObject getGuiObject(double dX, double dY, double dZ, int index, long lTime, String key, int hashCode)
	{
		return null;
	}

	@Override
	public void initialize(GeneralStyleInfo styleInfo, PageMemory mPageMemory) {

		comboBox.setSize(getWidth(), getHeight());
		ArrayList<String> languages = GlobalMemory.AvailableLanguages;
		for (String language : languages) {
			comboBox.addItem(language);
		}

		comboBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				// A change of selection also fires DESELECTED for the old item. Acting only on
				// SELECTED calls setLanguage once per change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					GlobalMemory.Applet.setLanguage(e.getItem().toString());
				}
			}
		});

		GlobalMemory.Applet.addPropertyChangeListener(this);
		add(comboBox);

		initParameters();
		// Style is applied only when style info and a parameter helper both exist and the version
		// defines that parameter.
		if ((styleInfo != null) && (parameterHelper != null)) {
			if (PARAM_FONT != -1) {
				setFont(styleInfo.fontComponent);
			}

			if (PARAM_BACKGROUND_COLOR != -1) {
				setBackground(styleInfo.backgroundColor);
			}
		}

	}

	@Override
	public void setGUIObject(JMDTGuiObject guiObject)
	{}

	// selects the entry matching a language change made elsewhere
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName() == "s_language") {
			for (int i = 0; i < comboBox.getItemCount(); i++) {
				String language = comboBox.getItemAt(i).toString();
				// The new value is lowercased before the comparison, so an "EN" update selects
				// only an entry spelled "en".
				if(language.equals(evt.getNewValue().toString().toLowerCase())){
					comboBox.setSelectedIndex(i);
					return;
				}
			}
		}
	}

	protected void initParameters() {

		// Only version 0 assigns indices. For any other version both stay at -1, and initialize
		// applies neither font nor background.
		switch (version) {
		case 0:
			PARAM_FONT = 0;
			PARAM_BACKGROUND_COLOR = 1;
			break;
		}
	}
}

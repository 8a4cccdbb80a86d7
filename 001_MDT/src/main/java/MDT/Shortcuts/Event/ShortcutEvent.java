/*
 * Wraps a KeyEvent as a keyboard shortcut that can be compared, rendered as text and built from
 * text. CreateByString parses names such as "Strg+Shift+F5", and CreateByVKString parses numbers
 * such as "3+65", whose first number uses this class's own Shift, Control and Alt bits. Both build
 * a synthetic KEY_RELEASED event on a source component, by default the main frame held in
 * GlobalMemory. Name lookup uses a static cache of named key codes that is shared by every call
 * and guarded by a lock on that list.
 */
package MDT.Shortcuts.Event;

import MDT.Memory.GlobalMemory;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.EventObject;

public final class ShortcutEvent extends EventObject implements Comparable<ShortcutEvent> {
    private static final long serialVersionUID = 6639192273639719262L;

    /**
     * getState maps any event id other than typed, pressed or released to Unknown.
     */
    public enum KeyState {
        Unknown,
        Typed,
        Pressed,
        Released
    }

    /**
     * Index and value are set only by SetParameterIndex and SetValue; until then they stay -1 and
     * null.
     */
    private int m_iIndex = -1;
    private String m_sValue = null;

    /**
     * The key event.
     */
    private KeyEvent keyevent;
    /**
     * CreateByVKString input and getModifiers output use these bits, which are not the AWT
     * *_DOWN_MASK values.
     */
    public static final int ModifierShift = 1;
    public static final int ModifierControl = 1 << 1;
    public static final int ModifierAlt = 1 << 2;
    /**
     * Key codes that have a real key name, appended in ascending order as CreateByString scans, so
     * later lookups check them before scanning further.
     */
    private static final ArrayList<Integer> m_arrnNonStandardValidKeyCodes = new ArrayList<>();
    /**
     * Highest code found so far whose name marks it as unknown; a later scan resumes above it.
     */
    private static int m_nHighestNotValidKeyCode = 0;

    /**
     * Constructs a prototypical Event.
     *
     * @throws IllegalArgumentException if source is null.
     */
    public ShortcutEvent(KeyEvent event, int iHitType) {
        super(event.getSource());

        keyevent = event;
    }

    public ShortcutEvent(int iVKey, int iModifiers, Component source, int iHitType) {
        // Stamps the event with the current time; a key name longer than one character gives the
        // key char '?', otherwise that single character.
        this(new KeyEvent(source, KeyEvent.KEY_RELEASED, System.currentTimeMillis(),
                    iModifiers, iVKey, KeyEvent.getKeyText(iVKey).length() > 1
                        ? '?' : KeyEvent.getKeyText(iVKey).toCharArray()[0]), iHitType);
    }

    public static ShortcutEvent CreateByString(String sDescription, int iHitType) {
        return CreateByString(sDescription, GlobalMemory.Applet.mainJFrame, iHitType);
    }

    public static ShortcutEvent CreateByVKString(String sDescription, int iHitType) {
        return CreateByVKString(sDescription, GlobalMemory.Applet.mainJFrame, iHitType);
    }

    public static ShortcutEvent CreateByVKString(String sDescription, Component source, int iHitType) {
        // "3+65" splits into a modifier part and a key part, and "65" alone gives only a key; any
        // other number of parts returns null.
        String[] arrsDescriptionParts = sDescription.split("[+]");
        int iLenght = arrsDescriptionParts.length;

        if ((iLenght != 2) & (iLenght != 1))
            return null;

        int iVKeyCode = 0;
        int iModifier = 0;

        // The key is always the last part; parseInt throws NumberFormatException on text that is
        // not a whole number.
        iVKeyCode = Integer.parseInt(arrsDescriptionParts[iLenght == 2 ? 1 : 0].trim());
        // Map Windows virtual key codes for Enter, Insert and Delete to Java key codes
        switch (iVKeyCode) {
            case 13:
                iVKeyCode = KeyEvent.VK_ENTER;
                break;
            case 45:
                iVKeyCode = KeyEvent.VK_INSERT;
                break;
            case 46:
                iVKeyCode = KeyEvent.VK_DELETE;
                break;
            default:
                break;
        }

        // Example: "3+65" gives 3, which has the Shift and Control bits, so the event below gets
        // SHIFT_DOWN_MASK plus CTRL_DOWN_MASK and key code 65.
        iModifier = (iLenght == 2 ? Integer.parseInt(arrsDescriptionParts[0].trim()) : 0);

        boolean bCTRL = (iModifier & ModifierControl) > 0;
        boolean bSHIFT = (iModifier & ModifierShift) > 0;
        boolean bALT = (iModifier & ModifierAlt) > 0;

        iModifier = (bCTRL ? KeyEvent.CTRL_DOWN_MASK : 0)
                    + (bSHIFT ? KeyEvent.SHIFT_DOWN_MASK : 0)
                    + (bALT ? KeyEvent.ALT_DOWN_MASK : 0);

        ShortcutEvent result = new ShortcutEvent((iVKeyCode), iModifier, source, iHitType);

        return result;
    }

    public static ShortcutEvent CreateByString(String sDescription, Component source, int iHitType) {
        String[] arrsDescriptionParts = sDescription.split("[+]");
        int iLenght = arrsDescriptionParts.length;
        int iKeyCode = 0;
        int iModifier = 0;
        int iCount = 0;
        String sTemp;

        // Walks the parts from the end, so the last non-blank part is the key and each earlier one
        // is tested as a modifier; "Strg+Shift+F5" looks up F5 first.
        for (int iPos = iLenght - 1; iPos >= 0; iPos--) {
            sTemp = arrsDescriptionParts[iPos].trim();

            if (sTemp.length() > 0) {
                if (iCount == 0) {
                    /*
                     * This part has to be executed only once!
                     */
                    String sPrefixUnknownKeyCode;
                    boolean bFound = false;

                    synchronized (m_arrnNonStandardValidKeyCodes) {
                        int iKeyCodeCounter = 0;
                        int iCounter = 0;

                        // Searches the cached codes first, comparing each code's key name with the
                        // text regardless of case.
                        while (!bFound & (m_arrnNonStandardValidKeyCodes.size() > iCounter)) {
                            iKeyCodeCounter = m_arrnNonStandardValidKeyCodes.get(iCounter++);

                            String sTempKey = KeyEvent.getKeyText(iKeyCodeCounter);

                            if (sTempKey.compareToIgnoreCase(sTemp) == 0) {
                                iKeyCode = iKeyCodeCounter;
                                bFound = true;
                            }
                        }

                        if (!bFound) {
                            // Resumes just above the larger of the highest rejected code and the
                            // last cached code (0 when the cache is empty), so no code is named
                            // twice.
                            iKeyCodeCounter = m_nHighestNotValidKeyCode > iKeyCodeCounter ? m_nHighestNotValidKeyCode : iKeyCodeCounter;
                            sPrefixUnknownKeyCode = KeyEvent.getKeyText(KeyEvent.VK_UNDEFINED);
                            // Any code whose name starts with the VK_UNDEFINED name minus its last
                            // three characters, or with "Unknown keyCode:", counts as unnamed.
                            sPrefixUnknownKeyCode = sPrefixUnknownKeyCode.substring(0, sPrefixUnknownKeyCode.length() - 3);
                            iKeyCodeCounter++;

                            // Every named code is cached, even one that does not match; a match
                            // sets the counter to Integer.MAX_VALUE - 1, and the increment then
                            // ends the loop. With no match the key code stays 0.
                            for (; iKeyCodeCounter < Character.MAX_CODE_POINT; iKeyCodeCounter++) {
                                String sTempKey = KeyEvent.getKeyText(iKeyCodeCounter);

                                if (sTempKey.startsWith(sPrefixUnknownKeyCode) || sTempKey.startsWith("Unknown keyCode:")) {
                                    m_nHighestNotValidKeyCode = iKeyCodeCounter;
                                    continue;
                                }

                                m_arrnNonStandardValidKeyCodes.add(iKeyCodeCounter);

                                if (sTempKey.compareToIgnoreCase(sTemp) == 0) {
                                    iKeyCode = iKeyCodeCounter;
                                    iKeyCodeCounter = Integer.MAX_VALUE - 1;
                                }
                            }
                        }
                    }

                    // The last part is the key itself, not a modifier
                    iCount++;
                    continue;
                }

                // Modifier names are compared regardless of case; any other text is ignored.
                if (sTemp.compareToIgnoreCase("Strg") == 0)
                    iModifier = iModifier | KeyEvent.CTRL_DOWN_MASK;
                else if (sTemp.compareToIgnoreCase("Shift") == 0)
                    iModifier = iModifier | KeyEvent.SHIFT_DOWN_MASK;
                else if (sTemp.compareToIgnoreCase("Alt") == 0)
                    iModifier = iModifier | KeyEvent.ALT_DOWN_MASK;
            }
        }

        ShortcutEvent result = new ShortcutEvent((iKeyCode), iModifier, source, iHitType);

        return result;
    }

    public KeyState getState() {
        switch (keyevent.getID()) {
            case KeyEvent.KEY_TYPED:
                return KeyState.Typed;
            case KeyEvent.KEY_PRESSED:
                return KeyState.Pressed;
            case KeyEvent.KEY_RELEASED:
                return KeyState.Released;
            default:
                return KeyState.Unknown;
        }
    }

    public boolean isControlDown() {
        return keyevent.isControlDown();
    }

    public boolean isShiftDown() {
        return keyevent.isShiftDown();
    }

    public boolean isAltDown() {
        return keyevent.isAltDown();
    }

    /**
     * <p>Get the modifier of this shortcut event</p>
     * Bit = true => Modifer is down<br/>
     * Bit = false => Modifer is not down<br/>
     * Bit 0 => Shift<br/>
     * Bit 1 => Control<br/>
     * Bit 2 => Alt<br/>
     *
     * @return The modifier
     */
    public int getModifiers() {
        // Converts the AWT modifier state back to this class's bits, the inverse of
        // CreateByVKString; Control plus Alt gives 6.
        return (keyevent.isControlDown() ? ModifierControl : 0)
                | (keyevent.isShiftDown() ? ShortcutEvent.ModifierShift : 0)
                | (keyevent.isAltDown() ? ModifierAlt : 0);
    }

    /**
     * @return Returns the virtual key code of this shortcut event
     */
    public int getKeyCode() {
        return keyevent.getKeyCode();
    }

    public String getShortcut() {
        // Strg is prepended first, then Shift, then Alt, so all three on a key named X read
        // "Alt+Shift+Strg+X"; CreateByString accepts modifiers in any order and parses it back.
        String s_keyEvent = KeyEvent.getKeyText(keyevent.getKeyCode());

        if (keyevent.isControlDown()) {
            getKeyCode();
            s_keyEvent = "Strg+" + s_keyEvent;
        }

        if (keyevent.isShiftDown())
            s_keyEvent = "Shift+" + s_keyEvent;

        if (keyevent.isAltDown())
            s_keyEvent = "Alt+" + s_keyEvent;

        return s_keyEvent;
    }

    @Override
    public int compareTo(ShortcutEvent event) {
        int iDifferenz = 0;

        // Subtracts this from the argument, by AWT modifiers and then by key code, so an ascending
        // sort puts higher values first; 0 means the same shortcut whatever the event kind or
        // source.
        iDifferenz = event.keyevent.getModifiers() - keyevent.getModifiers();

        if (iDifferenz != 0)
            return iDifferenz;

        iDifferenz = event.keyevent.getKeyCode() - keyevent.getKeyCode();

        if (iDifferenz != 0)
            return iDifferenz;

        return 0;
    }

    public int CompareTo(ShortcutEvent event) {
        return compareTo(event);
    }

    public void SetValue(String sValue) {
        // A null argument leaves the previous value in place.
        if (sValue != null)
            m_sValue = sValue;
    }

    public void SetParameterIndex(int iIndex) {
        this.m_iIndex = iIndex;
    }

    public String GetValue() {
        return m_sValue;
    }

    public int GetParameterIndex() {
        return m_iIndex;
    }

    public void ConsumeKeyEvent() {
        keyevent.consume();
    }
}

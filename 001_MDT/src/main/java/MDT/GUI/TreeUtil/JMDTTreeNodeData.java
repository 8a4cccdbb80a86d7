package MDT.GUI.TreeUtil;

import java.util.ArrayList;

import javax.swing.Icon;

/**
 * Treenode with one ore more text values, and icon if case of expanded/expandable
 */
public final class JMDTTreeNodeData {
  private final ArrayList<String> textEntries = new ArrayList<String>();
  private final ArrayList<String> dataEntries = new ArrayList<String>();
  private Icon               m_icon   = null;
  /**
   * Empty string rather than null until a file name is set.
   */
  private String             m_strIconFileName = "";
  private String m_strContextMenu;

  public JMDTTreeNodeData() {
  }

  /**
   * Set Text for cell 'iNum'
   *
   * @param strText text value
   * @param iNum cell 0..n
   */
  public void SetText ( String strText, int iNum )
  {
    // Pads with nulls so any cell index can be set directly. For example, SetText("a", 3) on an
    // empty node gives [null, null, null, "a"].
    while ( textEntries.size() <= iNum )
    {
      textEntries.add ( null );
    }
    textEntries.set ( iNum, strText );
  }

  /**
   * Get Text of cell 'iNum'
   *
   * @param iNum cell 0..n
   */
  public String GetText ( int iNum )
  {
    // Cells that were never set read as null instead of throwing.
    if ( textEntries.size() <= iNum ) return null;
    return textEntries.get ( iNum );
  }

  
  /**
   * Set Data for cell 'iNum'
   *
   * @param strData data value
   * @param iNum cell 0..n
   */
  public void SetData ( String strData, int iNum )
  {
    // Same null padding as SetText; the text list and the data list grow independently of each
    // other.
    while ( dataEntries.size() <= iNum )
    {
        dataEntries.add ( null );
    }
    dataEntries.set ( iNum, strData );
  }

  /**
   * Get Data of cell 'iNum'
   *
   * @param iNum cell 0..n
   */
  public String GetData ( int iNum )
  {
    if ( dataEntries.size() <= iNum ) return null;
    return dataEntries.get ( iNum );
  }  
  
  /**
   * Set Icon
   * @param icon Icon
   */
  public void SetIcon(Icon icon) {
    m_icon = icon;
  }

  /**
   * Get Icon
   * @return Icon
   */
  public Icon GetIcon() {
    return m_icon;
  }

  /**
   * Set Icon File Name
   * @param strIconFileName Icon File Name
   */
  public void SetIconFileName(String strIconFileName) {
    m_strIconFileName = strIconFileName;
  }

  /**
   * Get Icon File Name
   * @return Icon File Name
   */
  public String GetIconFileName() {
    return m_strIconFileName;
  }

  /**
   * Debugging Helper
   */
  @Override
  public String toString() {
    StringBuilder bld = new StringBuilder();
    // Null cells print as "null;". Data entries, icon and context menu are not included.
    for(String d : textEntries) {
      bld.append(d).append(";");
    }
    return bld.toString();
  }

  /**
   * Set ContextMenuName
   * @param ContextMenuName Context-Menu Name
   */
  public void setContextMenuName(String ContextMenuName) {
    m_strContextMenu = ContextMenuName;
  }

  /**
   * Get ContextMenuName
   * @return Context-Menu Name
   */
  public String getContextMenuName() {
    return m_strContextMenu;
  }


}

package MDT.GUI.TreeUtil;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * TreeNode with known ID
 */
public final class JMDTTreeNode extends DefaultMutableTreeNode {
  private static final long serialVersionUID = 1L;
  /**
   * Defaults to 0 until SetNodeID is called; nothing in this class assigns it otherwise.
   */
  private long              m_nNodeID;

  /**
   * Set ID of Node
   * @param nNodeID ID
   */
  public void SetNodeID(long nNodeID) {
    m_nNodeID = nNodeID;
  }

  /**
   * NodeID
   * @return ID
   */
  public long GetNodeID() {
    return m_nNodeID;
  }

}

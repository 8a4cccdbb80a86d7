/*
 * Shows a Swing tree inside a scroll pane and drives it through numbered parameters. initialize
 * builds a root node and the tree, and reads the renderer settings from keyed parameters.
 * getGuiObject reads values and setGUIObject writes them, each picked by index, and most of them
 * act on a "current node" cursor held in m_nodeCurrent. Nodes get rising ids from m_nInsertID and
 * are found again by id through m_mapNode, with id 0 meaning "none". Indexes -1 to -4 address the
 * element's bounds. initParameters must run before any parameter is read or matched.
 */
package MDT.GUI;

import MDT.GUI.ContextUtils.JMDTContextMenuManager;
import MDT.GUI.ToolTipUtils.JMDTMultilineToolTip;
import MDT.GUI.TreeUtil.JMDTTreeNode;
import MDT.GUI.TreeUtil.JMDTTreeNodeData;
import MDT.GUI.TreeUtil.JMDTTreeNodeRenderer;
import MDT.Helper.GUI.JMDTScrollPane;
import MDT.Information.Style.GeneralStyleInfo;
import MDT.Memory.GlobalMemory;
import MDT.Memory.PageMemory;
import MDT.Wrapper.JMDTAbstractParameter;

import com.sun.jimi.core.Jimi;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public final class JMDTTree extends JMDTAbstractGuiElement implements FocusListener, TreeSelectionListener {

    private static final long serialVersionUID = 1L;

    /**
     * Every index starts at -1, so an index the active version never assigns cannot match a
     * request index, which is always 0 or more. PARAM_ values are read through parameterHelper in
     * initialize. RUN_PARAM_ values are compared against the index passed to getGuiObject and
     * setGUIObject.
     */
    private int PARAM_FUNCTIONTYPE = -1;
    private int PARAM_TOOLTIPTEXT = -1;
    private int PARAM_HELP_PATH = -1;
    private int PARAM_ROOT_NAME = -1;
    private int PARAM_ROOT_VISIBLE = -1;
    private int PARAM_ROOT_HANDLES = -1;
    private int RUN_PARAM_SELECTED_NODE = -1;
    private int RUN_PARAM_CURRENT_NODE = -1;
    private int RUN_PARAM_ADD_NODE = -1;
    private int RUN_PARAM_TEXT = -1;
    private int RUN_PARAM_ICON = -1;
    private int RUN_PARAM_DATA = -1;
    private int RUN_PARAM_STATE = -1;
    private int RUN_PARAM_PARENT = -1;
    private int RUN_PARAM_CHILD = -1;
    private int RUN_PARAM_NEXT_SIBLING = -1;
    private int RUN_PARAM_REMOVE_NODE = -1;
    /**
     * Stays -1 unless the version falls into the case 3 or default branch, and initialize tests
     * for -1 before reading it.
     */
    private int PARAM_CONTEXT_MENU_NAME = -1;
    // ----- GUI ----
    private JScrollPane m_scrollPane = null;

    private JTree m_ctrlTree = null;

    /**
     * The tree, not the scroll pane, is the base component, and it is null once dispose has run.
     */
    @Override
    protected JComponent getBaseComponent() {
        return m_ctrlTree;
    }

    // ---- other ----
    private JMDTTreeNode m_nodeCurrent = null;

    /**
     * Last node id handed out. The root takes 1 and every added node takes the next value. The
     * counter only rises, so ids are never reused and 0 is never a real id, which lets 0 mean
     * "none" in setGUIObject.
     */
    private long m_nInsertID = 0;

    /**
     * Maps each node id to its node for the selection, current-node and remove requests, and is
     * wrapped so that single calls are synchronized.
     */
    private Map<Long, JMDTTreeNode> m_mapNode = Collections.synchronizedMap(new HashMap<Long, JMDTTreeNode>());
    /**
     * Defaults to one column. It is the upper bound for columnIndex and is passed to the renderer
     * as an int.
     */
    private long columnCount = 1;
    /**
     * Column whose text and data the TEXT, DATA and ADD_NODE requests read and write.
     */
    private int columnIndex; // set to index 0 in initialize

    private boolean drawRowColors = false;
    /**
     * Both row colours default to fully transparent (alpha 0) until RowColor1 or RowColor2 is
     * given.
     */
    private Color rowColor1 = new Color(0, 0, 0, 0);
    private Color rowColor2 = new Color(0, 0, 0, 0);

    /**
     * Sets the index layout for the version. Versions 0 and 1 have no SELECTED_NODE, so
     * CURRENT_NODE is 6. Version 2 puts SELECTED_NODE at 6 and moves every run index up by one.
     * Version 3 and any unlisted version fall into the same branch, which also sets
     * PARAM_CONTEXT_MENU_NAME.
     */
    public void initParameters() {
        switch (version) {
        case 0:
        case 1:
            PARAM_FUNCTIONTYPE = 0;
            PARAM_TOOLTIPTEXT = 1;
            PARAM_HELP_PATH = 2;
            PARAM_ROOT_NAME = 3;
            PARAM_ROOT_VISIBLE = 4;
            PARAM_ROOT_HANDLES = 5;
            RUN_PARAM_CURRENT_NODE = 6;
            RUN_PARAM_ADD_NODE = 7;
            RUN_PARAM_TEXT = 8;
            RUN_PARAM_ICON = 9;
            RUN_PARAM_DATA = 10;
            RUN_PARAM_STATE = 11;
            RUN_PARAM_PARENT = 12;
            RUN_PARAM_CHILD = 13;
            RUN_PARAM_NEXT_SIBLING = 14;
            RUN_PARAM_REMOVE_NODE = 15;
            break;

        case 2:
            PARAM_FUNCTIONTYPE = 0;
            PARAM_TOOLTIPTEXT = 1;
            PARAM_HELP_PATH = 2;
            PARAM_ROOT_NAME = 3;
            PARAM_ROOT_VISIBLE = 4;
            PARAM_ROOT_HANDLES = 5;
            RUN_PARAM_SELECTED_NODE = 6;
            RUN_PARAM_CURRENT_NODE = 7;
            RUN_PARAM_ADD_NODE = 8;
            RUN_PARAM_TEXT = 9;
            RUN_PARAM_ICON = 10;
            RUN_PARAM_DATA = 11;
            RUN_PARAM_STATE = 12;
            RUN_PARAM_PARENT = 13;
            RUN_PARAM_CHILD = 14;
            RUN_PARAM_NEXT_SIBLING = 15;
            RUN_PARAM_REMOVE_NODE = 16;
            break;

        default:
        case 3:
            PARAM_FUNCTIONTYPE = 0;
            PARAM_TOOLTIPTEXT = 1;
            PARAM_HELP_PATH = 2;
            PARAM_ROOT_NAME = 3;
            PARAM_ROOT_VISIBLE = 4;
            PARAM_ROOT_HANDLES = 5;
            PARAM_CONTEXT_MENU_NAME = 6;

            RUN_PARAM_SELECTED_NODE = 6;
            RUN_PARAM_CURRENT_NODE = 7;
            RUN_PARAM_ADD_NODE = 8;
            RUN_PARAM_TEXT = 9;
            RUN_PARAM_ICON = 10;
            RUN_PARAM_DATA = 11;
            RUN_PARAM_STATE = 12;
            RUN_PARAM_PARENT = 13;
            RUN_PARAM_CHILD = 14;
            RUN_PARAM_NEXT_SIBLING = 15;
            RUN_PARAM_REMOVE_NODE = 16;
            break;
        }

        // A right click can trigger the manual operation only from version 3 on.
        if (version >= 3) {
            allowRightClickTriggerManualOperation = true;
        }
    }

    /**
     * initialize
     */

    @Override
    public void initialize(final GeneralStyleInfo styleInfo, final PageMemory pmem) {

        // pageMemory must be set before initParameters and the parameter reads below, since every
        // read passes it.
        pageMemory = pmem;
        // Must run before the parameter reads, or every PARAM_ index would still be -1.
        initParameters();

        final JMDTTreeNode nodeRoot = new JMDTTreeNode();
        final JMDTTreeNodeData treeNodeData = new JMDTTreeNodeData();
        // The root's label is the PARAM_ROOT_NAME value, stored in column 0.
        treeNodeData.SetText(parameterHelper.getStringParameter(1, id, null, PARAM_ROOT_NAME, pageMemory), 0);
        nodeRoot.setUserObject(treeNodeData);

        // The root becomes id 1, is registered in the map and is made the current node, so an
        // ADD_NODE right after initialize adds under the root.
        m_nInsertID++;
        nodeRoot.SetNodeID(m_nInsertID);

        m_nodeCurrent = nodeRoot;
        m_mapNode.put(new Long(nodeRoot.GetNodeID()), nodeRoot);


        // JTree built on a TreeNode root creates a DefaultTreeModel, which the casts to
        // DefaultTreeModel in setGUIObject depend on.
        m_ctrlTree = new JTree(nodeRoot) {
            private static final long serialVersionUID = 1L;

            /**
             * Create a tooltip which is capable to handle long texts with automatic line breaks and manual
             * line breaks (with \n)
             * 
             * @return a new JMDTMultilineToolTip instance
             */

            @Override
            public JToolTip createToolTip() {
                return new JMDTMultilineToolTip();
            }



            @Override
            public void updateUI() {
                super.updateUI();



            }
        };

        // Selection changes on the tree go to valueChanged.
        m_scrollPane = new JMDTScrollPane(m_ctrlTree);
        m_ctrlTree.addTreeSelectionListener(this);

        // With no layout manager, the scroll pane is placed only by the explicit bounds in
        // setGUIDimension.
        setLayout(null);

        // ColumnCount is optional, and without it the tree keeps one column.
        final JMDTAbstractParameter columnCountParam = getParameterByKey("ColumnCount"); //$NON-NLS-1$
        if (columnCountParam != null) {
            columnCount = columnCountParam.getLongValue();
        }

        columnIndex = 0;

        final JMDTAbstractParameter drawRowColorsParameter = getParameterByKey("DrawRowColors"); //$NON-NLS-1$
        if (drawRowColorsParameter != null) {
            drawRowColors = drawRowColorsParameter.getBooleanValue();
        }

        // Each row colour is a decimal integer string turned into an opaque RGB colour; for
        // example "16711680" is 0xFF0000, which is red. An empty or missing value keeps the
        // default. A non-numeric value throws NumberFormatException out of initialize.
        final String src1 = getStringValueByKey("RowColor1"); //$NON-NLS-1$
        if (src1 != null && !src1.isEmpty()) {
            rowColor1 = new Color(Integer.parseInt(src1));
        }

        final String src2 = getStringValueByKey("RowColor2"); //$NON-NLS-1$
        if (src2 != null && !src2.isEmpty()) {
            rowColor2 = new Color(Integer.parseInt(src2));
        }

        m_ctrlTree.setLargeModel(true);
        // The renderer takes the column count and colours as they stand at this point in
        // initialize, so later field changes do not reach it.
        m_ctrlTree.setCellRenderer(new JMDTTreeNodeRenderer((int) columnCount, drawRowColors, rowColor1, rowColor2));
        m_ctrlTree.repaint();
        m_scrollPane.setViewportView(m_ctrlTree);
        // Backing-store scrolling keeps an offscreen copy of the viewport for repainting while
        // scrolling.
        m_scrollPane.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);


        // functionType is read as a long and cut to an int.
        functionType = (int) parameterHelper.getLongParameter(1, id, null, PARAM_FUNCTIONTYPE, pageMemory);
        m_ctrlTree.setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_TOOLTIPTEXT, pageMemory));

        // The same help entry is registered on both the tree and the scroll pane.
        addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_HELP_PATH, pageMemory), "Help", //$NON-NLS-1$
                m_ctrlTree, id);
        addContextMenuHelp(parameterHelper.getStringParameter(1, id, null, PARAM_HELP_PATH, pageMemory), "Help", //$NON-NLS-1$
                m_scrollPane, id);
        // Listens on both this element and the tree, and focusGained passes focus on from
        // whichever one receives it.
        addFocusListener(this);
        m_ctrlTree.addFocusListener(this);

        // Root visibility and root handles follow the boolean parameters directly.
        if (!parameterHelper.getBooleanParameter(1, id, null, PARAM_ROOT_VISIBLE, pageMemory)) {
            m_ctrlTree.setRootVisible(false);
        } else {
            m_ctrlTree.setRootVisible(true);
        }
        if (!parameterHelper.getBooleanParameter(1, id, null, PARAM_ROOT_HANDLES, pageMemory)) {
            m_ctrlTree.setShowsRootHandles(false);
        } else {
            m_ctrlTree.setShowsRootHandles(true);
        }

        // Only versions that assign a context menu index read the name.
        if (PARAM_CONTEXT_MENU_NAME != -1) {
            contextMenuName = parameterHelper.getStringParameter(1, id, null, PARAM_CONTEXT_MENU_NAME, pageMemory);
        }

        // The scroll pane, and the tree inside it, is the only child of this element.
        add(m_scrollPane);
    }

    /**
     * init language
     */

    @Override
    public void initLanguage() {

        // Runs after initialize, since it uses m_scrollPane. It re-derives the indexes and puts
        // the tooltip on the scroll pane, while initialize put it on the tree. It then re-adds the
        // scroll pane as the only child.
        initParameters();
        m_scrollPane.setToolTipText(parameterHelper.getStringParameter(1, id, null, PARAM_TOOLTIPTEXT, pageMemory));

        removeAll();
        add(m_scrollPane);
    }


    @Override
    public void setGUIDimension(final int x, final int y, final int i_width, final int i_height, final double widthFactor,
            final double heightFaktor) {
        // The scroll pane always fills the element from its own origin. The x, y and scale
        // arguments are not used here.
        m_scrollPane.setSize(i_width, i_height);
        m_scrollPane.setBounds(0, 0, i_width, i_height);

    }


    /**
     * get GUI padding
     * 
     * @param index the index
     * @return the GUI object
     */
    @Override
    public JMDTGuiObject getGuiObject(final double d_x, final double d_y, final double d_z, final int index, final long l_time,
            final String key, final int hashCode) {


        // "0" is returned when no case matches, when there is no current node, or when the node
        // asked for does not exist.
        String strValue = "0"; //$NON-NLS-1$
        // Before version 4, -3 is the width and -4 the height, and from version 4 on they are
        // swapped. For bounds of 200x100, index -3 gives "200" in version 3 and "100" in version
        // 4. checkAppearance uses the same mapping.
        if (version < 4) {
            switch (index) {
            case -1:
                strValue = String.valueOf(getBounds().x);
                break;
            case -2:
                strValue = String.valueOf(getBounds().y);
                break;
            case -3:
                strValue = String.valueOf(getBounds().width);
                break;
            case -4:
                strValue = String.valueOf(getBounds().height);
                break;

            }
        } else {
            switch (index) {
            case -1:
                strValue = String.valueOf(getBounds().x);
                break;
            case -2:
                strValue = String.valueOf(getBounds().y);
                break;
            case -3:
                strValue = String.valueOf(getBounds().height);
                break;
            case -4:
                strValue = String.valueOf(getBounds().width);
                break;

            }
        }
        // Indexes 0 and up are compared against the RUN_PARAM_ fields in turn. On versions 0 and
        // 1, SELECTED_NODE is -1 and can never match.
        if (index >= 0) {
            if (index == RUN_PARAM_SELECTED_NODE) {
                // Returns the id of the selected node, or "0" when nothing is selected.
                // getSelectionPath gives only the first selected path.
                if (m_ctrlTree.getSelectionCount() > 0) {
                    final TreePath treePath = m_ctrlTree.getSelectionPath();
                    final JMDTTreeNode nodeSelected = (JMDTTreeNode) treePath.getLastPathComponent();
                    strValue = Long.toString(nodeSelected.GetNodeID());
                }
            } else if (index == RUN_PARAM_CURRENT_NODE) {
                if (m_nodeCurrent != null) {
                    strValue = Long.toString(m_nodeCurrent.GetNodeID());
                }
            } else if (index == RUN_PARAM_TEXT) {
                if (m_nodeCurrent != null) {
                    final JMDTTreeNodeData treeNodeData = (JMDTTreeNodeData) m_nodeCurrent.getUserObject();
                    if (treeNodeData != null) {

                        // Reads the text of the active column only.
                        strValue = treeNodeData.GetText(columnIndex);
                    }
                }
            } else if (index == RUN_PARAM_ICON) {
                if (m_nodeCurrent != null) {
                    final JMDTTreeNodeData treeNodeData = (JMDTTreeNodeData) m_nodeCurrent.getUserObject();
                    if (treeNodeData != null) {

                        strValue = treeNodeData.GetIconFileName();
                    } else {
                        // Without node data the icon name is an empty string rather than "0".
                        strValue = ""; //$NON-NLS-1$
                    }
                }
            } else if (index == RUN_PARAM_DATA) {
                if (m_nodeCurrent != null) {
                    final JMDTTreeNodeData treeNodeData = (JMDTTreeNodeData) m_nodeCurrent.getUserObject();
                    if (treeNodeData != null) {

                        strValue = treeNodeData.GetData(columnIndex);
                    }
                }
            } else if (index == RUN_PARAM_STATE) {
                // Only a non-leaf node that is expanded in the tree gives "1". A leaf always gives
                // "0".
                if (m_nodeCurrent != null) {
                    if (m_nodeCurrent.isLeaf()) {
                        strValue = "0"; //$NON-NLS-1$
                    } else {
                        final TreePath treePath = new TreePath(m_nodeCurrent.getPath());
                        strValue = m_ctrlTree.isExpanded(treePath) ? "1" : "0"; //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            } else if (index == RUN_PARAM_PARENT) {
                if (m_nodeCurrent != null) {
                    final JMDTTreeNode nodeParent = (JMDTTreeNode) m_nodeCurrent.getParent();
                    if (nodeParent != null) {

                        strValue = Long.toString(nodeParent.GetNodeID());
                    }
                }
            } else if (index == RUN_PARAM_CHILD) {
                if (m_nodeCurrent != null) {
                    final JMDTTreeNode nodeChild = (JMDTTreeNode) m_nodeCurrent.getFirstChild();
                    if (nodeChild != null) {

                        strValue = Long.toString(nodeChild.GetNodeID());
                    }
                }
            } else if (index == RUN_PARAM_NEXT_SIBLING) {
                if (m_nodeCurrent != null) {
                    final JMDTTreeNode nodeSibling = (JMDTTreeNode) m_nodeCurrent.getNextSibling();
                    if (nodeSibling != null) {
                        strValue = Long.toString(nodeSibling.GetNodeID());
                    }
                }
            } else if (hashCode == ControlKeys.TreeViewHash.ColumnIndex) {
                strValue = Integer.toString(columnIndex);
            }
            // Every read with an index of 0 or more repaints the tree.
            m_ctrlTree.repaint();
        }

        // The answer echoes the caller's coordinates, index, time and key, and carries the result
        // as its value.
        final JMDTGuiObject guiObject = new JMDTGuiObject(d_x, d_y, d_z, index, l_time, key, 0);
        guiObject.setValue(strValue);
        return guiObject;

    }

    @Override
    protected boolean handleMouseReleased(final MouseEvent me) {
        // Only the selected node's own context menu is shown. Returning true marks the release as
        // handled, and false leaves it to other handling.
        final TreePath treePath = m_ctrlTree.getSelectionPath();
        if (treePath != null) {
            final JMDTTreeNode treenodeSelected = (JMDTTreeNode) treePath.getLastPathComponent();
            final JMDTTreeNodeData nodeSelected = (JMDTTreeNodeData) treenodeSelected.getUserObject();

            final String str_ctxMenu = nodeSelected.getContextMenuName();

            if (str_ctxMenu != null && !str_ctxMenu.isEmpty()) // local context menu available, show it, no
            // other
            {
                JMDTContextMenuManager.fn_showContextMenu(me, str_ctxMenu, getGUIName(), getDisplayedTextID(),
                        getDisplayedValue(), helpEntry);
                return true;
            }
        }
        return false;
    }

    /**
     * set GUI padding
     * 
     * @param guiObject the gui object
     */
    @Override
    public void setGUIObject(final JMDTGuiObject guiObject) {
        // Every change runs under the AWT tree lock, so concurrent updates to the tree and cursor
        // are serialized.
        synchronized (m_ctrlTree.getTreeLock()) {
            final int index = guiObject.getIndex();
            if (index >= 0) {
                if (index == RUN_PARAM_SELECTED_NODE) {
                    final long nID = guiObject.getLong();

                    // Id 0 clears the selection. An id missing from the map leaves the selection
                    // as it was.
                    if (nID == 0) {
                        m_ctrlTree.setSelectionPath(null);
                    } else {
                        final JMDTTreeNode nodeSelect = m_mapNode.get(new Long(nID));
                        if (nodeSelect != null) {
                            final TreePath treePath = new TreePath(nodeSelect.getPath());
                            m_ctrlTree.setSelectionPath(treePath);
                        }
                    }
                } else if (index == RUN_PARAM_CURRENT_NODE) {
                    final long nID = guiObject.getLong();
                    // Id 0 clears the cursor, and an unknown id also leaves it null, since the map
                    // lookup returns null. Later node requests then do nothing.
                    if (nID == 0) {
                        m_nodeCurrent = null;
                    } else {
                        m_nodeCurrent = m_mapNode.get(new Long(nID));
                    }
                } else if (index == RUN_PARAM_ADD_NODE) {
                    // Appends a child at the end of the current node, with the value as text in
                    // the active column, and moves the cursor to it. Starting at the root (id 1),
                    // adding "A" makes id 2 under the root, and adding "B" next makes id 3 under
                    // A. To add siblings, set the cursor back to the parent first.
                    if (m_nodeCurrent != null) {
                        final JMDTTreeNode nodeNew = new JMDTTreeNode();
                        // Locking the element keeps the counter from handing two nodes the same
                        // id.
                        synchronized (this) {
                            m_nInsertID++;
                            nodeNew.SetNodeID(m_nInsertID);
                        }
                        final JMDTTreeNodeData treeNodeData = new JMDTTreeNodeData();
                        treeNodeData.SetText(guiObject.getString(), columnIndex);
                        nodeNew.setUserObject(treeNodeData);

                        ((DefaultTreeModel) m_ctrlTree.getModel()).insertNodeInto(nodeNew, m_nodeCurrent,
                                m_nodeCurrent.getChildCount());
                        m_mapNode.put(new Long(nodeNew.GetNodeID()), nodeNew);
                        m_nodeCurrent = nodeNew;
                    }
                } else if (index == RUN_PARAM_TEXT) {
                    if (m_nodeCurrent != null) {
                        final JMDTTreeNodeData treeNodeData = (JMDTTreeNodeData) m_nodeCurrent.getUserObject();
                        treeNodeData.SetText(guiObject.getString(), columnIndex);
                    }
                } else if (index == RUN_PARAM_ICON) {
                    if (m_nodeCurrent != null) {
                        final String strImageUrl = guiObject.getString();
                        // The value names an image resource, opened through GlobalMemory.Applet
                        // together with its MIME type and decoded with Jimi. Both the name, which
                        // getGuiObject reads back, and the decoded icon are stored.
                        final InputStream inputStream = GlobalMemory.Applet.getResourceStream(strImageUrl);

                        final String srtMimeType = GlobalMemory.Applet.getMimeTypeofPicture(strImageUrl);

                        final Image image = Jimi.getImage(inputStream, srtMimeType);
                        final ImageIcon icon = new ImageIcon(image);

                        final JMDTTreeNodeData treeNodeData = (JMDTTreeNodeData) m_nodeCurrent.getUserObject();
                        treeNodeData.SetIconFileName(strImageUrl);
                        treeNodeData.SetIcon(icon);
                    }
                } else if (index == RUN_PARAM_DATA) {
                    if (m_nodeCurrent != null) {
                        final JMDTTreeNodeData treeNodeData = (JMDTTreeNodeData) m_nodeCurrent.getUserObject();
                        treeNodeData.SetData(guiObject.getString(), columnIndex);
                    }
                } else if (index == RUN_PARAM_STATE) {
                    // A leaf cannot be expanded, so for a leaf the request acts on its parent's
                    // path. True expands the path and false collapses it.
                    if (m_nodeCurrent != null) {
                        TreePath treePath = null;
                        if (m_nodeCurrent.isLeaf()) {
                            treePath = new TreePath(((JMDTTreeNode) m_nodeCurrent.getParent()).getPath());
                        } else {
                            treePath = new TreePath(m_nodeCurrent.getPath());
                        }
                        // now the treePath should be set to a node
                        final boolean bOpen = guiObject.getBoolean();

                        if (bOpen) {
                            m_ctrlTree.expandPath(treePath);
                        } else {
                            m_ctrlTree.collapsePath(treePath);
                        }
                    }
                } else if (index == RUN_PARAM_REMOVE_NODE) {
                    // A node with a parent is detached through the model so the view updates. Its
                    // id is then dropped from the map. A node without a parent, such as the root,
                    // is only removed from the map.
                    JMDTTreeNode nodeRemove = null;
                    final long nID = guiObject.getLong();
                    nodeRemove = m_mapNode.get(new Long(nID));
                    if (nodeRemove != null) {
                        if (nodeRemove.getParent() != null) {
                            ((DefaultTreeModel) m_ctrlTree.getModel()).removeNodeFromParent(nodeRemove);
                        }
                        m_mapNode.remove(new Long(nID));
                    }
                } else if (guiObject.getKeyHashCode() == ControlKeys.ContextMenuHash.NodeContextMenu) {
                    final JMDTTreeNodeData treeNodeData = (JMDTTreeNodeData) m_nodeCurrent.getUserObject();
                    treeNodeData.setContextMenuName(guiObject.getString());
                } else if (guiObject.getKeyHashCode() == ControlKeys.TreeViewHash.ColumnIndex) {
                    final int newIndex = guiObject.getInt();
                    if (newIndex < columnCount) {
                        columnIndex = newIndex;
                    }
                }
            } else {
                // check for appearance changes (-1, -2, -3, -4)
                checkAppearance(guiObject);
            }

            m_ctrlTree.repaint();
        }

    }

    /**
     * Checks the given positionGuiObject ; if there is a diff to the element it will adapted.
     * 
     * @param postionGuiObject GUI object
     */
    private void checkAppearance(final JMDTGuiObject postionGuiObject) {

        // getBounds returns a copy, so each case edits that copy and applies it with setBounds,
        // and only when the value differs.
        final Rectangle positionRectangle = getBounds();
        if (version < 4) {
            switch (postionGuiObject.getIndex()) {
            case -1:// x
            {
                final int nX = postionGuiObject.getInt();
                if (nX != positionRectangle.x) // diff?
                {
                    positionRectangle.x = nX;
                    setBounds(positionRectangle);
                }
            }
            break;
            case -2:// y
            {
                final int nY = postionGuiObject.getInt();
                if (nY != positionRectangle.y) // diff?
                {
                    positionRectangle.y = nY;
                    setBounds(positionRectangle);
                }
            }
            break;
            case -3:// width
            {
                final int nWidth = postionGuiObject.getInt();
                if (nWidth != positionRectangle.width) // diff?
                {
                    positionRectangle.width = nWidth;
                    // A width change also resizes the tree and scroll pane and revalidates them
                    // before the element's own bounds change.
                    m_ctrlTree.setSize(nWidth, m_ctrlTree.getHeight());
                    m_scrollPane.setSize(nWidth, m_scrollPane.getHeight());
                    m_scrollPane.validate();
                    setBounds(positionRectangle);
                }
            }
            break;
            case -4:// height
            {
                final int nHeight = postionGuiObject.getInt();
                if (positionRectangle.height != nHeight) // diff ?
                {
                    // A height change is applied the same way as a width change, to the tree, the
                    // scroll pane and then the element.
                    positionRectangle.height = nHeight;
                    m_ctrlTree.setSize(m_ctrlTree.getWidth(), nHeight);
                    m_scrollPane.setSize(m_scrollPane.getWidth(), nHeight);
                    m_scrollPane.validate();

                    setBounds(positionRectangle);
                }
            }
            break;
            default:
                break;
            }
        } else {
            switch (postionGuiObject.getIndex()) {
            case -1: // x
            {
                final int nX = postionGuiObject.getInt();
                if (nX != positionRectangle.x) {
                    positionRectangle.x = nX;
                    setBounds(positionRectangle);
                }
            }
            break;
            case -2:// y
            {
                final int nY = postionGuiObject.getInt();
                if (nY != positionRectangle.y) // diff?
                {
                    positionRectangle.y = nY;
                    setBounds(positionRectangle);
                }
            }
            break;
            // From version 4 on, -3 is the height, as in getGuiObject.
            case -3:// height
            {
                final int nHeight = postionGuiObject.getInt();
                if (positionRectangle.height != nHeight) // diff ?
                {
                    positionRectangle.height = nHeight;
                    m_ctrlTree.setSize(m_ctrlTree.getWidth(), nHeight);
                    m_scrollPane.setSize(m_scrollPane.getWidth(), nHeight);
                    m_scrollPane.validate();

                    setBounds(positionRectangle);
                }
            }
            break;
            // From version 4 on, -4 is the width.
            case -4://width
            {
                final int nWidth = postionGuiObject.getInt();
                if (nWidth != positionRectangle.width) {
                    positionRectangle.width = nWidth;
                    m_ctrlTree.setSize(nWidth, m_ctrlTree.getHeight());
                    m_scrollPane.setSize(nWidth, m_scrollPane.getHeight());
                    m_scrollPane.validate();
                    setBounds(positionRectangle);
                }
            }
            break;
            default:
                break;
            }
        }

    }


    @Override
    public String getStringForSnapshot() {
        // This element supplies no snapshot text.
        return null;
    }


    /****************************************************** Dispose *************/
    @Override
    protected void dispose() {

        // Listeners are removed before the fields are cleared. After dispose, nothing may call
        // into methods that use m_ctrlTree or m_scrollPane.
        m_ctrlTree.removeFocusListener(this);
        m_ctrlTree.removeTreeSelectionListener(this);
        m_scrollPane.removeAll();
        m_ctrlTree = null;
        m_scrollPane = null;
        removeAll();
    }


    /******************************* EventManager ************************** */
    // Focus Listener

    public void focusGained(final FocusEvent e) {
        // pass the focus on from the tree
        m_ctrlTree.transferFocus();
    }

    @Override
    public void focusLost(final FocusEvent e) {
        // do nothing
    }

    /**
     * Sends a message at index 0 whose value is parameterElementIndex, not a node id. The selected
     * id is read through SELECTED_NODE.
     */
    @Override
    public void valueChanged(final TreeSelectionEvent e) {
        JMDTGuiObject guiObject = null;
        guiObject = new JMDTGuiObject(-1, -1, -1, 0, 0, null, 0);
        guiObject.setValue(parameterElementIndex);
        fireMDTGUIMessage(guiObject);
    }

    @Override
    protected String getDisplayedTextID() {
        return null;
    }

    @Override
    protected String getDisplayedValue() {
        return null;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        // The "hotkey" command focuses the element first, and every event, hotkey or not, then
        // goes to the superclass handler.
        if (e != null) {
            if (e.getActionCommand() == "hotkey") {
                focus();
            }
        }
        super.actionPerformed(e);
    }
}

package MDT.GUI.Graph2Util.Trigger;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Dialog for the triggers
 *
 * Shows one row per trigger of the trigger memory with its settings and one
 * column per signal that tells whether the signal uses the trigger. Status,
 * pretrigger count, posttrigger count and message can be edited while
 * changes are allowed.
 *
 */

public class JMDTTriggerDialog extends JDialog implements ActionListener
{
    private static final long serialVersionUID = 1L;

    private static final String[] COLUMN_NAMES = { "Name", "Active", "Adjustment", "Pretrigger", "Posttrigger", "Message" };

    private JMDTTriggerMemory m_triggerMemory = new JMDTTriggerMemory();
    private JMDTSignalTrigger[] m_arrSignals = new JMDTSignalTrigger[0];
    private boolean m_bChanged = true;

    private final TriggerTableModel m_tableModel = new TriggerTableModel();
    private final JButton m_ctrlButtonClose = new JButton("Close");

    public JMDTTriggerDialog()
    {
        setTitle("Trigger");
        setSize(600, 250);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

        JTable table = new JTable(m_tableModel);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);

        JPanel panelButton = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panelButton.add(m_ctrlButtonClose);
        getContentPane().add(panelButton, BorderLayout.SOUTH);
        m_ctrlButtonClose.addActionListener(this);
    }

    public void setTriggerMemory(JMDTTriggerMemory triggerMemory)
    {
        m_triggerMemory = triggerMemory;
        m_tableModel.fireTableStructureChanged();
    }

    public void setSignals(JMDTSignalTrigger[] arrSignals)
    {
        m_arrSignals = arrSignals;
        m_tableModel.fireTableStructureChanged();
    }

    /**
     * @param bChanged true if the triggers may be changed in the dialog
     */
    public void setChanged(boolean bChanged)
    {
        m_bChanged = bChanged;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == m_ctrlButtonClose)
        {
            setVisible(false);
        }
    }

    private boolean usesTrigger(JMDTSignalTrigger signal, String strName)
    {
        if (signal == null)
        {
            return false;
        }
        for (int i = 0; i < signal.getTriggerCount(); i++)
        {
            if (strName.equals(signal.getTriggerNamebyIndex(i)))
            {
                return true;
            }
        }
        return false;
    }

    private class TriggerTableModel extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;

        @Override
        public int getRowCount()
        {
            return m_triggerMemory.GetCount();
        }

        @Override
        public int getColumnCount()
        {
            return COLUMN_NAMES.length + m_arrSignals.length;
        }

        @Override
        public String getColumnName(int iColumn)
        {
            if (iColumn < COLUMN_NAMES.length)
            {
                return COLUMN_NAMES[iColumn];
            }
            JMDTSignalTrigger signal = m_arrSignals[iColumn - COLUMN_NAMES.length];
            return (signal != null) ? signal.getSignalName() : "";
        }

        @Override
        public Class<?> getColumnClass(int iColumn)
        {
            switch (iColumn)
            {
            case 0:
            case 2:
            case 5:
                return String.class;
            case 3:
            case 4:
                return Integer.class;
            default:
                return Boolean.class;
            }
        }

        @Override
        public boolean isCellEditable(int iRow, int iColumn)
        {
            return m_bChanged && ((iColumn == 1) || (iColumn == 3) || (iColumn == 4) || (iColumn == 5));
        }

        @Override
        public Object getValueAt(int iRow, int iColumn)
        {
            JMDTTrigger trigger = m_triggerMemory.GetTriggerByIndex(iRow);
            switch (iColumn)
            {
            case 0:
                return trigger.getName();
            case 1:
                return trigger.getStatus();
            case 2:
                return trigger.getAdjustment(true);
            case 3:
                return trigger.getPretriggerCount();
            case 4:
                return trigger.getPosttriggerCount();
            case 5:
                return trigger.getMessage();
            default:
                return usesTrigger(m_arrSignals[iColumn - COLUMN_NAMES.length], trigger.getName());
            }
        }

        @Override
        public void setValueAt(Object value, int iRow, int iColumn)
        {
            JMDTTrigger trigger = m_triggerMemory.GetTriggerByIndex(iRow);
            if (iColumn == 1)
            {
                trigger.setStatus((Boolean)value);
            }
            else if ((iColumn == 3) && (value != null))
            {
                trigger.setPretriggerCount((Integer)value);
                for (int i = 0; i < m_arrSignals.length; i++)
                {
                    if (usesTrigger(m_arrSignals[i], trigger.getName()))
                    {
                        m_arrSignals[i].fitRingbufferSize();
                    }
                }
            }
            else if ((iColumn == 4) && (value != null))
            {
                trigger.setPosttriggerCount((Integer)value);
            }
            else if (iColumn == 5)
            {
                trigger.setMessage((String)value);
            }
            fireTableRowsUpdated(iRow, iRow);
        }
    }
}

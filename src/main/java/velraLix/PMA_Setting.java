/*
 * Reads four values per transceiver channel from the reconfiguration registers into a table, lets
 * the user edit them and writes them back. PMA_init must supply the JTAG interface first. pma_read
 * must run before apply_value, which only copies the values array into the table model. The Set
 * button writes every cell back as a decimal integer and disposes the dialog only when all the
 * writes succeed.
 */
package velraLix;

import com.altera.jtaginterface.JTAGInterface;
import java.awt.BorderLayout;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The "Set PMA values" dialog: each channel's VOD, pre-emphasis, equalization and DC gain from
 * the transceiver reconfiguration registers, four words a channel.
 */
public class PMA_Setting extends JDialog {

    static final int RECONFIG_BASE = 0x1000;
    static final int CHANNEL_STRIDE = 0x10;
    static final String[] COLUMNS = {"Channel", "VOD", "Pre-emphasis", "Equalization", "DC gain"};
    /**
     * Every column except the channel number is a register value.
     */
    static final int VALUES = COLUMNS.length - 1;

    public int port;
    public int channels = 4;
    JTAGInterface jtagInf;
    int[][] values;
    DefaultTableModel model = new DefaultTableModel(COLUMNS, 0);
    JTable table = new JTable(model);
    JButton setButton = new JButton("Set");

    public PMA_Setting(JFrame parent, boolean modal) {
        super(parent, modal);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(setButton, BorderLayout.SOUTH);
        setButton.addActionListener(evt -> setButtonActionPerformed(evt));
        setSize(420, 180);
    }

    public void setPosition(int x, int y) {
        setLocation(x, y);
    }

    public void PMA_init(JTAGInterface jtag) {
        jtagInf = jtag;
    }

    static int address(int channel, int value) {
        // Example: channel 2, DC gain (value 3) is 0x1000 + 0x20 + 0xC = 0x102C.
        return RECONFIG_BASE + channel * CHANNEL_STRIDE + 4 * value;
    }

    public void pma_read() {
        try {
            // The array is replaced before reading, so a failed read leaves zeros in the words not
            // yet read.
            values = new int[channels][VALUES];
            for (int c = 0; c < channels; c++) {
                for (int v = 0; v < VALUES; v++) {
                    values[c][v] = jtagInf.masterService.read32(address(c, v));
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(PMA_Setting.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /** Shows what pma_read read. */
    public void apply_value() {
        model.setRowCount(0);
        for (int c = 0; c < channels; c++) {
            Object[] row = new Object[COLUMNS.length];
            row[0] = c;
            for (int v = 0; v < VALUES; v++) {
                row[v + 1] = values[c][v];
            }
            model.addRow(row);
        }
    }

    /** Writes the edited values back and closes. */
    private void setButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            if (table.isEditing()) {
                // Commits a cell that is still being edited; otherwise its typed value would not
                // reach the model.
                table.getCellEditor().stopCellEditing();
            }
            for (int c = 0; c < channels; c++) {
                for (int v = 0; v < VALUES; v++) {
                    // Writes go out in order, so a bad cell stops the loop after the earlier
                    // values are already written, and the dialog stays open.
                    jtagInf.masterService.write32(address(c, v), Integer.parseInt(model.getValueAt(c, v + 1).toString().trim()));
                }
            }
            dispose();
        } catch (IOException | NumberFormatException ex) {
            Logger.getLogger(PMA_Setting.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}

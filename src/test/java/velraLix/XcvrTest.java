/*
 * Runs the transceiver image and checks its HSMC tab. The port radios, pattern combo and start
 * button reach their registers, and one timer tick fills the rate, error and lock labels. Error
 * insert and clear update the count, and the PMA dialog shows four channels and writes an edited
 * cell back. The three tests share one view and set no method order.
 */
package velraLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The transceiver design's HSMC test and its PMA dialog. */
public class XcvrTest {

    static velraLixView view;

    @BeforeClass
    public static void start() throws Exception {
        view = Rig.start("C5SX_XCVR.sof", false);
    }

    @Test
    public void portPatternStartAndOneTickGiveTheFigures() throws Exception {
        // sof_sel 2 and tab 4 identify the transceiver image, against sof_sel 4 for QuadTest's
        // image and tab 5 for SDI.
        assertEquals(2, view.sof_sel);
        assertEquals(4, (int) Rig.edt(() -> view.jTabbedPane1.getSelectedIndex()));
        javax.swing.JButton pma = Rig.get(view, "jButton_hsma_pma1");
        Rig.click(view, "jButton_hsma_start1");
        Rig.click(view, "jButton_hsma_ins1");
        assertEquals("Inserted errors: 1", view.jLabel_hsma_error_ins1.getText());
        // Switching to the LVDS port writes 1 to PORT, disables the PMA button and clears the
        // inserted-error count.
        Rig.click(view, "jRB_hsma_lvds");
        assertEquals(1, Rig.reg(view, XCVR.PORT));
        assertFalse(pma.isEnabled());
        assertEquals("Inserted errors: 0", view.jLabel_hsma_error_ins1.getText());
        Rig.click(view, "jRB_hsma_xcvr");
        assertEquals(0, Rig.reg(view, XCVR.PORT));
        assertTrue(pma.isEnabled());
        javax.swing.JComboBox<?> combo = Rig.get(view, "jComboBox_hsma1");
        Rig.edt(() -> combo.setSelectedIndex(2));
        // Combo index 2 is written to the register as pattern 2.
        assertEquals(2, Rig.reg(view, XCVR.PATTERN));
        Rig.click(view, "jButton_hsma_start1");
        // The timer is stopped after the second start click, so the single tick below is the only
        // update to the labels.
        Rig.edt(() -> view.timer1.stop());
        Rig.tick(view);
        assertEquals("500.0 MB/s", view.jLabel_hsma_tx1.getText());
        assertEquals("499.0 MB/s", view.jLabel_hsma_rx1.getText());
        assertEquals(20, view.jProgBar_hsma_tx.getValue());
        assertEquals("Detected errors: 3", view.jLabel_hsma_error1.getText());
        // This label is read through Rig.text, on the event thread.
        assertEquals("Error rate: 7.52E-10", Rig.text(view, "jLabel_hsma_error_rat1"));
        assertEquals("PLL lock : locked", view.jL_hsma_plllock1.getText());
        assertEquals("Channel lock : locked", view.jL_hsma_chlock.getText());
        assertEquals("Pattern sync : synced", view.jL_hsma_sync1.getText());
    }

    @Test
    public void insertThenClearAnError() throws Exception {
        Rig.click(view, "jButton_hsma_start1");
        Rig.click(view, "jButton_hsma_start1");
        Rig.click(view, "jButton_hsma_ins1");
        assertEquals("Inserted errors: 1", view.jLabel_hsma_error_ins1.getText());
        Rig.click(view, "jButton_hsma_clear1");
        assertEquals("Inserted errors: 0", view.jLabel_hsma_error_ins1.getText());
        assertEquals(0, Rig.reg(view, XCVR.CONTROL));
    }

    @Test
    public void pmaDialogShowsTheValuesAndWritesAnEditedOneBack() throws Exception {
        javax.swing.SwingUtilities.invokeLater(() -> {
            try {
                ((javax.swing.JButton) Rig.get(view, "jButton_hsma_pma1")).doClick();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        Rig.dialog("Set PMA values");
        // pma_set is the dialog object held by the view, with one model row per channel.
        PMA_Setting pma = view.pma_set;
        assertEquals(4, pma.model.getRowCount());
        assertEquals(30, pma.model.getValueAt(0, 1));
        assertEquals(8, pma.model.getValueAt(3, 2));
        Rig.edt(() -> {
            // The cell is set as the text "41", and the register must then read back as the number
            // 41.
            pma.model.setValueAt("41", 2, 3);
            pma.setButton.doClick();
        });
        // Model cell row 2, column 3 lands at address(2, 2), so in this test the second argument
        // of address is one less than the table column.
        assertEquals(41, Rig.reg(view, PMA_Setting.address(2, 2)));
        assertEquals(31, Rig.reg(view, PMA_Setting.address(1, 0)));
    }
}

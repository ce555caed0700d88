/*
 * Runs the quad HSMC image with qts on and checks its three links, XCVR, LVDS and CMOS, through
 * one shared view: start all, one timer tick, each link's own buttons and pattern combo, and the
 * four-channel PMA dialog. Buttons are fetched by field name through Rig.get, because some are not
 * reachable directly. Register effects are read back through the view's master service with
 * Rig.reg.
 */
package velraLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import org.junit.BeforeClass;
import org.junit.Test;

/** qts mode with the quad HSMC design: XCVR, LVDS and CMOS links. */
public class QuadTest {

    static velraLixView view;

    @BeforeClass
    public static void start() throws Exception {
        view = Rig.start("C5SX_HSMC.sof", true);
    }

    /**
     * Looks the field up by name on velraLixView; a name that is not declared there throws
     * NoSuchFieldException, and a field that is not a JButton throws ClassCastException.
     */
    static boolean enabled(String button) throws Exception {
        return ((JButton) Rig.get(view, button)).isEnabled();
    }

    @Test
    public void startAllSetsEachLinksButtonsFromItsStatusWord() throws Exception {
        // bts.ini holds qts=on: the Quad HSMC tab stays
        assertEquals(7, view.jTabbedPane1.getTabCount());
        // sof_sel is 4 for this image, while XcvrTest sees 2 for the transceiver image.
        assertEquals(4, view.sof_sel);
        Rig.click(view, "jButton1");
        // The timer is stopped right after the click, so the figures read later change only
        // through Rig.tick.
        Rig.edt(() -> view.timer1.stop());
        assertTrue(view.xcvr_q.isRunning);
        assertFalse(enabled("jButton_hsma_start"));
        assertTrue(enabled("jButton_hsma_stop"));
        // LVDS reads 0x30103: one channel without sync counts as stopped
        assertTrue(enabled("jButton_hsma_start2"));
        assertFalse(enabled("jButton_hsma_stop2"));
        // The CMOS start button is disabled, so that link counts as running, unlike LVDS.
        assertFalse(enabled("jButton_hsma_start3"));
        // Start all disables itself and enables jButton2.
        assertFalse(enabled("jButton1"));
        assertTrue(enabled("jButton2"));
    }

    @Test
    public void oneTickFillsEveryLinksLabels() throws Exception {
        Rig.tick(view);
        assertEquals("625.0 MB/s", view.jLabel_xcvr_MBps.getText());
        assertEquals("Errors: 2", view.jLabel_xcvr_error_det.getText());
        assertEquals("156.250 MHz", view.jLabel_xcvr_freq.getText());
        assertEquals("Bits: 5000000000", view.jLabel_xcvr_NumOfBits.getText());
        assertEquals("Locked", view.jLabel_xcvr_lock.getText());
        assertEquals("Synced", view.jLabel_xcvr_sync.getText());
        // 2 errors over 5000000000 bits: 2 / 5e9 = 4.00E-10.
        assertEquals("4.00E-10", view.jLabel_hsma_error_rat.getText());
        assertEquals("125.0 MB/s", view.jLabel_lvds_MBps.getText());
        assertEquals("Locked", view.jLabel_lvds_lock.getText());
        assertEquals("Not synced", view.jLabel_lvds_sync.getText());
        // No errors still gives the two-digit exponent format, 0.00E+00.
        assertEquals("0.00E+00", view.jLabel_hsma_error_rat2.getText());
        assertEquals("12.5 MB/s", view.jLabel_cmos_MBps.getText());
        assertEquals("50.000 MHz", view.jLabel_cmos_freq.getText());
        assertEquals("7.00E-08", view.jLabel_hsma_error_rat3.getText());
    }

    @Test
    public void aLinksStartStopInsertClearAndPatternReachItsRegisters() throws Exception {
        // This is an absolute address, the LVDS block base plus the control offset, as Rig.reg
        // reads addresses through the master service.
        int control = XCVR_Q.LVDS_BASE + XCVR_Q.CONTROL;
        Rig.click(view, "jButton_hsma_start2");
        assertEquals(XCVR_Q.RUN, Rig.reg(view, control));
        assertFalse(enabled("jButton_hsma_start2"));
        Rig.click(view, "jButton_hsma_ins2");
        // Insert counts up by one and clear sets the count back to 0.
        assertEquals("Inserted errors: 1", view.jLabel_lvds_error_ins.getText());
        Rig.click(view, "jButton_hsma_clear2");
        assertEquals("Inserted errors: 0", view.jLabel_lvds_error_ins.getText());
        Rig.click(view, "jButton_hsma_stop2");
        assertEquals(0, Rig.reg(view, control));
        javax.swing.JComboBox<?> combo = Rig.get(view, "jComboBox_hsma3");
        Rig.edt(() -> combo.setSelectedIndex(3));
        // Index 3 of the CMOS combo is written as 3 to the CMOS pattern register, while the XCVR
        // pattern register keeps 0, so each combo reaches only its own link.
        assertEquals(3, Rig.reg(view, XCVR_Q.CMOS_BASE + XCVR_Q.PATTERN));
        assertEquals(0, Rig.reg(view, XCVR_Q.XCVR_BASE + XCVR_Q.PATTERN));
    }

    @Test
    public void pmaDialogHasFourChannels() throws Exception {
        // The click uses invokeLater rather than Rig.edt: if the dialog is modal, doClick does not
        // return until the dialog closes, and invokeAndWait would wait with it.
        javax.swing.SwingUtilities.invokeLater(() -> {
            try {
                ((JButton) Rig.get(view, "jButton_hsma_pma")).doClick();
            } catch (Exception ex) {
                // A Runnable cannot throw Rig.get's checked exception, so it is wrapped; thrown on
                // the event thread, it would show here only as Rig.dialog timing out.
                throw new IllegalStateException(ex);
            }
        });
        Rig.dialog("Set PMA values");
        // There is one model row per channel, four for the quad design.
        assertEquals(4, view.pma_set_q.model.getRowCount());
        assertEquals(28, view.pma_set_q.model.getValueAt(3, 1));
        // Disposing the dialog closes it, and if it is modal this also lets the pending doClick
        // return.
        Rig.edt(() -> view.pma_set_q.dispose());
    }
}

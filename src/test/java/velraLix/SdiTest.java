/*
 * Exercises the SDI image's tab on one shared view in a fixed a_ to d_ order. Start all and a tick
 * fill the PRBS figures, then an error is inserted and cleared. Video pattern choices reach their
 * registers and follow the standard the board reports, and choosing PRBS again restores the PRBS
 * controls. Later tests rely on state from earlier ones; c_ still expects the SDI start button
 * disabled after a_'s start.
 */
package velraLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JButton;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The SDI design: PRBS test and video patterns. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SdiTest {

    static velraLixView view;

    @BeforeClass
    public static void start() throws Exception {
        view = Rig.start("C5SX_SDI.sof", false);
    }

    @Test
    public void a_startAllAndOneTickFillThePrbsLabels() throws Exception {
        // The SDI image opens on tab 5, against tab 4 for the transceiver image.
        assertEquals(5, (int) Rig.edt(() -> view.jTabbedPane1.getSelectedIndex()));
        Rig.click(view, "jButton5");
        // The jButton5 click is the start all of the test name; the timer is stopped after it, so
        // the labels change only on Rig.tick.
        Rig.edt(() -> view.timer1.stop());
        assertTrue(view.sdi.isRunning);
        assertFalse(((JButton) Rig.get(view, "jButton_sdi_start")).isEnabled());
        assertTrue(((JButton) Rig.get(view, "jButton_sdi_stop")).isEnabled());
        Rig.tick(view);
        assertEquals("375.0 MB/s", view.jLabel_sdi_MBps.getText());
        assertEquals("Errors: 1", view.jLabel_sdi_error_det.getText());
        assertEquals("148.500 MHz", view.jLabel_sdi_freq.getText());
        assertEquals("Bits: 3000000000", view.jLabel_sdi_NumOfBits.getText());
        assertEquals("Locked", view.jL_sdi_plllock.getText());
        assertEquals("Synced", view.jL_sdi_sync.getText());
        // 1 error over 3000000000 bits: 1 / 3e9 = 3.33E-10.
        assertEquals("3.33E-10", view.jLabel_sdi_ber.getText());
    }

    @Test
    public void b_insertThenClearAnError() throws Exception {
        Rig.click(view, "jButton_sdi_ins");
        assertEquals("Inserted errors: 1", view.jLabel_sdi_error_ins.getText());
        Rig.click(view, "jButton_sdi_clear");
        assertEquals("Inserted errors: 0", view.jLabel_sdi_error_ins.getText());
    }

    @Test
    public void c_colourBar75AndHdReachTheVideoRegistersAndATickFollowsTheBoard() throws Exception {
        Rig.click(view, "jRadio_color");
        Rig.click(view, "jRadio_75");
        Rig.click(view, "jRadio_hd");
        // The timer is stopped again in case the video selections started it, so the tick below is
        // the only update.
        Rig.edt(() -> view.timer1.stop());
        assertEquals(1, Rig.reg(view, SDI_VIDEO.VIDEO_CONTROL));
        assertEquals(SDI_VIDEO.COLOR_BAR, Rig.reg(view, SDI_VIDEO.VIDEO_PATTERN));
        assertEquals(SDI_VIDEO.LEVEL_75, Rig.reg(view, SDI_VIDEO.VIDEO_LEVEL));
        assertEquals(SDI_VIDEO.HD, Rig.reg(view, SDI_VIDEO.VIDEO_STANDARD));
        assertFalse(((JButton) Rig.get(view, "jButton_sdi_start")).isEnabled());
        // the board reports SD
        view.jtagInf.masterService.write32(SDI_VIDEO.VIDEO_STANDARD, SDI_VIDEO.SD);
        Rig.tick(view);
        assertTrue(view.jRadio_sd.isSelected());
        assertTrue(view.jRadio_75.isSelected());
    }

    @Test
    public void d_prbsBringsThePrbsControlsBack() throws Exception {
        Rig.click(view, "jRadio_prbs");
        // Choosing PRBS must leave timer1 stopped and write the G3 standard.
        assertFalse(view.timer1.isRunning());
        assertEquals(SDI_VIDEO.G3, Rig.reg(view, SDI_VIDEO.VIDEO_STANDARD));
        assertTrue(((JButton) Rig.get(view, "jButton_sdi_start")).isEnabled());
        // The 75 level radio is disabled in PRBS mode.
        assertFalse(view.jRadio_75.isEnabled());
    }
}

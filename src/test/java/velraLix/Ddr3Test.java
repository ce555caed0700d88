/*
 * Exercises the DDR3 tab of a booted DDR3 design in name order, each test building on the last. It
 * covers one tick of the counters, inserting and clearing errors, and slider changes written at
 * once or on the next tick. It ends with a reconnect that restores the running test.
 */
package velraLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The DDR3 design's memory test. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Ddr3Test {

    static velraLixView view;

    @BeforeClass
    public static void start() throws Exception {
        view = Rig.start("C5SX_DDR3.sof", false);
    }

    @Test
    public void a_startAndOneTickShowTheFiguresOfTheCounters() throws Exception {
        // 256 is the data size shown before any slider change.
        assertEquals("256", view.jLabel50.getText());
        Rig.click(view, "jButton_ddr3_start");
        // timer1 is stopped, so the figures below come from exactly one Rig.tick.
        Rig.edt(() -> view.timer1.stop());
        Rig.tick(view);
        assertEquals("1250.0 MB/s", view.jLabel_ddr3_w.getText());
        assertEquals("1200.0 MB/s", view.jLabel_ddr3_r.getText());
        // The total is write plus read: 1250 + 1200 = 2450.
        assertEquals("2450.0 MB/s", view.jLabel_ddr3_t.getText());
        assertEquals(39, view.jProgBar_ddr3_w.getValue());
        assertEquals(77, view.jProgBar_ddr3_t.getValue());
        assertEquals("Detected errors: 0", view.jLabel_ddr3_e.getText());
    }

    @Test
    public void b_insertThenClearAnError() throws Exception {
        Rig.click(view, "jButton_ddr3_err_ins");
        Rig.click(view, "jButton_ddr3_err_ins");
        assertEquals("Inserted errors: 2", Rig.text(view, "jLabel_ddr3_inserted"));
        Rig.click(view, "jButton_ddr3_clear");
        assertEquals("Inserted errors: 0", Rig.text(view, "jLabel_ddr3_inserted"));
        // CONTROL ends holding ENABLE alone, so neither the insert pulses nor the clear pulse
        // leave a bit set.
        assertEquals(DDR3.ENABLE, Rig.reg(view, DDR3.CONTROL));
    }

    @Test
    public void c_movingTheSliderWritesTheDataSize() throws Exception {
        Rig.edt(() -> {
            view.jSlider_DDR3.setValue(3);
            for (java.awt.event.MouseListener m : view.jSlider_DDR3.getMouseListeners()) {
                // Calls the release listeners directly, as a mouse release would, with a null
                // event that the listeners have to accept.
                m.mouseReleased(null);
            }
        });
        assertEquals("64", view.jLabel50.getText());
        // Slider position 3 shows 64 and writes 64 KiB (65,536 bytes); position 4 below gives 128
        // and 131,072.
        assertEquals(64 * 1024, Rig.reg(view, DDR3.DATA_SIZE));
        // while the test runs, a change waits for the next tick
        Rig.edt(() -> view.timer1.start());
        view.ddr3.changeSlider(4);
        view.ddr3.datasize();
        Rig.edt(() -> view.changeDDR());
        // With timer1 running, changeDDR only marks the change as pending; the next tick writes
        // the size and resets changed to 0.
        assertEquals(1, view.ddr3.changed);
        Rig.tick(view);
        assertEquals(128 * 1024, Rig.reg(view, DDR3.DATA_SIZE));
        assertEquals(0, view.ddr3.changed);
    }

    @Test
    public void d_aReconnectWhileRunningRestoresTheSliderAndRestarts() throws Exception {
        Rig.edt(() -> view.jSlider_DDR3.setValue(0));
        view.bootStatus = 0;
        view.restart();
        Rig.waitFor(() -> view.bootStatus == 1);
        assertTrue(view.ddr3.isRunning);
        // The reconnect puts the slider back to 4, the size last written, even though it was moved
        // to 0 above. It also restarts the test, with its timer running and the start button
        // disabled.
        assertEquals(4, view.jSlider_DDR3.getValue());
        assertEquals("128", view.jLabel50.getText());
        assertTrue(view.timer1.isRunning());
        assertFalse(((javax.swing.JButton) Rig.get(view, "jButton_ddr3_start")).isEnabled());
    }
}

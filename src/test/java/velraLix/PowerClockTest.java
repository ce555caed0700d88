/*
 * Drives the power monitor and clock control dialogs from the main window of one shared view,
 * which is started once with the GPIO image and qts off, and then closes every connection.
 * NAME_ASCENDING makes the a_, b_, c_ prefixes the run order, and later tests depend on earlier
 * ones: c_ finds the Clock Control dialog that b_ left open, and then closes the services the
 * earlier tests used. Widget actions run on the event thread through Rig.edt, while dialogs are
 * found by polling from the test thread.
 */
package velraLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.altera.bts.systemconsole.client.MasterService;
import com.altera.bts.systemconsole.client.SysConService;
import java.awt.event.WindowEvent;
import java.io.IOException;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The power monitor and clock control windows from the main window, then closing. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PowerClockTest {

    static velraLixView view;

    @BeforeClass
    public static void start() throws Exception {
        view = Rig.start("C5SX_GPIO.sof", false);
        Rig.edt(() -> view.timer1.stop());
    }

    @Test
    public void a_powerWindowShowsEachRailFromTheLtc2978() throws Exception {
        Rig.edt(() -> view.jButton_PowerMonitor.doClick());
        PowerView power = (PowerView) Rig.dialog("Power Monitor");
        Rig.edt(() -> power.timer0.stop());
        // Rail 7 is the highest rail read below, so once its text holds a volt figure the earlier
        // rails are taken as filled.
        Rig.waitFor(() -> power.rails[7].getText().contains("V"));
        // Each line is volts times amps: 1.100 × 3.500 = 3.850 W, 3.300 × 0.750 = 2.475 W, and for
        // rail 7 0.900 × 0.125 = 0.1125, shown as 0.113.
        assertEquals("Rail 0: 1.100 V  3.500 A  3.850 W", power.rails[0].getText());
        assertEquals("Rail 2: 3.300 V  0.750 A  2.475 W", power.rails[2].getText());
        assertEquals("Rail 7: 0.900 V  0.125 A  0.113 W", power.rails[7].getText());
        // While the power window is open the clock control button stays disabled; closing the
        // window must enable both buttons again.
        assertFalse(view.jButton_ClockControl.isEnabled());
        // A WINDOW_CLOSING event takes the same path as the title bar's close button, so the
        // window's own closing handling runs instead of a direct dispose.
        Rig.edt(() -> power.dispatchEvent(new WindowEvent(power, WindowEvent.WINDOW_CLOSING)));
        assertFalse(power.isDisplayable());
        assertTrue(view.jButton_ClockControl.isEnabled());
        assertTrue(view.jButton_PowerMonitor.isEnabled());
    }

    @Test
    public void b_setWritesRegistersThatReadBackAsTheNewFrequency() throws Exception {
        Rig.edt(() -> view.jButton_ClockControl.doClick());
        ClockView clock = (ClockView) Rig.dialog("Clock Control");
        // Waits for the first read of the oscillator after the dialog shows; startsWith allows
        // text after the figure.
        Rig.waitFor(() -> clock.frequency.getText().startsWith("Frequency: 100.000000 MHz"));
        Rig.edt(() -> {
            clock.newFrequency.setText("125");
            clock.setButton.doClick();
        });
        assertEquals("Frequency: 125.000000 MHz", clock.frequency.getText());
        // The value is read back through the view's I2C controller rather than the label, so the
        // test sees what the set wrote; 125 MHz × 5 × 8 gives a 5000 MHz DCO.
        byte[] r = view.opencoreI2cCont.read(OpenCoresI2C_controller.MAX_I2C_BASE, ClockView.SI570_ADDR, ClockView.REG_DIVIDERS, 1);
        // HS_DIV 5, N1 8: the lowest DCO frequency in range
        assertEquals(0x21, r[0]);
        // no dividers give 5 GHz: nothing is written
        Rig.edt(() -> {
            clock.newFrequency.setText("5000");
            clock.setButton.doClick();
        });
        // readFrequency reads the registers again, and a result still at 125 MHz within 1e-6 shows
        // that the rejected 5000 MHz request left them unchanged.
        assertEquals(125.0, clock.readFrequency(), 1e-6);
    }

    @Test
    public void c_closingClosesChildWindowsServicesAndTheClient() throws Exception {
        ClockView clock = (ClockView) Rig.dialog("Clock Control");
        Rig.edt(() -> view.closeConnections());
        assertFalse(clock.isDisplayable());
        // closeConnections must leave sldService null.
        assertEquals(null, view.sldService);
        try {
            // In the stub, a closed service throws IOException on read32, so reaching fail means
            // the master was not closed.
            view.jtagInf.masterService.read32(0);
            fail("the master is still open");
        } catch (IOException expected) {
        }
        try {
            // The stub's SysConService constructor throws once the client is torn down, so this is
            // how the test sees that the client is gone.
            new MasterService(view.clientApp, SysConService.DeviceType.FPGA, 2, "master", 0, 4, SysConService.AccessMode.EXCLUSIVE);
            fail("the client is still up");
        } catch (IOException expected) {
        }
    }
}

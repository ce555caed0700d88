/*
 * Starts the program with the PWR argument and checks that only the Power Monitor dialog appears
 * with its first rail read, while the main frame stays hidden.
 */
package velraLix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The PWR start argument shows the power window alone. */
public class PwrStartTest {

    @Test
    public void pwrStartShowsThePowerWindowAlone() throws Exception {
        velraLixView view = Rig.start("C5SX_GPIO.sof", false, "PWR");
        PowerView power = (PowerView) Rig.dialog("Power Monitor");
        Rig.waitFor(() -> power.rails[0].getText().contains("V"));
        assertTrue(power.rails[0].getText().startsWith("Rail 0: 1.100 V"));
        assertFalse(view.getFrame().isVisible());
        // This is reference equality: the dialog must use the view's own I2C controller object,
        // not a second one.
        assertTrue(view.opencoreI2cCont == power.i2c_cont);
    }
}

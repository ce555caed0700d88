/*
 * Shows and sets the frequency of a programmable clock chip over the system controller's I2C core,
 * which it reaches through the view's opencoreI2cCont. A Swing timer calls refresh, which decodes
 * the six divider registers into MHz. The Set button parses the text field, lets writeFrequency
 * search for a divider pair and write the registers, then refreshes. The view's I2C controller
 * must have its bts set, as the constructor does, before any bus access. Closing goes through
 * PowerView.closer, which stops the timer.
 */
package velraLix;

import java.awt.GridLayout;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * The "Clock Control" window: the board's Si570-type programmable clock, where
 * fout = fxtal * RFREQ / (HS_DIV * N1), over the MAX's I2C bus.
 */
public class ClockView extends JDialog {

    static final int SI570_ADDR = 0x55;
    static final int REG_DIVIDERS = 7;
    static final int DIVIDER_REGS = 6;
    static final int REG_CONTROL = 135;
    static final int REG_FREEZE = 137;
    static final int FREEZE_DCO = 0x10;
    static final int NEW_FREQ = 0x40;
    static final double FXTAL_MHZ = 114.285;
    static final double DCO_MIN_MHZ = 4850;
    static final double DCO_MAX_MHZ = 5670;
    static final int[] HS_DIVS = {11, 9, 7, 6, 5, 4};
    /**
     * RFREQ is a fixed-point ratio with 28 fraction bits, so dividing the raw register value by
     * this gives its real value.
     */
    static final double RFREQ_ONE = 1L << 28;

    /**
     * Fires every second on the Swing event thread, so each refresh's bus reads run there; the
     * initial delay of 0 set in the constructor makes the first tick immediate once the timer is
     * started.
     */
    public Timer timer0 = new Timer(1000, evt -> refresh());
    velraLixView bts;
    JLabel frequency = new JLabel("Frequency: -");
    JTextField newFrequency = new JTextField("100.0");
    JButton setButton = new JButton("Set (MHz)");

    public ClockView(JFrame parent, boolean modal, velraLixView bts, boolean standalone) {
        super(parent, modal);
        this.bts = bts;
        timer0.setInitialDelay(0);
        // The I2C controller reaches its bus service through bts, so this link must exist before
        // the first readFrequency.
        bts.opencoreI2cCont.bts = bts;
        setLayout(new GridLayout(0, 1, 4, 4));
        add(frequency);
        add(newFrequency);
        add(setButton);
        setButton.addActionListener(evt -> setButtonActionPerformed(evt));
        addWindowListener(PowerView.closer(this, timer0, bts, standalone));
        setSize(300, 140);
        // For a modal dialog this call blocks until the window closes.
        setVisible(true);
    }

    /** The frequency in MHz that the clock's registers give. */
    double readFrequency() throws IOException {
        byte[] r = bts.opencoreI2cCont.read(OpenCoresI2C_controller.MAX_I2C_BASE, SI570_ADDR, REG_DIVIDERS, DIVIDER_REGS);
        // r[0] holds HS_DIV minus 4 in its top three bits and the top five bits of N1 minus 1
        // below them; r[1] holds N1's last two bits and the top six bits of the 38-bit RFREQ.
        // Example: r[0]=0x22 and r[1]=0x40 give hsdiv 5 and n1 (2<<2|1)+1 = 10.
        int hsdiv = (r[0] >> 5 & 7) + 4;
        int n1 = ((r[0] & 0x1F) << 2 | (r[1] >> 6 & 3)) + 1;
        long rfreq = (long) (r[1] & 0x3F) << 32 | (r[2] & 0xFFL) << 24 | (r[3] & 0xFF) << 16 | (r[4] & 0xFF) << 8 | r[5] & 0xFF;
        return FXTAL_MHZ * (rfreq / RFREQ_ONE) / (hsdiv * n1);
    }

    /** Programs the dividers with the lowest DCO frequency in range for mhz. */
    void writeFrequency(double mhz) throws IOException {
        int bestHs = 0, bestN1 = 0;
        double best = Double.MAX_VALUE;
        for (int hs : HS_DIVS) {
            // N1 steps through 1, 2, 4, 6 ... 128: one and then the even values.
            for (int n1 = 1; n1 <= 128; n1 = n1 == 1 ? 2 : n1 + 2) {
                double dco = mhz * hs * n1;
                // The strict < keeps the first pair found when two pairs give the same DCO.
                // Example for 100 MHz: 9*6, 7*8, 5*10 and 4*14 land in range at 5400, 5600, 5000
                // and 5600 MHz, so HS 5, N1 10 wins at 5000.
                if (dco >= DCO_MIN_MHZ && dco <= DCO_MAX_MHZ && dco < best) {
                    best = dco;
                    bestHs = hs;
                    bestN1 = n1;
                }
            }
        }
        if (bestHs == 0) {
            throw new IllegalArgumentException("No dividers give " + mhz + " MHz");
        }
        // RFREQ is the DCO frequency over the crystal frequency, scaled by 2^28 and rounded.
        long rfreq = Math.round(best / FXTAL_MHZ * RFREQ_ONE);
        int n1 = bestN1 - 1;
        // Packs the fields the way readFrequency unpacks them: for HS 5, N1 10 the first byte is
        // 0x22, and the second starts with 0x40 with RFREQ's top bits below.
        byte[] r = {(byte) ((bestHs - 4) << 5 | n1 >> 2), (byte) ((n1 & 3) << 6 | (int) (rfreq >> 32)), (byte) (rfreq >> 24),
            (byte) (rfreq >> 16), (byte) (rfreq >> 8), (byte) rfreq};
        OpenCoresI2C_controller i2c = bts.opencoreI2cCont;
        // Keep this order of freeze, divider write, unfreeze, then NEW_FREQ: the six divider
        // registers are written only while the DCO freeze bit is set.
        i2c.write(OpenCoresI2C_controller.MAX_I2C_BASE, SI570_ADDR, REG_FREEZE, new byte[]{FREEZE_DCO});
        i2c.write(OpenCoresI2C_controller.MAX_I2C_BASE, SI570_ADDR, REG_DIVIDERS, r);
        i2c.write(OpenCoresI2C_controller.MAX_I2C_BASE, SI570_ADDR, REG_FREEZE, new byte[]{0});
        i2c.write(OpenCoresI2C_controller.MAX_I2C_BASE, SI570_ADDR, REG_CONTROL, new byte[]{NEW_FREQ});
    }

    void refresh() {
        try {
            frequency.setText(String.format("Frequency: %.6f MHz", readFrequency()));
        } catch (IOException ex) {
            Logger.getLogger(ClockView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void setButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            writeFrequency(Double.parseDouble(newFrequency.getText().trim()));
            refresh();
        } catch (IOException | IllegalArgumentException ex) {
            Logger.getLogger(ClockView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}

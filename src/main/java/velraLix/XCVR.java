/*
 * Drives the transceiver design's PRBS test over the JTAG master service, with registers from
 * offset 0. The port set by portChange goes to the board and also indexes PEAK_MBPS in doTest, so
 * it has to stay within 0–2. Inserting and clearing errors pulse the control register, and the
 * inserted-error count is kept locally for the label.
 */
package velraLix;

import com.altera.jtaginterface.JTAGInterface;
import java.io.IOException;
import javax.swing.JLabel;

/**
 * The transceiver design's HSMC test: a PRBS generator and checker on the chosen port, with
 * counters of bytes sent and received, errors and cycles of its 100 MHz clock.
 */
public class XCVR {

    static final int PORT = 0x00;
    static final int PATTERN = 0x04;
    static final int CONTROL = 0x08;
    static final int STATUS = 0x0C;
    static final int TX_BYTES = 0x10;
    static final int RX_BYTES = 0x14;
    static final int ERRORS = 0x18;
    static final int CYCLES = 0x1C;
    static final int INSERT_ERROR = 0x1;
    static final int CLEAR_ERRORS = 0x2;
    static final double CLOCK_HZ = 100e6;
    /** Peak MB/s of the transceiver, LVDS and CMOS ports. */
    static final double[] PEAK_MBPS = {2500, 1000, 100};

    JTAGInterface jtagInf;
    public int port = 0;
    int inserted_error = 0;

    public XCVR(JTAGInterface jtag) {
        jtagInf = jtag;
    }

    /** Sets a control bit and clears it again. */
    private void pulse(int bit) throws IOException {
        // Writes the whole register, so any other control bit is zeroed along with the pulse.
        jtagInf.masterService.write32(CONTROL, bit);
        jtagInf.masterService.write32(CONTROL, 0);
    }

    public void initHSMC() throws IOException {
        pulse(CLEAR_ERRORS);
    }

    public void portChange(int p) throws IOException {
        port = p;
        jtagInf.masterService.write32(PORT, p);
    }

    public void prbs_change(int pattern) {
        try {
            jtagInf.masterService.write32(PATTERN, pattern);
        } catch (IOException ex) {
            // Unlike the other register writes in this class, a failure here is logged and not
            // thrown to the caller.
            java.util.logging.Logger.getLogger(XCVR.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
    }

    public void insertError(JLabel label) throws IOException {
        pulse(INSERT_ERROR);
        label.setText("Inserted errors: " + ++inserted_error);
    }

    public void clearError(JLabel label) throws IOException {
        pulse(CLEAR_ERRORS);
        inserted_error = 0;
        label.setText("Inserted errors: 0");
    }

    public int getBCR() throws IOException {
        return jtagInf.masterService.read32(STATUS);
    }

    /** The view passes 0.0 for the second argument; it is not used. */
    public void doTest(Performance p, double unused) throws IOException {
        // Cycles of the 100 MHz clock give the elapsed time: 200,000,000 cycles is 2 s, and
        // 500,000,000 bytes received over that time show as 250 MB/s.
        double seconds = DDR3.counter(jtagInf, CYCLES) / CLOCK_HZ;
        long rx = DDR3.counter(jtagInf, RX_BYTES);
        long errors = DDR3.counter(jtagInf, ERRORS);
        p.showRates(DDR3.counter(jtagInf, TX_BYTES) / seconds / 1e6, rx / seconds / 1e6, PEAK_MBPS[port]);
        p.showErrors(errors);
        // The rate is errors per bit received; when no bytes were received it shows 0 rather than
        // dividing by zero.
        p.showErrorRate(rx == 0 ? 0 : errors / (rx * 8.0));
    }
}

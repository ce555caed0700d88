/*
 * Controls the quad PRBS links (transceiver, LVDS and CMOS) over the JTAG master service; each
 * link is a block of eight registers at its own base. The static control, pulse and link_doTest
 * helpers take the base as a parameter, so SDI_VIDEO reuses them for its link. The per-link
 * instance methods only bind a base and a lock mask. Control changes are read-modify-write, so
 * starting, stopping or pulsing one bit leaves the others alone. Each link keeps its own
 * inserted-error count in this object.
 */
package velraLix;

import com.altera.jtaginterface.JTAGInterface;
import java.io.IOException;
import javax.swing.JLabel;

/**
 * The quad HSMC design: PRBS links over the transceivers (4 channels), LVDS (3) and CMOS (1).
 * Each link's status word holds a byte a channel: bit 0 lock, bit 1 pattern sync.
 */
public class XCVR_Q {

    static final int XCVR_BASE = 0x100000;
    static final int LVDS_BASE = 0x100100;
    static final int CMOS_BASE = 0x100200;
    // the registers of a link, from its base
    static final int CONTROL = 0x00;
    static final int STATUS = 0x04;
    static final int PATTERN = 0x08;
    static final int BITS_LO = 0x0C;
    static final int BITS_HI = 0x10;
    static final int ERRORS = 0x14;
    static final int FREQ_KHZ = 0x18;
    static final int CYCLES = 0x1C;
    static final int RUN = 0x1;
    static final int INSERT_ERROR = 0x2;
    static final int CLEAR_ERRORS = 0x4;
    static final double CLOCK_HZ = 100e6;
    /**
     * Bit 0 of each of the four channel bytes; LVDS_LOCK covers three channels and CMOS_LOCK one,
     * matching each link's channel count.
     */
    static final int XCVR_LOCK = 0x1010101;
    static final int LVDS_LOCK = 0x10101;
    static final int CMOS_LOCK = 0x1;

    JTAGInterface jtagInf;
    public boolean isRunning = false;
    public int port = 0;
    int xcvr_inserted, lvds_inserted, cmos_inserted;

    public XCVR_Q(JTAGInterface jtag) {
        jtagInf = jtag;
    }

    public void initHSMC() throws IOException {
        for (int base : new int[]{XCVR_BASE, LVDS_BASE, CMOS_BASE}) {
            // Writing CLEAR_ERRORS and then 0 as whole words also zeroes RUN, so every link ends
            // stopped with its errors cleared.
            jtagInf.masterService.write32(base + CONTROL, CLEAR_ERRORS);
            jtagInf.masterService.write32(base + CONTROL, 0);
        }
    }

    /** Sets or clears bits of a link's control register. */
    static void control(JTAGInterface jtag, int base, int bits, boolean set) throws IOException {
        int v = jtag.masterService.read32(base + CONTROL);
        jtag.masterService.write32(base + CONTROL, set ? v | bits : v & ~bits);
    }

    /** Pulses a control bit and shows the inserted-error count. */
    static int pulse(JTAGInterface jtag, int base, int bit, int count, JLabel label) throws IOException {
        // Each half is its own read-modify-write, so RUN stays set while an error is inserted or
        // cleared.
        control(jtag, base, bit, true);
        control(jtag, base, bit, false);
        label.setText("Inserted errors: " + count);
        return count;
    }

    /** Reads a link's checker into the seven labels; lockMask has bit 0 of each channel. */
    static void link_doTest(JTAGInterface jtag, int base, int lockMask, JLabel mbps, JLabel errors, JLabel freq,
            JLabel bits, JLabel lock, JLabel sync, JLabel rate) throws IOException {
        // Joins the high and low counter words into one 64-bit bit count.
        long nbits = DDR3.counter(jtag, base + BITS_HI) << 32 | DDR3.counter(jtag, base + BITS_LO);
        long nerr = DDR3.counter(jtag, base + ERRORS);
        double seconds = DDR3.counter(jtag, base + CYCLES) / CLOCK_HZ;
        int status = jtag.masterService.read32(base + STATUS);
        // Converts bits to megabytes per second: 8,000,000,000 bits over 200,000,000 cycles (2 s)
        // show as 500.0 MB/s.
        mbps.setText(String.format("%.1f MB/s", nbits / 8.0 / seconds / 1e6));
        errors.setText("Errors: " + nerr);
        // The register counts in kHz: 156250 shows as 156.250 MHz.
        freq.setText(String.format("%.3f MHz", jtag.masterService.read32(base + FREQ_KHZ) / 1000.0));
        bits.setText("Bits: " + nbits);
        // The link counts as locked only when every channel's bit 0 is set: with XCVR_LOCK, status
        // 0x01010101 is locked but 0x01010001 is not.
        lock.setText((status & lockMask) == lockMask ? "Locked" : "Not locked");
        // Sync tests bit 1 of every channel through the mask shifted left: 0x03030303 is locked
        // and synced, while 0x01010101 is locked but not synced.
        sync.setText((status & lockMask << 1) == lockMask << 1 ? "Synced" : "Not synced");
        // One error in 1,000,000,000 bits shows as 1.00E-09; with no bits counted it shows
        // 0.00E+00 instead of dividing by zero.
        rate.setText(String.format("%.2E", nbits == 0 ? 0 : (double) nerr / nbits));
    }

    public void xcvr_start() throws IOException {
        control(jtagInf, XCVR_BASE, RUN, true);
    }

    public void xcvr_stop() throws IOException {
        control(jtagInf, XCVR_BASE, RUN, false);
    }

    public void xcvr_insertError(JLabel label) throws IOException {
        // The incremented count is stored from pulse's return value, which also shows it; the LVDS
        // and CMOS methods below follow the same pattern with their own counts.
        xcvr_inserted = pulse(jtagInf, XCVR_BASE, INSERT_ERROR, xcvr_inserted + 1, label);
    }

    public void xcvr_clearError(JLabel label) throws IOException {
        // Clearing pulses CLEAR_ERRORS on the board and also resets the local count to 0.
        xcvr_inserted = pulse(jtagInf, XCVR_BASE, CLEAR_ERRORS, 0, label);
    }

    public void xcvr_data_set(int pattern) throws IOException {
        jtagInf.masterService.write32(XCVR_BASE + PATTERN, pattern);
    }

    public void xcvr_doTest(JLabel mbps, JLabel errors, JLabel freq, JLabel bits, JLabel lock, JLabel sync, JLabel rate) throws IOException {
        link_doTest(jtagInf, XCVR_BASE, XCVR_LOCK, mbps, errors, freq, bits, lock, sync, rate);
    }

    public int check_status_xcvr() throws IOException {
        return jtagInf.masterService.read32(XCVR_BASE + STATUS);
    }

    public void lvds_start() throws IOException {
        control(jtagInf, LVDS_BASE, RUN, true);
    }

    public void lvds_stop() throws IOException {
        control(jtagInf, LVDS_BASE, RUN, false);
    }

    public void lvds_insertError(JLabel label) throws IOException {
        lvds_inserted = pulse(jtagInf, LVDS_BASE, INSERT_ERROR, lvds_inserted + 1, label);
    }

    public void lvds_clearError(JLabel label) throws IOException {
        lvds_inserted = pulse(jtagInf, LVDS_BASE, CLEAR_ERRORS, 0, label);
    }

    public void lvds_data_set(int pattern) throws IOException {
        jtagInf.masterService.write32(LVDS_BASE + PATTERN, pattern);
    }

    public void lvds_doTest(JLabel mbps, JLabel errors, JLabel freq, JLabel bits, JLabel lock, JLabel sync, JLabel rate) throws IOException {
        link_doTest(jtagInf, LVDS_BASE, LVDS_LOCK, mbps, errors, freq, bits, lock, sync, rate);
    }

    public int check_status_lvds() throws IOException {
        return jtagInf.masterService.read32(LVDS_BASE + STATUS);
    }

    public void cmos_start() throws IOException {
        control(jtagInf, CMOS_BASE, RUN, true);
    }

    public void cmos_stop() throws IOException {
        control(jtagInf, CMOS_BASE, RUN, false);
    }

    public void cmos_insertError(JLabel label) throws IOException {
        cmos_inserted = pulse(jtagInf, CMOS_BASE, INSERT_ERROR, cmos_inserted + 1, label);
    }

    public void cmos_clearError(JLabel label) throws IOException {
        cmos_inserted = pulse(jtagInf, CMOS_BASE, CLEAR_ERRORS, 0, label);
    }

    public void cmos_data_set(int pattern) throws IOException {
        jtagInf.masterService.write32(CMOS_BASE + PATTERN, pattern);
    }

    public void cmos_doTest(JLabel mbps, JLabel errors, JLabel freq, JLabel bits, JLabel lock, JLabel sync, JLabel rate) throws IOException {
        link_doTest(jtagInf, CMOS_BASE, CMOS_LOCK, mbps, errors, freq, bits, lock, sync, rate);
    }

    public int check_status_cmos() throws IOException {
        return jtagInf.masterService.read32(CMOS_BASE + STATUS);
    }
}

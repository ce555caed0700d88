/*
 * Drives the DDR3 test controller through 32-bit reads and writes on the JTAG master service. A
 * caller sets the size with changeSlider, then datasize, then changeDDR3, in that order, because
 * each uses the field the one before fills. doTest turns the free-running counters into MB/s and
 * hands them, with the error count, to a Performance. Inserting and clearing errors pulse control
 * bits while ENABLE stays set.
 */
package velraLix;

import com.altera.jtaginterface.JTAGInterface;
import java.io.IOException;
import javax.swing.JLabel;

/**
 * The DDR3 design's test controller: it writes and reads the memory while enabled and counts the
 * bytes, the cycles of its 100 MHz clock and the errors it detects.
 */
public class DDR3 {

    static final int BASE = 0x2000000;
    static final int CONTROL = BASE;
    static final int DATA_SIZE = BASE + 0x04;
    static final int WRITE_BYTES = BASE + 0x08;
    static final int READ_BYTES = BASE + 0x0C;
    static final int CYCLES = BASE + 0x10;
    static final int ERRORS = BASE + 0x14;
    static final int ENABLE = 0x1;
    static final int INSERT_ERROR = 0x2;
    static final int CLEAR_ERRORS = 0x4;
    static final double CLOCK_HZ = 100e6;
    // 400 MHz, double data rate, 32 bits
    static final double PEAK_MBPS = 3200;

    JTAGInterface jtagInf;
    public boolean isRunning = false;
    public int changed = 0;
    public int slider;
    /** The data size in units of 8 KB: 2 to the power of the slider. */
    public int r;
    public int size;
    public int inserted_error = 0;

    public DDR3(JTAGInterface jtag) {
        jtagInf = jtag;
    }

    public void init_DDR3() throws IOException {
        jtagInf.masterService.write32(CONTROL, ENABLE);
    }

    public void changeSlider(int value) {
        slider = value;
        r = 1 << value;
    }

    /** The data size in bytes: r times 8 KB. */
    public void datasize() {
        // Example: slider 3 gives r = 8 and a size of 65536 bytes; from slider 18 on, size
        // overflows int.
        size = r * 8 * 1024;
    }

    public void changeDDR3() throws IOException {
        jtagInf.masterService.write32(DATA_SIZE, size);
        changed = 0;
    }

    static long counter(JTAGInterface jtag, int address) throws IOException {
        // Masks to unsigned, so counts above 2^31 stay positive.
        return jtag.masterService.read32(address) & 0xFFFFFFFFL;
    }

    public void doTest(Performance p) throws IOException {
        // Example: 100,000,000 cycles is 1 s, so 1.2e9 bytes written in that time is 1200 MB/s.
        // With zero cycles the double divisions give Infinity or NaN, not an exception.
        double seconds = counter(jtagInf, CYCLES) / CLOCK_HZ;
        double write = counter(jtagInf, WRITE_BYTES) / seconds / 1e6;
        double read = counter(jtagInf, READ_BYTES) / seconds / 1e6;
        p.showRates(write, read, PEAK_MBPS);
        p.showTotal(write + read, PEAK_MBPS);
        p.showErrors(counter(jtagInf, ERRORS));
    }

    /** Sets a control bit beside ENABLE and clears it again. */
    private void pulse(int bit) throws IOException {
        // ENABLE stays set in both writes, so the test keeps running across the pulse.
        jtagInf.masterService.write32(CONTROL, ENABLE | bit);
        jtagInf.masterService.write32(CONTROL, ENABLE);
    }

    public void insertError(JLabel label) throws IOException {
        pulse(INSERT_ERROR);
        // Counts only the insertions made through this object; the hardware's detected count comes
        // from doTest.
        inserted_error++;
        label.setText("Inserted errors: " + inserted_error);
    }

    public void clearError(JLabel label) throws IOException {
        pulse(CLEAR_ERRORS);
        inserted_error = 0;
        label.setText("Inserted errors: " + inserted_error);
    }
}

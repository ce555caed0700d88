/*
 * Runs the I2C master sequences of I2C_Cont over an SldService that it creates on first use and
 * stores in the view, so bts must be set before any transfer. read_2978 selects each of the eight
 * rails in turn and fills vout and iout from the monitor's registers.
 */
package velraLix;

import com.altera.bts.systemconsole.client.SldService;
import com.altera.bts.systemconsole.client.SysConService;
import java.io.IOException;

/**
 * The MAX system controller's OpenCores I2C core, reached over the view's SLD service, and the
 * LTC2978 power monitor behind it.
 */
public class OpenCoresI2C_controller extends I2C_Cont {

    static final int MAX_I2C_BASE = 0x20;
    static final int LTC2978_ADDR = 0x5C;
    static final int RAILS = 8;
    static final int PAGE = 0x00;
    static final int VOUT_MODE = 0x20;
    static final int READ_VOUT = 0x8B;
    static final int READ_IOUT = 0x8C;

    velraLixView bts;
    /** Each rail's voltage (V) and current (A) from the last read_2978. */
    public double[] vout = new double[RAILS];
    public double[] iout = new double[RAILS];

    public OpenCoresI2C_controller() {
        // No JTAG interface is needed, because service() below is replaced.
        super(null);
    }

    @Override
    SysConService service() throws IOException {
        if (bts.sldService == null) {
            bts.sldService = new SldService(bts.clientApp, bts.maxIndex);
        }
        return bts.sldService;
    }

    static int word(byte[] b) {
        // Low byte first: {0x34, 0x12} gives 0x1234.
        return b[0] & 0xFF | (b[1] & 0xFF) << 8;
    }

    /** PMBus linear format: 5-bit signed exponent over an 11-bit signed mantissa. */
    static double linear(int word) {
        // The shifts sign-extend bits 0..10 and bits 11..15. Example: 0xF064 is mantissa 100 and
        // exponent -2, so 25.0.
        return (word << 21 >> 21) * Math.pow(2, word << 16 >> 27);
    }

    public void read_2978() throws IOException {
        for (int page = 0; page < RAILS; page++) {
            write(MAX_I2C_BASE, LTC2978_ADDR, PAGE, new byte[]{(byte) page});
            // VOUT_MODE's low five bits are a signed exponent for the unsigned READ_VOUT word.
            // Example: 0x13 is -13, so 8192 reads as 1.0 V.
            int exponent = read(MAX_I2C_BASE, LTC2978_ADDR, VOUT_MODE, 1)[0] << 27 >> 27;
            vout[page] = word(read(MAX_I2C_BASE, LTC2978_ADDR, READ_VOUT, 2)) * Math.pow(2, exponent);
            iout[page] = linear(word(read(MAX_I2C_BASE, LTC2978_ADDR, READ_IOUT, 2)));
        }
    }
}

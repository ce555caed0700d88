/*
 * Runs each transfer as a fixed sequence of commands to the core's registers through service(),
 * which a subclass can replace. begin programs the prescaler, enables the core and sends the
 * start, the address and the register byte. write then sends the data and a stop, while read sends
 * a repeated start with the read bit and collects bytes. send checks the acknowledge after each
 * byte, and command polls until the transfer-in-progress bit clears.
 */
package velraLix;

import com.altera.bts.systemconsole.client.SysConService;
import com.altera.jtaginterface.JTAGInterface;
import java.io.IOException;

/**
 * Master of an OpenCores I2C core: prescale and enable, start with the address, write, read with
 * ACK or NACK, stop. Addresses are 7-bit; each register of the core is one 32-bit word.
 */
public class I2C_Cont {

    static final int PRER_LO = 0x0;
    static final int PRER_HI = 0x4;
    static final int CTR = 0x8;
    static final int TXR_RXR = 0xC;
    static final int CR_SR = 0x10;
    static final int CTR_EN = 0x80;
    static final int CR_STA = 0x80;
    static final int CR_STO = 0x40;
    static final int CR_RD = 0x20;
    static final int CR_WR = 0x10;
    static final int CR_NACK = 0x08;
    static final int SR_RXACK = 0x80;
    static final int SR_TIP = 0x02;
    // 50 MHz / (5 * 100 kHz) - 1
    static final int PRESCALE = 99;
    static final int TIP_POLLS = 1000;

    JTAGInterface jtagInf;

    public I2C_Cont(JTAGInterface jtag) {
        jtagInf = jtag;
    }

    /** The service the core is reached through. */
    SysConService service() throws IOException {
        return jtagInf.masterService;
    }

    /** Writes data to the chip's registers from reg on. */
    public synchronized void write(int base, int addr, int reg, byte[] data) throws IOException {
        begin(base, addr, reg);
        for (byte b : data) {
            send(base, b & 0xFF, CR_WR);
        }
        command(base, CR_STO);
    }

    /** Reads n bytes of the chip's registers from reg on. */
    public synchronized byte[] read(int base, int addr, int reg, int n) throws IOException {
        begin(base, addr, reg);
        // Repeated start with the read bit set, after begin has sent the register to read from.
        send(base, addr << 1 | 1, CR_STA | CR_WR);
        byte[] data = new byte[n];
        for (int i = 0; i < n; i++) {
            // The last byte gets NACK and stop to end the transfer; with n of 0, no read or stop
            // is issued.
            command(base, i == n - 1 ? CR_RD | CR_NACK | CR_STO : CR_RD);
            data[i] = (byte) service().read32(base + TXR_RXR);
        }
        return data;
    }

    private void begin(int base, int addr, int reg) throws IOException {
        SysConService s = service();
        // The 16-bit prescaler is split into its low and high bytes: 99 gives 99 and 0.
        s.write32(base + PRER_LO, PRESCALE & 0xFF);
        s.write32(base + PRER_HI, PRESCALE >> 8);
        s.write32(base + CTR, CTR_EN);
        send(base, addr << 1, CR_STA | CR_WR);
        send(base, reg, CR_WR);
    }

    private void send(int base, int b, int cmd) throws IOException {
        service().write32(base + TXR_RXR, b);
        // SR_RXACK set means the chip did not acknowledge; a stop frees the bus before the throw.
        if ((command(base, cmd) & SR_RXACK) != 0) {
            command(base, CR_STO);
            throw new IOException(String.format("No ACK for byte 0x%02X on the I2C bus", b));
        }
    }

    private int command(int base, int cmd) throws IOException {
        // Offset CR_SR is the command register on write and the status register on read.
        service().write32(base + CR_SR, cmd);
        for (int i = 0; i < TIP_POLLS; i++) {
            int sr = service().read32(base + CR_SR);
            if ((sr & SR_TIP) == 0) {
                return sr;
            }
        }
        throw new IOException("I2C transfer did not finish");
    }
}

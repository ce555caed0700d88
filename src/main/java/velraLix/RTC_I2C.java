/*
 * Reads and sets the I2C clock through I2C_Cont as seven BCD registers: seconds, minutes, hours,
 * weekday, date, month and year, from register 0. The read time is shown in a label, and the
 * weekday register is written but not shown.
 */
package velraLix;

import java.io.IOException;
import java.util.Calendar;
import javax.swing.JLabel;

/** The real-time clock on the I2C bus: seconds to year in BCD from register 0 on. */
public class RTC_I2C {

    static final int TIME_REGS = 7;
    JLabel label;
    I2C_Cont i2c_cont;

    public RTC_I2C(JLabel label, I2C_Cont i2c) {
        this.label = label;
        i2c_cont = i2c;
    }

    /**
     * Turns two BCD digits into a number: 0x59 gives 5*10+9 = 59.
     */
    static int bcd(byte b) {
        return (b >> 4 & 0xF) * 10 + (b & 0xF);
    }

    static byte toBcd(int v) {
        // The inverse of bcd for values 0–99: 59 gives 5<<4|9 = 0x59.
        return (byte) (v / 10 << 4 | v % 10);
    }

    public void rtc_read_data(int base, int addr) throws IOException {
        byte[] r = i2c_cont.read(base, addr, 0, TIME_REGS);
        // Seconds keep only their low seven bits and hours only their low six before decoding; the
        // two-digit year is printed after a fixed 20.
        label.setText(String.format("20%02d/%02d/%02d  %02d:%02d:%02d", bcd(r[6]), bcd(r[5]), bcd(r[4]),
                bcd((byte) (r[2] & 0x3F)), bcd(r[1]), bcd((byte) (r[0] & 0x7F))));
    }

    /** Sets the clock to the computer's time. */
    public void rtc_write_data(int base, int addr) throws IOException {
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, hence the +1; the year keeps only its last two digits, which
        // rtc_read_data prefixes with 20.
        byte[] r = {toBcd(now.get(Calendar.SECOND)), toBcd(now.get(Calendar.MINUTE)), toBcd(now.get(Calendar.HOUR_OF_DAY)),
            toBcd(now.get(Calendar.DAY_OF_WEEK)), toBcd(now.get(Calendar.DATE)), toBcd(now.get(Calendar.MONTH) + 1),
            toBcd(now.get(Calendar.YEAR) % 100)};
        i2c_cont.write(base, addr, 0, r);
    }
}

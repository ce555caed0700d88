/*
 * Writes text to the LCD's display registers through I2C_Cont while tracking a cursor register.
 * The move methods only set the cursor, and each write starts there and moves it on by the bytes
 * written. Row one starts at register 0x00 and row two at 0x40; addr is the 7-bit address that
 * I2C_Cont takes.
 */
package velraLix;

import java.io.IOException;
import java.util.Arrays;
import javax.swing.JTextField;

/** The character LCD on the I2C bus: its display memory is a row of byte registers. */
public class LCD_I2C {

    JTextField top, bottom;
    I2C_Cont i2c_cont;
    int cursor = GPIO.LCD_TOP;

    public LCD_I2C(JTextField top, JTextField bottom, I2C_Cont i2c) {
        this.top = top;
        this.bottom = bottom;
        i2c_cont = i2c;
    }

    public void lcd_clear(int base, int addr) throws IOException {
        byte[] blank = new byte[GPIO.LCD_WIDTH];
        Arrays.fill(blank, (byte) ' ');
        i2c_cont.write(base, addr, GPIO.LCD_TOP, blank);
        i2c_cont.write(base, addr, GPIO.LCD_BOTTOM, blank);
        cursor = GPIO.LCD_TOP;
    }

    public void lcd_move_top(int base, int addr) {
        cursor = GPIO.LCD_TOP;
    }

    public void lcd_move_bot(int base, int addr) {
        cursor = GPIO.LCD_BOTTOM;
    }

    public void lcd_write_data(int base, int addr, byte[] data) throws IOException {
        i2c_cont.write(base, addr, cursor, data);
        // The cursor is not kept within LCD_WIDTH: 20 bytes written from 0x40 reach 0x53.
        cursor += data.length;
    }
}

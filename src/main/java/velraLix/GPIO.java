/*
 * Reads and sets the board's simple I/O through 32-bit accesses on the JTAG master service, at the
 * addresses given to the constructor. It also reads board text and MAC addresses from the I2C
 * EEPROM through I2C_Cont. Each method reads the hardware and writes the result straight into the
 * Swing widgets it is handed. The EEPROM holds four 32-byte text fields from 0x00 and three 6-byte
 * MAC addresses from 0x80, and chars and mac turn the raw bytes into display text.
 */
package velraLix;

import com.altera.jtaginterface.JTAGInterface;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.Timer;

/**
 * The GPIO design's LEDs, dip switches, push buttons and MAX version, and the board information
 * and MAC addresses kept in the I2C EEPROM and the flash.
 */
public class GPIO {

    static final int EEPROM_I2C_ADDR = 0x51;
    static final int BOARD_NAME = 0x00;
    static final int PART_NUMBER = 0x20;
    static final int SERIAL_NUMBER = 0x40;
    static final int TEST_INFO = 0x60;
    static final int INFO_LENGTH = 0x20;
    static final int MAC0 = 0x80;
    static final int MAC_LENGTH = 6;
    static final int LED_SHIFT = 24;
    static final int LCD_TOP = 0x00;
    static final int LCD_BOTTOM = 0x40;
    static final int LCD_WIDTH = 16;

    int led_address, pb_address, dip_address, lcd_address, seven_seg_address;
    int scj_inf_base, max_reg_base;
    JTAGInterface jtagInf;
    JTextArea log;
    Timer timer;
    I2C_Cont i2c_cont;

    public GPIO(int led, int pb, int dip, int lcd, int seven_seg, JTAGInterface jtag, JTextArea log, Timer timer, I2C_Cont i2c) {
        led_address = led;
        pb_address = pb;
        dip_address = dip;
        lcd_address = lcd;
        seven_seg_address = seven_seg;
        jtagInf = jtag;
        this.log = log;
        this.timer = timer;
        i2c_cont = i2c;
    }

    /** Keeps the bases of the system controller interface and the MAX registers. */
    public void init_gpio(int scj_inf_base, int max_reg_base, Object unused) {
        // The third argument is ignored.
        this.scj_inf_base = scj_inf_base;
        this.max_reg_base = max_reg_base;
    }

    public void getMax2Version(JLabel label, Timer t) throws IOException {
        int v = jtagInf.masterService.read32(max_reg_base);
        // Major is in bits 15..8 and minor in bits 7..0, so 0x0102 shows 1.2.
        label.setText(String.format("MAX V version: %d.%d", v >> 8 & 0xFF, v & 0xFF));
    }

    /** Text kept in chip registers; unwritten bytes read 0xFF. */
    static String chars(byte[] b) {
        // ISO-8859-1 maps each byte to the char of the same value, so every 0xFF byte becomes
        // U+00FF and is removed wherever it stands. trim then drops spaces and control characters
        // at the ends. Example: "AB" followed by 30 bytes of 0xFF gives "AB".
        return new String(b, StandardCharsets.ISO_8859_1).replace("\u00ff", "").trim();
    }

    private String text(int base, int reg) throws IOException {
        return chars(i2c_cont.read(base, EEPROM_I2C_ADDR, reg, INFO_LENGTH));
    }

    public void get_boardInfo_i2c(int base, JLabel name, JLabel pn, JLabel sn, JLabel test) throws IOException {
        name.setText("Board: " + text(base, BOARD_NAME));
        pn.setText("Part number: " + text(base, PART_NUMBER));
        sn.setText("Serial number: " + text(base, SERIAL_NUMBER));
        test.setText("Test info: " + text(base, TEST_INFO));
    }

    static String mac(byte[] b, int from) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < from + MAC_LENGTH; i++) {
            // Gives colon-separated upper-case hex of the six bytes starting at index from.
            s.append(String.format(i == from ? "%02X" : ":%02X", b[i]));
        }
        return s.toString();
    }

    public void getMacAddress_i2c(int base, JLabel mac1, JLabel mac2, JLabel mac0) throws IOException {
        // One 18-byte read takes all three: MAC 0 at 0x80, MAC 1 at 0x86 and MAC 2 at 0x8C.
        byte[] b = i2c_cont.read(base, EEPROM_I2C_ADDR, MAC0, 3 * MAC_LENGTH);
        mac0.setText("MAC 0: " + mac(b, 0));
        mac1.setText("MAC 1: " + mac(b, MAC_LENGTH));
        mac2.setText("MAC 2: " + mac(b, 2 * MAC_LENGTH));
    }

    /** A MAC address kept in the flash at address. */
    public void getMacAddress(int address, JLabel label, Timer t) throws IOException {
        int hi = jtagInf.masterService.read32(address);
        int lo = jtagInf.masterService.read32(address + 4);
        // Big-endian: all four bytes of the first word and the top two of the second. Example:
        // 0x11223344 and 0x5566FFFF give 11:22:33:44:55:66.
        byte[] b = {(byte) (hi >> 24), (byte) (hi >> 16), (byte) (hi >> 8), (byte) hi, (byte) (lo >> 24), (byte) (lo >> 16)};
        label.setText("MAC: " + mac(b, 0));
    }

    public void getDipswitch(JSlider s0, JSlider s1, JSlider s2, JSlider s3) throws IOException {
        int v = jtagInf.masterService.read32(dip_address);
        JSlider[] s = {s0, s1, s2, s3};
        for (int i = 0; i < s.length; i++) {
            // Bit i sets slider i to 0 or 1.
            s[i].setValue(v >> i & 1);
        }
    }

    public void getLED(JToggleButton b0, JToggleButton b1, JToggleButton b2, JToggleButton b3,
            JLabel l0, JLabel l1, JLabel l2, JLabel l3) throws IOException {
        // The four LEDs are bits 24..27 of the register; after the shift, bit i is LED i.
        int v = jtagInf.masterService.read32(led_address) >> LED_SHIFT;
        JToggleButton[] b = {b0, b1, b2, b3};
        JLabel[] l = {l0, l1, l2, l3};
        for (int i = 0; i < b.length; i++) {
            boolean on = (v >> i & 1) != 0;
            b[i].setSelected(on);
            l[i].setText(on ? "ON" : "OFF");
        }
    }

    public void led_onoff(boolean selected, int mask, JToggleButton b0, JToggleButton b1, JToggleButton b2, JToggleButton b3,
            JLabel l0, JLabel l1, JLabel l2, JLabel l3) throws IOException {
        int v = jtagInf.masterService.read32(led_address);
        // Read-modify-write on the raw register word, so mask must carry the LED_SHIFT offset (for
        // example 1 << 24 for LED 0) to change a bit that getLED shows. The widgets are then
        // reread from the hardware.
        jtagInf.masterService.write32(led_address, selected ? v | mask : v & ~mask);
        getLED(b0, b1, b2, b3, l0, l1, l2, l3);
    }

    public void getPushButton(JLabel pb0, JLabel pb1) throws IOException {
        int v = jtagInf.masterService.read32(pb_address);
        // A button reads 0 while it is pressed.
        pb0.setText((v & 1) == 0 ? "PB0: pressed" : "PB0: released");
        pb1.setText((v & 2) == 0 ? "PB1: pressed" : "PB1: released");
    }

    /** The LCD's text; lcd_address is the LCD's 8-bit I2C address. */
    public void getLCDdata(JTextField top, JTextField bottom) throws IOException {
        int base = velraLixView.OPENCORES_I2C_0_BASE;
        // The shift drops the read/write bit, because I2C_Cont takes 7-bit addresses; each row is
        // 16 registers, from 0x00 and from 0x40.
        top.setText(chars(i2c_cont.read(base, lcd_address >> 1, LCD_TOP, LCD_WIDTH)));
        bottom.setText(chars(i2c_cont.read(base, lcd_address >> 1, LCD_BOTTOM, LCD_WIDTH)));
    }
}

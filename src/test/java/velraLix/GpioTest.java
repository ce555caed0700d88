package velraLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.Board;
import standin.I2CCore;

/** The GPIO design: board information, LEDs, switches, buttons, LCD, EEPROM, RTC, SSRAM, flash. */
public class GpioTest {

    static velraLixView view;

    @BeforeClass
    public static void start() throws Exception {
        view = Rig.start("C5SX_GPIO.sof", false);
        Rig.edt(() -> view.timer1.stop());
    }

    @Test
    public void boardInformationAndMacsOnTheConfigurationTab() throws Exception {
        // sof_sel 1 is the GPIO design.
        assertEquals(1, view.sof_sel);
        assertEquals("MAX V version: 1.3", view.jLabel5.getText());
        assertEquals("Board: Cyclone V SX SoC Development Kit", Rig.text(view, "jLabel_boardName"));
        assertEquals("Part number: 6XX-44209R", Rig.text(view, "jLabel_pn"));
        assertEquals("MAC 0: 00:07:ED:12:34:56", view.jLabel_mac0.getText());
        assertEquals("MAC 2: 00:07:ED:12:34:58", view.jLabel_mac2.getText());
        Rig.edt(() -> {
            try {
                view.getMacAddress();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        // getMacAddress rewrites jLabel_mac2 in a different form from the label shown at boot.
        assertEquals("MAC: 00:07:ED:12:34:59", view.jLabel_mac2.getText());
    }

    @Test
    public void anI2cBusThatDoesNotAnswerDisablesTheI2cButtons() throws Exception {
        // Taking the EEPROM chip off the bus makes the I2C check in selectTab fail and clear
        // i2c_access_enable.
        I2CCore.Chip eeprom = Board.connect().chips.remove(0x51);
        try {
            Rig.edt(() -> view.selectTab());
            assertTrue(view.jTextArea1.getText().contains("Could not access I2C bus correctly"));
            assertEquals(0, view.i2c_access_enable);
            view.jTextField3.setText("");
            Rig.click(view, "jButton9");
            // With I2C access disabled, the EEPROM button leaves the field as it was.
            assertEquals("", view.jTextField3.getText());
        } finally {
            Board.connect().chips.put(0x51, eeprom);
            Rig.edt(() -> view.timer1.stop());
            // The flag is restored by hand, so later tests can use the I2C buttons.
            view.i2c_access_enable = 1;
        }
    }

    @Test
    public void ledToggleAndOneTickFollowTheBoard() throws Exception {
        Rig.edt(() -> view.led_b1.doClick());
        // led_b1 owns bit 25 (0x02000000) within the mask 0x0F000000, and a second click clears it
        // again.
        assertEquals(0x02000000, Rig.reg(view, velraLixView.led_address) & 0x0F000000);
        assertEquals("ON", view.led1Lbl.getText());
        Rig.edt(() -> view.led_b1.doClick());
        assertEquals(0, Rig.reg(view, velraLixView.led_address) & 0x0F000000);
        // the board's switches and buttons change
        view.jtagInf.masterService.write32(velraLixView.dip_address, 0xA);
        view.jtagInf.masterService.write32(velraLixView.pb_address, 0x1);
        view.jtagInf.masterService.write32(velraLixView.led_address, 0x08000000);
        Rig.edt(() -> view.timer1.start());
        Rig.tick(view);
        Rig.edt(() -> view.timer1.stop());
        // 0xA is binary 1010: jSlider7 follows bit 0 (0), jSlider8 bit 1 (1) and jSlider10 bit 3
        // (1).
        assertEquals(0, view.jSlider7.getValue());
        assertEquals(1, view.jSlider8.getValue());
        assertEquals(1, view.jSlider10.getValue());
        // A push-button bit is set while the button is released: 0x1 shows PB0 released and PB1
        // pressed.
        assertEquals("PB0: released", Rig.text(view, "pb0_icon"));
        assertEquals("PB1: pressed", Rig.text(view, "pb1_icon"));
        // The LED value 0x08000000, written on the board side, shows as led_b3 selected after the
        // tick.
        assertTrue(view.led_b3.isSelected());
        // The same tick also refreshes the system-time label, which begins with today's date.
        assertTrue(Rig.text(view, "jLabel_sys_time").startsWith(new SimpleDateFormat("yyyy/MM/dd").format(new Date())));
    }

    @Test
    public void lcdButtonWritesBothLinesAndReadLcdReadsThemBack() throws Exception {
        Rig.edt(() -> {
            view.lcdOutTopTxtFld.setText("Hello");
            view.lcdOutBotTxtFld.setText("World 2");
            try {
                ((javax.swing.JButton) Rig.get(view, "jButton11")).doClick();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
            view.lcdOutTopTxtFld.setText("");
            view.lcdOutBotTxtFld.setText("");
            // readLCD refills both fields from the board, which shows that both lines were stored.
            view.readLCD();
        });
        assertEquals("Hello", view.lcdOutTopTxtFld.getText());
        assertEquals("World 2", view.lcdOutBotTxtFld.getText());
    }

    @Test
    public void lcdLineIsCutAtSixteenCharacters() throws Exception {
        // Queued on the event thread, because the over-length warning is a modal dialog that would
        // block this thread.
        javax.swing.SwingUtilities.invokeLater(() -> {
            view.lcdOutTopTxtFld.setText("0123456789ABCDEFG");
            for (java.awt.event.KeyListener k : view.lcdOutTopTxtFld.getKeyListeners()) {
                k.keyReleased(null);
            }
        });
        javax.swing.JDialog dialog = Rig.dialog("Message");
        Rig.edt(() -> dialog.dispose());
        Rig.waitFor(() -> view.lcdOutTopTxtFld.getText().length() == 16);
        // The seventeen characters are cut to the first sixteen once the warning is dismissed.
        assertEquals("0123456789ABCDEF", view.lcdOutTopTxtFld.getText());
    }

    @Test
    public void eepromButtonShowsTheEepromBytes() throws Exception {
        Rig.click(view, "jButton9");
        // "Cyclone V SX SoC" in ASCII
        assertEquals("43 79 63 6C 6F 6E 65 20 56 20 53 58 20 53 6F 43", view.jTextField3.getText());
    }

    @Test
    public void rtcWriteThenReadShowsTheTimeWritten() throws Exception {
        String today = new SimpleDateFormat("yyyy/MM/dd  HH:mm").format(new Date());
        Rig.click(view, "jButton4");
        Rig.click(view, "jButton3");
        String shown = Rig.text(view, "jLabel4");
        // Only the date part is compared, because the minute may turn over between the write and
        // the read; 20 is the length of yyyy/MM/dd  HH:mm:ss.
        assertTrue(shown, shown.startsWith(today.substring(0, 10)));
        assertEquals(20, shown.length());
    }

    @Test
    public void ssramIncrementingFillReadsBack() throws Exception {
        Rig.edt(() -> {
            try {
                view.sram_inc_req();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        assertEquals("SSRAM incrementing test passed", Rig.edt(() -> view.jTextField3.getText()));
        Rig.edt(() -> {
            try {
                view.jTextField3.setText("0x40");
                view.sram_read_req();
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        assertEquals("0x00800040", view.jTable_eeprom.getValueAt(0, 0));
        assertEquals("0x00000010", view.jTable_eeprom.getValueAt(0, 1));
    }

    @Test
    public void flashEraseAndBufferedProgramReadBack() throws Exception {
        long block = velraLixView.flash_base_address + 0x40000;
        try {
            // The block starts out locked, so erasing it fails with a Flash error IOException and
            // checkFlashWritable reports 0.
            view.flashEraseBlock(block);
            fail("a locked block erases");
        } catch (IOException expected) {
            assertTrue(expected.getMessage().startsWith("Flash error"));
        }
        assertEquals(0, view.checkFlashWritable(block));
        ByteBuffer data = ByteBuffer.allocate(100);
        for (int i = 0; i < 100; i++) {
            data.put(i, (byte) i);
        }
        // Writes 99 of the 100 prepared bytes, after which the block reports itself writable.
        view.writeToFlash(block, data, 99);
        assertEquals(1, view.checkFlashWritable(block));
        view.flash_access(block + 96);
        // Bytes 96–98 hold 0x60–0x62, and byte 99 was never written, so it still reads as erased
        // 0xFF; each word shows its lowest address as the top byte.
        assertEquals("0x606162FF", view.jTable_eeprom.getValueAt(0, 1));
        view.flash_access(block);
        assertEquals("0x00010203", view.jTable_eeprom.getValueAt(0, 1));
        view.flashEraseBlock(block);
        view.flash_reset_req();
        view.flash_access(block);
        // After the erase and reset, the block reads all 0xFF again, and row 1 no longer shows
        // bytes 4–7 of the written data.
        assertEquals("0xFFFFFFFF", view.jTable_eeprom.getValueAt(0, 1));
        assertFalse(view.jTable_eeprom.getValueAt(1, 1).equals("0x04050607"));
    }
}

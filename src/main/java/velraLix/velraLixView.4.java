package velraLix;

import java.awt.Cursor;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;
import org.jdesktop.application.FrameView;

// Event handlers that drive the XCVR, LVDS, CMOS, SDI and DDR3 test panels, the I2C EEPROM,
// RTC and LCD controls, and the tab and video mode switching.
public class velraLixView extends FrameView {

    /**
     * Passed as the first argument to every LCD, EEPROM and RTC call in this class.
     */
    static  int  OPENCORES_I2C_0_BASE   = 0x60;
    /**
     * Passed together with the I2C base to both RTC read and RTC write.
     */
    static  int  rtc_addr               = 0x68;
    /**
     * Every I2C handler checks for exactly 1. Any other value makes the EEPROM, RTC and LCD
     * buttons do nothing, without a message.
     */
    int  i2c_access_enable = 1;

    /**
     * One 100 ms timer running act serves the DDR3 test, the all-XCVR run, the all-SDI run and the
     * SDI video modes. Stopping it from any of those handlers stops its polling for all of them.
     */
    javax.swing.Timer timer1 = new javax.swing.Timer(100, act);
    /**
     * Fires every 1 ms with boot. While it is running, jTabbedPane1StateChanged ignores tab
     * changes.
     */
    javax.swing.Timer timer0 = new javax.swing.Timer(1, boot);
    public int sof_sel = 0;
    EEPROM  sf;
    LCD_I2C lcd_i2c;
    RTC_I2C rtc_i2c;
    DDR3 ddr3;
    XCVR_Q xcvr_q;
    SDI_VIDEO  sdi;
    public int qts_mode;

    /**
     * Applies a new DDR3 slider setting when the mouse is released, with the wait cursor shown
     * during the change.
     */
    private void jSlider_DDR3MouseReleased(java.awt.event.MouseEvent evt) {
        // Acts only when the slider differs from the value DDR3 holds, so releasing the thumb
        // without moving it changes nothing.
        if (ddr3.slider != jSlider_DDR3.getValue()) {
            try {
                this.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Runs changeSlider, datasize and changeDDR3 in that order. jLabel50 is set from
                // ddr3.r only afterwards, and the inserted-error indication is cleared last.
                ddr3.changeSlider(jSlider_DDR3.getValue());
                ddr3.datasize();
                ddr3.changeDDR3();
                // jLabel50 shows ddr3.r after the new setting has been applied.
                jLabel50.setText(Integer.toString(ddr3.r));
                ddr3.clearError(jLabel_ddr3_inserted);
                this.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            } catch (Exception ex) {
                // Failures here are only logged at SEVERE, as in every handler of this class, and
                // nothing is shown to the user.
                Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Shows the label that matches the selected tab, but only after sof_sel is set and the boot
     * timer has stopped.
     */
    private void jTabbedPane1StateChanged(javax.swing.event.ChangeEvent evt) {
        try {
            this.getFrame();
            // Until sof_sel is set to a nonzero value, tab changes leave the labels untouched.
            if (sof_sel == 0) {
                return;
            }
            if (timer0.isRunning()) {
                return;
            }
            int i;
            i = jTabbedPane1.getSelectedIndex();
            // Tabs 0, 1 and 2 each show exactly one of the config, GPIO and I2C labels. Tab 5
            // leaves their visibility as it was. Any other index, including -1 when nothing is
            // selected, hides all three.
            switch (i) {
                case 0:
                    jLabel_config.setVisible(true);
                    jLabel_gpio.setVisible(false);
                    jLabel_i2c.setVisible(false);
                    break;
                case 1:
                    jLabel_config.setVisible(false);
                    jLabel_gpio.setVisible(true);
                    jLabel_i2c.setVisible(false);
                    break;
                case 2:
                    jLabel_config.setVisible(false);
                    jLabel_gpio.setVisible(false);
                    jLabel_i2c.setVisible(true);
                    break;
                case 5:
                    break;
                default:
                    jLabel_config.setVisible(false);
                    jLabel_gpio.setVisible(false);
                    jLabel_i2c.setVisible(false);
                    break;
            }
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jComboBox_hsmaActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            xcvr_q.xcvr_data_set(jComboBox_hsma.getSelectedIndex());
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    private void jButton_hsma_insActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            xcvr_q.xcvr_insertError(jLabel_xcvr_error_ins);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    private void jButton_hsma_clearActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            xcvr_q.xcvr_clearError(jLabel_xcvr_error_ins);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton_hsma_startActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            xcvr_q.xcvr_start();
            // The buttons flip only after xcvr_start returns normally. If it throws, the exception
            // is logged and both buttons keep their state. The LVDS, CMOS and SDI start and stop
            // handlers follow the same rule.
            jButton_hsma_start.setEnabled(false);
            jButton_hsma_stop.setEnabled(true);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton_hsma_stopActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            xcvr_q.xcvr_stop();
            jButton_hsma_start.setEnabled(true);
            jButton_hsma_stop.setEnabled(false);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton_hsma_pmaActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            open_PMA_Setting_Q(4);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes both text fields to the LCD. The display is cleared, then the cursor moves to the top
     * line for the top field and to the bottom line for the bottom field.
     */
    private void jButton11ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            if (i2c_access_enable == 1) {
                lcd_i2c.lcd_clear(OPENCORES_I2C_0_BASE, 40);
                lcd_i2c.lcd_clear(OPENCORES_I2C_0_BASE, 40);
                lcd_i2c.lcd_move_top(OPENCORES_I2C_0_BASE, 40);
                // getBytes() uses the platform default charset, so a character outside ASCII may
                // be sent as more than one byte.
                lcd_i2c.lcd_write_data(OPENCORES_I2C_0_BASE, 40, lcdOutTopTxtFld.getText().getBytes());
                lcd_i2c.lcd_move_bot(OPENCORES_I2C_0_BASE, 40);
                lcd_i2c.lcd_write_data(OPENCORES_I2C_0_BASE, 40, lcdOutBotTxtFld.getText().getBytes());
            }
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    private void lcdOutTopTxtFldKeyReleased(java.awt.event.KeyEvent evt) {
        // This also fires at exactly 16 characters, so the dialog appears as soon as the field
        // reaches 16. The text is then cut to its first 16 characters. getText(0, 16) cannot fail
        // here because the length is at least 16.
        if (lcdOutTopTxtFld.getText().length() >= 16) {
            try {
                JFrame frame = new JFrame();
                JOptionPane.showMessageDialog(frame, "Can not exceed 16 characters");
                lcdOutTopTxtFld.setText(lcdOutTopTxtFld.getText(0, 16));
            } catch (BadLocationException ex) {
                Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void lcdOutBotTxtFldKeyReleased(java.awt.event.KeyEvent evt) {
        // Same 16-character rule as the top line: the dialog shows at 16 or more, and the text is
        // cut to 16.
        if (lcdOutBotTxtFld.getText().length() >= 16) {
            try {
                JFrame frame = new JFrame();
                JOptionPane.showMessageDialog(frame, "Can not exceed 16 characters");
                lcdOutBotTxtFld.setText(lcdOutBotTxtFld.getText(0, 16));
            } catch (BadLocationException ex) {
                Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            if (i2c_access_enable == 1) {
                // The read result goes to jTextField3.
                sf.eeprom_read_req(jTextField3, OPENCORES_I2C_0_BASE);
            }
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            if (i2c_access_enable == 1) {
                rtc_i2c.rtc_read_data(OPENCORES_I2C_0_BASE, rtc_addr);
            }
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            if (i2c_access_enable == 1) {
                rtc_i2c.rtc_write_data(OPENCORES_I2C_0_BASE, rtc_addr);
            }
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton_ddr3_startActionPerformed(java.awt.event.ActionEvent evt) {
        // Starting DDR3 enables stop, error insert and clear, and sets isRunning only after the
        // timer is started.
        timer1.start();
        jButton_ddr3_start.setEnabled(false);
        jButton_ddr3_stop.setEnabled(true);
        jButton_ddr3_err_ins.setEnabled(true);
        jButton_ddr3_clear.setEnabled(true);
        ddr3.isRunning = true;
    }

    private void jButton_ddr3_stopActionPerformed(java.awt.event.ActionEvent evt) {
        timer1.stop();
        jButton_ddr3_start.setEnabled(true);
        jButton_ddr3_stop.setEnabled(false);
        // Once stopped, insert is disabled, but clear stays enabled so an inserted error can still
        // be cleared.
        jButton_ddr3_err_ins.setEnabled(false);
        jButton_ddr3_clear.setEnabled(true);
        ddr3.isRunning = false;
    }

    private void jButton_ddr3_err_insActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            ddr3.insertError(jLabel_ddr3_inserted);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton_ddr3_clearActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            ddr3.clearError(jLabel_ddr3_inserted);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jMenuItem4ActionPerformed(java.awt.event.ActionEvent evt) {

        if (
                qts_mode == 0) {

            configureImage(Programmer.ImageType.XCVR);
        } else {

            configureImage(Programmer.ImageType.XCVR);
        }
    }

    private void jButton_hsma_start2ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            xcvr_q.lvds_start();
            jButton_hsma_start2.setEnabled(false);
            jButton_hsma_stop2.setEnabled(true);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton_hsma_stop2ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            xcvr_q.lvds_stop();
            jButton_hsma_start2.setEnabled(true);
            jButton_hsma_stop2.setEnabled(false);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton_hsma_ins2ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            xcvr_q.lvds_insertError(jLabel_lvds_error_ins);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton_hsma_clear2ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            xcvr_q.lvds_clearError(jLabel_lvds_error_ins);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jComboBox_hsma2ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            xcvr_q.lvds_data_set(jComboBox_hsma2.getSelectedIndex());
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        // Paired with jButton2, which stops timer1 and re-enables jButton1. isRunning is set only
        // after startXcvrAll returns.
        startXcvrAll();
        xcvr_q.isRunning = true;

    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        timer1.stop();
        jButton1.setEnabled(true);
        jButton2.setEnabled(false);
        xcvr_q.isRunning = false;
    }

    private void jButton_hsma_pma2ActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void jButton_hsma_start3ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            xcvr_q.cmos_start();
            jButton_hsma_start3.setEnabled(false);
            jButton_hsma_stop3.setEnabled(true);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton_hsma_stop3ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            xcvr_q.cmos_stop();
            jButton_hsma_start3.setEnabled(true);
            jButton_hsma_stop3.setEnabled(false);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton_hsma_ins3ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            xcvr_q.cmos_insertError(jLabel_cmos_error_ins);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton_hsma_clear3ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            xcvr_q.cmos_clearError(jLabel_cmos_error_ins);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jComboBox_hsma3ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            xcvr_q.cmos_data_set(jComboBox_hsma3.getSelectedIndex());
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton_hsma_pma3ActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {
        configureImage(Programmer.ImageType.DDR3);
    }

    private void jMenuItem1ActionPerformed(java.awt.event.ActionEvent evt) {
        configureImage(Programmer.ImageType.CONFIG);
    }

    private void jButton_sdi_startActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            sdi.sdi_prbs_start();
            jButton_sdi_start.setEnabled(false);
            jButton_sdi_stop.setEnabled(true);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton_sdi_stopActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            sdi.sdi_prbs_stop();
            jButton_sdi_start.setEnabled(true);
            jButton_sdi_stop.setEnabled(false);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton_sdi_insActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            sdi.sdi_insertError(jLabel_sdi_error_ins);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton_sdi_clearActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            sdi.sdi_clearError(jLabel_sdi_error_ins);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jComboBox_sdiActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            sdi.sdi_data_set(jComboBox_sdi.getSelectedIndex());
            // Selecting a new SDI pattern also clears the inserted-error indication.
            sdi.sdi_clearError(jLabel_sdi_error_ins);

        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton_sdi_pmaActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            open_PMA_Setting_Q(1);
            // The inserted-error indication is cleared after the PMA settings step.
            sdi.sdi_clearError(jLabel_sdi_error_ins);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {
        // Paired with jButton6, which stops timer1 and re-enables jButton5. isRunning is set only
        // after startSdiAll returns.
        startSdiAll();
        sdi.isRunning = true;
    }

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {
        timer1.stop();
        jButton5.setEnabled(true);
        jButton6.setEnabled(false);
        sdi.isRunning = false;
    }

    private void jRadio_pathoActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Switching to a video pattern disables the PRBS controls, then enables and starts
            // video and chooses the pattern. Only then is timer1 started.
            disable_sdi_prbs();
            enable_video();
            sdi.sdi_video_start();
            sdi.set_patho();
            timer1.start();
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jRadio_colorActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            disable_sdi_prbs();
            enable_video();
            sdi.sdi_video_start();
            sdi.set_color_bar();
            timer1.start();
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jRadio_prbsActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // This is the reverse of the video path. timer1 is stopped first, then set_3g runs,
            // the PRBS controls return and video is disabled.
            timer1.stop();
            sdi.set_3g();
            enable_sdi_prbs();
            disable_video();
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JButton jButton_ddr3_clear;
    private javax.swing.JButton jButton_ddr3_err_ins;
    private javax.swing.JButton jButton_ddr3_start;
    private javax.swing.JButton jButton_ddr3_stop;
    private javax.swing.JButton jButton_hsma_start;
    private javax.swing.JButton jButton_hsma_start2;
    private javax.swing.JButton jButton_hsma_start3;
    private javax.swing.JButton jButton_hsma_stop;
    private javax.swing.JButton jButton_hsma_stop2;
    private javax.swing.JButton jButton_hsma_stop3;
    private javax.swing.JButton jButton_sdi_start;
    private javax.swing.JButton jButton_sdi_stop;
    private javax.swing.JComboBox jComboBox_hsma;
    private javax.swing.JComboBox jComboBox_hsma2;
    private javax.swing.JComboBox jComboBox_hsma3;
    private javax.swing.JComboBox jComboBox_sdi;
    public javax.swing.JLabel jLabel50;
    public javax.swing.JLabel jLabel_cmos_error_ins;
    private javax.swing.JLabel jLabel_config;
    private javax.swing.JLabel jLabel_ddr3_inserted;
    private javax.swing.JLabel jLabel_gpio;
    private javax.swing.JLabel jLabel_i2c;
    public javax.swing.JLabel jLabel_lvds_error_ins;
    public javax.swing.JLabel jLabel_sdi_error_ins;
    public javax.swing.JLabel jLabel_xcvr_error_ins;
    public javax.swing.JSlider jSlider_DDR3;
    public javax.swing.JTabbedPane jTabbedPane1;
    public javax.swing.JTextField jTextField3;
    public javax.swing.JTextField lcdOutBotTxtFld;
    public javax.swing.JTextField lcdOutTopTxtFld;
    // End of variables declaration//GEN-END:variables
}

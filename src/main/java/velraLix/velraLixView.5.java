package velraLix;

import com.altera.jtaginterface.JTAGInterface;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JToggleButton;
import javax.swing.Timer;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;

/**
 * Main view of the devkit GUI: event handlers, the PMA and XCVR control
 * routines, and the timer action that polls the board peripherals.
 */
public class velraLixView extends FrameView {
    public int conf_mode;
    int time_count;
    /**
     * 1 enables the clock display in the timer action; any other value turns it off.
     */
    int i2c_access_enable = 1;
    /**
     * timer1 fires every 100 ms. Starting or stopping it is how the test pages begin and pause
     * polling.
     */
    Timer timer1 = new Timer(100, act);
    Timer timer0 = new Timer(1, boot);
    public JTAGInterface jtagInf;
    public JToggleButton led_b0, led_b1,led_b2,led_b3;
    public PowerView powerView = null;
    private ClockView clockView = null;
    Performance performance = new Performance();

	public int sof_sel = 0;

    GPIO gpio;
    XCVR xcvr;
    XCVR_Q xcvr_q;
    SDI_VIDEO sdi;
    DDR3 ddr3;
    public JRadioButton jRB_hsma_xcvr;
    private JRadioButton jRB_hsma_lvds;
    private JRadioButton jRB_hsma_cmos;

    private JComboBox jComboBox_hsma1;
    public PMA_Setting_Q pma_set_q;
    public PMA_Setting pma_set;

    public JButton jButton_ClockControl;
    public JButton jButton_PowerMonitor;
    private JButton jButton_hsma_clear1;
    private JButton jButton_hsma_ins1;
    private JButton jButton_hsma_pma;
    private JButton jButton_hsma_start1;
    private JButton jButton_hsma_stop1;
    public JLabel jL_hsma_chlock;
    public JLabel jL_hsma_plllock1;
    public JLabel jL_hsma_sync1;
    public JLabel jL_sdi_plllock;
    public JLabel jL_sdi_sync;
    public JLabel jLabel_cmos_MBps;
    public JLabel jLabel_cmos_NumOfBits;
    public JLabel jLabel_cmos_error_det;
    public JLabel jLabel_cmos_freq;
    public JLabel jLabel_cmos_lock;
    public JLabel jLabel_cmos_sync;
    public JLabel jLabel_hsma_error_ins1;
    public JLabel jLabel_hsma_error_rat;
    public JLabel jLabel_hsma_error_rat2;
    public JLabel jLabel_hsma_error_rat3;
    public JLabel jLabel_lvds_MBps;
    public JLabel jLabel_lvds_NumOfBits;
    public JLabel jLabel_lvds_error_det;
    public JLabel jLabel_lvds_freq;
    public JLabel jLabel_lvds_lock;
    public JLabel jLabel_lvds_sync;
    public JLabel jLabel_sdi_MBps;
    public JLabel jLabel_sdi_NumOfBits;
    public JLabel jLabel_sdi_ber;
    public JLabel jLabel_sdi_error_det;
    public JLabel jLabel_sdi_freq;
    private JLabel jLabel_sys_time;
    public JLabel jLabel_xcvr_MBps;
    public JLabel jLabel_xcvr_NumOfBits;
    public JLabel jLabel_xcvr_error_det;
    public JLabel jLabel_xcvr_error_ins;
    public JLabel jLabel_xcvr_freq;
    public JLabel jLabel_xcvr_lock;
    public JLabel jLabel_xcvr_sync;
    public JRadioButton jRadio_100;
    public JRadioButton jRadio_3g;
    public JRadioButton jRadio_75;
    public JRadioButton jRadio_hd;
    public JRadioButton jRadio_prbs;
    public JRadioButton jRadio_sd;
    public JSlider jSlider10;
    public JSlider jSlider7;
    public JSlider jSlider8;
    public JSlider jSlider9;
    public JLabel led0Lbl;
    public JLabel led1Lbl;
    public JLabel led2Lbl;
    public JLabel led3Lbl;
    private JLabel pb0_icon;
    private JLabel pb1_icon;

    private void jRadio_75ActionPerformed(ActionEvent evt) {
        try {
            sdi.set_75();
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jRadio_100ActionPerformed(ActionEvent evt) {
        try {
            sdi.set_100();
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jRadio_sdActionPerformed(ActionEvent evt) {
        try {
            sdi.set_sd();
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jRadio_hdActionPerformed(ActionEvent evt) {
        try {
            sdi.set_hd();
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jRadio_3gActionPerformed(ActionEvent evt) {
        try {
            sdi.set_3g();
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jMenuItem3ActionPerformed(ActionEvent evt) {
        configureImage(Programmer.ImageType.SDI);
    }

    private void jComboBox_hsma1ActionPerformed(ActionEvent evt) {
        radio_prbs_xcvr1(jComboBox_hsma1.getSelectedIndex());
    }

    private void jButton_hsma_ins1ActionPerformed(ActionEvent evt) {
        insertErrorxcvr1();
    }

    private void jButton_hsma_clear1ActionPerformed(ActionEvent evt) {
        clearErrorxcvr1();
    }

    private void jButton_hsma_start1ActionPerformed(ActionEvent evt) {
        startXCVR();
    }

    private void jButton_hsma_stop1ActionPerformed(ActionEvent evt) {
        stopXCVR();
    }

    private void jButton_hsma_pma1ActionPerformed(ActionEvent evt) {
        try {
            open_PMA_Setting();
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jRB_hsma_xcvrActionPerformed(ActionEvent evt) {
         radio_port_hsma();
   }

    private void jRB_hsma_lvdsActionPerformed(ActionEvent evt) {
        radio_port_hsma();
    }

    private void jRB_hsma_cmosActionPerformed(ActionEvent evt) {
        radio_port_hsma();
    }

    private void jButton_PowerMonitorActionPerformed(ActionEvent evt) {
        // The view is built here, and its timer is started and initialized on a separate thread.
        powerView = new PowerView(getFrame(), false, this, false);
        Thread init_power = new Thread("power initialization") {
            @Override
            public void run() {
                powerView.timer0.start();
                powerView.setResizable(false);
                powerView.setTitle("Power Monitor");
                powerView.PowerView_init();
            }
        };
        // A non-daemon thread keeps the JVM alive until the power view initialization finishes,
        // even if the main frame closes first.
        init_power.setDaemon(false);
        init_power.start();
        // Both tool buttons are disabled once either view is opened, so only one of the two
        // windows can be open from here.
        jButton_ClockControl.setEnabled(false);
        jButton_PowerMonitor.setEnabled(false);
    }

    private void jButton_ClockControlActionPerformed(ActionEvent evt) {
        clockView = new ClockView(getFrame(), false, this, false);
        Thread init_clock = new Thread("clock initialization") {
            @Override
            public void run() {
                clockView.timer0.start();
                clockView.setResizable(false);
                clockView.setTitle("Clock Control");
            }
        };
        init_clock.setDaemon(false);
        init_clock.start();
        jButton_ClockControl.setEnabled(false);
        jButton_PowerMonitor.setEnabled(false);
    }

    public void open_PMA_Setting(){
        JFrame mainFrame = getFrame();
        pma_set = new PMA_Setting(mainFrame, true);
        pma_set.setTitle("Set PMA values");
        pma_set.setPosition(getFrame().getX() + 10, getFrame().getY() + 10);
        pma_set.port = xcvr.port;
        // This dialog always covers 4 channels; the quad variant takes its channel count from the
        // caller.
        pma_set.channels = 4;
        pma_set.PMA_init(jtagInf);
            try{
                // The PMA values are read twice, 100 ms apart, and the second read replaces the
                // first. An interrupt skips the remaining reads, but the values are still applied.
                pma_set.pma_read();
                Thread.sleep(100);
                pma_set.pma_read();
		Thread.sleep(100);
            }catch(InterruptedException e) {
        }
        pma_set.apply_value();
        pma_set.setVisible(true);
        // The transceiver polling is stopped only after setVisible returns, so the test must be
        // restarted with Start afterwards.
        stopXCVR();
    }

    public void open_PMA_Setting_Q(int channel) throws Exception{
        JFrame mainFrame = getFrame();
        pma_set_q = new PMA_Setting_Q(mainFrame, true);
        pma_set_q.setTitle("Set PMA values");
        pma_set_q.setPosition(getFrame().getX() + 10, getFrame().getY() + 10);
        pma_set_q.port = xcvr_q.port;
        pma_set_q.channels = channel;
        pma_set_q.PMA_init(jtagInf);
        pma_set_q.pma_read();
        pma_set_q.apply_value();
        pma_set_q.setVisible(true);
    }

    public void insertErrorxcvr1() {
        try {
            // The wait cursor is shown while the error-insert request is sent to the board.
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            xcvr.insertError(jLabel_hsma_error_ins1);
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void clearErrorxcvr1() {
        try {
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            xcvr.clearError(jLabel_hsma_error_ins1);
            displayBCR_xcvr();
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    // show PLL lock, channel lock and pattern sync bits of the status register
    public void displayBCR_xcvr() {
        try {
            int bcr = xcvr.getBCR();
            // Status bits: 0x4000000 is bit 26 (PLL lock), 0x800000 is bit 23 (channel lock) and
            // 0x8000000 is bit 27 (pattern sync). Any non-zero masked result counts as set.
            int pllk = bcr & 0x4000000;
            if (pllk != 0)
                jL_hsma_plllock1.setText("PLL lock : locked");
            else
                jL_hsma_plllock1.setText("PLL lock : NOT locked");
            int cls = bcr & 0x800000;
            if (cls != 0)
                jL_hsma_chlock.setText("Channel lock : locked");
            else
                jL_hsma_chlock.setText("Channel lock : NOT locked");
            int psa = bcr & 0x8000000;
            if (psa != 0)
                jL_hsma_sync1.setText("Pattern sync : synced");
            else
                jL_hsma_sync1.setText("Pattern sync : NOT synced");
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void radio_prbs_xcvr1(int v) {
        getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Polling is stopped before the pattern changes and stays stopped until Start is pressed
        // again.
        stopXCVR();
        xcvr.prbs_change(v);
        getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void startXCVR() {
        // While running, Start is disabled and Stop and Insert are enabled. Clear stays enabled in
        // both states.
        timer1.start();
        jButton_hsma_start1.setEnabled(false);
        jButton_hsma_stop1.setEnabled(true);
        jButton_hsma_clear1.setEnabled(true);
        jButton_hsma_ins1.setEnabled(true);
    }

    public void stopXCVR() {
        // Stopping timer1 also pauses the GPIO polling in case 1, since that branch only runs
        // while timer1 is running.
        timer1.stop();
        jButton_hsma_start1.setEnabled(true);
        jButton_hsma_stop1.setEnabled(false);
        jButton_hsma_clear1.setEnabled(true);
        jButton_hsma_ins1.setEnabled(false);
    }

    // switch the HSMA test port: 0 = transceiver, 1 = LVDS, 2 = CMOS
    public void radio_port_hsma() {
        try {
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            stopXCVR();
            disable_highlights();
            // The PMA button stays disabled unless the transceiver port is selected. If no radio
            // button is selected, the port is left unchanged and the button stays off.
            jButton_hsma_pma.setEnabled(false);
            if (jRB_hsma_xcvr.isSelected()) {
                xcvr.portChange(0);
                jButton_hsma_pma.setEnabled(true);
            } else if (jRB_hsma_lvds.isSelected()) {
                xcvr.portChange(1);
                jButton_hsma_pma.setEnabled(false);
            } else if (jRB_hsma_cmos.isSelected()) {
                xcvr.portChange(2);
                jButton_hsma_pma.setEnabled(false);
            }
            xcvr.clearError(jLabel_xcvr_error_ins);
            displayBCR_xcvr();
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    class TimerAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent ev) {
            try {
                // sof_sel picks the work done on each tick: 0 does nothing, 1 polls GPIO and the
                // clock, 2 runs the transceiver test, 4 the quad XCVR, LVDS and CMOS tests, 5 DDR3
                // and 6 SDI. Value 3 and any other value fall through to default and do nothing.
                switch(sof_sel){
                    case 0:
                            break;
                    case 1:
                            // Dip switches, LEDs and push buttons are read only while timer1 is
                            // running.
                            if(timer1.isRunning() == true) {
                                gpio.getDipswitch(jSlider7, jSlider8, jSlider9, jSlider10);
                                gpio.getLED(led_b0, led_b1, led_b2, led_b3, led0Lbl, led1Lbl, led2Lbl, led3Lbl);
                                gpio.getPushButton(pb0_icon, pb1_icon);

                                // The clock label updates only while i2c_access_enable is 1.
                                if(i2c_access_enable == 1){
                                    // show a calendar
                                    int y, month, day, h, m, s;
                                    String str;
                                    Calendar now = Calendar.getInstance();
                                    y=now.get(Calendar.YEAR);
                                    // Calendar.MONTH is zero-based; adding 1 gives 1..12.
                                    month=now.get(Calendar.MONTH)+1;
                                    day=now.get(Calendar.DATE);
                                    h=now.get(Calendar.HOUR_OF_DAY);
                                    m=now.get(Calendar.MINUTE);
                                    s=now.get(Calendar.SECOND);

                                    // This produces a fixed-width, zero-padded timestamp: a
                                    // four-digit year, then two digits for each other field in
                                    // 24-hour time.
                                    str = String.format("%04d/%02d/%02d  %02d:%02d:%02d", y, month, day, h, m, s);
                                    jLabel_sys_time.setText(str);
                                }
                                // time_count cycles through 1..10: a tick that finds 10 resets it
                                // to 0 and then increments it, so the next value is 1.
                                if(time_count == 10){
                                    time_count = 0 ;
                                }
                                time_count++ ;
                            }
                            break;
                    case 2:
                            xcvr.doTest(performance, 0.0); // transceiver
                            displayBCR_xcvr(); // transceiver
                            break;
                    case 4:
                            xcvr_q.xcvr_doTest(jLabel_xcvr_MBps, jLabel_xcvr_error_det, jLabel_xcvr_freq, jLabel_xcvr_NumOfBits,
                                    jLabel_xcvr_lock, jLabel_xcvr_sync, jLabel_hsma_error_rat);
                            xcvr_q.lvds_doTest(jLabel_lvds_MBps, jLabel_lvds_error_det, jLabel_lvds_freq, jLabel_lvds_NumOfBits,
                                    jLabel_lvds_lock, jLabel_lvds_sync, jLabel_hsma_error_rat2);
                            xcvr_q.cmos_doTest(jLabel_cmos_MBps, jLabel_cmos_error_det, jLabel_cmos_freq, jLabel_cmos_NumOfBits,
                                    jLabel_cmos_lock, jLabel_cmos_sync, jLabel_hsma_error_rat3);
                            break;
                    case 5:
                            // A pending DDR3 change (changed == 1) is applied before the test, so
                            // the test runs with the new settings.
                            if(ddr3.changed == 1)
                                ddr3.changeDDR3();
                            ddr3.doTest(performance);
                            break;
                    case 6:
                            // With the PRBS radio button selected, the SDI channel runs the bit
                            // error test; otherwise it runs the selected video pattern test.
                            if(jRadio_prbs.isSelected())
                            sdi.sdi_doTest(jLabel_sdi_MBps, jLabel_sdi_error_det, jLabel_sdi_freq, jLabel_sdi_NumOfBits,
                                    jL_sdi_plllock, jL_sdi_sync, jLabel_sdi_ber);
                            else
                            sdi.video_doTest(jRadio_75, jRadio_100, jRadio_sd, jRadio_hd, jRadio_3g);
                            break;
                    default:
                            break;
                }
            } catch (Exception ex) {
                    // Any exception stops timer1, so a failing test is reported once instead of
                    // being retried every 100 ms; the Start and Stop button states are left
                    // unchanged.
                    addStringonjTextArea1("" + ex);
                    timer1.stop();
            }
        }
    }

    @Action
    public void configure_SRAM_FLASH() {
		switch(conf_mode) {
			default:
				return;
		}
    }

}

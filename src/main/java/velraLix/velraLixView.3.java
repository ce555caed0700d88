package velraLix;

import com.altera.bts.systemconsole.client.ClientApp;
import com.altera.bts.systemconsole.client.MasterService;
import com.altera.bts.systemconsole.client.SysConService;
import com.altera.jtaginterface.JTAGInterface;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.Timer;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;

/**
 * Each board project is chosen by sof_sel in selectTab(); the fields below hold the peripheral
 * helpers and widget bindings for whichever project was picked last.
 */
public class velraLixView extends FrameView {
	/**
	 * 67108864 is 2^26 (0x4000000) and 8388608 is 2^23 (0x800000); both are passed to EEPROM as
	 * the flash and SSRAM sizes.
	 */
	static int sizeOfFlash = 67108864;
	static int sizeOfSSRAM = 8388608;
	static int scj_inf_base_address = 0x400;
	static int max_reg_base_address = 0x100;
	static int led_address = 0x40;
	static int pb_address = 0x20;
	static int dip_address = 0x30;
	static int lcd_address = 0x50;
	static int seven_seg_address = 0xe0;
	static int OPENCORES_I2C_0_BASE = 0x60;
	/**
	 * Set to 0 when the board-info or MAC read over I2C throws. Nothing here sets it back to 1.
	 */
	int i2c_access_enable = 1;
	Timer timer1 = new Timer(100, act);
	public int join_wait = 300;
	public int sof_sel = 0;
	public JTAGInterface jtagInf;
	EEPROM sf;
	GPIO gpio;
	LCD_I2C lcd_i2c;
	I2C_Cont i2c_cont;
	RTC_I2C rtc_i2c;
	DDR3 ddr3;
	XCVR_Q xcvr_q;
	XCVR xcvr;
	SDI_VIDEO sdi;
	Performance performance = new Performance();
        
        /**
         * Sets up the tabs, peripheral helpers and timer for the project in sof_sel (1, 2, 4, 5 or
         * 6). Any other value changes nothing beyond enabling the power monitor button. An
         * exception stops the current case partway and is only shown in jTextArea1, so the UI can
         * be left half set up.
         */
        public void selectTab() {
        try {
            jButton_PowerMonitor.setEnabled(true);
            switch (sof_sel) {
                case 1:
                    // The MasterService must be rebuilt and handed to jtagInf before the helpers
                    // below use jtagInf, or they talk through the previous project's service.
                    masterService = new MasterService(clientApp, SysConService.DeviceType.FPGA, 2, "master", 0, 512, SysConService.AccessMode.EXCLUSIVE);
                    jtagInf.masterService = masterService;
                    i2c_cont = new I2C_Cont(jtagInf);
                    sf = new EEPROM(jtagInf, jTable_eeprom, jTable_eeprom, sizeOfSSRAM, sizeOfFlash,i2c_cont);
                    // The same I2C_Cont instance is shared by EEPROM, GPIO, LCD and RTC.
                    gpio = new GPIO(led_address, pb_address, dip_address, lcd_address, seven_seg_address,jtagInf,jTextArea1,timer1,i2c_cont);
                    lcd_i2c = new LCD_I2C(lcdOutTopTxtFld, lcdOutBotTxtFld,i2c_cont);
                    rtc_i2c = new RTC_I2C(jLabel4,i2c_cont);
                    tab_disable();
                    jTabbedPane1.setEnabledAt(0, true);
                    jTabbedPane1.setEnabledAt(1, true);
                    jTabbedPane1.setEnabledAt(2, true);
                    jTabbedPane1.setSelectedIndex(0);
                    disable_highlights();
                    jLabel_config.setVisible(true);
                    jLabel_top.setVisible(false);
                    enableGPIO();
                    jTextArea1.setText("Detected the GPIO Project");
                    gpio.init_gpio(scj_inf_base_address, max_reg_base_address, null);
                    gpio.getMax2Version(jLabel5,timer1);
                    try {
                        // An I2C failure is reported and recorded, but setup carries on so the dip
                        // switch, LED and push-button reads below still run.
                        gpio.get_boardInfo_i2c(OPENCORES_I2C_0_BASE, jLabel_baordName, jLabel_pn, jLabel_sn, jLabel_test);
                        gpio.getMacAddress_i2c(OPENCORES_I2C_0_BASE, jLabel_mac1, jLabel_mac2,jLabel_mac0);
                    } catch (Exception ex) {
                        addStringonjTextArea1("Could not access I2C bus correctly\n\r" + ex);
                        i2c_access_enable = 0;
                    }
                    gpio.getDipswitch(jSlider7, jSlider8, jSlider9, jSlider10);
                    gpio.getLED(led_b0, led_b1, led_b2, led_b3, led0Lbl, led1Lbl, led2Lbl, led3Lbl);
                    gpio.getPushButton(pb0_icon,pb1_icon);
                    jLabel_top.setVisible(false);
                    // Case 1 is the only project that keeps timer1 running at the 100 ms delay.
                    // The other cases set the delay and then stop it.
                    join_wait = 300;
                    timer1.setDelay(100);
                    timer1.start();
                    break;

                case 2:
                    tab_disable();
                    // Case 2 reuses whatever masterService is already in place; it does not build
                    // its own.
                    xcvr.initHSMC();
                    // A new group is created on every call. Only buttons added to a group are
                    // mutually exclusive.
                    ButtonGroup gr_HSMC_port = new ButtonGroup();
                    jRB_hsma_xcvr.setSelected(true);
                    gr_HSMC_port.add(jRB_hsma_xcvr);
                    gr_HSMC_port.add(jRB_hsma_lvds);
                    gr_HSMC_port.add(jRB_hsma_cmos);
                    // Performance writes into whichever widgets are bound here. This case does not
                    // rebind jLabel_t or jProgressBar_t, so they keep any earlier DDR3 binding.
                    performance.jLabel_e = jLabel_hsma_error1;
                    performance.jLabel_r = jLabel_hsma_rx1;
                    performance.jLabel_w = jLabel_hsma_tx1;
                    performance.jProgressBar_r = jProgBar_hsma_rx;
                    performance.jProgressBar_w = jProgBar_hsma_tx;
                    performance.jLabel_e_rate = jLabel_hsma_error_rat1;
                    // Port 0 matches the transceiver button selected above.
                    xcvr.portChange(0);
                    disable_highlights();
                    enableXCVR();
                    jTextArea1.setText("Detected Transceiver Project");
                    jTabbedPane1.setSelectedIndex(4);
                    jTabbedPane1.setEnabledAt(4, true);
                    jLabel_hsmc.setVisible(true);
                    jLabel_top.setVisible(false);
                    timer1.setDelay(100);
                    timer1.stop();
                    break;

                case 4:
                    // 1048576 is 0x100000 (1 MiB) and 3145728 is 0x300000 (3 MiB).
                    masterService = new MasterService(clientApp, SysConService.DeviceType.FPGA, 2, "master", 1048576, 3145728, SysConService.AccessMode.EXCLUSIVE);
                    jtagInf.masterService = masterService;
                    tab_disable();
                    xcvr_q.initHSMC();
                    disable_highlights();
                    enableXCVR();
                    jTextArea1.setText("Detected HSMC Project");
                    jTabbedPane1.setSelectedIndex(6);
                    jTabbedPane1.setEnabledAt(6, true);
                    jLabel_hsmc.setVisible(true);
                    jLabel_top.setVisible(false);
                    timer1.setDelay(100);
                    timer1.stop();
                    break;

                case 5:
                    // 34603008 is 0x2100000, i.e. 33 MiB.
                    masterService = new MasterService(clientApp, SysConService.DeviceType.FPGA, 2, "phy_1/master", 0, 34603008, SysConService.AccessMode.EXCLUSIVE);
                    jtagInf.masterService = masterService;
                    tab_disable();
                    jTabbedPane1.setEnabledAt(3, true);
                    jTabbedPane1.setSelectedIndex(3);
                    disable_highlights();
                    jLabel_ddr3.setVisible(true);
                    jLabel_top.setVisible(false);
                    enableDDR2();
                    jTextArea1.setText("Detected DDR3 Project");
                    ddr3.init_DDR3();
                    performance.jLabel_e = jLabel_ddr3_e;
                    performance.jLabel_r = jLabel_ddr3_r;
                    performance.jLabel_t = jLabel_ddr3_t;
                    performance.jLabel_w = jLabel_ddr3_w;
                    performance.jProgressBar_r = jProgBar_ddr3_r;
                    performance.jProgressBar_t = jProgBar_ddr3_t;
                    performance.jProgressBar_w = jProgBar_ddr3_w;
                    // Defaults are reset only when no test is running, so re-entering the tab
                    // during a run keeps its live figures.
                    if (ddr3.isRunning == false) {
                        jSlider_DDR3.setValue(5);
                        // changeSlider must see the new value 5 before datasize() and changeDDR3()
                        // apply it.
                        ddr3.changeSlider(jSlider_DDR3.getValue());
                        ddr3.datasize();
                        ddr3.changeDDR3();
                        // Shows r times 8; for example r = 16 gives 128.
                        jLabel50.setText(Integer.toString(ddr3.r * 8));
                        ddr3.clearError(jLabel_ddr3_inserted);
                        jLabel_ddr3_e.setText("Detected errors: 0");
                        jLabel_ddr3_w.setText("-");
                        jLabel_ddr3_r.setText("-");
                        jLabel_ddr3_t.setText("-");
                        jProgBar_ddr3_w.setValue(0);
                        jProgBar_ddr3_r.setValue(0);
                        jProgBar_ddr3_t.setValue(0);
                    }
                    timer1.setDelay(100);
                    timer1.stop();
                    break;

                case 6:
                    masterService = new MasterService(clientApp, SysConService.DeviceType.FPGA, 2, "master", 0, 3145728, SysConService.AccessMode.EXCLUSIVE);
                    jtagInf.masterService = masterService;
                    tab_disable();
                    sdi.initSDI();
                    ButtonGroup gr_sdi_pattern = new ButtonGroup();
                    gr_sdi_pattern.add(jRadio_color);
                    gr_sdi_pattern.add(jRadio_patho);
                    gr_sdi_pattern.add(jRadio_prbs);
                    // Each pattern, interface and standard group starts with one default selected.
                    jRadio_prbs.setSelected(true);
                    ButtonGroup gr_sdi_int = new ButtonGroup();
                    jRadio_100.setSelected(true);
                    gr_sdi_int.add(jRadio_100);
                    gr_sdi_int.add(jRadio_75);
                    ButtonGroup gr_sdi_std = new ButtonGroup();
                    jRadio_3g.setSelected(true);
                    gr_sdi_std.add(jRadio_3g);
                    gr_sdi_std.add(jRadio_hd);
                    gr_sdi_std.add(jRadio_sd);
                    disable_highlights();
                    jTextArea1.setText("Detected SDI Video Project");
                    jTabbedPane1.setSelectedIndex(5);
                    jTabbedPane1.setEnabledAt(5, true);
                    jLabel_sdi.setVisible(true);
                    jLabel_top.setVisible(false);
                    enable_sdi_prbs();
                    disable_video();
                    timer1.setDelay(100);
                    timer1.stop();
                    break;

                default:
                    break;
            }
        } catch (Exception ex) {
            addStringonjTextArea1("" + ex);
        }
    }

    @Action
    public void showAboutBox() {
        // The dialog is built once and reused on later calls.
        if (aboutBox == null) {
            JFrame mainFrame = velraLixApp.getApplication().getMainFrame();
            aboutBox = new velraLixAboutBox(mainFrame);
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        velraLixApp.getApplication().show(aboutBox);
    }
    private JDialog aboutBox;
    ClientApp clientApp;
    MasterService masterService;

    /**
     * Starts timer1, then sets each start/stop pair from the matching status word. Only an exact
     * match counts as running; any other value enables Start. If a check throws, the remaining
     * pairs and jButton1/jButton2 keep their previous state.
     */
    public void startXcvrAll() {

        try {
            timer1.start();
            int a = xcvr_q.check_status_xcvr();
            // 0x3030303 means all four bytes read 0x03; for LVDS three bytes must match (0x30303),
            // and for CMOS one byte (0x3).
            if (a == 0x3030303) {
                jButton_hsma_start.setEnabled(false);
                jButton_hsma_stop.setEnabled(true);
            } else {
                jButton_hsma_start.setEnabled(true);
                jButton_hsma_stop.setEnabled(false);
            }
            a = xcvr_q.check_status_lvds();
            if (a == 0x30303) {
                jButton_hsma_start2.setEnabled(false);
                jButton_hsma_stop2.setEnabled(true);
            } else {
                jButton_hsma_start2.setEnabled(true);
                jButton_hsma_stop2.setEnabled(false);
            }
            a = xcvr_q.check_status_cmos();
            if (a == 0x3) {
                jButton_hsma_start3.setEnabled(false);
                jButton_hsma_stop3.setEnabled(true);
            } else {
                jButton_hsma_start3.setEnabled(true);
                jButton_hsma_stop3.setEnabled(false);
            }
            jButton1.setEnabled(false);
            jButton2.setEnabled(true);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * timer1 is started before the status read, and jButton5/jButton6 are switched even if that
     * read throws.
     */
    public void startSdiAll() {
        timer1.start();
        try {
            int a = sdi.get_status();
            // Only the low two bits are checked, and both must be set; 0x1 or 0x2 still counts as
            // stopped.
            if ((a & 0x3) == 3) {
                jButton_sdi_start.setEnabled(false);
                jButton_sdi_stop.setEnabled(true);
            } else {
                jButton_sdi_start.setEnabled(true);
                jButton_sdi_stop.setEnabled(false);
            }
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
        jButton5.setEnabled(false);
        jButton6.setEnabled(true);
    }

    public JButton jButton_PowerMonitor;
    private JButton jButton_hsma_start;
    private JButton jButton6;
    private JButton jButton_sdi_stop;
    private JButton jButton_hsma_stop;
    private JButton jButton5;
    private JButton jButton_sdi_start;
    private JButton jButton_hsma_start2;
    private JButton jButton1;
    private JButton jButton_hsma_stop3;
    private JButton jButton_hsma_stop2;
    private JButton jButton2;
    private JButton jButton_hsma_start3;
    public JLabel jLabel50;
    public JSlider jSlider_DDR3;
    public JLabel jLabel_ddr3_t;
    private JLabel jLabel_hsmc;
    private JLabel jLabel_sdi;
    public JLabel jLabel_ddr3_e;
    private JLabel jLabel_config;
    private JLabel jLabel_ddr3_inserted;
    private JLabel jLabel_ddr3;
    private JLabel jLabel_baordName;
    private JLabel jLabel_test;
    private JLabel jLabel_sn;
    private JLabel jLabel_pn;
    private JLabel jLabel4;
    public JLabel jLabel5;
    public JLabel jLabel_hsma_rx1;
    public JLabel jLabel_hsma_tx1;
    public JLabel jLabel_ddr3_w;
    public JLabel jLabel_ddr3_r;
    private JLabel jLabel_top;
    public JLabel jLabel_hsma_error1;
    private JLabel jLabel_hsma_error_rat1;
    public JLabel jLabel_mac0;
    public JLabel jLabel_mac1;
    public JLabel jLabel_mac2;
    private JLabel pb0_icon;
    private JLabel pb1_icon;
    public JProgressBar jProgBar_ddr3_w;
    public JProgressBar jProgBar_ddr3_r;
    public JProgressBar jProgBar_hsma_tx;
    public JProgressBar jProgBar_ddr3_t;
    public JProgressBar jProgBar_hsma_rx;
    public JRadioButton jRadio_100;
    private JRadioButton jRB_hsma_lvds;
    public JRadioButton jRadio_prbs;
    public JRadioButton jRB_hsma_xcvr;
    public JRadioButton jRadio_75;
    private JRadioButton jRB_hsma_cmos;
    public JRadioButton jRadio_color;
    public JRadioButton jRadio_hd;
    public JRadioButton jRadio_patho;
    public JRadioButton jRadio_3g;
    public JRadioButton jRadio_sd;
    public JSlider jSlider7;
    public JSlider jSlider10;
    public JSlider jSlider9;
    public JSlider jSlider8;
    public JTable jTable_eeprom;
    public JTextField lcdOutTopTxtFld;
    public JTextField lcdOutBotTxtFld;
    public JLabel led2Lbl;
    public JLabel led0Lbl;
    public JLabel led1Lbl;
    public JToggleButton led_b0;
    public JLabel led3Lbl;
    public JToggleButton led_b1;
    public JToggleButton led_b2;
    public JToggleButton led_b3;
    public JTabbedPane jTabbedPane1;
    public JTextArea jTextArea1;
}

/*
 * Runs the main window of a board test GUI that reaches an FPGA board over JTAG, finds out which
 * test design is loaded and enables only the tab and controls for that design. The constructor
 * builds the widgets and the JTAG helpers; after restart() starts timer0, BootConnect resets the
 * window and starts a bootupThread, which connects, probes two masters for design info, maps it to
 * sof_sel through checkSOF and calls selectTab. selectTab opens an exclusive master for the
 * design, stores it in jtagInf, builds the peripheral helpers and binds the shared Performance
 * object to that design's widgets. timer1 then drives TimerAction, which polls whatever sof_sel
 * names, while the button handlers start, stop and adjust tests through the same helpers.
 * Reprogramming goes through configureImage, which stops polling, clears the run flags, programs a
 * new image and calls restart to run the whole boot again.
 */
package velraLix;

import com.altera.bts.systemconsole.client.ClientApp;
import com.altera.bts.systemconsole.client.DeviceInfo;
import com.altera.bts.systemconsole.client.MasterService;
import com.altera.bts.systemconsole.client.MyLogger;
import com.altera.bts.systemconsole.client.ProgrammerCallback;
import com.altera.bts.systemconsole.client.SldService;
import com.altera.bts.systemconsole.client.SysConService;
import com.altera.jtaginterface.JTAGInterface;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.Timer;
import javax.swing.text.BadLocationException;
import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The application's main frame.
 * Each board project is chosen by sof_sel in selectTab(); the fields below hold the peripheral
 * helpers and widget bindings for whichever project was picked last.
 * Main view of the devkit GUI: event handlers, the PMA and XCVR control
 * routines, and the timer action that polls the board peripherals.
 */
// Event handlers that drive the XCVR, LVDS, CMOS, SDI and DDR3 test panels, the I2C EEPROM,
// RTC and LCD controls, and the tab and video mode switching.
public class velraLixView extends FrameView {

    /**
     * Shared logger from MyLogger; boot failures, restoreRunning errors and IOExceptions from
     * closeConnections are reported here instead of through the per-call Logger lookups the
     * handlers use.
     */
    private static final Logger myLogger = MyLogger.getInstance(false);
    /**
     * Set only in bootupThread.run from jtagInf.bootup_func. Every MasterService is built on it,
     * and closeConnections tears it down, so it stays null until the first boot reaches the JTAG
     * connection.
     */
    ClientApp  clientApp ;
    /**
     * Created either by the PWR boot path or by the Power Monitor button. closeConnections sends
     * it a window-closing event, and sldRead reaches its i2c_cont, so sldRead needs a PowerView to
     * exist first.
     */
    public PowerView powerView = null;
    private ClockView clockView = null;
    /**
     * The exclusive master currently open on the FPGA. Each one opened here is also copied into
     * jtagInf.masterService so the helpers use it. The boot probe closes and nulls it after each
     * read, and closeConnections does the same before a restart opens the next one.
     */
    MasterService masterService ;
    /**
     * Chooses the boot path in bootupThread.run: CLK opens only the clock view, PWR only the power
     * view, and BTS and RTA both fall to the default branch that probes the FPGA.
     */
    GuiType guiType;
    /**
     * Set to this in the constructor.
     */
    public velraLixView bts; 
	public SldService sldService;
    static int clk_interval = 20;
    static int flash_base_address =  0x08000000;       //slave address of FLASH         
    /**
     * 4*1024*1024*16 = 67,108,864. This still fits in an int.
	 * 67108864 is 2^26 (0x4000000) and 8388608 is 2^23 (0x800000); both are passed to EEPROM as
	 * the flash and SSRAM sizes.
     */
    static int sizeOfFlash        = 4*1024*1024*16; 
    static int ssram_base_address = 0x00800000;       //slave address of SSRAM         
    static int sizeOfSSRAM        = 1024*1024*8;     //size of SSRAM memory (bytes)
    static int scj_inf_base_address = 0x00000400;
	static int max_reg_base_address = 0x00000100;
    // JTAG to Avalon Master Blaster related definitions
	static int mac_base_address = flash_base_address + 0x00008004;
	static int led_address = 0x00000040;
	static int pb_address = 0x00000020;
	static int dip_address = 0x00000030;
	static int flash_reset_address = 0x08000020;
	static int lcd_address = 0x00000050;
	static int seven_seg_address = 0x000000e0;
	/**
	 * Works out to 0x08000000 + 0x10000 = 0x08010000.
	 */
	static int boardInfo_address = flash_base_address + 0x00010000; 
	/**
	 * Bus base handed to every I2C call here: LCD writes, the EEPROM read, both RTC calls and the
	 * board-info and MAC reads in selectTab.
	 */
	static int OPENCORES_I2C_0_BASE = 0x060;
	/**
	 * Passed together with OPENCORES_I2C_0_BASE to rtc_read_data and rtc_write_data.
	 */
	static int rtc_addr = 0x068;
	
	static String target_device = "5CSXFC6D";
    /**
     * Passed to JTAGInterface in the constructor and, through BootConnect, to each bootupThread it
     * starts.
     */
    static String target_deviceID = "0x02D020DD";
    // Product/board related definitions
    int product = 0xAC85;
    int board = 0x43355358;   // "C5SX" in ASCII
    /**
     * Read only by the configure_* actions, and each of those returns at once for every value.
     */
    public int conf_mode;
    int preserved_Tx;
    int preserved_Rx;
    int delta_Tx;
    int delta_Rx;
    int delta_t;
	int currentPort = -1;
	int test_onoff;
	int frame_size;
	/**
	 * In the GPIO poll it counts from 1 up to 10 and wraps: when a tick finds 10 it resets it to 0
	 * and then increments it to 1.
	 */
	int time_count;
	/**
	 * Set to 0 when the board-info or MAC read over I2C throws. Nothing here sets it back to 1.
     * Every I2C handler checks for exactly 1. Any other value makes the EEPROM, RTC and LCD
     * buttons do nothing, without a message.
     * 1 enables the clock display in the timer action; any other value turns it off.
     */
	int i2c_access_enable = 1;
    /**
     * The single TimerAction; each tick it switches on sof_sel, so the same listener serves every
     * design.
     */
    TimerAction act = new TimerAction();    
    /**
     * Fires every 100 ms and is handed to JTAGInterface in the constructor. It is not started in
     * this class.
     * One 100 ms timer running act serves the DDR3 test, the all-XCVR run, the all-SDI run and the
     * SDI video modes. Stopping it from any of those handlers stops its polling for all of them.
     * timer1 fires every 100 ms. Starting or stopping it is how the test pages begin and pause
     * polling.
     * timer1 fires every 100 ms and calls act. timer0 fires every 1 ms, calls boot, and is started
     * by restart.
     */
    Timer timer1 = new Timer(100, act);
	/**
	 * One shared BootConnect instance; timer0 fires it, and it stops timer0 at the end of its own
	 * run.
	 */
	BootConnect boot = new BootConnect();
	/**
	 * The delay is 1 ms. BootConnect stops this timer after its first run.
     * Swing timer with a 1 ms delay that fires the boot listener.
     * Fires every 1 ms with boot. While it is running, jTabbedPane1StateChanged ignores tab
     * changes.
	 */
	Timer timer0 = new Timer(1, boot);
	
	/**
	 * Built at field initialisation with the no-argument constructor, so its device ID stays null
	 * and it records the frame location at that moment.
	 */
	public bootupThread boot2 = new bootupThread();
	/**
	 * selectTab's GPIO case sets this back to 300.
	 */
	public int join_wait = 300;
    /**
     * Which design was detected: 0 none, 1 GPIO, 2 transceiver, 4 quad HSMC, 5 DDR3, 6 SDI.
     * checkSOF never returns 3, so the case-3 branches elsewhere are not reached through it. Most
     * handlers and TimerAction branch on this value.
     */
    public int sof_sel = 0;
    public int configcomplete = 0;
	/**
	 * Created in the constructor and shared by ddr3, xcvr_q, xcvr and sdi, and later by the
	 * helpers built in selectTab; every master opened here is stored in its masterService field.
	 */
	public JTAGInterface jtagInf;
	/**
	 * sf, gpio, lcd_i2c, i2c_cont and rtc_i2c are created only in selectTab's GPIO case. The GPIO
	 * and I2C controls that use them are enabled only there, and before that these fields are
	 * null.
	 */
	EEPROM sf;
	GPIO  gpio;
	LCD_I2C lcd_i2c;
    I2C_Cont i2c_cont;
   RTC_I2C rtc_i2c;
  DDR3 ddr3;
	XCVR_Q xcvr_q;
	XCVR   xcvr;
	SDI_VIDEO sdi;
	/**
	 * One object whose widget fields selectTab rebinds: to the transceiver labels in case 2 and to
	 * the DDR3 labels and bars in case 5. doTest writes to whichever widgets were bound last.
	 */
	Performance performance = new Performance();
	/**
	 * A new dialog is built each time a PMA settings button opens one, and the previous reference
	 * is dropped.
	 */
	public PMA_Setting_Q pma_set_q;
	public PMA_Setting pma_set;
	/**
	 * Set to 1 by check_inifile when bts.ini asks for it. When it stays 0, the constructor removes
	 * the Quad HSMC tab.
	 */
	public int qts_mode;
    // GUI components
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JMenu helpMenu;
    private JButton jButton1;
    private JButton jButton11;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JButton jButton9;
    public JButton jButton_ClockControl;
    public JButton jButton_PowerMonitor;
    private JButton jButton_ddr3_clear;
    private JButton jButton_ddr3_err_ins;
    private JButton jButton_ddr3_start;
    private JButton jButton_ddr3_stop;
    private JButton jButton_hsma_clear;
    private JButton jButton_hsma_clear1;
    private JButton jButton_hsma_clear2;
    private JButton jButton_hsma_clear3;
    private JButton jButton_hsma_ins;
    private JButton jButton_hsma_ins1;
    private JButton jButton_hsma_ins2;
    private JButton jButton_hsma_ins3;
    private JButton jButton_hsma_pma;
    private JButton jButton_hsma_pma1;
    private JButton jButton_hsma_pma2;
    private JButton jButton_hsma_pma3;
    private JButton jButton_hsma_start;
    private JButton jButton_hsma_start1;
    private JButton jButton_hsma_start2;
    private JButton jButton_hsma_start3;
    private JButton jButton_hsma_stop;
    private JButton jButton_hsma_stop1;
    private JButton jButton_hsma_stop2;
    private JButton jButton_hsma_stop3;
    private JButton jButton_sdi_clear;
    private JButton jButton_sdi_ins;
    private JButton jButton_sdi_pma;
    private JButton jButton_sdi_start;
    private JButton jButton_sdi_stop;
    private JComboBox jComboBox_hsma;
    private JComboBox jComboBox_hsma1;
    private JComboBox jComboBox_hsma2;
    private JComboBox jComboBox_hsma3;
    private JComboBox jComboBox_sdi;
    public JLabel jL_hsma_chlock;
    public JLabel jL_hsma_plllock;
    public JLabel jL_hsma_plllock1;
    public JLabel jL_hsma_plllock2;
    public JLabel jL_hsma_plllock3;
    public JLabel jL_hsma_sync;
    public JLabel jL_hsma_sync1;
    public JLabel jL_hsma_sync2;
    public JLabel jL_hsma_sync3;
    public JLabel jL_sdi_plllock;
    public JLabel jL_sdi_sync;
    private JLabel jLabel1;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel2;
    private JLabel jLabel23;
    private JLabel jLabel26;
    private JLabel jLabel3;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel37;
    private JLabel jLabel38;
    private JLabel jLabel39;
    private JLabel jLabel4;
    private JLabel jLabel40;
    public JLabel jLabel5;
    public JLabel jLabel50;
    private JLabel jLabel51;
    private JLabel jLabel6;
    private JLabel jLabel69;
    private JLabel jLabel7;
    private JLabel jLabel74;
    public JLabel jLabel77;
    private JLabel jLabel78;
    private JLabel jLabel79;
    private JLabel jLabel8;
    private JLabel jLabel85;
    private JLabel jLabel86;
    private JLabel jLabel88;
    private JLabel jLabel90;
    private JLabel jLabel91;
    private JLabel jLabel_boardName;
    public JLabel jLabel_cmos_MBps;
    public JLabel jLabel_cmos_NumOfBits;
    public JLabel jLabel_cmos_error_det;
    public JLabel jLabel_cmos_error_ins;
    public JLabel jLabel_cmos_freq;
    public JLabel jLabel_cmos_lock;
    public JLabel jLabel_cmos_sync;
    private JLabel jLabel_config;
    private JLabel jLabel_ddr3;
    public JLabel jLabel_ddr3_e;
    private JLabel jLabel_ddr3_inserted;
    public JLabel jLabel_ddr3_r;
    public JLabel jLabel_ddr3_t;
    public JLabel jLabel_ddr3_w;
    private JLabel jLabel_gpio;
    public JLabel jLabel_hsma_error1;
    public JLabel jLabel_hsma_error_ins1;
    public JLabel jLabel_hsma_error_rat;
    private JLabel jLabel_hsma_error_rat1;
    public JLabel jLabel_hsma_error_rat2;
    public JLabel jLabel_hsma_error_rat3;
    public JLabel jLabel_hsma_rx1;
    public JLabel jLabel_hsma_tx1;
    private JLabel jLabel_hsmc;
    private JLabel jLabel_i2c;
    public JLabel jLabel_lvds_MBps;
    public JLabel jLabel_lvds_NumOfBits;
    public JLabel jLabel_lvds_error_det;
    public JLabel jLabel_lvds_error_ins;
    public JLabel jLabel_lvds_freq;
    public JLabel jLabel_lvds_lock;
    public JLabel jLabel_lvds_sync;
    public JLabel jLabel_mac0;
    public JLabel jLabel_mac1;
    public JLabel jLabel_mac2;
    private JLabel jLabel_pn;
    private JLabel jLabel_sdi;
    public JLabel jLabel_sdi_MBps;
    public JLabel jLabel_sdi_NumOfBits;
    public JLabel jLabel_sdi_ber;
    public JLabel jLabel_sdi_error_det;
    public JLabel jLabel_sdi_error_ins;
    public JLabel jLabel_sdi_freq;
    private JLabel jLabel_sn;
    private JLabel jLabel_sys_time;
    private JLabel jLabel_test;
    private JLabel jLabel_top;
    public JLabel jLabel_xcvr_MBps;
    public JLabel jLabel_xcvr_NumOfBits;
    public JLabel jLabel_xcvr_error_det;
    public JLabel jLabel_xcvr_error_ins;
    public JLabel jLabel_xcvr_freq;
    public JLabel jLabel_xcvr_lock;
    public JLabel jLabel_xcvr_sync;
    public JMenuItem jMenuItem1;
    public JMenuItem jMenuItem2;
    private JMenuItem jMenuItem3;
    public JMenuItem jMenuItem4;
    private JMenuItem jMenuItem6;
    private JMenuItem jMenuItem7;
    private JPanel jPanel1;
    private JPanel jPanel11;
    private JPanel jPanel2;
    private JPanel jPanel21;
    private JPanel jPanel23;
    private JPanel jPanel24;
    private JPanel jPanel25;
    private JPanel jPanel26;
    private JPanel jPanel27;
    private JPanel jPanel3;
    private JPanel jPanel32;
    private JPanel jPanel33;
    private JPanel jPanel4;
    private JPanel jPanel42;
    private JPanel jPanel43;
    private JPanel jPanel44;
    private JPanel jPanel45;
    private JPanel jPanel46;
    private JPanel jPanel47;
    private JPanel jPanel48;
    private JPanel jPanel49;
    private JPanel jPanel5;
    private JPanel jPanel50;
    private JPanel jPanel52;
    private JPanel jPanel53;
    private JPanel jPanel54;
    private JPanel jPanel57;
    private JPanel jPanel58;
    private JPanel jPanel59;
    private JPanel jPanel6;
    private JPanel jPanel61;
    private JPanel jPanel62;
    private JPanel jPanel63;
    private JPanel jPanel64;
    private JPanel jPanel7;
    private JPanel jPanel8;
    public JProgressBar jProgBar_ddr3_r;
    public JProgressBar jProgBar_ddr3_t;
    public JProgressBar jProgBar_ddr3_w;
    public JProgressBar jProgBar_hsma_rx;
    public JProgressBar jProgBar_hsma_tx;
    private JRadioButton jRB_hsma_cmos;
    private JRadioButton jRB_hsma_lvds;
    public JRadioButton jRB_hsma_xcvr;
    public JRadioButton jRadioButton38;
    public JRadioButton jRadioButton39;
    public JRadioButton jRadio_100;
    public JRadioButton jRadio_3g;
    public JRadioButton jRadio_75;
    public JRadioButton jRadio_color;
    public JRadioButton jRadio_hd;
    public JRadioButton jRadio_patho;
    public JRadioButton jRadio_prbs;
    public JRadioButton jRadio_sd;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane7;
    public JSlider jSlider10;
    public JSlider jSlider7;
    public JSlider jSlider8;
    public JSlider jSlider9;
    public JSlider jSlider_DDR3;
    public JTabbedPane jTabbedPane1;
    public JTable jTable_eeprom;
    public JTextArea jTextArea1;
    public JTextArea jTextArea2;
    public JTextField jTextField3;
    private JLabel lcdFrameBottomLbl;
    private JLabel lcdFrameLeftLbl;
    private JLabel lcdFrameRightLbl;
    private JLabel lcdFrameTopLbl;
    public JTextField lcdOutBotTxtFld;
    public JTextField lcdOutTopTxtFld;
    public JLabel led0Lbl;
    public JLabel led1Lbl;
    public JLabel led2Lbl;
    public JLabel led3Lbl;
    public JToggleButton led_b0;
    public JToggleButton led_b1;
    public JToggleButton led_b2;
    public JToggleButton led_b3;
    public JToggleButton led_b_all;
    private JPanel mainPanel;
    private JMenuBar menuBar;
    private JLabel pb0_icon;
    private JLabel pb1_icon;
    // End of variables declaration//GEN-END:variables
    private JDialog aboutBox;

    /**
     * BTS and RTA are handled the same way in bootupThread.run, by its default branch.
     */
    public enum GuiType {
        BTS,
        CLK,
        PWR,
        RTA
    }


	 /**
	  * Order matters: initComponents must run before JTAGInterface is built, because it receives
	  * jTextArea1, which initComponents creates; timer1 already exists as a field initialiser.
	  * check_inifile must run before the tab removal that reads qts_mode.
	  */
	 public velraLixView(SingleFrameApplication app, GuiType gt) throws  Exception {
        super(app);
		initComponents();
		guiType = gt;
		bts = this;
		// The two name regexes are final constant fields declared further down; as instance
		// initialisers they are set before this constructor body runs.
		jtagInf =  new JTAGInterface(timer1, target_deviceID, jTextArea1,product, board, fpgaNameRegex, maxNameRegex);
		 ddr3 = new DDR3(jtagInf);
		 xcvr_q = new XCVR_Q(jtagInf);
		 xcvr = new XCVR(jtagInf);
		 sdi = new SDI_VIDEO(jtagInf);
		 time_count = 0; 
		 qts_mode = 0;
		 check_inifile();
		 // Index 6 is Quad HSMC, the last tab added in initComponents, so removing it leaves tabs
		 // 0 to 5 at their indices.
		 if(qts_mode == 0)jTabbedPane1.remove(6);
		 
		// The icon is set only when the resource is found, so a missing image leaves the default
		// icon instead of failing the constructor.
		URL filename = getClass().getResource("resources/favicon.PNG");
        if (filename != null) {
            getFrame().setIconImage(new ImageIcon(filename,"Icon").getImage());
        }
		
		// Closing the window shows the wait cursor, closes the views, services and client through
		// closeConnections, then exits the JVM. Exceptions are logged under the JTAGInterface
		// logger name.
		getFrame().addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent winEvt) {
             try {
				 getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			closeConnections();
			System.out.println("windows close");
				
			System.exit(0);
		     
			getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		  
			} catch (Exception ex) {
            Logger.getLogger(JTAGInterface.class.getName()).log(Level.SEVERE, null, ex);
					}
                }
            });
    }
	
    // Lays out widgets in a titled panel, cols to a row
    private static JPanel group(JPanel p, String title, int cols, java.awt.Component... cs) {
        // With one column a vertical BoxLayout stacks the children; otherwise GridLayout(0, cols)
        // adds rows as needed, e.g. 10 components in 5 columns give 2 rows of 5, with 6 px
        // horizontal and 4 px vertical gaps.
        p.setLayout(cols == 1 ? new javax.swing.BoxLayout(p, javax.swing.BoxLayout.Y_AXIS) : new java.awt.GridLayout(0, cols, 6, 4));
        if (title != null) {
            p.setBorder(javax.swing.BorderFactory.createTitledBorder(title));
        }
        for (java.awt.Component c : cs) {
            p.add(c);
        }
        // Caps the height at the preferred height and leaves the width open, so a BoxLayout parent
        // can widen the panel but never stretches it vertically.
        p.setMaximumSize(new java.awt.Dimension(Short.MAX_VALUE, p.getPreferredSize().height));
        p.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
        return p;
    }

    /** This method is called from within the constructor to initialize the form. */
    private void initComponents() {
        // The order matters: each combo box's selected index, 0 for PRBS7 up to 3 for PRBS31, is
        // passed as is to the helpers' data_set and prbs_change calls.
        String[] patterns = {"PRBS7", "PRBS15", "PRBS23", "PRBS31"};
        // Looks up the @Action methods of this view by name; the LED toggles and two menu items
        // take their behaviour from this map.
        javax.swing.ActionMap actionMap = velraLixApp.getApplication().getContext().getActionMap(velraLixView.class, this);

        // highlights of the part of the board in use
        jLabel_top = new JLabel("Board");
        jLabel_config = new JLabel("> Configuration");
        jLabel_gpio = new JLabel("> GPIO");
        jLabel_i2c = new JLabel("> I2C");
        jLabel_ddr3 = new JLabel("> DDR3");
        jLabel_hsmc = new JLabel("> HSMC");
        jLabel_sdi = new JLabel("> SDI");
        jPanel8 = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 16, 2));
        // The highlight bar: disable_highlights shows only "Board", while selectTab and the
        // tab-change handler show the label for the active area.
        for (JLabel l : new JLabel[]{jLabel_top, jLabel_config, jLabel_gpio, jLabel_i2c, jLabel_ddr3, jLabel_hsmc, jLabel_sdi}) {
            l.setForeground(java.awt.Color.BLUE);
            jPanel8.add(l);
        }

        // 0 Configuration
        jButton_PowerMonitor = new JButton("Power Monitor");
        jButton_PowerMonitor.addActionListener(evt -> jButton_PowerMonitorActionPerformed(evt));
        jButton_ClockControl = new JButton("Clock Control");
        jButton_ClockControl.addActionListener(evt -> jButton_ClockControlActionPerformed(evt));
        jPanel1 = group(new JPanel(), null, 1,
                group(jPanel11 = new JPanel(), "Board information", 1, jLabel3 = new JLabel("Cyclone V SX development board"),
                        jLabel5 = new JLabel("MAX V version: -"), jLabel_boardName = new JLabel("Board: -"), jLabel_pn = new JLabel("Part number: -"),
                        jLabel_sn = new JLabel("Serial number: -"), jLabel_test = new JLabel("Test info: -")),
                group(jPanel21 = new JPanel(), "MAC addresses", 1, jLabel_mac0 = new JLabel("MAC 0: -"), jLabel_mac1 = new JLabel("MAC 1: -"),
                        jLabel_mac2 = new JLabel("MAC 2: -")),
                group(jPanel23 = new JPanel(), "Tools", 2, jButton_PowerMonitor, jButton_ClockControl));

        // 1 GPIO
        led_b0 = new JToggleButton();
        led_b1 = new JToggleButton();
        led_b2 = new JToggleButton();
        led_b3 = new JToggleButton();
        led_b_all = new JToggleButton();
        // Each toggle is bound to the @Action of the same number (user_led1 to user_led4,
        // user_led_all); the text is set afterwards because setAction replaces the button text
        // with the action's own.
        led_b0.setAction(actionMap.get("user_led1"));
        led_b1.setAction(actionMap.get("user_led2"));
        led_b2.setAction(actionMap.get("user_led3"));
        led_b3.setAction(actionMap.get("user_led4"));
        led_b_all.setAction(actionMap.get("user_led_all"));
        led_b0.setText("LED 0");
        led_b1.setText("LED 1");
        led_b2.setText("LED 2");
        led_b3.setText("LED 3");
        led_b_all.setText("All LEDs");
        // Each slider spans 0 to 1 and shows one dip switch. gpio.getDipswitch sets them,
        // disableGPIO disables them and enableGPIO never re-enables them, so they only display
        // state.
        jSlider7 = new JSlider(JSlider.VERTICAL, 0, 1, 0);
        jSlider8 = new JSlider(JSlider.VERTICAL, 0, 1, 0);
        jSlider9 = new JSlider(JSlider.VERTICAL, 0, 1, 0);
        jSlider10 = new JSlider(JSlider.VERTICAL, 0, 1, 0);
        lcdOutTopTxtFld = new JTextField(16);
        lcdOutBotTxtFld = new JTextField(16);
        // Both line fields check their length on each key release and cut anything past 16
        // characters.
        lcdOutTopTxtFld.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                lcdOutTopTxtFldKeyReleased(evt);
            }
        });
        lcdOutBotTxtFld.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                lcdOutBotTxtFldKeyReleased(evt);
            }
        });
        jButton11 = new JButton("Write LCD");
        jButton11.addActionListener(evt -> jButton11ActionPerformed(evt));
        jPanel27 = new JPanel(new java.awt.BorderLayout());
        jPanel27.setBorder(javax.swing.BorderFactory.createTitledBorder("Character LCD"));
        jPanel27.add(lcdFrameTopLbl = new JLabel(" "), java.awt.BorderLayout.NORTH);
        jPanel27.add(lcdFrameBottomLbl = new JLabel(" "), java.awt.BorderLayout.SOUTH);
        jPanel27.add(lcdFrameLeftLbl = new JLabel("  "), java.awt.BorderLayout.WEST);
        jPanel27.add(lcdFrameRightLbl = new JLabel("  "), java.awt.BorderLayout.EAST);
        jPanel27.add(group(new JPanel(), null, 2, jLabel11 = new JLabel("Top line"), lcdOutTopTxtFld,
                jLabel12 = new JLabel("Bottom line"), lcdOutBotTxtFld, new JLabel(), jButton11), java.awt.BorderLayout.CENTER);
        jPanel2 = group(new JPanel(), null, 1,
                group(jPanel24 = new JPanel(), "User LEDs", 5, jLabel6 = new JLabel("Toggle"), led_b0, led_b1, led_b2, led_b3,
                        led_b_all, led0Lbl = new JLabel("OFF"), led1Lbl = new JLabel("OFF"), led2Lbl = new JLabel("OFF"), led3Lbl = new JLabel("OFF")),
                group(jPanel25 = new JPanel(), "Dip switches", 5, jLabel7 = new JLabel("Position"), jSlider7, jSlider8, jSlider9, jSlider10,
                        new JLabel(), jLabel14 = new JLabel("SW0"), jLabel15 = new JLabel("SW1"), jLabel16 = new JLabel("SW2"), jLabel17 = new JLabel("SW3")),
                group(jPanel26 = new JPanel(), "Push buttons", 3, jLabel8 = new JLabel("State"), pb0_icon = new JLabel("PB0: -"), pb1_icon = new JLabel("PB1: -")),
                jPanel27,
                group(jPanel32 = new JPanel(), null, 2, jLabel13 = new JLabel("System time"), jLabel_sys_time = new JLabel("-")));

        // 2 I2C
        jButton9 = new JButton("Read EEPROM");
        jButton9.addActionListener(evt -> jButton9ActionPerformed(evt));
        jButton3 = new JButton("Read RTC");
        jButton3.addActionListener(evt -> jButton3ActionPerformed(evt));
        jButton4 = new JButton("Set RTC to this computer's time");
        jButton4.addActionListener(evt -> jButton4ActionPerformed(evt));
        // The table starts with EEPROM.TABLE_ROWS empty rows and is handed to the EEPROM helper in
        // both of its table parameters.
        jTable_eeprom = new JTable(new javax.swing.table.DefaultTableModel(new String[]{"Address", "Data"}, EEPROM.TABLE_ROWS));
        jScrollPane7 = new JScrollPane(jTable_eeprom);
        jScrollPane7.setPreferredSize(new java.awt.Dimension(300, 140));
        jPanel3 = group(new JPanel(), null, 1,
                group(jPanel33 = new JPanel(), "EEPROM", 1, jLabel23 = new JLabel("EEPROM bytes (SSRAM offset for the SSRAM calls)"), jTextField3 = new JTextField(), jButton9),
                group(jPanel42 = new JPanel(), "Real-time clock", 1, jLabel26 = new JLabel("Date and time"), jLabel4 = new JLabel("-"), jButton3, jButton4),
                group(jPanel43 = new JPanel(), "SSRAM and flash", 1, jScrollPane7));

        // 3 DDR3
        jButton_ddr3_start = new JButton("Start");
        jButton_ddr3_start.addActionListener(evt -> jButton_ddr3_startActionPerformed(evt));
        jButton_ddr3_stop = new JButton("Stop");
        jButton_ddr3_stop.addActionListener(evt -> jButton_ddr3_stopActionPerformed(evt));
        jButton_ddr3_err_ins = new JButton("Insert error");
        jButton_ddr3_err_ins.addActionListener(evt -> jButton_ddr3_err_insActionPerformed(evt));
        jButton_ddr3_clear = new JButton("Clear");
        jButton_ddr3_clear.addActionListener(evt -> jButton_ddr3_clearActionPerformed(evt));
        // Range 0 to 10, starting at 5, snapping to whole ticks. The change is applied only from
        // the mouse-release listener, so dragging sends one update at release, and a change made
        // with the keyboard is not applied.
        jSlider_DDR3 = new JSlider(0, 10, 5);
        jSlider_DDR3.setMajorTickSpacing(1);
        jSlider_DDR3.setPaintTicks(true);
        jSlider_DDR3.setSnapToTicks(true);
        jSlider_DDR3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jSlider_DDR3MouseReleased(evt);
            }
        });
        jPanel4 = group(new JPanel(), null, 1,
                group(jPanel44 = new JPanel(), "Test", 3, jButton_ddr3_start, jButton_ddr3_stop, jLabel51 = new JLabel(),
                        jButton_ddr3_err_ins, jButton_ddr3_clear, jLabel_ddr3_inserted = new JLabel("Inserted errors: 0")),
                group(jPanel45 = new JPanel(), "Performance", 3, jLabel31 = new JLabel("Write"), jLabel_ddr3_w = new JLabel("-"), jProgBar_ddr3_w = new JProgressBar(),
                        jLabel32 = new JLabel("Read"), jLabel_ddr3_r = new JLabel("-"), jProgBar_ddr3_r = new JProgressBar(),
                        jLabel37 = new JLabel("Total"), jLabel_ddr3_t = new JLabel("-"), jProgBar_ddr3_t = new JProgressBar(),
                        jLabel_ddr3_e = new JLabel("Detected errors: 0")),
                group(jPanel46 = new JPanel(), "Data size", 3, jLabel38 = new JLabel("Data size (KB)"), jSlider_DDR3, jLabel50 = new JLabel("-")));

        // 4 Transceiver (HSMC)
        jRB_hsma_xcvr = new JRadioButton("Transceiver");
        jRB_hsma_xcvr.addActionListener(evt -> jRB_hsma_xcvrActionPerformed(evt));
        jRB_hsma_lvds = new JRadioButton("LVDS");
        jRB_hsma_lvds.addActionListener(evt -> jRB_hsma_lvdsActionPerformed(evt));
        jRB_hsma_cmos = new JRadioButton("CMOS");
        jRB_hsma_cmos.addActionListener(evt -> jRB_hsma_cmosActionPerformed(evt));
        jComboBox_hsma1 = new JComboBox(patterns);
        jComboBox_hsma1.addActionListener(evt -> jComboBox_hsma1ActionPerformed(evt));
        jButton_hsma_start1 = new JButton("Start");
        jButton_hsma_start1.addActionListener(evt -> jButton_hsma_start1ActionPerformed(evt));
        jButton_hsma_stop1 = new JButton("Stop");
        jButton_hsma_stop1.addActionListener(evt -> jButton_hsma_stop1ActionPerformed(evt));
        jButton_hsma_ins1 = new JButton("Insert error");
        jButton_hsma_ins1.addActionListener(evt -> jButton_hsma_ins1ActionPerformed(evt));
        jButton_hsma_clear1 = new JButton("Clear");
        jButton_hsma_clear1.addActionListener(evt -> jButton_hsma_clear1ActionPerformed(evt));
        jButton_hsma_pma1 = new JButton("PMA settings");
        jButton_hsma_pma1.addActionListener(evt -> jButton_hsma_pma1ActionPerformed(evt));
        jPanel5 = group(new JPanel(), null, 1,
                group(jPanel47 = new JPanel(), "Port", 4, jLabel39 = new JLabel("Port"), jRB_hsma_xcvr, jRB_hsma_lvds, jRB_hsma_cmos),
                group(jPanel48 = new JPanel(), "Test", 4, jLabel40 = new JLabel("Pattern"), jComboBox_hsma1, jButton_hsma_start1, jButton_hsma_stop1,
                        jButton_hsma_ins1, jButton_hsma_clear1, jButton_hsma_pma1, jLabel_hsma_error_ins1 = new JLabel("Inserted errors: 0")),
                group(jPanel49 = new JPanel(), "Status", 3, jL_hsma_plllock1 = new JLabel("PLL lock : -"), jL_hsma_chlock = new JLabel("Channel lock : -"),
                        jL_hsma_sync1 = new JLabel("Pattern sync : -")),
                group(jPanel50 = new JPanel(), "Performance", 3, jLabel69 = new JLabel("TX"), jLabel_hsma_tx1 = new JLabel("-"), jProgBar_hsma_tx = new JProgressBar(),
                        jLabel74 = new JLabel("RX"), jLabel_hsma_rx1 = new JLabel("-"), jProgBar_hsma_rx = new JProgressBar(),
                        jLabel_hsma_error1 = new JLabel("Detected errors: 0"), jLabel_hsma_error_rat1 = new JLabel("Error rate: -")));

        // 5 SDI
        jButton_sdi_start = new JButton("Start");
        jButton_sdi_start.addActionListener(evt -> jButton_sdi_startActionPerformed(evt));
        jButton_sdi_stop = new JButton("Stop");
        jButton_sdi_stop.addActionListener(evt -> jButton_sdi_stopActionPerformed(evt));
        jButton_sdi_ins = new JButton("Insert error");
        jButton_sdi_ins.addActionListener(evt -> jButton_sdi_insActionPerformed(evt));
        jButton_sdi_clear = new JButton("Clear");
        jButton_sdi_clear.addActionListener(evt -> jButton_sdi_clearActionPerformed(evt));
        jButton_sdi_pma = new JButton("PMA settings");
        jButton_sdi_pma.addActionListener(evt -> jButton_sdi_pmaActionPerformed(evt));
        jComboBox_sdi = new JComboBox(patterns);
        jComboBox_sdi.addActionListener(evt -> jComboBox_sdiActionPerformed(evt));
        jButton5 = new JButton("Start all");
        jButton5.addActionListener(evt -> jButton5ActionPerformed(evt));
        jButton6 = new JButton("Stop all");
        jButton6.addActionListener(evt -> jButton6ActionPerformed(evt));
        jRadio_prbs = new JRadioButton("PRBS");
        jRadio_prbs.addActionListener(evt -> jRadio_prbsActionPerformed(evt));
        jRadio_color = new JRadioButton("Colour bar");
        jRadio_color.addActionListener(evt -> jRadio_colorActionPerformed(evt));
        jRadio_patho = new JRadioButton("Pathological");
        jRadio_patho.addActionListener(evt -> jRadio_pathoActionPerformed(evt));
        jRadio_75 = new JRadioButton("75 %");
        jRadio_75.addActionListener(evt -> jRadio_75ActionPerformed(evt));
        jRadio_100 = new JRadioButton("100 %");
        jRadio_100.addActionListener(evt -> jRadio_100ActionPerformed(evt));
        jRadio_sd = new JRadioButton("SD");
        jRadio_sd.addActionListener(evt -> jRadio_sdActionPerformed(evt));
        jRadio_hd = new JRadioButton("HD");
        jRadio_hd.addActionListener(evt -> jRadio_hdActionPerformed(evt));
        jRadio_3g = new JRadioButton("3G");
        jRadio_3g.addActionListener(evt -> jRadio_3gActionPerformed(evt));
        jPanel6 = group(new JPanel(), null, 1,
                group(jPanel52 = new JPanel(), "PRBS test", 4, jComboBox_sdi, jButton_sdi_start, jButton_sdi_stop, jButton_sdi_pma,
                        jButton_sdi_ins, jButton_sdi_clear, jLabel_sdi_error_ins = new JLabel("Inserted errors: 0"), new JLabel()),
                group(jPanel53 = new JPanel(), "PRBS status", 4, jLabel_sdi_MBps = new JLabel("-"), jLabel_sdi_error_det = new JLabel("-"),
                        jLabel_sdi_freq = new JLabel("-"), jLabel_sdi_NumOfBits = new JLabel("-"), jL_sdi_plllock = new JLabel("-"),
                        jL_sdi_sync = new JLabel("-"), jLabel_sdi_ber = new JLabel("-")),
                group(jPanel63 = new JPanel(), null, 2, jButton5, jButton6),
                group(jPanel54 = new JPanel(), "Pattern", 4, jLabel77 = new JLabel("Pattern"), jRadio_prbs, jRadio_color, jRadio_patho,
                        jLabel78 = new JLabel("Level"), jRadio_75, jRadio_100, jRadioButton38 = new JRadioButton("Level B"),
                        jLabel79 = new JLabel("Standard"), jRadio_sd, jRadio_hd, jRadio_3g, new JLabel(), jRadioButton39 = new JRadioButton("Dual link")));

        // 6 Quad HSMC
        jComboBox_hsma = new JComboBox(patterns);
        jComboBox_hsma.addActionListener(evt -> jComboBox_hsmaActionPerformed(evt));
        jComboBox_hsma2 = new JComboBox(patterns);
        jComboBox_hsma2.addActionListener(evt -> jComboBox_hsma2ActionPerformed(evt));
        jComboBox_hsma3 = new JComboBox(patterns);
        jComboBox_hsma3.addActionListener(evt -> jComboBox_hsma3ActionPerformed(evt));
        jButton_hsma_start = new JButton("Start");
        jButton_hsma_start.addActionListener(evt -> jButton_hsma_startActionPerformed(evt));
        jButton_hsma_stop = new JButton("Stop");
        jButton_hsma_stop.addActionListener(evt -> jButton_hsma_stopActionPerformed(evt));
        jButton_hsma_ins = new JButton("Insert error");
        jButton_hsma_ins.addActionListener(evt -> jButton_hsma_insActionPerformed(evt));
        jButton_hsma_clear = new JButton("Clear");
        jButton_hsma_clear.addActionListener(evt -> jButton_hsma_clearActionPerformed(evt));
        jButton_hsma_pma = new JButton("PMA settings");
        jButton_hsma_pma.addActionListener(evt -> jButton_hsma_pmaActionPerformed(evt));
        jButton_hsma_start2 = new JButton("Start");
        jButton_hsma_start2.addActionListener(evt -> jButton_hsma_start2ActionPerformed(evt));
        jButton_hsma_stop2 = new JButton("Stop");
        jButton_hsma_stop2.addActionListener(evt -> jButton_hsma_stop2ActionPerformed(evt));
        jButton_hsma_ins2 = new JButton("Insert error");
        jButton_hsma_ins2.addActionListener(evt -> jButton_hsma_ins2ActionPerformed(evt));
        jButton_hsma_clear2 = new JButton("Clear");
        jButton_hsma_clear2.addActionListener(evt -> jButton_hsma_clear2ActionPerformed(evt));
        jButton_hsma_pma2 = new JButton("PMA settings");
        jButton_hsma_pma2.addActionListener(evt -> jButton_hsma_pma2ActionPerformed(evt));
        jButton_hsma_start3 = new JButton("Start");
        jButton_hsma_start3.addActionListener(evt -> jButton_hsma_start3ActionPerformed(evt));
        jButton_hsma_stop3 = new JButton("Stop");
        jButton_hsma_stop3.addActionListener(evt -> jButton_hsma_stop3ActionPerformed(evt));
        jButton_hsma_ins3 = new JButton("Insert error");
        jButton_hsma_ins3.addActionListener(evt -> jButton_hsma_ins3ActionPerformed(evt));
        jButton_hsma_clear3 = new JButton("Clear");
        jButton_hsma_clear3.addActionListener(evt -> jButton_hsma_clear3ActionPerformed(evt));
        jButton_hsma_pma3 = new JButton("PMA settings");
        jButton_hsma_pma3.addActionListener(evt -> jButton_hsma_pma3ActionPerformed(evt));
        jButton1 = new JButton("Start all");
        jButton1.addActionListener(evt -> jButton1ActionPerformed(evt));
        jButton2 = new JButton("Stop all");
        jButton2.addActionListener(evt -> jButton2ActionPerformed(evt));
        jPanel7 = group(new JPanel(), null, 1,
                group(jPanel57 = new JPanel(), "Transceiver", 6, jComboBox_hsma, jButton_hsma_start, jButton_hsma_stop, jButton_hsma_ins,
                        jButton_hsma_clear, jButton_hsma_pma, jLabel85 = new JLabel("XCVR"), jLabel_xcvr_error_ins = new JLabel("Inserted errors: 0"),
                        jLabel_xcvr_MBps = new JLabel("-"), jLabel_xcvr_error_det = new JLabel("-"), jLabel_xcvr_freq = new JLabel("-"),
                        jLabel_xcvr_NumOfBits = new JLabel("-"), jLabel_xcvr_lock = new JLabel("-"), jLabel_xcvr_sync = new JLabel("-"),
                        jLabel_hsma_error_rat = new JLabel("-"), jL_hsma_plllock = new JLabel(), jL_hsma_sync = new JLabel()),
                group(jPanel58 = new JPanel(), "LVDS", 6, jComboBox_hsma2, jButton_hsma_start2, jButton_hsma_stop2, jButton_hsma_ins2,
                        jButton_hsma_clear2, jButton_hsma_pma2, jLabel86 = new JLabel("LVDS"), jLabel_lvds_error_ins = new JLabel("Inserted errors: 0"),
                        jLabel_lvds_MBps = new JLabel("-"), jLabel_lvds_error_det = new JLabel("-"), jLabel_lvds_freq = new JLabel("-"),
                        jLabel_lvds_NumOfBits = new JLabel("-"), jLabel_lvds_lock = new JLabel("-"), jLabel_lvds_sync = new JLabel("-"),
                        jLabel_hsma_error_rat2 = new JLabel("-"), jL_hsma_plllock2 = new JLabel(), jL_hsma_sync2 = new JLabel()),
                group(jPanel59 = new JPanel(), "CMOS", 6, jComboBox_hsma3, jButton_hsma_start3, jButton_hsma_stop3, jButton_hsma_ins3,
                        jButton_hsma_clear3, jButton_hsma_pma3, jLabel88 = new JLabel("CMOS"), jLabel_cmos_error_ins = new JLabel("Inserted errors: 0"),
                        jLabel_cmos_MBps = new JLabel("-"), jLabel_cmos_error_det = new JLabel("-"), jLabel_cmos_freq = new JLabel("-"),
                        jLabel_cmos_NumOfBits = new JLabel("-"), jLabel_cmos_lock = new JLabel("-"), jLabel_cmos_sync = new JLabel("-"),
                        jLabel_hsma_error_rat3 = new JLabel("-"), jL_hsma_plllock3 = new JLabel(), jL_hsma_sync3 = new JLabel()),
                group(jPanel61 = new JPanel(), null, 3, jLabel91 = new JLabel("All links"), jButton1, jButton2),
                jLabel90 = new JLabel("Rate, errors, clock, bits, lock, sync and error rate of each link"));

        // Tab indices used elsewhere: 0 Configuration, 1 GPIO, 2 I2C, 3 DDR3, 4 Transceiver, 5
        // SDI, 6 Quad HSMC. selectTab and jTabbedPane1StateChanged address tabs by these numbers.
        jTabbedPane1 = new JTabbedPane();
        jTabbedPane1.addTab("Configuration", jPanel1);
        jTabbedPane1.addTab("GPIO", jPanel2);
        jTabbedPane1.addTab("I2C", jPanel3);
        jTabbedPane1.addTab("DDR3", jPanel4);
        jTabbedPane1.addTab("Transceiver (HSMC)", jPanel5);
        jTabbedPane1.addTab("SDI", jPanel6);
        jTabbedPane1.addTab("Quad HSMC", jPanel7);
        // Added after the tabs, so the selection of tab 0 made by the first addTab does not reach
        // the handler.
        jTabbedPane1.addChangeListener(evt -> jTabbedPane1StateChanged(evt));

        // the log and the device list
        jTextArea1 = new JTextArea(6, 50);
        jTextArea1.setEditable(false);
        jTextArea2 = new JTextArea(6, 30);
        jTextArea2.setEditable(false);
        jScrollPane1 = new JScrollPane(jTextArea1);
        jScrollPane4 = new JScrollPane(jTextArea2);
        jPanel62 = new JPanel(new java.awt.BorderLayout());
        jPanel62.add(jLabel2 = new JLabel("Log"), java.awt.BorderLayout.NORTH);
        jPanel62.add(jScrollPane1, java.awt.BorderLayout.CENTER);
        jPanel64 = new JPanel(new java.awt.BorderLayout());
        jPanel64.add(jLabel1 = new JLabel("JTAG chain"), java.awt.BorderLayout.NORTH);
        jPanel64.add(jScrollPane4, java.awt.BorderLayout.CENTER);

        mainPanel = new JPanel(new java.awt.BorderLayout());
        mainPanel.add(jPanel8, java.awt.BorderLayout.NORTH);
        mainPanel.add(jTabbedPane1, java.awt.BorderLayout.CENTER);
        mainPanel.add(group(new JPanel(), null, 2, jPanel62, jPanel64), java.awt.BorderLayout.SOUTH);

        menuBar = new JMenuBar();
        helpMenu = new JMenu("Menu");
        jMenuItem1 = new JMenuItem("Configure FPGA with the GPIO design");
        jMenuItem1.addActionListener(evt -> jMenuItem1ActionPerformed(evt));
        jMenuItem2 = new JMenuItem("Configure FPGA with the DDR3 design");
        jMenuItem2.addActionListener(evt -> jMenuItem2ActionPerformed(evt));
        jMenuItem3 = new JMenuItem("Configure FPGA with the SDI design");
        jMenuItem3.addActionListener(evt -> jMenuItem3ActionPerformed(evt));
        jMenuItem4 = new JMenuItem("Configure FPGA with the transceiver design");
        jMenuItem4.addActionListener(evt -> jMenuItem4ActionPerformed(evt));
        // About and Read LCD come from the action map; Read LCD is hidden by each of disableGPIO,
        // disableDDR2 and disableXCVR, and nothing shown here makes it visible again.
        jMenuItem6 = new JMenuItem(actionMap.get("showAboutBox"));
        jMenuItem6.setText("About");
        jMenuItem7 = new JMenuItem(actionMap.get("readLCD"));
        jMenuItem7.setText("Read LCD");
        // Menu order: the four configure items, then Read LCD, then About.
        for (JMenuItem item : new JMenuItem[]{jMenuItem1, jMenuItem2, jMenuItem3, jMenuItem4, jMenuItem7, jMenuItem6}) {
            helpMenu.add(item);
        }
        menuBar.add(helpMenu);

        setComponent(mainPanel);
        setMenuBar(menuBar);
    }

	// Turns qts mode on when bts.ini holds a "qts=on" line
	public void check_inifile(){
		try{
			FileReader f = new FileReader("bts.ini");
			BufferedReader b = new BufferedReader(f);
			// The try-with-resources closes the BufferedReader, and with it the FileReader, after
			// the loop, even if readLine throws.
			try (b) {
				String s;
				while((s = b.readLine())!= null){
					if( s.contains( "qts=on" ) )qts_mode = 1;
				}
			}
		}catch(Exception e){
			System.out.println("failed to read file");
		}
	}
	
    /**
     * Runs once for each start of timer0. It resets the window to a neutral state (all controls
     * disabled, tab 0, default highlights) and starts a bootupThread with the frame position.
     * timer0 is stopped only at the end, so the tab change caused by setSelectedIndex(0) still
     * finds timer0 running and jTabbedPane1StateChanged returns early.
     */
    class BootConnect implements ActionListener{
        public void actionPerformed(ActionEvent ev){
            disableGPIO();
			disableXCVR();
			disableDDR2();
			disableEthernet();
			tab_disable();
			jTabbedPane1.setSelectedIndex(0);
			disable_highlights();
			jTextArea1.setText("Connecting to the target...\n\r");
			getFrame().setResizable(false);
			getFrame().setTitle("Board Test System");
			getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Point p = getFrame().getLocation();
			bootupThread but = new bootupThread(target_deviceID, p);
			but.start();
			timer0.stop();
        }
    }
	
	/**
	 * ProgrammerCallback handed to each Programmer. Its closeConnections follows the same steps as
	 * the outer one but does not touch sldService.
	 */
	public class pgmcb implements ProgrammerCallback {

        /**
         * Closes the views, then the master service, then tears down clientApp; an IOException at
         * any step skips the rest and is logged.
         */
        public void closeConnections() {
            try {
                if (null != powerView) {
                    powerView.dispatchEvent(new WindowEvent(getFrame(), WindowEvent.WINDOW_CLOSING));
                }
                if (null != clockView) {
                    clockView.dispatchEvent(new WindowEvent(getFrame(), WindowEvent.WINDOW_CLOSING));
                }
                if (null != masterService) {
                    masterService.closeService();
                    masterService = null;
                }
                if (null != clientApp) {
                    clientApp.tearDown();
                }
            } catch (IOException ex) {
                myLogger.severe(ex.toString());
            }
        }
    }
	
	  /**
	   * Closes in order: both views by a window-closing event, then the master and SLD services,
	   * then clientApp. Each service field is nulled after closing, so a second call skips it. An
	   * IOException stops the remaining steps and is logged.
	   */
	  public void closeConnections() {
        try {
            if (null != powerView) {
                powerView.dispatchEvent(new WindowEvent(getFrame(), WindowEvent.WINDOW_CLOSING));
            }
            if (null != clockView) {
                clockView.dispatchEvent(new WindowEvent(getFrame(), WindowEvent.WINDOW_CLOSING));
            }
            if (null != masterService) {
                masterService.closeService();
                masterService = null;
            }
            if (null != sldService) {
                sldService.closeService();
                sldService = null;
            }
            if (null != clientApp) {
                clientApp.tearDown();
            }
        } catch (IOException ex) {
            myLogger.severe(ex.toString());
        }
    }


    /**
     * Runs the slow JTAG connection and design probe on its own thread, away from the Swing event
     * thread that fired BootConnect.
     */
    public class bootupThread extends Thread {

        String target_deviceID = null;
        Point location;

        /**
         * Leaves target_deviceID null and records the frame's current position.
         */
        public bootupThread() {
            location = getFrame().getLocation();
        }

        public bootupThread(String deviceId, Point loc) {
            target_deviceID = deviceId;
            location = loc;

        }

        @Override
        public void run() {
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                // bootup_func returns the ClientApp for the board at the given position. The
                // device list then names the MAX devices first and the FPGA devices after,
                // numbered from 1, e.g. one of each gives "1: " with the MAX path and "2: " with
                // the FPGA path.
                clientApp = jtagInf.bootup_func(target_deviceID, location);
                ArrayList<String> connections = new ArrayList<>();
                for (DeviceInfo con : clientApp.getBoardInfo().getMaxInfoArray()) {
                    connections.add(con.getDevicePath());
                }
                for (DeviceInfo con : clientApp.getBoardInfo().getFpgaInfoArray()) {
                    connections.add(con.getDevicePath());
                }
                // Takes the first FPGA and the first MAX device. If either list is empty, get(0)
                // throws, and the catch below marks the boot as failed.
                fpgaIndex = clientApp.getBoardInfo().getFpgaInfoArray().get(0).getDeviceIndex();
                maxIndex = clientApp.getBoardInfo().getMaxInfoArray().get(0).getDeviceIndex();
                int cnt = 0;
                jTextArea2.setText("");
                for (String con : connections) {
                    jTextArea2.append(String.valueOf(++cnt) + ": " + con + "\r\n");
                }

                switch (guiType) {
                    case CLK:
                        getFrame().setVisible(false);
                        // Clock-only mode: the main frame is hidden and only ClockView is shown;
                        // its timer is started from a separate non-daemon thread.
                        clockView = new ClockView(getFrame(), false, velraLixView.this, true);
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
                      
                        break;

                    case PWR:
                        getFrame().setVisible(false);
                        // Power-only mode: the main frame is hidden, and the I2C controller of the
                        // new PowerView replaces opencoreI2cCont once its thread runs.
                        powerView = new PowerView(getFrame(), false, velraLixView.this, true);
                        Thread init_power = new Thread("power initialization") {

                            @Override
                            public void run() {
                                powerView.timer0.start();
                                opencoreI2cCont = powerView.i2c_cont;
                                powerView.setResizable(false);
                                powerView.setTitle("Power Monitor");
                                powerView.PowerView_init();
                            }
                        };
                        init_power.setDaemon(false);
                        init_power.start();
                                         
                        break;

                    default: {
                        getFrame().setVisible(true);
                        // Full test mode. Design info is read through a short-lived exclusive
                        // master on "phy_0/master", mapped by checkSOF, and the master is closed
                        // again before selectTab opens the one the design needs.
                        programmer = new Programmer(clientApp, getFrame(), new pgmcb());
                        programmer.getBoardInfo();
                        masterService = new MasterService(clientApp, SysConService.DeviceType.FPGA, fpgaIndex, "phy_0/master", 0, 16, SysConService.AccessMode.EXCLUSIVE);
                        jtagInf.masterService = masterService;
                        jtagInf.get_sof_info();
                        sof_sel = checkSOF();
                        masterService.closeService();
                        masterService = null;
                        // fall back to the second master if no compatible design was found on the first
                        if (sof_sel == 0) {
                            masterService = new MasterService(clientApp, SysConService.DeviceType.FPGA, fpgaIndex, "phy_1/master", 0, 16, SysConService.AccessMode.EXCLUSIVE);
                            jtagInf.masterService = masterService;
                            jtagInf.get_sof_info();
                            sof_sel = checkSOF();
                            masterService.closeService();
                            masterService = null;
                        }
                        // Everything is disabled first; selectTab then re-enables only the
                        // controls of the detected design.
                        disableGPIO();
                        disableXCVR();
                        disableDDR2();
                        disableEthernet();
                        // With no match on either master, the user is told to configure the FPGA
                        // from the menu and tab 0 is shown.
                        if (sof_sel == 0) {
                            jTextArea1.setText("No BoardTestSystem-compatible design exists in the FPGA.  Please select a design from the configure menu.");
                            JOptionPane.showMessageDialog(new JFrame(),"Please configure FPGA with a BTS design");
                            jTabbedPane1.setSelectedIndex(0);
                            disable_highlights();
                        } else {
                            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            selectTab();
                            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                        timer0.stop();
                    }
                }
                // bootStatus becomes 1 in every guiType branch. restoreRunning then restarts any
                // test whose isRunning flag is still true; configureImage clears those flags
                // before it restarts, so after reprogramming nothing resumes.
                bootStatus = 1;
                restoreRunning();
            } catch (Exception ex) {
                myLogger.severe(ex.getMessage());
                // A probe that failed while reading the design info releases its exclusive master.
                try {
                    if (null != masterService) {
                        masterService.closeService();
                    }
                } catch (IOException e) {
                    myLogger.severe(e.toString());
                }
                masterService = null;
                
                jTextArea1.setText("No BoardTestSystem-compatible design exists in the FPGA.  Please select a design from the configure menu.");
                if (clientApp != null)
                {
                    JOptionPane.showMessageDialog(new JFrame(),"Please configure FPGA with a BTS design");
                    jTabbedPane1.setSelectedIndex(0);
                    disable_highlights();
                }
                getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                bootStatus = -1;
                return;
            }
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    /**
     * Device index of the first FPGA found at boot; the probe masters are opened on it.
     */
    public int fpgaIndex;
    public int maxIndex;
    public Programmer programmer;

    /**
     * Replaced by the PowerView's controller when booting in power-only mode.
     */
    public OpenCoresI2C_controller opencoreI2cCont = new OpenCoresI2C_controller();
    // Status variable on the process of boot the BTS software
    public int bootStatus=0;

        
        /**
         * For each design it opens the exclusive master that design needs on device index 2,
         * stores it in jtagInf, builds or initialises the helpers, enables one set of tabs and
         * binds widgets. Any exception is added to the log area, and the rest of that case is
         * skipped.
         */
        public void selectTab() {
        try {
            // Enabled for every sof_sel, including values with no case below.
            jButton_PowerMonitor.setEnabled(true);
            switch (sof_sel) {
                case 1:
                    // GPIO design: the EEPROM, GPIO, LCD and RTC helpers all share the one
                    // I2C_Cont built here, and tabs 0 to 2 are enabled.
                    masterService = new MasterService(clientApp, SysConService.DeviceType.FPGA, 2, "master", 0, 512, SysConService.AccessMode.EXCLUSIVE);
                    jtagInf.masterService = masterService;
                    i2c_cont = new I2C_Cont(jtagInf);
                    sf = new EEPROM(jtagInf, jTable_eeprom, jTable_eeprom, sizeOfSSRAM, sizeOfFlash,i2c_cont);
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
                    // Reads the MAX version into jLabel5 after init_gpio.
                    gpio.init_gpio(scj_inf_base_address, max_reg_base_address, null);
                    gpio.getMax2Version(jLabel5,timer1);
                    // Board info and MACs are read over I2C. If either read throws,
                    // i2c_access_enable goes to 0 and every LCD, EEPROM and RTC button stops
                    // working, with no further message, for the rest of the session.
                    try {
                        gpio.get_boardInfo_i2c(OPENCORES_I2C_0_BASE, jLabel_boardName, jLabel_pn, jLabel_sn, jLabel_test);
                        gpio.getMacAddress_i2c(OPENCORES_I2C_0_BASE, jLabel_mac1, jLabel_mac2,jLabel_mac0);
                    } catch (Exception ex) {
                        addStringonjTextArea1("Could not access I2C bus correctly\n\r" + ex);
                        i2c_access_enable = 0;
                    }
                    // First reads of switches, LEDs and buttons, so the widgets are correct before
                    // the first timer tick.
                    gpio.getDipswitch(jSlider7, jSlider8, jSlider9, jSlider10);
                    gpio.getLED(led_b0, led_b1, led_b2, led_b3, led0Lbl, led1Lbl, led2Lbl, led3Lbl);
                    gpio.getPushButton(pb0_icon,pb1_icon);
                    jLabel_top.setVisible(false);
                    join_wait = 300;
                    // Only the GPIO design starts polling at once; the other designs wait for a
                    // Start button.
                    timer1.setDelay(100);
                    timer1.start();
                    break;

                case 2:
                    tab_disable();
                    // Case 2 opens the transceiver design's master, as the other cases do.
                    masterService = new MasterService(clientApp, SysConService.DeviceType.FPGA, 2, "master", 0, 512, SysConService.AccessMode.EXCLUSIVE);
                    jtagInf.masterService = masterService;
                    xcvr.initHSMC();
                    ButtonGroup gr_HSMC_port = new ButtonGroup();
                    jRB_hsma_xcvr.setSelected(true);
                    gr_HSMC_port.add(jRB_hsma_xcvr);
                    gr_HSMC_port.add(jRB_hsma_lvds);
                    gr_HSMC_port.add(jRB_hsma_cmos);
                    // Binds the shared Performance object to the transceiver widgets. The total
                    // label and bar are not set here and keep whatever they held before.
                    performance.jLabel_e = jLabel_hsma_error1;
                    performance.jLabel_r = jLabel_hsma_rx1;
                    performance.jLabel_w = jLabel_hsma_tx1;
                    performance.jProgressBar_r = jProgBar_hsma_rx;
                    performance.jProgressBar_w = jProgBar_hsma_tx;
                    performance.jLabel_e_rate = jLabel_hsma_error_rat1;
                    // Port 0 matches the transceiver radio selected just above, so the hardware
                    // and the radio buttons agree.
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
                    // Quad HSMC design: the master uses its own offset and span, and the per-link
                    // controls on tab 6 are prepared by xcvr_q.initHSMC.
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
                    // DDR3 design: the master is on "phy_1/master" with a span larger than the
                    // other designs use.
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
                    // When no DDR3 test is flagged as running, the size goes back to slider 5 and
                    // is written to the board, and counters, labels and bars are cleared. A
                    // running test keeps its settings, and restoreStatus shows them.
                    if (ddr3.isRunning == false) {
                        jSlider_DDR3.setValue(5);
                        ddr3.changeSlider(jSlider_DDR3.getValue());
                        ddr3.datasize();
                        ddr3.changeDDR3();
                        // The size label is ddr3.r multiplied by 8, the same formula used after a
                        // slider change, in changeDDR and in restoreStatus.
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

                // SDI design: the three radio groups get their defaults (PRBS, 100 %, 3G), the
                // PRBS controls are enabled and the video controls disabled.
                case 6:
                    masterService = new MasterService(clientApp, SysConService.DeviceType.FPGA, 2, "master", 0, 3145728, SysConService.AccessMode.EXCLUSIVE);
                    jtagInf.masterService = masterService;
                    tab_disable();
                    sdi.initSDI();
                    ButtonGroup gr_sdi_pattern = new ButtonGroup();
                    gr_sdi_pattern.add(jRadio_color);
                    gr_sdi_pattern.add(jRadio_patho);
                    gr_sdi_pattern.add(jRadio_prbs);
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

                // Any other value, 3 included, leaves every tab disabled and only the Power
                // Monitor button enabled.
                default:
                    break;
            }
        } catch (Exception ex) {
            addStringonjTextArea1("" + ex);
        }
    }

    @Action
    public void showAboutBox() {
        // The about box is built once, on first use, and reused afterwards.
        if (aboutBox == null) {
            JFrame mainFrame = velraLixApp.getApplication().getMainFrame();
            aboutBox = new velraLixAboutBox(mainFrame);
            aboutBox.setLocationRelativeTo(mainFrame);
        }
        velraLixApp.getApplication().show(aboutBox);
    }

    /**
     * Used by the Start-all button and by restoreRunning. It starts polling, then reads each
     * link's status; a link whose status equals its full expected value is shown as running (Start
     * off, Stop on), and any other value is shown as stopped. If a status read throws, the timer
     * is already running and the Start-all and Stop-all buttons are not changed.
     */
    public void startXcvrAll() {

        try {
            timer1.start();
            int a = xcvr_q.check_status_xcvr();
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
     * The SDI test counts as running when the two low status bits are both set, e.g. 0x7 & 0x3 = 3
     * gives running and 0x1 gives stopped. The timer starts before the read, and the Start-all and
     * Stop-all buttons change even if the read fails.
     */
    public void startSdiAll() {
        timer1.start();
        try {
            int a = sdi.get_status();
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


    /**
     * Acts only when the slider moved to a value different from ddr3.slider. It applies the new
     * size at once, even while timer1 runs, unlike changeDDR, and then clears the inserted-error
     * count. The cursor is reset in finally, whatever the outcome.
     */
    private void jSlider_DDR3MouseReleased(java.awt.event.MouseEvent evt) {
        if (ddr3.slider != jSlider_DDR3.getValue()) {
            try {
                this.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                ddr3.changeSlider(jSlider_DDR3.getValue());
                ddr3.datasize();
                ddr3.changeDDR3();
                // jLabel50 shows ddr3.r * 8, as selectTab and changeDDR show it, after the new
                // setting has been applied.
                jLabel50.setText(Integer.toString(ddr3.r * 8));
                ddr3.clearError(jLabel_ddr3_inserted);
            } catch (Exception ex) {
                Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                this.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    /**
     * Ignored with no design detected, and while timer0 runs, i.e. during the reset made by
     * BootConnect. Only the Configuration, GPIO and I2C highlights change; tab 5 leaves them as
     * they are, and any other tab hides all three.
     */
    private void jTabbedPane1StateChanged(javax.swing.event.ChangeEvent evt) {
        try {
            if (sof_sel == 0) {
                return;
            }
            if (timer0.isRunning()) {
                return;
            }
            switch (jTabbedPane1.getSelectedIndex()) {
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
            // The combo index goes straight to the helper: 0 is PRBS7 up to 3 for PRBS31, in the
            // order of the patterns array.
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
            // The buttons change only after xcvr_start returns, so a failed start leaves them as
            // they were.
            xcvr_q.xcvr_start();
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
            // Opens the PMA dialog for the quad transceiver with 4 channels; the SDI button opens
            // it with 1.
            open_PMA_Setting_Q(4);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton11ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Runs only while the I2C bus is usable. The display is cleared, the top line is
            // written, then the cursor moves to the bottom line and the second line is written.
            // The text is turned into bytes with the platform default charset.
            if (i2c_access_enable == 1) {
                lcd_i2c.lcd_clear(OPENCORES_I2C_0_BASE, 40);
                lcd_i2c.lcd_clear(OPENCORES_I2C_0_BASE, 40);
                lcd_i2c.lcd_move_top(OPENCORES_I2C_0_BASE, 40);
                lcd_i2c.lcd_write_data(OPENCORES_I2C_0_BASE, 40, lcdOutTopTxtFld.getText().getBytes());
                lcd_i2c.lcd_move_bot(OPENCORES_I2C_0_BASE, 40);
                lcd_i2c.lcd_write_data(OPENCORES_I2C_0_BASE, 40, lcdOutBotTxtFld.getText().getBytes());
            }
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    private void lcdOutTopTxtFldKeyReleased(java.awt.event.KeyEvent evt) {
        // The dialog shows once the field holds more than 16 characters, and the text is then
        // cut to its first 16. getText(0, 16) cannot fail here because the length exceeds 16.
        if (lcdOutTopTxtFld.getText().length() > 16) {
            try {
                JOptionPane.showMessageDialog(getFrame(), "Can not exceed 16 characters");
                lcdOutTopTxtFld.setText(lcdOutTopTxtFld.getText(0, 16));
            } catch (BadLocationException ex) {
                Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private void lcdOutBotTxtFldKeyReleased(java.awt.event.KeyEvent evt) {
        // Same 16-character rule as the top line: the dialog shows above 16, and the text is cut
        // to 16.
        if (lcdOutBotTxtFld.getText().length() > 16) {
            try {
                JOptionPane.showMessageDialog(getFrame(), "Can not exceed 16 characters");
                lcdOutBotTxtFld.setText(lcdOutBotTxtFld.getText(0, 16));
            } catch (BadLocationException ex) {
                Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

    }

    private void jButton9ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            if (i2c_access_enable == 1) {
                // Reads from the EEPROM using the text of jTextField3.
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

    /**
     * Starts DDR3 polling; isRunning lets restoreRunning restart the test after a reboot that did
     * not come through configureImage.
     */
    private void jButton_ddr3_startActionPerformed(java.awt.event.ActionEvent evt) {
        timer1.start();
        jButton_ddr3_start.setEnabled(false);
        jButton_ddr3_stop.setEnabled(true);
        jButton_ddr3_err_ins.setEnabled(true);
        jButton_ddr3_clear.setEnabled(true);
        ddr3.isRunning = true;
    }

    /**
     * Stops polling; Clear stays enabled so counts can still be reset while stopped.
     */
    private void jButton_ddr3_stopActionPerformed(java.awt.event.ActionEvent evt) {
        timer1.stop();
        jButton_ddr3_start.setEnabled(true);
        jButton_ddr3_stop.setEnabled(false);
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

        // qts_mode does not change the result: both branches configure the XCVR image.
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
        // startXcvrAll sets the buttons from each link's status, and the flag is what
        // restoreRunning checks for sof_sel 4.
        startXcvrAll();
        xcvr_q.isRunning = true;

    }

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        // Stops polling for all three links at once; the per-link Start and Stop buttons are left
        // as they are.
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
            // Changing the pattern also resets the inserted-error count.
            sdi.sdi_clearError(jLabel_sdi_error_ins);

        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton_sdi_pmaActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            open_PMA_Setting_Q(1);
            // The inserted-error count is cleared after the PMA dialog code returns.
            sdi.sdi_clearError(jLabel_sdi_error_ins);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {
        startSdiAll();
        // restoreRunning checks this flag for sof_sel 6.
        sdi.isRunning = true;
    }

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {
        timer1.stop();
        jButton5.setEnabled(true);
        jButton6.setEnabled(false);
        // Stopping timer1 here also stops the video polling if a video mode is active, since the
        // same timer drives both.
        sdi.isRunning = false;
    }

    private void jRadio_pathoActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // Switches to video mode: PRBS controls off, video controls on, video started, pattern
            // chosen, then polling, which with PRBS deselected calls video_doTest on each tick.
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
            // Back to PRBS mode: polling stops, the standard is set to 3G, and the PRBS controls
            // replace the video ones.
            timer1.stop();
            sdi.set_3g();
            enable_sdi_prbs();
            disable_video();
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }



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
        // Starts only polling and button states; the test itself runs through TimerAction case 2,
        // which calls xcvr.doTest on each tick.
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
        // Both tool buttons are disabled once either view opens, so only one tool view is opened
        // from here; nothing shown here re-enables them.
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
        init_power.setDaemon(false);
        init_power.start();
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

    /**
     * The PMA values are read twice with 100 ms pauses before the dialog shows them for 4 channels
     * on the current port. An interrupt skips the rest of the reads, and the single-port test is
     * stopped after setVisible returns.
     */
    public void open_PMA_Setting(){
        pma_set = new PMA_Setting(getFrame(), true);
        pma_set.setTitle("Set PMA values");
        pma_set.setPosition(getFrame().getX() + 10, getFrame().getY() + 10);
        pma_set.port = xcvr.port;
        pma_set.channels = 4;
        pma_set.PMA_init(jtagInf);
            try{
                pma_set.pma_read();
                Thread.sleep(100);
                pma_set.pma_read();
		Thread.sleep(100);
            }catch(InterruptedException e) {
        }
        pma_set.apply_value();
        pma_set.setVisible(true);
        stopXCVR();
    }

    /**
     * Like open_PMA_Setting but for the quad design: the port comes from xcvr_q, the channel count
     * from the caller, and there is a single read with no pause; exceptions reach the caller.
     */
    public void open_PMA_Setting_Q(int channel) throws Exception{
        pma_set_q = new PMA_Setting_Q(getFrame(), true);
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
            // After the clear, the lock and sync labels are refreshed from the status register.
            displayBCR_xcvr();
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    // show PLL lock, channel lock and pattern sync bits of the status register
    public void displayBCR_xcvr() {
        try {
            // Each label reads one bit of the status word: 0x4000000 for PLL lock, 0x800000 for
            // channel lock, 0x8000000 for pattern sync. E.g. 0x0C800000 sets all three and shows
            // locked, locked and synced.
            int bcr = xcvr.getBCR();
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
        // The test is stopped before the pattern changes, so the user must press Start again
        // afterwards.
        getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        stopXCVR();
        xcvr.prbs_change(v);
        getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void startXCVR() {
        timer1.start();
        jButton_hsma_start1.setEnabled(false);
        jButton_hsma_stop1.setEnabled(true);
        jButton_hsma_clear1.setEnabled(true);
        jButton_hsma_ins1.setEnabled(true);
    }

    public void stopXCVR() {
        // Clear stays enabled after a stop; Insert error does not.
        timer1.stop();
        jButton_hsma_start1.setEnabled(true);
        jButton_hsma_stop1.setEnabled(false);
        jButton_hsma_clear1.setEnabled(true);
        jButton_hsma_ins1.setEnabled(false);
    }

    // switch the HSMA test port: 0 = transceiver, 1 = LVDS, 2 = CMOS
    public void radio_port_hsma() {
        // The test stops and the highlights reset first. The port is then chosen from the radio
        // buttons, with the PMA button enabled only for the transceiver port, and the error count
        // is cleared and the status labels refreshed for the new port.
        try {
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            stopXCVR();
            disable_highlights();
            jButton_hsma_pma1.setEnabled(false);
            if (jRB_hsma_xcvr.isSelected()) {
                xcvr.portChange(0);
                jButton_hsma_pma1.setEnabled(true);
            } else if (jRB_hsma_lvds.isSelected()) {
                xcvr.portChange(1);
                jButton_hsma_pma1.setEnabled(false);
            } else if (jRB_hsma_cmos.isSelected()) {
                xcvr.portChange(2);
                jButton_hsma_pma1.setEnabled(false);
            }
            xcvr.clearError(jLabel_hsma_error_ins1);
            displayBCR_xcvr();
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Runs on each timer1 tick and polls the design named by sof_sel. Any exception is added to
     * the log area and stops timer1, so a single failed poll halts all polling until a Start
     * control starts it again.
     */
    class TimerAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent ev) {
            try {
                switch(sof_sel){
                    case 0:
                            break;
                    case 1:
                            if(timer1.isRunning() == true) {
                                gpio.getDipswitch(jSlider7, jSlider8, jSlider9, jSlider10);
                                gpio.getLED(led_b0, led_b1, led_b2, led_b3, led0Lbl, led1Lbl, led2Lbl, led3Lbl);
                                gpio.getPushButton(pb0_icon, pb1_icon);

                                if(i2c_access_enable == 1){
                                    // show a calendar
                                    int y, month, day, h, m, s;
                                    String str;
                                    // Shows the computer's time, not the RTC's; Calendar.MONTH
                                    // counts from 0, hence +1, and the format gives a four-digit
                                    // year and two-digit fields for the rest.
                                    Calendar now = Calendar.getInstance();
                                    y=now.get(Calendar.YEAR);
                                    month=now.get(Calendar.MONTH)+1;
                                    day=now.get(Calendar.DATE);
                                    h=now.get(Calendar.HOUR_OF_DAY);
                                    m=now.get(Calendar.MINUTE);
                                    s=now.get(Calendar.SECOND);

                                    str = String.format("%04d/%02d/%02d  %02d:%02d:%02d", y, month, day, h, m, s);
                                    jLabel_sys_time.setText(str);
                                }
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
                            // A size change made through changeDDR while the test ran is applied
                            // here, before the next test pass.
                            if(ddr3.changed == 1)
                                ddr3.changeDDR3();
                            ddr3.doTest(performance);
                            break;
                    case 6:
                            // The PRBS radio chooses between the PRBS counters and the video
                            // status update.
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
                    addStringonjTextArea1("" + ex);
                    timer1.stop();
            }
        }
    }

    @Action
    public void configure_SRAM_FLASH() {
		// Returns at once for every conf_mode; configure_RLDRAM, configure_QDR2, configure_XCVR,
		// configure_HSMC, configure_DDR3 and configure_DDR2 below do the same.
		switch(conf_mode) {
			default:
				return;
		}
    }


    /**
     * In these regexes | has the lowest precedence, so each reads as ".*(ID)" or "(prefix).*";
     * under a full match a name qualifies by ending with the ID or starting with the prefix.
     */
    private final String fpgaNameRegex = ".*(02D020DD)|(5CS).*";
    private final String maxNameRegex = ".*(020A40DD)|(5M).*";
  
    
    //=========================================
    // Push button action at the Configuration tab
    //=========================================
    @Action
    //*****************************************************************************
    // Purpose:The action called when pushiting "Configure" button on Configuration panel
    // Input argument(s): none
    // Return value: none
    //*****************************************************************************
    public void configure_RLDRAM() {
        
      switch (conf_mode) {
            default:
                return;
        }
    }
    
    @Action
    //*****************************************************************************
    // Purpose:The action called when pushiting "Configure" button on Configuration panel
    // Input argument(s): none
    // Return value: none
    //*****************************************************************************
    public void configure_QDR2() {
        
      switch (conf_mode) {
            default:
                return;
        }
    }
    
    @Action
    //*****************************************************************************
    // Purpose:The action called when pushiting "Configure" button on Configuration panel
    // Input argument(s): none
    // Return value: none
    //*****************************************************************************
    public void configure_XCVR() {

      switch (conf_mode) {
            default:
                return;
        }
    }
        
    @Action
    //*****************************************************************************
    // Purpose:The action called when pushiting "Configure" button on Configuration panel
    // Input argument(s): none
    // Return value: none
    //*****************************************************************************
    public void configure_HSMC() {
        
        switch (conf_mode) {
            default:
                return;
        }
    }
        
    @Action
    //*****************************************************************************
    // Purpose:The action called when pushiting "Configure" button on Configuration panel
    // Input argument(s): none
    // Return value: none
    //*****************************************************************************
    public void configure_DDR3() {
        
        switch (conf_mode) {
            default:
                return;
        }
    }
        
    @Action
    //*****************************************************************************
    // Purpose:The action called when pushiting "Configure" button on Configuration panel
    // Input argument(s): none
    // Return value: none
    //*****************************************************************************
    public void configure_DDR2() {
        
        switch (conf_mode) {
            default:
                return;
        }
    }
    
    @Action
    //*****************************************************************************
    // Purpose: Shows help 
    // Input argument(s): none 
    // Return value: none 
    //*****************************************************************************
    public void open_help() {

       
        try{
            Runtime rt = Runtime.getRuntime();
           
            String str;
            
            // The help file depends on the detected design; any value without a case, 0 included,
            // opens the general guide.
            switch(sof_sel)
            {
                 case 1:str = ".\\help\\SRAM_Flash.pdf"; break;
                 case 3:str = ".\\help\\qdr2.pdf"; break;
                 case 4:str = ".\\help\\hsmc.pdf"; break;
                 case 5:str = ".\\help\\ddr2.pdf"; break;
                 default:str = "..\\..\\documents\\ug_civgx_fpga_devkit.pdf"; break;
            }
            
            File exeFile = new File(str);
           
            // The path is relative to the working directory, and a missing file only adds a
            // message to the log area.
            if(exeFile.exists())
            {

                 // cmd.exe /c hands the path to the Windows shell, which opens the file with the
                 // program associated with its type.
                 str ="cmd.exe /c " + str;
                 rt.exec(str);
            }
            else 
            {     
              addStringonjTextArea1("Failed to open help file");    
            }   

        }
        catch(IOException ex)  
        {
              addStringonjTextArea1("Failed to open help file" + ex);    
        }
        
    }
    
    /**************************************************************************** 
    * Purpose: Shows Sim file 
    * Input argument(s): none 
    * Return value: none 
    ****************************************************************************/ 
    @Action
    public void open_sim() {


        try{
            
            Runtime rt = Runtime.getRuntime();
          
            String str = "";
            
            // Only sof_sel 2, 3 and 5 choose a file here.
            switch(sof_sel)
            {
                case 2:str = ".\\help\\stratix4e_RLDRAM_sims.pdf"; break;
                case 3:str = ".\\help\\stratix4e_QDRII_sims.pdf"; break;
                case 5:str = ".\\help\\stratix4e_DDR3_sims.pdf"; break;
            }
      
            File exeFile = new File(str);
           
            if(exeFile.exists())
            {

                 str ="cmd.exe /c " + str;
                 rt.exec(str);
            }
            else 
            {     
              addStringonjTextArea1("Failed to open help file");    
            }   

        }
        catch(IOException ex)  
        {
              addStringonjTextArea1("Failed to open help file" + ex);    
        }
        
    }
    
    public void getMacAddress() throws Exception
    {
        // Reads a MAC through the mapped address above and writes it to jLabel_mac2; selectTab
        // uses the I2C read instead.
        gpio.getMacAddress(mac_base_address, jLabel_mac2, timer1);
    }
    
 //=========================================
 // Access to ssram
 //=========================================
 public void ssram_access() throws Exception 
   {
        // These delegations need sf, which exists only after selectTab has run for the GPIO
        // design.
        sf.ssram_access(); 
   }
   
   public void flash_access(long ad) throws Exception
   {
       sf.flash_access(ad);
   }
   
    @Action
    //*****************************************************************************
    // Purpose: sram_read_req 
    // Input argument(s): none
    // Return value: none 
    //*****************************************************************************
    public void sram_read_req() throws Exception {
            // The cursor goes back to default in finally even when the request throws; the
            // exception still reaches the caller.
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                sf.sram_read_req(jTextField3);
            } finally {
                getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
    }
    
    @Action
    //*****************************************************************************
    // Purpose: sram_write_req 
    // Input argument(s): none 
    // Return value: none
    //*****************************************************************************
    public void sram_write_req() throws Exception {
        getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            sf.sram_write_req(jTextField3);
        } finally {
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    @Action
    //*****************************************************************************
    // Purpose:sram_inc_req 
    // Input argument(s): none 
    // Return value: none
    //*****************************************************************************
    public void sram_inc_req() throws Exception {
         getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         try {
             // Differs from sram_random_req only in the last argument, 0 here and 1 there.
             sf.sram_write_inc_rand(jTextField3, 0);
         } finally {
             getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
         }
    }
    
    @Action
    //*****************************************************************************
    // Purpose:sram_rand_req 
    // Input argument(s): none 
    // Return value: none
    //*****************************************************************************
    public void sram_random_req() throws Exception {
        getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            sf.sram_write_inc_rand(jTextField3, 1);
        } finally {
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    // Reset the flash
    @Action
    //*****************************************************************************
    // Purpose:flash_reset_req 
    // Input argument(s): none 
    // Return value: none
    //*****************************************************************************
    public void flash_reset_req() throws Exception {
        getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            sf.flash_reset();
        } finally {
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    //=========================================
    // Push button action at the GPIO tab
    //=========================================
    @Action
    //*****************************************************************************
    // Purpose:AN0 or LED0 or user LED 1 turns on and off 
    // Input argument(s): none 
    // Return value: none 
    //*****************************************************************************
    public void user_led1() throws Exception {
        
        // By the time the action runs, the toggle has already flipped, so selected is the state
        // just chosen.
        boolean selected = led_b0.isSelected();
           
        // Each single LED uses one bit of the top byte (0x01000000, 0x02000000, 0x04000000,
        // 0x08000000); user_led_all passes all eight bits, 0xff000000.
        gpio.led_onoff(selected, 0x01000000, led_b0, led_b1, led_b2, led_b3, led0Lbl, led1Lbl, led2Lbl, led3Lbl);
    }
    
    @Action
    //*****************************************************************************
    // Purpose: AN1 or LED1 or user LED 2 turns on and off 
    // Input argument(s): none 
    // Return value: none 
    //*****************************************************************************
    public void user_led2() throws Exception {
        
        boolean selected = led_b1.isSelected();
        
        gpio.led_onoff(selected, 0x02000000, led_b0, led_b1, led_b2, led_b3, led0Lbl, led1Lbl, led2Lbl, led3Lbl);
        
    }
    
    @Action
    //*****************************************************************************
    // Purpose:AN2 or LED2 or user LED 3 turns on and off 
    // Input argument(s): none 
    // Return value: none 
    //*****************************************************************************
    public void user_led3() throws Exception {
        
        boolean selected = led_b2.isSelected();
        
        gpio.led_onoff(selected, 0x04000000, led_b0, led_b1, led_b2, led_b3, led0Lbl, led1Lbl, led2Lbl, led3Lbl);
    }
    
      @Action
    //*****************************************************************************
    // Purpose:AN3 or LED3 or user LED 4 turns on and off 
    // Input argument(s): none 
    // Return value: none 
    //*****************************************************************************
    public void user_led4() throws Exception {
       
        boolean selected = led_b3.isSelected();
        
        gpio.led_onoff(selected, 0x08000000, led_b0, led_b1, led_b2, led_b3, led0Lbl, led1Lbl, led2Lbl, led3Lbl);
        
    }
    
    @Action
    //*****************************************************************************
    // Purpose:Group of 8 LED turns on and off 
    // Input argument(s): none 
    // Return value: none 
    //*****************************************************************************
    public void user_led_all() throws Exception {
    
        boolean selected = led_b_all.isSelected();
        
        gpio.led_onoff(selected, 0xff000000, led_b0, led_b1, led_b2, led_b3, led0Lbl, led1Lbl, led2Lbl, led3Lbl);
    }   
    
      //=========================================
    // Shows Power Monitor GUI:   
    //=========================================
    @Action
    //*****************************************************************************
    // Purpose:Launches the Power Monitor GUI
    // Input argument(s): none 
    // Return value: none
    //*****************************************************************************
    public void openPwoerGUI() {
        
        
        try{
            Runtime rt = Runtime.getRuntime();

            String str = "PowerMonitor.exe";
            
            // The log area is replaced by the program name before the existence check, so earlier
            // log text is lost.
            jTextArea1.setText(str);
           
            File exeFile = new File(str);
           
            if(exeFile.exists())
              {
                // Runs PowerMonitor.exe from the working directory, and only when the file exists
                // there.
                rt.exec(str);
              }
            else 
             {     
             addStringonjTextArea1("Failed to open Power Monitor GUI... ");    
             }   
        }
        catch(IOException ex)  
        {
              addStringonjTextArea1("Failed to open Power Monitor GUI... " + ex);    
        }
    }
    
      @Action
   //================================================================================
   // Purpose: This function reads the LCD data message
   //          and displays the same read data on the configuration manager GUI
   // Inputs: None
   // Returns: none
   //================================================================================
    public void readLCD(){
        
        try {
            // Fills the two LCD text fields with what gpio reads back from the display.
            gpio.getLCDdata(lcdOutTopTxtFld, lcdOutBotTxtFld);
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }

        
    }
    //===============================================================================
    //  Purpose: Display text on the text area on jTextArea1 of the GUI configuration manager
    //  Input arguments: String
    //  return: Nothing
    //===============================================================================  
    public void addStringonjTextArea1(String str_in)
    {
        // Rebuilds the whole log text on each call and ends every entry with "\n\r".
        jTextArea1.setText(jTextArea1.getText() + str_in + "\n\r");
    
    }
    
  ///============================================================================
  // The following are the methods used to Program the Flash
  ///============================================================================
   
   // Method used for erasing the block in the start address
   // Input arguments size 64 bits
    public void flashEraseBlock(long address) throws Exception
    {
        // All flash operations delegate to sf with the same arguments.
        sf.flashEraseBlock(address);
    }
    
    // Method used for buffered Programming of the flash.
    // Input arguments start address and data buffer
    public void flashBufferedProgram(long address, ByteBuffer flashWriteBuff, int size) throws Exception
    {
        sf.flashBufferedProgram(address, flashWriteBuff, size);
    }
   
    public int checkFlashWritable(long address)
    {
      return sf.checkFlashWritable(address);
    }

   // Method used for buffered Programming of the flash
   //  Input parameters start address and data to buffer
   public void writeToFlash(long address, ByteBuffer fBuff, int tx_length) throws Exception
   { 
       sf.writeToFlash(address,fBuff, tx_length);
   }
   
   /**
     * Unlock the flash
     * @param address 64 bit integer
     */
    public void unlockFlash(long address) throws Exception
    {
        sf.unlockFlash(address);
    }
    
  public void displayBCR() throws Exception
  {
      
  }
  
  //=========================================
  // Push button action at DDR3 tab
  //=========================================
    @Action
    //*****************************************************************************
    // Purpose:start DDR3 operation
    // Input argument(s): none 
    // Return value: none
    //*****************************************************************************
    public void startDDR() 
    {

            // Same buttons as the DDR3 Start handler but without setting ddr3.isRunning;
            // restoreRunning calls it only when that flag is already true.
            timer1.start();
            jButton_ddr3_start.setEnabled(false);
            jButton_ddr3_stop.setEnabled(true);
            jButton_ddr3_err_ins.setEnabled(true);
            jButton_ddr3_clear.setEnabled(true);
           
    }

    @Action
    //*****************************************************************************
    // Purpose:Stop DDR3 operation
    // Input argument(s): none 
    // Return value: none 
    //*****************************************************************************
    public void stopDDR() 
    {
     
         // Unlike the Stop handler, this leaves Clear and ddr3.isRunning as they were.
         timer1.stop();
         jButton_ddr3_start.setEnabled(true);
         jButton_ddr3_stop.setEnabled(false);
         jButton_ddr3_err_ins.setEnabled(false);
     
            
    }
    
     @Action
    //*****************************************************************************
    // Purpose: Insert an error
    // Input argument(s): none 
    // Return value: none 
    //*****************************************************************************
    public void insertErrorDDR() throws Exception
    {
    
        getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         
        try {
            ddr3.insertError(jLabel_ddr3_inserted);
        } finally {
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

    }
    
    @Action
    //*****************************************************************************
    // Purpose:clear DDR3 error operation
    // Input argument(s): none 
    // Return value: none 
    //*****************************************************************************
    public void clearErrorDDR() throws Exception
    {
    
       getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
       
       try {
           ddr3.clearError(jLabel_ddr3_inserted);
       } finally {
           getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
       }
    }
    
    // Applies a DDR3 setting change now, or flags it for the running timer
    public void changeDDR()
    {
        // While polling runs, the change is only flagged and the next tick applies it; when
        // stopped, it is applied at once. The size label is updated straight away in both cases.
        if (timer1.isRunning() == true) {
            ddr3.changed = 1;
        }
        else 
            try {
            ddr3.changeDDR3();
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
            
        jLabel50.setText(Integer.toString(ddr3.r*8));
    }
    
    
    public void disableGPIO()
    {
        // Also hides the Read LCD menu item; led_b_all is not touched here or in enableGPIO.
        jButton11.setEnabled(false);
    jSlider7.setEnabled(false);
    jSlider8.setEnabled(false);
    jSlider9.setEnabled(false);
    jSlider10.setEnabled(false);
    led_b0.setEnabled(false);
    led_b1.setEnabled(false);
    led_b2.setEnabled(false);
    led_b3.setEnabled(false);
    jButton9.setEnabled(false);
    jTextField3.setEnabled(false);
    jMenuItem7.setVisible(false);
    }
    
    public void disableEthernet()
    {
        
    }
    
    public void disableDDR2()
    {
    // Disables every DDR3 control except Clear, including the size slider.
    jButton_ddr3_stop.setEnabled(false);
    jButton_ddr3_start.setEnabled(false);
    jButton_ddr3_err_ins.setEnabled(false);
    jSlider_DDR3.setEnabled(false);
    jMenuItem7.setVisible(false);
    }
    
    public void disableXCVR()
    {
           jMenuItem7.setVisible(false);
    }
    
       public void disable_sdi_prbs()
    {
        jButton_sdi_start.setEnabled(false);
        jButton_sdi_stop.setEnabled(false);
        jButton_sdi_ins.setEnabled(false);
        jButton_sdi_clear.setEnabled(false);
        jButton_sdi_pma.setEnabled(false);
        jComboBox_sdi.setEnabled(false);
        jButton5.setEnabled(false);
        jButton6.setEnabled(false);
    }
    
    
     public void disable_video()
    {
        jRadio_75.setEnabled(false);
        jRadio_100.setEnabled(false);
        jRadio_sd.setEnabled(false);
        jRadio_hd.setEnabled(false);
        jRadio_3g.setEnabled(false);
       
    }
     
    public void disable_highlights()
    {
        jLabel_hsmc.setVisible(false);
        jLabel_ddr3.setVisible(false);
        jLabel_gpio.setVisible(false);
        jLabel_sdi.setVisible(false);
        jLabel_i2c.setVisible(false);
        jLabel_config.setVisible(false);
        jLabel_top.setVisible(true);
    }
    
    
    public void tab_disable()
    {
        // Disables every tab present at call time, 7, or 6 when the Quad HSMC tab was removed.
        int tab = jTabbedPane1.getTabCount();
        
        for(int l = 0; l < tab; l++)
            jTabbedPane1.setEnabledAt(l, false);
    }
    
     public void enableGPIO()
    {
        // Enables the LCD write, the four LED toggles and the EEPROM controls; the dip-switch
        // sliders stay disabled because they only display state.
        jButton11.setEnabled(true);
    led_b0.setEnabled(true);
    led_b1.setEnabled(true);
    led_b2.setEnabled(true);
    led_b3.setEnabled(true);
    jButton9.setEnabled(true);
    jTextField3.setEnabled(true);
    
    }
    
    public void enableDDR2()
    {
    // Ready-to-start state: only Start and the size slider are enabled.
    jButton_ddr3_stop.setEnabled(false);
    jButton_ddr3_start.setEnabled(true);
    jButton_ddr3_err_ins.setEnabled(false);
    jSlider_DDR3.setEnabled(true);
    }
    
    public void enableXCVR()
    {
        
    }
    
    public void enable_sdi_prbs()
    {
        // Start, Insert error, Clear, PMA, pattern choice and Start all on; Stop, Stop all, Level
        // B and dual link off.
        jButton_sdi_start.setEnabled(true);
        jButton_sdi_stop.setEnabled(false);
        jButton_sdi_ins.setEnabled(true);
        jButton_sdi_clear.setEnabled(true);
        jButton_sdi_pma.setEnabled(true);
        jComboBox_sdi.setEnabled(true);
        jButton5.setEnabled(true);
        jButton6.setEnabled(false);
        jRadioButton38.setEnabled(false);
        jRadioButton39.setEnabled(false);
    }
    
    public void enable_video()
    {
        jRadio_75.setEnabled(true);
        jRadio_100.setEnabled(true);
        jRadio_sd.setEnabled(true);
        jRadio_hd.setEnabled(true);
        jRadio_3g.setEnabled(true);
        
        // Level B and dual link stay disabled in both the PRBS and the video modes.
        jRadioButton38.setEnabled(false);
        jRadioButton39.setEnabled(false);
    }
    
     public void restoreStatus()
    {
        
        // Only the DDR3 design restores widgets, and only for a test flagged as running: the
        // slider, the inserted-error count and the size label come back from ddr3.
        switch(sof_sel)
        {
            case 2: break;
            case 3: break;
            case 4: break;
            case 5:  
                    if ( ddr3.isRunning == true ) 
                    {
                        jSlider_DDR3.setValue(ddr3.slider);
                        jLabel_ddr3_inserted.setText("Inserted errors: " + ddr3.inserted_error);
                        jLabel50.setText(Integer.toString(ddr3.r * 8));
                    }
                    break;
        }
    }
    
    
        public void restoreRunning()
    {
        // Called at the end of a successful boot: restoreStatus fills the widgets first, then each
        // design whose isRunning flag is still true resumes polling through its start method.
        restoreStatus();
      try{
         switch(sof_sel)
         {
             case 2: break;
             case 3: break;
             case 4: if ( xcvr_q.isRunning == true) startXcvrAll(); 
                     break;
             case 5: if ( ddr3.isRunning == true) startDDR(); 
                     break;
             case 6: if ( sdi.isRunning == true) startSdiAll(); 
                     break;
         }
         
      }
      catch ( Exception ex) {
             myLogger.severe(ex.toString());
        }
                    
    }
    
    
        //============================================================================
   // Check SOF type.  Used to determine which page to display from the JTAG GUI
   //============================================================================
   public int checkSOF() throws Exception
  {  
       // Product and board not match
       if (jtagInf.sof_info.product_inf != product) return 0;
       // Product and board not match
       if (jtagInf.sof_info.board_inf != board) return 0;
       
       
       // Two design types map to 1; one type maps to 4 when its version is 0x10 and to 2 for any
       // other version; every unlisted type gives 0.
       switch(jtagInf.sof_info.sof_type)
       {  
           case 1112887346: return 1;
           case 1145328179: return 5;
           case 1196443983: return 1;
           case 1447642181: return 6;
           case 1480807985: if (jtagInf.sof_info.sof_version == 0x10) {
                                return 4;
                            }
                            else return 2;
                                   
           // Invalid SOF type
           default: return 0;
       }      
   }
   

private void configureImage(Programmer.ImageType type) {
        // Polling stops and all three run flags are cleared before programming, so restoreRunning
        // resumes nothing after the reboot.
        timer1.setDelay(100);
        timer1.stop();
        
        xcvr_q.isRunning = false;
        ddr3.isRunning = false;
        sdi.isRunning = false;
 
        //--------------------------------------------------------------------------
        // Step 1) Configure device
        //-------------------------------------------------------------------------
           boolean status = programmer.startProgramming(type, false);

         //-------------------------------------------------------------------------
         // Step 2) Reinitialize BTS
         //-------------------------------------------------------------------------
           if (status == true)
           {
                // bootStatus stays 0 until the new boot ends with 1 or -1.
                bootStatus = 0;
                restart();
           }

  }

//============================================================================
// Shut down current BTS session and reinitialize
//============================================================================
public void restart()
{ // BTS has been restarted. Reinitialize BTS
    
        jTextArea1.setText("Reinitialize BTS...");
        // Runs on its own thread: closes every connection, then starts timer0, whose first tick
        // runs BootConnect on the event thread and so the whole boot sequence again.
        Thread restart_thread = new Thread("Restart BTS") {
            @Override
            public void run() {
                // Show the hour glass
                getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                   
                myLogger.info("Application restarting...");

                closeConnections();
                
                timer0.start();
 
                          
                 // Turn off hour glass
                getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));                    
            }
        };
        restart_thread.setDaemon(false);
        restart_thread.start();
}

    /**
     * Synchronized, so calls from several threads run one at a time. Mode 0 makes powerView's I2C
     * controller call read_2978; other modes do nothing. The value returned is rData, which
     * nothing here changes from 0.
     */
    public synchronized int sldRead(int mode) throws Exception {
        int rData = 0;

        switch (mode) {
            case 0:
               powerView.i2c_cont.read_2978(); 
               break;
            default:
               break;
        }
       
        return rData;
    }


}


package velraLix;

import com.altera.bts.systemconsole.client.ClientApp;
import com.altera.bts.systemconsole.client.MasterService;
import com.altera.bts.systemconsole.client.MyLogger;
import com.altera.bts.systemconsole.client.ProgrammerCallback;
import com.altera.bts.systemconsole.client.SldService;
import com.altera.jtaginterface.JTAGInterface;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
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
import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

public class velraLixView extends FrameView {

    private static final Logger myLogger = MyLogger.getInstance(false);
    ClientApp  clientApp ;
    public PowerView powerView = null;
    private ClockView clockView = null;
    MasterService masterService ;
    GuiType guiType;
    public velraLixView bts; 
	public SldService sldService;
    static int clk_interval = 20;
    static int flash_base_address =  0x08000000;       //slave address of FLASH         
    /**
     * 4*1024*1024*16 = 67,108,864. This still fits in an int.
     */
    static int sizeOfFlash        = 4*1024*1024*16; 
    static int ssram_base_address = 0x00800000;       //slave address of SSRAM         
    /**
     * 1024*1024*8 = 8,388,608 bytes.
     */
    static int sizeOfSSRAM        = 1024*1024*8;     //size of SSRAM memory (bytes)
    static int scj_inf_base_address = 0x00000400;
	static int max_reg_base_address = 0x00000100;
	/**
	 * Computed once at class load from flash_base_address: 0x08000000 + 0x00008004 = 0x08008004. A
	 * later change to flash_base_address does not move it.
	 */
	static int mac_base_addrss = flash_base_address + 0x00008004;
	static int led_address = 0x00000040;
	static int pb_address = 0x00000020;
	static int dip_address = 0x00000030;
	/**
	 * Equals flash_base_address + 0x20, but it is a fixed literal and does not follow changes to
	 * flash_base_address.
	 */
	static int flash_reset_address = 0x08000020;
	static int lcd_address = 0x00000050;
	static int seven_seg_address = 0x000000e0;
	/**
	 * Computed once at class load: 0x08000000 + 0x00010000 = 0x08010000.
	 */
	static int boardInfo_address = flash_base_address + 0x00010000; 
	static int OPENCORES_I2C_0_BASE = 0x060;
	static int rtc_addr = 0x068;
	
	static String target_device = "5CSXFC6D";
    static String target_deviceID = "0x02D020DD";
    int product = 0xAC85;
    int board = 0x43355358;   // "C5SX" in ASCII
    public int conf_mode;
    int preserved_Tx;
    int preserved_Rx;
    int delta_Tx;
    int delta_Rx;
    int delta_t;
	int currentPort = -1;
	int test_onoff;
	int frame_size;
	int time_count;
	int i2c_access_enable = 1;
    TimerAction act = new TimerAction();    
    /**
     * Fires every 100 ms and is handed to JTAGInterface in the constructor. It is not started in
     * this class.
     */
    Timer timer1 = new Timer(100, act);
	BootConnect boot = new BootConnect();
	/**
	 * The delay is 1 ms. BootConnect stops this timer after its first run.
	 */
	Timer timer0 = new Timer(1, boot);
	
	/**
	 * This is a separate instance from the bootupThread that BootConnect creates and starts.
	 */
	public bootupThread boot2 = new bootupThread();
	public int join_wait = 300;
    public int sof_sel = 0;
    public int configcomplete = 0;
	public JTAGInterface jtagInf;
	EEPROM sf;
	GPIO  gpio;
	LCD_I2C lcd_i2c;
    I2C_Cont i2c_cont;
   RTC_I2C rtc_i2c;
  DDR3 ddr3;
	XCVR_Q xcvr_q;
	XCVR   xcvr;
	SDI_VIDEO sdi;
	Performance performance = new Performance();
	public PMA_Setting_Q pma_set_q;
	public PMA_Setting pma_set;
	public int qts_mode;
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
    private JLabel jLabel_baordName;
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
    private JDialog aboutBox;

    public enum GuiType {
        BTS,
        CLK,
        PWR,
        RTA
    }


	 public velraLixView(SingleFrameApplication app, GuiType gt) throws  Exception {
        super(app);
		initComponents();
		guiType = gt;
		bts = this;
		// initComponents must run first because jTextArea1 is handed to the interface here. DDR3,
		// XCVR_Q, XCVR and SDI_VIDEO below all share this single jtagInf.
		jtagInf =  new JTAGInterface(timer1, target_deviceID, jTextArea1,product, board, ".*(02D020DD)|(5CS).*", ".*(020A40DD)|(5M).*");
		 ddr3 = new DDR3(jtagInf);
		 xcvr_q = new XCVR_Q(jtagInf);
		 xcvr = new XCVR(jtagInf);
		 sdi = new SDI_VIDEO(jtagInf);
		 time_count = 0; 
		 qts_mode = 0;
		 // This must run after qts_mode is set to 0 and before the tab check, or the ini setting
		 // would be overwritten or ignored.
		 check_inifile();
		 // qts_mode was reset to 0 just above, so only check_inifile can keep this tab. Index 6
		 // needs at least seven tabs from initComponents, or JTabbedPane.remove throws
		 // IndexOutOfBoundsException.
		 if(qts_mode == 0)jTabbedPane1.remove(6);
		 
		URL filename = getClass().getResource("resources/favicon.PNG");
        if (filename != null) {
            getFrame().setIconImage(new ImageIcon(filename,"Icon").getImage());
        }
		
		getFrame().addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent winEvt) {
             try {
				 getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Child windows get WINDOW_CLOSING and the services are closed before the JVM stops.
			closeConnections();
			System.out.println("windows close");
				
			System.exit(0);
		     
			getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		  
			} catch (Exception ex) {
            // If an exception is thrown before System.exit, the exit is skipped and the exception
            // is only logged, under the JTAGInterface logger name.
            Logger.getLogger(JTAGInterface.class.getName()).log(Level.SEVERE, null, ex);
					}
                }
            });
    }
	
	// Turns qts mode on when bts.ini holds a "qts=on" line
	public void check_inifile(){
		// FileReader resolves bts.ini against the working directory. If the file is missing or
		// unreadable, only a message is printed and qts_mode keeps its value.
		try{
			FileReader f = new FileReader("bts.ini");
			BufferedReader b = new BufferedReader(f);
			String s;
			while((s = b.readLine())!= null){
				// Matching uses contains, so any line holding the substring counts, including
				// "#qts=on". Once qts_mode is 1, nothing here sets it back to 0.
				if( s.contains( "qts=on" ) )qts_mode = 1;
			}
		}catch(Exception e){
			System.out.println("failed to read file");
		}
	}
	
    /**
     * Runs on the Swing event thread from timer0. It puts the GUI into its disconnected state
     * before the connect attempt starts, so nothing is enabled while connecting.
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
			// The frame location is read here and passed to the new bootupThread with the device
			// ID.
			Point p = getFrame().getLocation();
			bootupThread but = new bootupThread(target_deviceID, p);
			but.start();
			// Stopping here keeps a repeating timer0 from building another bootupThread on each
			// tick, so one start of timer0 gives one connect attempt.
			timer0.stop();
        }
    }
	
	/**
	 * Unlike the outer closeConnections, this one never touches sldService.
	 */
	public class pgmcb implements ProgrammerCallback {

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
	   * Order is child windows, then services, then the client app. An IOException from any step
	   * skips every step after it.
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
                // Cleared after closing so a second call does not close the same service again.
                masterService = null;
            }
            if (null != sldService) {
                sldService.closeService();
                // Cleared for the same reason as masterService.
                sldService = null;
            }
            if (null != clientApp) {
                // clientApp is not cleared, so each call tears it down again.
                clientApp.tearDown();
            }
        } catch (IOException ex) {
            myLogger.severe(ex.toString());
        }
    }
}

package velraLix;

import com.altera.bts.systemconsole.client.ClientApp;
import com.altera.bts.systemconsole.client.MasterService;
import com.altera.bts.systemconsole.client.MyLogger;
import com.altera.bts.systemconsole.client.SldService;
import com.altera.jtaginterface.JTAGInterface;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.Timer;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;

/**
 * The application's main frame.
 */
public class velraLixView extends FrameView {

    private static final Logger myLogger = MyLogger.getInstance(false);

    public JTAGInterface jtagInf;
    EEPROM sf;
    GPIO gpio;
    DDR3 ddr3;
    XCVR_Q xcvr_q;
    SDI_VIDEO sdi;
    
    ClientApp clientApp;
    
    private final String fpgaNameRegex = ".*(02D020DD)|(5CS).*";
    private final String maxNameRegex = ".*(020A40DD)|(5M).*";
    public int fpgaIndex;
    public int maxIndex;
  
    public Programmer programmer;
    public PowerView powerView = null;
    private ClockView clockView = null;
    
    MasterService masterService;  
   
    GuiType guiType;
           
    public OpenCoresI2C_controller opencoreI2cCont = new OpenCoresI2C_controller();

    public velraLixView bts;
    public SldService sldService;

    // Status variable on the process of boot the BTS software
    public int bootStatus = 0;
    
    
    // JTAG to Avalon Master Blaster related definitions
    static int mac_base_addrss = flash_base_address + 0x8004;
    // Product/board related definitions
    int product = 0xAC85;
    /**
     * product and board must both equal the values in the SOF info, or checkSOF returns 0.
     */
    int board = 0x43355358;

    public int conf_mode;       // Configuration mode (AS or PS (JTAG))

    /**
     * timer1 fires every 100 ms and calls act. timer0 fires every 1 ms, calls boot, and is started
     * by restart.
     */
    Timer timer1 = new Timer(100, act);
    Timer timer0 = new Timer(1, boot);

    // GUI components
    private JButton jButton11;
    private JButton jButton5;
    private JButton jButton6;
    private JButton jButton9;
    private JButton jButton_ddr3_clear;
    private JButton jButton_ddr3_err_ins;
    private JButton jButton_ddr3_start;
    private JButton jButton_ddr3_stop;
    private JButton jButton_sdi_clear;
    private JButton jButton_sdi_ins;
    private JButton jButton_sdi_pma;
    private JButton jButton_sdi_start;
    private JButton jButton_sdi_stop;
    private JComboBox jComboBox_sdi;
    public JLabel jLabel50;
    private JLabel jLabel_config;
    private JLabel jLabel_ddr3;
    private JLabel jLabel_ddr3_inserted;
    private JLabel jLabel_gpio;
    private JLabel jLabel_hsmc;
    private JLabel jLabel_i2c;
    public JLabel jLabel_mac2;
    private JLabel jLabel_sdi;
    private JLabel jLabel_top;
    private JMenuItem jMenuItem7;
    public JRadioButton jRadioButton38;
    public JRadioButton jRadioButton39;
    public JRadioButton jRadio_100;
    public JRadioButton jRadio_3g;
    public JRadioButton jRadio_75;
    public JRadioButton jRadio_hd;
    public JRadioButton jRadio_sd;
    public JSlider jSlider10;
    public JSlider jSlider7;
    public JSlider jSlider8;
    public JSlider jSlider9;
    public JSlider jSlider_DDR3;
    public JTabbedPane jTabbedPane1;
    public JTextArea jTextArea1;
    public JTextField jTextField3;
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

    public enum GuiType {
        BTS,
        CLK,
        PWR,
        RTA
    }
    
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
           
            String str = new String();
            
            // sof_sel picks the help file. Pages 0, 2 and 6 all fall to the general guide. The
            // paths are relative to the working directory and use Windows separators.
            switch(sof_sel)
            {
                 case 1:str = ".\\help\\SRAM_Flash.pdf"; break;
                 case 3:str = ".\\help\\qdr2.pdf"; break;
                 case 4:str = ".\\help\\hsmc.pdf"; break;
                 case 5:str = ".\\help\\ddr2.pdf"; break;
                 default:str = "..\\..\\documents\\ug_civgx_fpga_devkit.pdf"; break;
            }
            
            File exeFile = new File(str);
           
            if(exeFile.exists())
            {

                 // The existence check is made on the bare path. The cmd.exe prefix is added only
                 // afterwards, so that the shell opens the file with its associated program.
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
          
            String str = new String();
            
            // Only sof_sel 2, 3 and 5 have a simulation file. Any other page gets no path here.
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
        // timer1 is handed over together with the base address and the label that shows the
        // result.
        gpio.getMacAddress(mac_base_addrss, jLabel_mac2, timer1);
    }
    
 //=========================================
 // Access to ssram
 //=========================================
 public void ssram_access() throws Exception 
   {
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
            // The wait cursor stays up for the whole EEPROM call, which runs on the calling
            // thread.
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            sf.sram_read_req(jTextField3);
            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    @Action
    //*****************************************************************************
    // Purpose: sram_write_req 
    // Input argument(s): none 
    // Return value: none
    //*****************************************************************************
    public void sram_write_req() throws Exception {
        getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        sf.sram_write_req(jTextField3);
        getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    @Action
    //*****************************************************************************
    // Purpose:sram_inc_req 
    // Input argument(s): none 
    // Return value: none
    //*****************************************************************************
    public void sram_inc_req() throws Exception {
         getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         // The second argument selects the fill: 0 here for the incrementing pattern, and 1 in
         // sram_random_req for random data.
         sf.sram_write_inc_rand(jTextField3, 0);
         getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    @Action
    //*****************************************************************************
    // Purpose:sram_rand_req 
    // Input argument(s): none 
    // Return value: none
    //*****************************************************************************
    public void sram_random_req() throws Exception {
        getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        sf.sram_write_inc_rand(jTextField3, 1);
        getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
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
        sf.flash_reset();
        getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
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
        
        boolean selected = led_b0.isSelected();
           
        // Each LED uses one bit of the top byte. 0x01000000 is bit 24 for led_b0, and led_b1 to
        // led_b3 use bits 25 to 27. All four toggles and labels are passed so gpio can update the
        // whole group, not just the pressed button.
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
        
        // 0xff000000 sets bits 24 to 31, which is eight bits, although only four toggles and four
        // labels are passed.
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

            String str = System.getProperty("user.dir");

            str = "PowerMonitor.exe";
            
            // This replaces the whole log in jTextArea1 with the executable name; it does not
            // append to it.
            jTextArea1.setText(str);
           
            // The name is relative, so the exists check looks in the working directory.
            File exeFile = new File(str);
           
            if(exeFile.exists())
              {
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
            gpio.getLCDdata(lcdOutTopTxtFld, lcdOutBotTxtFld);
        } catch (Exception ex) {
            // Failures are logged at SEVERE and are not shown in the text area.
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
        String str = new String();
        
        str = jTextArea1.getText();
        // The whole text is read back and replaced on every call, so the cost grows with the
        // amount of text already shown. Each entry ends with a line feed followed by a carriage
        // return.
        str = str + str_in + "\n\r";
        jTextArea1.setText(str);
    
    }
    
  ///============================================================================
  // The following are the methods used to Program the Flash
  ///============================================================================
   
   // Method used for erasing the block in the start address
   // Input arguments size 64 bits
    public void flashEraseBlock(long address) throws Exception
    {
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

            // timer1 drives the periodic updates while the DDR3 test runs. Error insert and clear
            // become usable only after start.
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
         
         ddr3.insertError(jLabel_ddr3_inserted);
         
        getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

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
       
       ddr3.clearError(jLabel_ddr3_inserted);
               
       getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    
    // Applies a DDR3 setting change now, or flags it for the running timer
    public void changeDDR()
    {
        // While timer1 is running, only ddr3.changed is set, and the change is left to the code
        // that reads that flag. When the timer is stopped, changeDDR3 runs at once and a failure
        // is only logged. The else covers only the try block, so the label update below runs in
        // both cases.
        if (timer1.isRunning() == true) {
            ddr3.changed = 1;
        }
        else 
            try {
            ddr3.changeDDR3();
        } catch (Exception ex) {
            Logger.getLogger(velraLixView.class.getName()).log(Level.SEVERE, null, ex);
        }
            
        // The label shows ddr3.r times 8. For example, r = 4 shows 32.
        jLabel50.setText(Integer.toString(ddr3.r*8));
    }
    
    
    public void disableGPIO()
    {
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
        // The tab count is read once, and every tab is disabled, including the selected one.
        int tab = jTabbedPane1.getTabCount();
        
        for(int l = 0; l < tab; l++)
            jTabbedPane1.setEnabledAt(l, false);
    }
    
     public void enableGPIO()
    {
        jButton11.setEnabled(true);
    led_b0.setEnabled(true);
    led_b1.setEnabled(true);
    led_b2.setEnabled(true);
    led_b3.setEnabled(true);
    jButton9.setEnabled(true);
    jTextField3.setEnabled(true);
    
    }
    
    /**
     * Stop and error insert stay disabled until startDDR enables them.
     */
    public void enableDDR2()
    {
    jButton_ddr3_stop.setEnabled(false);
    jButton_ddr3_start.setEnabled(true);
    jButton_ddr3_err_ins.setEnabled(false);
    jSlider_DDR3.setEnabled(true);
    }
    
    public void enableXCVR()
    {
        
    }
    
    /**
     * Start is enabled and stop disabled. jRadioButton38 and jRadioButton39 are disabled by both
     * enable_sdi_prbs and enable_video.
     */
    public void enable_sdi_prbs()
    {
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
        
        jRadioButton38.setEnabled(false);
        jRadioButton39.setEnabled(false);
    }
    
     public void restoreStatus()
    {
        
        // Only page 5 has state to restore. The DDR3 slider, inserted-error count and rate label
        // are copied back from ddr3, and only while a DDR3 test is running.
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
        // Widget values are restored before the test restarts, so startDDR begins with the slider
        // and counters already showing the saved state. Pages 4, 5 and 6 restart the transceiver,
        // DDR3 and SDI tests when their running flag is set. An exception is logged and not thrown
        // on.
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
    
    public int sof_sel = 0;
    
    
        //============================================================================
   // Check SOF type.  Used to determine which page to display from the JTAG GUI
   //============================================================================
   public int checkSOF() throws Exception
  {  
       // Product and board not match
       if (jtagInf.sof_info.product_inf != product) return 0;
       // Product and board not match
       if (jtagInf.sof_info.board_inf != board) return 0;
       
       
       // Maps the SOF type read over JTAG to the page number kept in sof_sel: 1, 2, 4, 5 or 6, and
       // 0 for any type not listed. open_help, open_sim, restoreStatus and restoreRunning all
       // switch on that number, so a new page number needs a case in each of them.
       switch(jtagInf.sof_info.sof_type)
       {  
           case 1112887346: return 1;
           case 1145328179: return 5;
           case 1196443983: return 1;
           case 1447642181: return 6;
           // This SOF type selects page 4 only when sof_version is exactly 0x10. Every other
           // version gives page 2.
           case 1480807985: if (jtagInf.sof_info.sof_version == 0x10) {
                                return 4;
                            }
                            else return 2;
                                   
           // Invalid SOF type
           default: return 0;
       }      
   }
   

private void configureImage(Programmer.ImageType type) {
        // The delay is set back to 100 ms, the value timer1 was created with, so a later startDDR
        // polls at that rate whatever delay was set before.
        timer1.setDelay(100);
        timer1.stop();
        
        // The running flags are cleared before programming because restoreRunning restarts any
        // test whose flag is still true. Leaving them set would restart a test against the newly
        // loaded image. They stay cleared even when programming fails.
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
                // bootStatus returns to 0, the value it has at construction, so the boot started
                // by restart begins as it does on a fresh start. This only happens when
                // programming reported success.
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
        // Shutdown and the start of timer0 run on a separate thread, so the caller returns at
        // once. closeConnections runs before timer0.start, so the boot listener only starts after
        // the old session has been closed.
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
        // A non-daemon thread keeps the JVM alive until the restart has finished, even if every
        // other non-daemon thread has ended.
        restart_thread.setDaemon(false);
        restart_thread.start();
}

    /**
     * Synchronized so that concurrent callers take turns. Mode 0 needs powerView to be set, since
     * it starts as null. Other modes do nothing.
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

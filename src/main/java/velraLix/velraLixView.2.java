package velraLix;

import com.altera.bts.systemconsole.client.ClientApp;
import com.altera.bts.systemconsole.client.DeviceInfo;
import com.altera.bts.systemconsole.client.MasterService;
import com.altera.bts.systemconsole.client.MyLogger;
import com.altera.bts.systemconsole.client.SysConService;
import com.altera.jtaginterface.JTAGInterface;

import java.awt.Cursor;
import java.awt.Point;
import java.util.ArrayList;
import java.util.logging.Logger;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.Timer;
import org.jdesktop.application.FrameView;

/**
 * The application's main frame.
 */
public class velraLixView extends FrameView {

    /**
     * 0 means no BoardTestSystem-compatible design was found.
     */
    public int sof_sel = 0;

    /**
     * Runs the board bootup off the caller's thread with a wait cursor, and leaves bootStatus at 1
     * on success or -1 on any exception.
     */
    public class bootupThread extends Thread {

        String target_deviceID = null;
        Point location;

        /**
         * Leaves the device ID null and starts from the frame's current location.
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
                clientApp = jtagInf.bootup_func(target_deviceID, location);
                ArrayList<String> connections = new ArrayList<>();
                for (DeviceInfo con : clientApp.getBoardInfo().getMaxInfoArray()) {
                    connections.add(con.getDevicePath());
                }
                for (DeviceInfo con : clientApp.getBoardInfo().getFpgaInfoArray()) {
                    connections.add(con.getDevicePath());
                }
                // get(0) throws if the board reports no FPGA or no MAX device; the catch below
                // then sets bootStatus to -1.
                fpgaIndex = clientApp.getBoardInfo().getFpgaInfoArray().get(0).getDeviceIndex();
                maxIndex = clientApp.getBoardInfo().getMaxInfoArray().get(0).getDeviceIndex();
                int cnt = 0;
                jTextArea2.setText("");
                for (String con : connections) {
                    // The list is numbered from 1, with MAX devices before FPGA devices.
                    jTextArea2.append(String.valueOf(++cnt) + ": " + con + "\r\n");
                }

                switch (guiType) {
                    case CLK:
                        // The clock and power modes hide the main frame and run as a standalone
                        // view.
                        getFrame().setVisible(false);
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
                        powerView = new PowerView(getFrame(), false, velraLixView.this, true);
                        Thread init_power = new Thread("power initialization") {

                            @Override
                            public void run() {
                                powerView.timer0.start();
                                // The controller created at field initialisation is replaced by
                                // the power view's own one.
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
                        programmer = new Programmer(clientApp, getFrame(), new pgmcb());
                        programmer.getBoardInfo();
                        // Each probe opens an exclusive master, then closes and clears it, so no
                        // master is held once a tab is selected.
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
                        // All test tabs are disabled first; only selectTab, run when a design was
                        // found, picks one to use.
                        disableGPIO();
                        disableXCVR();
                        disableDDR2();
                        disableEthernet();
                        if (sof_sel == 0) {
                            jTextArea1.setText("No BoardTestSystem-compatible design exists in the FPGA.  Please select a design from the configure menu.");
                            JFrame frame = new JFrame();
                            JOptionPane.showMessageDialog(frame,"Please configure FPGA with a BTS design");
                            jTabbedPane1.setSelectedIndex(0);
                            disable_highlights();
                        } else {
                            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            selectTab();
                            getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                        // timer0 is stopped only on the default path.
                        timer0.stop();
                    }
                }
                // On the CLK and PWR paths this is set once the view's init thread has started,
                // not when it has finished.
                bootStatus = 1;
                restoreRunning();
            } catch (Exception ex) {
                // If bootup_func throws, clientApp keeps whatever value it had before, so the
                // dialog appears only when some client exists.
                myLogger.severe(ex.getMessage());
                
                jTextArea1.setText("No BoardTestSystem-compatible design exists in the FPGA.  Please select a design from the configure menu.");
                if (clientApp != null)
                {
                    JFrame frame = new JFrame();
                    JOptionPane.showMessageDialog(frame,"Please configure FPGA with a BTS design");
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
    private static final Logger myLogger = MyLogger.getInstance(false);
    /**
     * Swing timer with a 1 ms delay that fires the boot listener.
     */
    Timer timer0 = new Timer(1, boot);
    ClientApp clientApp;
    public int fpgaIndex;
    public int maxIndex;
    public Programmer programmer;

    public JTextArea jTextArea1;
    public JTextArea jTextArea2;
    public JTabbedPane jTabbedPane1;
    public OpenCoresI2C_controller opencoreI2cCont = new OpenCoresI2C_controller();
    public JTAGInterface jtagInf;
    public PowerView powerView=null;
    private ClockView clockView=null;
    MasterService masterService;
    /**
     * 0 until bootup ends, then 1 on success or -1 on failure.
     */
    public int bootStatus=0;
    GuiType guiType;
    I2C_Cont i2c_cont;
}

/*
 * Lists the voltage, current and power (their product) of the eight rails. A Swing timer refreshes
 * the list every second once started, and PowerView_init refreshes it once before showing. refresh
 * calls the view's sldRead(0) and then displays whatever vout and iout this window's own
 * controller holds; this class never calls read_2978 itself. closer is shared with ClockView.
 */
package velraLix;

import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.Timer;

/** The "Power Monitor" window: each LTC2978 rail's voltage, current and power. */
public class PowerView extends JDialog {

    public OpenCoresI2C_controller i2c_cont = new OpenCoresI2C_controller();
    public Timer timer0 = new Timer(1000, evt -> refresh());
    velraLixView bts;
    JLabel[] rails = new JLabel[OpenCoresI2C_controller.RAILS];

    public PowerView(JFrame parent, boolean modal, velraLixView bts, boolean standalone) {
        super(parent, modal);
        this.bts = bts;
        timer0.setInitialDelay(0);
        // The controller reaches its bus through bts, so this must be set before any transfer.
        i2c_cont.bts = bts;
        setLayout(new GridLayout(0, 1, 4, 4));
        for (int i = 0; i < rails.length; i++) {
            add(rails[i] = new JLabel("Rail " + i + ": -"));
        }
        addWindowListener(closer(this, timer0, bts, standalone));
        setSize(360, 260);
    }

    /**
     * Closing re-enables the main window's tool buttons; standalone, it also closes the
     * connections and exits. A second WINDOW_CLOSING, as closeConnections sends, does nothing.
     */
    static WindowAdapter closer(JDialog window, Timer timer, velraLixView bts, boolean standalone) {
        // The adapter alone decides how the window closes.
        window.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        return new WindowAdapter() {
            boolean closing;

            @Override
            public void windowClosing(WindowEvent evt) {
                if (closing) {
                    return;
                }
                closing = true;
                timer.stop();
                bts.jButton_PowerMonitor.setEnabled(true);
                bts.jButton_ClockControl.setEnabled(true);
                if (standalone) {
                    // System.exit here means dispose is reached only when not standalone.
                    bts.closeConnections();
                    System.exit(0);
                }
                window.dispose();
            }
        };
    }

    void refresh() {
        try {
            bts.sldRead(0);
            for (int i = 0; i < rails.length; i++) {
                double v = i2c_cont.vout[i], a = i2c_cont.iout[i];
                // Example: 1.2 V at 2.5 A shows 3.000 W.
                rails[i].setText(String.format("Rail %d: %.3f V  %.3f A  %.3f W", i, v, a, v * a));
            }
        } catch (Exception ex) {
            // Any failure is only logged, and the labels keep their last text.
            Logger.getLogger(PowerView.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public void PowerView_init() {
        refresh();
        // For a modal dialog this call blocks until the window closes.
        setVisible(true);
    }
}

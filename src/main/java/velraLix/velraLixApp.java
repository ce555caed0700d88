/*
 * Reads the GUI type from the first argument during initialize and passes it to the main view
 * built in startup. timer0 is started only after the view has been shown.
 */
package velraLix;

import java.util.logging.Level;
import java.util.logging.Logger;
import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application. Its first argument, when given, names the GUI type: BTS
 * (the default), CLK or PWR.
 */
public class velraLixApp extends SingleFrameApplication {

    velraLixView.GuiType guiType = velraLixView.GuiType.BTS;

    @Override
    protected void initialize(String[] args) {
        if (args.length > 0) {
            // The name is upper-cased first, so clk selects CLK; a name that is not a GuiType
            // constant makes valueOf throw IllegalArgumentException.
            guiType = velraLixView.GuiType.valueOf(args[0].toUpperCase());
        }
    }

    /** Creates the main view and starts its boot timer, which connects to the board. */
    @Override
    protected void startup() {
        try {
            velraLixView view = new velraLixView(this, guiType);
            show(view);
            // Any exception while building or showing the view, or starting the timer, is logged
            // and the application exits.
            view.timer0.start();
        } catch (Exception ex) {
            Logger.getLogger(velraLixApp.class.getName()).log(Level.SEVERE, null, ex);
            exit();
        }
    }

    public static velraLixApp getApplication() {
        return Application.getInstance(velraLixApp.class);
    }

    public static void main(String[] args) {
        launch(velraLixApp.class, args);
    }
}

package velraLix;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import org.jdesktop.application.Application;

/** Starts the program on the stand-in board with an image loaded, as the README does. */
class Rig {

    /** Loads image (null: a blank FPGA), writes bts.ini with qts, launches, waits for the boot. */
    static velraLixView start(String image, boolean qts, String... args) throws Exception {
        // fpga.image holds the path of the loaded image; standin.Board reads it, unless BTS_FPGA
        // names another file, and reloads the FPGA's registers when the path or the file's
        // modification time changes.
        File state = new File("fpga.image");
        if (image == null) {
            // With no file, Board starts the FPGA with no loaded register spaces, as a blank
            // device.
            state.delete();
        } else {
            // The image is looked up in the directory named by the bts.sof.dir system property; if
            // that property is unset, File treats the name as relative to the working directory.
            Files.writeString(state.toPath(), new File(System.getProperty("bts.sof.dir"), image).getAbsolutePath());
        }
        Files.writeString(new File("bts.ini").toPath(), qts ? "qts=on\n" : "qts=off\n");
        Application.launch(velraLixApp.class, args);
        // the main view is set once startup has shown the frame
        waitFor(() -> java.util.Arrays.stream(java.awt.Frame.getFrames()).anyMatch(f -> f.isDisplayable()));
        velraLixView view = (velraLixView) velraLixApp.getApplication().getMainView();
        if (image != null) {
            // With an image, waits until the view sets a nonzero bootStatus; a blank FPGA skips
            // this wait.
            waitFor(() -> view.bootStatus != 0);
        }
        return view;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so one met during the final sleep
        // still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /**
     * Runs c on the event thread and hands back its value; the arrays carry the result and any
     * exception out of the lambda, so a checked exception is rethrown as itself rather than
     * wrapped by invokeAndWait.
     */
    static <T> T edt(Callable<T> c) throws Exception {
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = c.call();
            } catch (Exception ex) {
                failure[0] = ex;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /** One tick of the view's 100 ms timer. */
    static void tick(velraLixView view) throws Exception {
        // Calls the timer's listener directly with a null event, so this works only while act
        // ignores its event argument.
        edt(() -> view.act.actionPerformed(null));
    }

    /** A widget of the view, private ones too. */
    @SuppressWarnings("unchecked")
    static <T> T get(velraLixView view, String name) throws Exception {
        // getDeclaredField sees only fields declared in velraLixView itself, not inherited ones.
        java.lang.reflect.Field f = velraLixView.class.getDeclaredField(name);
        f.setAccessible(true);
        // This is an unchecked cast: a wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) f.get(view);
    }

    static String text(velraLixView view, String name) throws Exception {
        return edt(() -> ((javax.swing.JLabel) get(view, name)).getText());
    }

    static void click(velraLixView view, String name) throws Exception {
        javax.swing.AbstractButton b = get(view, name);
        edt(() -> b.doClick());
    }

    static int reg(velraLixView view, int address) throws Exception {
        // Reads from the test thread through the view's current master service, so it throws
        // IOException once that service is closed.
        return view.jtagInf.masterService.read32(address);
    }

    /** Waits for a dialog with the given title (null: any), returns it. */
    static JDialog dialog(String title) throws InterruptedException {
        JDialog[] found = new JDialog[1];
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // isShowing skips dialogs that are hidden or disposed; with several matches, the
                // first in Window.getWindows order wins.
                if (w instanceof JDialog && w.isShowing() && (title == null || title.equals(((JDialog) w).getTitle()))) {
                    found[0] = (JDialog) w;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}

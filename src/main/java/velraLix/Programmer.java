/*
 * Builds and runs one programming command per call, joining cable, device index and image path,
 * and reports the result as a boolean. getBoardInfo must run before startProgramming, because it
 * stores the cable name and FPGA device index that every command uses. On failure,
 * startProgramming shows the command's merged output, or the exception message, in a modal dialog.
 * The dialog blocks the calling thread until it is dismissed, and only then does the method return
 * false.
 */
package velraLix;

import com.altera.bts.systemconsole.client.BoardInfo;
import com.altera.bts.systemconsole.client.ClientApp;
import com.altera.bts.systemconsole.client.ProgrammerCallback;
import java.io.File;
import java.io.IOException;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Programs the FPGA with a design's image through the Quartus programmer (quartus_pgm on the
 * PATH), after the GUI has closed its connections. The images are in the folder that the
 * bts.sof.dir property names, sof by default.
 */
public class Programmer {

    public enum ImageType {
        CONFIG("C5SX_GPIO.sof"),
        DDR3("C5SX_DDR3.sof"),
        SDI("C5SX_SDI.sof"),
        XCVR("C5SX_XCVR.sof");

        final String file;

        ImageType(String file) {
            this.file = file;
        }
    }

    ClientApp clientApp;
    JFrame frame;
    ProgrammerCallback callback;
    String cable;
    int fpgaIndex;

    public Programmer(ClientApp app, JFrame frame, ProgrammerCallback callback) {
        clientApp = app;
        this.frame = frame;
        this.callback = callback;
    }

    public void getBoardInfo() {
        BoardInfo info = clientApp.getBoardInfo();
        cable = info.getCable();
        // Only the first FPGA in the board's list is used; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        fpgaIndex = info.getFpgaInfoArray().get(0).getDeviceIndex();
    }

    /** Programs the image, and verifies it when verify is set; true when it succeeded. */
    public boolean startProgramming(ImageType type, boolean verify) {
        callback.closeConnections();
        File image = new File(System.getProperty("bts.sof.dir", "sof"), type.file);
        // For example, verifying the DDR3 image on device index 2 with the default folder gives
        // pv;sof/C5SX_DDR3.sof@2, with the platform's path separator.
        String operation = (verify ? "pv;" : "p;") + image.getPath() + "@" + fpgaIndex;
        String failure;
        try {
            Process p = new ProcessBuilder("quartus_pgm", "-c", cable, "-m", "JTAG", "-o", operation).redirectErrorStream(true).start();
            // The output is read to its end before waitFor, so the child process never stalls on a
            // full pipe; stderr is merged in, so a failure message includes the tool's own errors.
            String output = new String(p.getInputStream().readAllBytes()).trim();
            if (p.waitFor() == 0) {
                return true;
            }
            failure = output;
        } catch (IOException | InterruptedException ex) {
            failure = ex.getMessage();
        }
        JOptionPane.showMessageDialog(frame, "Programming " + image + " failed:\n" + failure);
        return false;
    }
}

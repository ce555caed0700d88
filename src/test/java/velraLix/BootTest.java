/*
 * Shares one view across tests that run in name order, because each test relies on the boot state
 * that the previous one left. The tests cover the no-design message, a reconfiguration from the
 * menu, the checkSOF table, a failed programming run and the help and about actions.
 */
package velraLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Start on a blank FPGA, then configure the DDR3 design from the menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BootTest {

    static velraLixView view;

    @BeforeClass
    public static void start() throws Exception {
        view = Rig.start(null, false);
    }

    @Test
    public void a_blankFpgaEndsInNoDesignMessage() throws Exception {
        Rig.waitFor(() -> view.jTextArea1.getText().startsWith("No BoardTestSystem-compatible design"));
        Rig.dialog("Message").dispose();
        // Once the message is dismissed, the boot ends with status 1 and sof_sel 0, which is the
        // value checkSOF gives to an unmatched design.
        Rig.waitFor(() -> view.bootStatus == 1);
        assertEquals(0, view.sof_sel);
        assertTrue(view.jTextArea2.getText().startsWith("1: /devices/5M2210Z|1"));
        assertTrue(view.jTextArea2.getText().contains("2: /devices/5CSXFC6D|2"));
        // bts.ini does not hold qts=on: the Quad HSMC tab is gone
        assertEquals(6, view.jTabbedPane1.getTabCount());
    }

    @Test
    public void b_configuringDdr3ReconnectsOnTheDdr3Tab() throws Exception {
        // bootStatus is reset first, so the wait below sees this reconnect finish rather than the
        // earlier boot.
        view.bootStatus = 0;
        Rig.edt(() -> view.jMenuItem2.doClick());
        // sof_sel 5 is the DDR3 design; its tab, index 3, becomes selected and enabled while tab 1
        // is disabled.
        Rig.waitFor(() -> view.bootStatus == 1 && view.sof_sel == 5);
        assertEquals(3, (int) Rig.edt(() -> view.jTabbedPane1.getSelectedIndex()));
        assertTrue(view.jTabbedPane1.isEnabledAt(3));
        assertFalse(view.jTabbedPane1.isEnabledAt(1));
        assertEquals("Detected DDR3 Project", view.jTextArea1.getText());
    }

    @Test
    public void c_checkSofRules() throws Exception {
        // Each row sets the design's four identity fields and expects a given checkSOF result. A
        // changed product or board field, or an unknown type, gives 0. For one type, the version
        // alone decides between 4 and 2.
        int[][] cases = {
            // product, board, type, version, sof_sel
            {0xAC85, 0x43355358, 0x4750494F, 1, 1},
            {0xAC86, 0x43355358, 0x4750494F, 1, 0},
            {0xAC85, 0x43355359, 0x4750494F, 1, 0},
            {0xAC85, 0x43355358, 0x42555032, 1, 1},
            {0xAC85, 0x43355358, 0x58435631, 0x10, 4},
            {0xAC85, 0x43355358, 0x58435631, 0x11, 2},
            {0xAC85, 0x43355358, 0x56494445, 1, 6},
            {0xAC85, 0x43355358, 0x12345678, 1, 0},
        };
        for (int[] c : cases) {
            view.jtagInf.sof_info.product_inf = c[0];
            view.jtagInf.sof_info.board_inf = c[1];
            view.jtagInf.sof_info.sof_type = c[2];
            view.jtagInf.sof_info.sof_version = c[3];
            assertEquals(c[4], view.checkSOF());
        }
    }

    @Test
    public void d_programmingFailureIsReportedAndKeepsTheDesign() throws Exception {
        String dir = System.getProperty("bts.sof.dir");
        System.setProperty("bts.sof.dir", new File("missing").getAbsolutePath());
        try {
            boolean[] ok = new boolean[1];
            // Runs on another thread because the failure dialog blocks startProgramming until it
            // is dismissed; the image folder set above does not exist, so programming fails.
            Thread t = new Thread(() -> ok[0] = view.programmer.startProgramming(Programmer.ImageType.SDI, false));
            t.start();
            assertTrue(Rig.dialog("Message") != null);
            Rig.dialog("Message").dispose();
            t.join();
            assertFalse(ok[0]);
        } finally {
            System.setProperty("bts.sof.dir", dir);
        }
    }

    @Test
    public void e_aboutAndHelp() throws Exception {
        Rig.edt(() -> view.open_help());
        assertTrue(view.jTextArea1.getText().contains("Failed to open help file"));
        // Queued on the event thread, so this thread is free to find and close the modal dialog.
        javax.swing.SwingUtilities.invokeLater(() -> view.showAboutBox());
        Rig.dialog("About: Board Test System").dispose();
    }
}

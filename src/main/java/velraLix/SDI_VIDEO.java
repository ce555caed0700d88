/*
 * Controls the SDI design over the JTAG master service. Its single-channel PRBS link at base 0
 * runs through XCVR_Q's shared register offsets and static helpers. Its video generator has
 * control, pattern, level and standard registers from 0x100. initSDI stops the generator and
 * zeroes the link's control register, so both start idle. The inserted-error count is kept here,
 * not read from the board, and is handed to XCVR_Q.pulse, which shows it and returns it.
 */
package velraLix;

import com.altera.jtaginterface.JTAGInterface;
import java.io.IOException;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * The SDI design: a PRBS link laid out as the quad HSMC design's links (one channel), and a video
 * generator with its pattern, level and standard registers.
 */
public class SDI_VIDEO {

    static final int PRBS_BASE = 0x0;
    /**
     * The lock mask for the one channel; link_doTest shifts it left by one to test the sync bit.
     */
    static final int PRBS_LOCK = 0x1;
    static final int VIDEO_CONTROL = 0x100;
    static final int VIDEO_PATTERN = 0x104;
    static final int VIDEO_LEVEL = 0x108;
    static final int VIDEO_STANDARD = 0x10C;
    static final int COLOR_BAR = 0;
    static final int PATHOLOGICAL = 1;
    static final int LEVEL_75 = 0;
    static final int LEVEL_100 = 1;
    static final int SD = 0;
    static final int HD = 1;
    static final int G3 = 2;

    JTAGInterface jtagInf;
    public boolean isRunning = false;
    int inserted_error = 0;

    public SDI_VIDEO(JTAGInterface jtag) {
        jtagInf = jtag;
    }

    private void write(int address, int value) throws IOException {
        jtagInf.masterService.write32(address, value);
    }

    public void initSDI() throws IOException {
        write(VIDEO_CONTROL, 0);
        write(PRBS_BASE + XCVR_Q.CONTROL, 0);
    }

    public int get_status() throws IOException {
        return jtagInf.masterService.read32(PRBS_BASE + XCVR_Q.STATUS);
    }

    public void sdi_prbs_start() throws IOException {
        // A read-modify-write through XCVR_Q.control, so the other control bits stay as they were.
        XCVR_Q.control(jtagInf, PRBS_BASE, XCVR_Q.RUN, true);
    }

    public void sdi_prbs_stop() throws IOException {
        XCVR_Q.control(jtagInf, PRBS_BASE, XCVR_Q.RUN, false);
    }

    public void sdi_insertError(JLabel label) throws IOException {
        // The count is raised before the pulse and stored from its return value; clearing passes
        // 0, so the label then reads Inserted errors: 0.
        inserted_error = XCVR_Q.pulse(jtagInf, PRBS_BASE, XCVR_Q.INSERT_ERROR, inserted_error + 1, label);
    }

    public void sdi_clearError(JLabel label) throws IOException {
        inserted_error = XCVR_Q.pulse(jtagInf, PRBS_BASE, XCVR_Q.CLEAR_ERRORS, 0, label);
    }

    public void sdi_data_set(int pattern) throws IOException {
        write(PRBS_BASE + XCVR_Q.PATTERN, pattern);
    }

    public void sdi_doTest(JLabel mbps, JLabel errors, JLabel freq, JLabel bits, JLabel lock, JLabel sync, JLabel ber) throws IOException {
        XCVR_Q.link_doTest(jtagInf, PRBS_BASE, PRBS_LOCK, mbps, errors, freq, bits, lock, sync, ber);
    }

    public void sdi_video_start() throws IOException {
        write(VIDEO_CONTROL, 1);
    }

    public void set_patho() throws IOException {
        write(VIDEO_PATTERN, PATHOLOGICAL);
    }

    public void set_color_bar() throws IOException {
        write(VIDEO_PATTERN, COLOR_BAR);
    }

    public void set_75() throws IOException {
        write(VIDEO_LEVEL, LEVEL_75);
    }

    public void set_100() throws IOException {
        write(VIDEO_LEVEL, LEVEL_100);
    }

    public void set_sd() throws IOException {
        write(VIDEO_STANDARD, SD);
    }

    public void set_hd() throws IOException {
        write(VIDEO_STANDARD, HD);
    }

    public void set_3g() throws IOException {
        write(VIDEO_STANDARD, G3);
    }

    /** Selects the radio buttons of the level and standard that the board reports. */
    public void video_doTest(JRadioButton r75, JRadioButton r100, JRadioButton sd, JRadioButton hd, JRadioButton g3) throws IOException {
        // Any level other than LEVEL_75 selects the 100% button, and any standard other than SD or
        // HD selects 3G, so every register value selects exactly one button in each group.
        int level = jtagInf.masterService.read32(VIDEO_LEVEL);
        (level == LEVEL_75 ? r75 : r100).setSelected(true);
        int std = jtagInf.masterService.read32(VIDEO_STANDARD);
        (std == SD ? sd : std == HD ? hd : g3).setSelected(true);
    }
}

// Stand-in for the JTAG interface library: connects through the stand-in System Console client,
// sorts the JTAG chain into FPGA and MAX devices and reads the loaded design's info block.
package com.altera.jtaginterface;

import com.altera.bts.systemconsole.client.BoardInfo;
import com.altera.bts.systemconsole.client.ClientApp;
import com.altera.bts.systemconsole.client.DeviceInfo;
import com.altera.bts.systemconsole.client.MasterService;
import java.awt.Point;
import java.io.IOException;
import java.util.regex.Pattern;
import javax.swing.JTextArea;
import javax.swing.Timer;

public class JTAGInterface {

    /** The design's info block: product, board, SOF type and version, one word each. */
    public static class SofInfo {
        public int product_inf;
        public int board_inf;
        public int sof_type;
        public int sof_version;
    }

    public MasterService masterService;
    public SofInfo sof_info = new SofInfo();
    private final JTextArea log;
    private final Pattern fpgaPattern;
    private final Pattern maxPattern;

    public JTAGInterface(Timer timer, String deviceId, JTextArea log, int product, int board, String fpgaRegex, String maxRegex) {
        this.log = log;
        fpgaPattern = Pattern.compile(fpgaRegex);
        maxPattern = Pattern.compile(maxRegex);
    }

    public ClientApp bootup_func(String deviceId, Point location) throws Exception {
        ClientApp app = new ClientApp();
        BoardInfo info = new BoardInfo(app.getCable());
        boolean found = false;
        for (DeviceInfo d : app.getDevices()) {
            if (fpgaPattern.matcher(d.getDevicePath()).find()) {
                info.getFpgaInfoArray().add(d);
            } else if (maxPattern.matcher(d.getDevicePath()).find()) {
                info.getMaxInfoArray().add(d);
            }
            found |= d.getIdCode().equalsIgnoreCase(deviceId);
        }
        if (!found) {
            app.tearDown();
            throw new IOException("Target device " + deviceId + " is not on the JTAG chain");
        }
        app.setBoardInfo(info);
        log.append("Connected through " + info.getCable() + "\n");
        return app;
    }

    public void get_sof_info() throws IOException {
        sof_info.product_inf = masterService.read32(0x0);
        sof_info.board_inf = masterService.read32(0x4);
        sof_info.sof_type = masterService.read32(0x8);
        sof_info.sof_version = masterService.read32(0xC);
    }
}

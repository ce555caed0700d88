// Stand-in for System Console's client library: the cable and the chain's devices, sorted into
// MAX and FPGA devices.
package com.altera.bts.systemconsole.client;

import java.util.ArrayList;

public class BoardInfo {

    private final String cable;
    private final ArrayList<DeviceInfo> maxInfo = new ArrayList<>();
    private final ArrayList<DeviceInfo> fpgaInfo = new ArrayList<>();

    public BoardInfo(String cable) {
        this.cable = cable;
    }

    public String getCable() {
        return cable;
    }

    public ArrayList<DeviceInfo> getMaxInfoArray() {
        return maxInfo;
    }

    public ArrayList<DeviceInfo> getFpgaInfoArray() {
        return fpgaInfo;
    }
}

// Stand-in for System Console's client library: one device on the JTAG chain.
package com.altera.bts.systemconsole.client;

public class DeviceInfo {

    private final String path;
    private final int index;
    private final String idCode;

    public DeviceInfo(String path, int index, String idCode) {
        this.path = path;
        this.index = index;
        this.idCode = idCode;
    }

    public String getDevicePath() {
        return path;
    }

    public int getDeviceIndex() {
        return index;
    }

    public String getIdCode() {
        return idCode;
    }
}

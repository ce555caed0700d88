// Stand-in for System Console's client library: a claimed service on one device, reading and
// writing 32-bit words of that device's register space in the stand-in board.
package com.altera.bts.systemconsole.client;

import java.io.IOException;
import standin.Space;

public abstract class SysConService {

    public enum DeviceType {
        FPGA,
        MAX
    }

    public enum AccessMode {
        EXCLUSIVE
    }

    private final Space space;
    private boolean open = true;

    SysConService(ClientApp app, DeviceType type, int index, String path) throws IOException {
        if (app.tornDown) {
            throw new IOException("The client has been torn down");
        }
        space = app.board.space(type == DeviceType.MAX, index, path);
    }

    public int read32(int address) throws IOException {
        check();
        return space.read(address);
    }

    public void write32(int address, int value) throws IOException {
        check();
        space.write(address, value);
    }

    public void closeService() throws IOException {
        open = false;
    }

    private void check() throws IOException {
        if (!open) {
            throw new IOException("Service is closed");
        }
    }
}

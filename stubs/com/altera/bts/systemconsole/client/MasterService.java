// Stand-in for System Console's client library: a JTAG-to-Avalon master of an FPGA design. The
// base and size are the claimed range; addresses are absolute.
package com.altera.bts.systemconsole.client;

import java.io.IOException;

public class MasterService extends SysConService {

    public MasterService(ClientApp app, DeviceType type, int index, String path, int base, int size, AccessMode mode) throws IOException {
        super(app, type, index, path);
    }
}

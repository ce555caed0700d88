// Stand-in for System Console's client library: the SLD hub service of the MAX system
// controller.
package com.altera.bts.systemconsole.client;

import java.io.IOException;

public class SldService extends SysConService {

    public SldService(ClientApp app, int index) throws IOException {
        super(app, DeviceType.MAX, index, "sld");
    }
}

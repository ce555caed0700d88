// Stand-in for System Console's client library: what the programmer asks of the GUI before it
// takes the cable.
package com.altera.bts.systemconsole.client;

public interface ProgrammerCallback {

    void closeConnections();
}

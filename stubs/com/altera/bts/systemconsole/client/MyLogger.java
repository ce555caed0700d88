// Stand-in for System Console's client library: its logger, a plain java.util.logging Logger.
package com.altera.bts.systemconsole.client;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MyLogger {

    public static Logger getInstance(boolean verbose) {
        Logger logger = Logger.getLogger("BTS");
        if (verbose) {
            logger.setLevel(Level.ALL);
        }
        return logger;
    }
}

/* Stand-in for the game server that loads the Skills plug-in (see README): logging to the console.
 * Not the real server. */
package com.eu.habbo.core;

import java.sql.SQLException;

public class Logging {
    public void logStart(Object line) {
        System.out.println("[start] " + line);
    }

    public void logShutdownLine(Object line) {
        System.out.println("[stop] " + line);
    }

    public void logSQLException(SQLException e) {
        System.out.println("[sql error] " + e.getMessage());
    }

    public void logErrorLine(Throwable e) {
        System.out.println("[error] " + e);
        e.printStackTrace(System.out);
    }
}

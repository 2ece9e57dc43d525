/* Stand-in for the game server that loads the Skills plug-in (see README): a bot type that greets
 * visitors; plug-ins extend it. Not the real server. */
package com.eu.habbo.habbohotel.bots;

import java.sql.ResultSet;
import java.sql.SQLException;

public class VisitorBot extends Bot {
    public VisitorBot(ResultSet set) throws SQLException {
        super(set);
    }

    public VisitorBot(Bot bot) {
        super(bot);
    }
}

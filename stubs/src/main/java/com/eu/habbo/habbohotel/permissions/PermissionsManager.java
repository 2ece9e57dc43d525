/* Stand-in for the game server that loads the Skills plug-in (see README): each rank's permissions, one
 * column of the permissions table each, "1" where granted. Not the real server. */
package com.eu.habbo.habbohotel.permissions;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionsManager {
    private final Map<Integer, Map<String, String>> ranks = new ConcurrentHashMap<>();

    /** Reads the permissions table again, so columns added since are known. */
    public void reload() {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             Statement statement = connection.createStatement();
             ResultSet set = statement.executeQuery("SELECT * FROM permissions")) {
            ResultSetMetaData columns = set.getMetaData();
            this.ranks.clear();
            while (set.next()) {
                Map<String, String> permissions = new HashMap<>();
                for (int i = 1; i <= columns.getColumnCount(); i++) {
                    permissions.put(columns.getColumnLabel(i), set.getString(i));
                }
                this.ranks.put(set.getInt("id"), permissions);
            }
        } catch (SQLException e) {
            Emulator.getLogging().logSQLException(e);
        }
    }

    public boolean hasPermission(Habbo habbo, String permission) {
        Map<String, String> permissions = this.ranks.get(habbo.getHabboInfo().getRank());
        return permissions != null && "1".equals(permissions.get(permission));
    }
}

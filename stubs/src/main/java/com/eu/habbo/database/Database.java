/* Stand-in for the game server that loads the Skills plug-in (see README): the MariaDB connection
 * named in the settings file. Not the real server. */
package com.eu.habbo.database;

import com.eu.habbo.core.Settings;

import org.mariadb.jdbc.MariaDbDataSource;

import java.sql.SQLException;
import javax.sql.DataSource;

public class Database {
    private final MariaDbDataSource dataSource;

    public Database(Settings config) throws SQLException {
        this.dataSource = new MariaDbDataSource("jdbc:mariadb://" + config.getValue("db.hostname") + ":"
                + config.getValue("db.port") + "/" + config.getValue("db.database"));
        this.dataSource.setUser(config.getValue("db.username"));
        this.dataSource.setPassword(config.getValue("db.password"));
    }

    public DataSource getDataSource() {
        return this.dataSource;
    }
}

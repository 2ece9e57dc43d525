package com.pridaza.skills;

import com.eu.habbo.Console;
import com.eu.habbo.Emulator;
import com.eu.habbo.core.Settings;
import com.eu.habbo.habbohotel.users.Habbo;
import com.pridaza.skills.managers.UserItems;
import com.pridaza.skills.managers.UserTools;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Boots the stand-in game server once, on the test database loaded anew from the schemas and
 * test-data.sql, with the plug-in found through its plugin.json as the start finds it, and plays
 * users by the console's typed lines. What the players are shown is collected for the tests.
 */
public final class Hotel {
    /**
     * Collects everything printed once the hotel starts; shown() empties it.
     */
    private static final ByteArrayOutputStream SHOWN = new ByteArrayOutputStream();
    private static final Console CONSOLE = new Console();

    static {
        try {
            Settings settings = Settings.load("src/test/resources/test.ini");
            String database = settings.getValue("db.database");
            // Connects without a schema so the test database can be dropped and made again;
            // allowMultiQueries lets the SQL files run as one statement.
            try (Connection connection = DriverManager.getConnection("jdbc:mariadb://" + settings.getValue("db.hostname") + ":"
                    + settings.getValue("db.port") + "/?allowMultiQueries=true", settings.getValue("db.username"), settings.getValue("db.password"))) {
                // The order matters: the hotel's tables, then the plug-in's tables, then the test
                // rows that fill both.
                connection.createStatement().execute("DROP DATABASE IF EXISTS `" + database + "`; CREATE DATABASE `" + database + "`; USE `" + database + "`;"
                        + Files.readString(Path.of("stubs/hotel.sql")) + Files.readString(Path.of("src/main/resources/skills.sql"))
                        + Files.readString(Path.of("src/test/resources/test-data.sql")));
            }
            // Output is redirected before the start so the start's own output is collected too;
            // autoflush makes each line visible at once.
            System.setOut(new PrintStream(SHOWN, true));
            Emulator.start(settings, List.of(Hotel.class.getClassLoader()));
            // Granted only after the start, since the plug-in's setup adds these columns; the
            // reload makes the permissions manager read the new values.
            update("UPDATE permissions SET cmd_update_skills = '1', cmd_inventory = '1', cmd_fish = '1'");
            Emulator.getGameEnvironment().getPermissionsManager().reload();
        } catch (Exception e) {
            // A failure here makes every test that uses Hotel fail to initialise.
            throw new ExceptionInInitializerError(e);
        }
    }

    private Hotel() {
    }

    /** Types the lines as the player and returns what was shown since the last call. */
    public static String play(String... lines) {
        for (String line : lines) {
            CONSOLE.execute(line);
        }
        return shown();
    }

    /** Waits for delayed tasks, then returns what was shown since the last call. */
    public static String after(long millis) throws InterruptedException {
        Thread.sleep(millis);
        return play();
    }

    public static String shown() {
        // Reading and resetting happen under the buffer's lock, so nothing printed between them is
        // lost.
        synchronized (SHOWN) {
            String shown = SHOWN.toString();
            SHOWN.reset();
            return shown;
        }
    }

    public static Habbo habbo(int id) {
        return Emulator.getGameEnvironment().getHabbo(id);
    }

    public static UserTools tools(int id) {
        // The cast relies on the plug-in having put a UserTools under this key for the user.
        return (UserTools) habbo(id).getHabboStats().cache.get(Skills.USER_TOOLS_CACHE_KEY);
    }

    public static UserItems items(int id) {
        return (UserItems) habbo(id).getHabboStats().cache.get(Skills.USER_ITEMS_CACHE_KEY);
    }

    public static void update(String sql, Object... values) throws SQLException {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = prepare(connection, sql, values)) {
            statement.executeUpdate();
        }
    }

    /** The first column of the first row, or -1 where there is no row. */
    public static int query(String sql, Object... values) throws SQLException {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = prepare(connection, sql, values);
             ResultSet set = statement.executeQuery()) {
            return set.next() ? set.getInt(1) : -1;
        }
    }

    private static PreparedStatement prepare(Connection connection, String sql, Object... values) throws SQLException {
        PreparedStatement statement = connection.prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            // JDBC parameters count from 1.
            statement.setObject(i + 1, values[i]);
        }
        return statement;
    }
}

/* Stand-in for the game server that loads the Skills plug-in (see README): the configuration and
 * the texts, each a key/value map. Not the real server. */
package com.eu.habbo.core;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class Settings {
    private final Map<String, String> values = new ConcurrentHashMap<>();

    /** Reads key=value lines from the server's settings file; these values win over registered defaults. */
    public static Settings load(String file) throws IOException {
        Settings settings = new Settings();
        Properties properties = new Properties();
        try (Reader reader = new FileReader(file)) {
            properties.load(reader);
        }
        properties.forEach((key, value) -> settings.values.put(key.toString(), value.toString().trim()));
        return settings;
    }

    /** Sets a default: a value that is already set is kept. */
    public void register(String key, String value) {
        this.values.putIfAbsent(key, value);
    }

    /** The value, or the key itself where nothing is set, so a missing text shows as its key. */
    public String getValue(String key) {
        return this.values.getOrDefault(key, key);
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(this.getValue(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        return this.getValue(key).equals("1");
    }
}

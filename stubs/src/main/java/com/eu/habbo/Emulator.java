/* Stand-in for the game server that loads the Skills plug-in (see README): its start and its
 * services. Not the real server. */
package com.eu.habbo;

import com.eu.habbo.core.Logging;
import com.eu.habbo.core.Settings;
import com.eu.habbo.database.Database;
import com.eu.habbo.habbohotel.GameEnvironment;
import com.eu.habbo.plugin.PluginManager;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.eu.habbo.threading.ThreadPooling;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Emulator {
    public static boolean isReady = false;

    private static Settings config;
    private static Settings texts;
    private static final Logging logging = new Logging();
    private static Database database;
    private static ThreadPooling threading;
    private static PluginManager pluginManager;
    private static GameEnvironment gameEnvironment;

    /** Starts the hotel on the settings file given (settings.ini by default), then reads player actions typed on the console. */
    public static void main(String[] args) throws Exception {
        config = Settings.load(args.length > 0 ? args[0] : "settings.ini");
        File[] jars = new File(config.getValue("plugins.folder")).listFiles((dir, name) -> name.endsWith(".jar"));
        List<ClassLoader> loaders = new ArrayList<>();
        if (jars != null) {
            Arrays.sort(jars);
            for (File jar : jars) {
                loaders.add(new URLClassLoader(new URL[]{jar.toURI().toURL()}, Emulator.class.getClassLoader()));
            }
        }
        start(config, loaders);

        Console console = new Console();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println(Console.HELP);
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            console.execute(line);
        }
        pluginManager.disablePlugins();
        System.exit(0);
    }

    /** Opens the database, enables each plug-in found through the loaders' plugin.json, loads the hotel and fires EmulatorLoadedEvent. */
    public static void start(Settings settings, List<ClassLoader> pluginLoaders) throws Exception {
        config = settings;
        texts = new Settings();
        database = new Database(config);
        threading = new ThreadPooling();
        pluginManager = new PluginManager();
        gameEnvironment = new GameEnvironment();
        for (ClassLoader loader : pluginLoaders) {
            pluginManager.loadPlugin(loader);
        }
        gameEnvironment.load();
        isReady = true;
        pluginManager.fireEvent(new EmulatorLoadedEvent());
        // Bot types are bound by the plug-ins' setup on EmulatorLoadedEvent, so bots are placed after it.
        gameEnvironment.loadBots();
    }

    public static Settings getConfig() { return config; }

    public static Settings getTexts() { return texts; }

    public static Logging getLogging() { return logging; }

    public static Database getDatabase() { return database; }

    public static ThreadPooling getThreading() { return threading; }

    public static PluginManager getPluginManager() { return pluginManager; }

    public static GameEnvironment getGameEnvironment() { return gameEnvironment; }

    public static int getIntUnixTimestamp() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}

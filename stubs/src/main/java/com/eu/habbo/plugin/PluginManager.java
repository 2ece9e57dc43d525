/* Stand-in for the game server that loads the Skills plug-in (see README): loads plug-ins by their
 * plugin.json and hands events to their listeners. Not the real server. */
package com.eu.habbo.plugin;

import com.eu.habbo.Emulator;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginManager {
    private record Handler(Method method, Object listener) {}

    private final List<HabboPlugin> plugins = new CopyOnWriteArrayList<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    /** Creates the class named by "main" in the loader's plugin.json and enables it. */
    public void loadPlugin(ClassLoader loader) throws Exception {
        try (InputStream in = loader.getResourceAsStream("plugin.json")) {
            if (in == null) {
                throw new IllegalArgumentException("no plugin.json in " + loader);
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            HabboPlugin plugin = (HabboPlugin) loader.loadClass(json.get("main").getAsString()).getDeclaredConstructor().newInstance();
            this.plugins.add(plugin);
            Emulator.getLogging().logStart("Loading plug-in " + json.get("name").getAsString() + " by " + json.get("author").getAsString());
            plugin.onEnable();
        }
    }

    public void disablePlugins() {
        for (HabboPlugin plugin : this.plugins) {
            plugin.onDisable();
        }
    }

    /** Registers the listener's public @EventHandler methods, static and not, each taking one event. */
    public void registerEvents(HabboPlugin plugin, EventListener listener) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                this.handlers.add(new Handler(method, Modifier.isStatic(method.getModifiers()) ? null : listener));
            }
        }
    }

    /** Calls every handler whose parameter type the event is an instance of. */
    public void fireEvent(Event event) {
        for (Handler handler : this.handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (InvocationTargetException e) {
                    Emulator.getLogging().logErrorLine(e.getCause());
                } catch (IllegalAccessException e) {
                    Emulator.getLogging().logErrorLine(e);
                }
            }
        }
    }
}

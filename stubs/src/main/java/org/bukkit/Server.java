// Stand-in for the Paper server, its own plug-in manager and scheduler.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class Server {
    private final File pluginsFolder;
    private final List<Player> onlinePlayers = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Runnable> timerTasks = new ArrayList<>();

    public Server(File pluginsFolder) { this.pluginsFolder = pluginsFolder; }

    public JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<String, String> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main"))
                .getConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name));
        plugin.onEnable();
        return plugin;
    }

    public Player join(String name) {
        Player player = new Player(name);
        onlinePlayers.add(player);
        return player;
    }

    public void quit(Player player) throws ReflectiveOperationException {
        PlayerQuitEvent event = new PlayerQuitEvent(player);
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // A handler takes its one event as its only parameter.
                if (method.isAnnotationPresent(EventHandler.class)
                        && method.getParameterTypes()[0] == PlayerQuitEvent.class) {
                    method.invoke(listener, event);
                }
            }
        }
        onlinePlayers.remove(player);
    }

    /** Lets one period pass, so each timer task runs once. */
    public void tick() { timerTasks.forEach(Runnable::run); }

    public Collection<Player> getOnlinePlayers() { return List.copyOf(onlinePlayers); }

    public Server getPluginManager() { return this; }

    public Server getScheduler() { return this; }

    public void registerEvents(Listener listener, JavaPlugin plugin) { listeners.add(listener); }

    /**
     * Delay and period are ignored and nothing is returned: each tick() runs every task once,
     * whereas Bukkit's scheduler waits delay ticks, repeats every period ticks and returns a
     * BukkitTask.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        timerTasks.add(task);
    }
}

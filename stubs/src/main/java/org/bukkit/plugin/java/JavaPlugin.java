// Stand-in for the Paper API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private Path configFile;
    private Logger logger;
    private FileConfiguration config;

    /** Called by the server before onEnable, as its plug-in loader does. */
    public final void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.configFile = dataFolder.toPath().resolve("config.yml");
        // Bukkit's plug-in logger instead prefixes each message with the plug-in's name.
        this.logger = Logger.getLogger(name);
    }

    public void onEnable() { }

    public final Server getServer() { return server; }

    public final String getName() { return name; }

    public final Logger getLogger() { return logger; }

    /** Copies config.yml from the plug-in's resources into its data folder unless one is there. */
    public void saveDefaultConfig() {
        if (Files.exists(configFile)) {
            return;
        }
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.createDirectories(configFile.getParent());
            Files.copy(in, configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads the data folder's config.yml once, on first use. */
    public FileConfiguration getConfig() {
        if (config == null) {
            try {
                // A missing file throws here, whereas Bukkit's getConfig gives an empty
                // configuration with the jar's config.yml as defaults.
                Object root = new Yaml().load(Files.readString(configFile));
                config = (path, def) -> {
                    Object value = root;
                    for (String part : path.split("\\.")) {
                        value = value instanceof Map<?, ?> section ? section.get(part) : null;
                    }
                    return value instanceof Boolean flag ? flag : def;
                };
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }
}

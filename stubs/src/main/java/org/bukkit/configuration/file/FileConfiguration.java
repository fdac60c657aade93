// Stand-in for the Paper API: a loaded config file, read with dotted paths such as "debug.iron".
package org.bukkit.configuration.file;

public interface FileConfiguration {
    boolean getBoolean(String path, boolean def);
}

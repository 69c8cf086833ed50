// Stand-in for Bukkit's Plugin: a plug-in loaded by the stand-in server.
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    boolean isEnabled();
}

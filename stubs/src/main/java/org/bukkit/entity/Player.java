// Stand-in for Bukkit's Player: an online player of the stand-in server, who prints what it is
// sent, the sounds it hears and each change of its level.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final Server server;
    private final Set<String> permissions = new HashSet<String>();
    private Player killer;
    private int level;

    public Player(String name, Server server) {
        this.name = name;
        this.server = server;
    }

    public String getName() {
        return name;
    }

    public Server getServer() {
        return server;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only the names given at join count; Bukkit also grants permissions by op status and by
        // plugin.yml defaults.
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        server.print("[" + name + "] " + message);
    }

    public Player getKiller() {
        return killer;
    }

    public void setKiller(Player killer) {
        this.killer = killer;
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        server.print("[" + name + "] hears " + sound);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
        // The print is this stub's own; Bukkit's setLevel prints nothing.
        server.print("[" + name + "] is now level " + level);
    }
}

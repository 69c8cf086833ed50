// Stand-in for Bukkit's CommandExecutor: whatever the stand-in server hands a command to.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}

// Stand-in for Bukkit's Command: handed to onCommand; the plug-ins read nothing from it.
package org.bukkit.command;

public class Command {
}

/*
 * Pays a configured money reward to a player who kills another player by running an economy
 * plugin's command from the server console. Each death event reads the config and the plugin
 * manager through the stored plugin.
 */
package com.brinetro.killreward;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.Plugin;

public class PlayerListener implements Listener {

    public MyPlugin plugin;

    public PlayerListener(MyPlugin instance) {
        plugin = instance;
    }

    @EventHandler
    public void onKill(PlayerDeathEvent e) {
        String killed = e.getEntity().getName();
        // Deaths not caused by another player have no killer to reward
        if (e.getEntity().getKiller() == null || e.getEntity().getKiller() == e.getEntity()) {
            return;
        }
        String killer = e.getEntity().getKiller().getName();
        // A missing or non-numeric reward value makes parseInt throw, which ends the handler
        // before any payment.
        String value = plugin.getConfig().getString("reward");
        int amount = Integer.parseInt(value);
        Logger log = Logger.getLogger("Minecraft");
        Plugin ec = plugin.getServer().getPluginManager().getPlugin("iConomy");
        Plugin bose = plugin.getServer().getPluginManager().getPlugin("BOSEconomy");

        // iConomy takes precedence, and BOSEconomy is used only when iConomy is absent or
        // disabled.
        if (ec != null && ec.isEnabled()) {
            // The command runs as the console sender, so the killer needs no permission for it. A
            // reward of 50 for killer K sends "money give K 50".
            e.getEntity().getKiller().getServer().dispatchCommand(e.getEntity().getKiller().getServer().getConsoleSender(), "money give " + killer + " " + amount);
            e.getEntity().getKiller().sendMessage(ChatColor.RED + "You got " + amount + " dollars" + " for killing " + killed + "!");
        } else {
            if (bose != null && bose.isEnabled()) {
                e.getEntity().getKiller().getServer().dispatchCommand(e.getEntity().getKiller().getServer().getConsoleSender(), "econ add " + killer + " " + amount);
            } else {
                log.info("You will need iConomy or BOSEconomy to use this feauter!");
            }
        }
    }
}

/*
 * Handles player deaths: when a different player made the kill, it pays the killer money through
 * the plugin and raises the killer's level. Each reward has its own config switch, and the
 * switches are read again on every death.
 */
package com.brinetro.killreward;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

/**
 * Rewards whoever kills another player.
 */
public class PlayerListener implements Listener {

    public MyPlugin plugin;

    public PlayerListener(MyPlugin instance){
        plugin = instance;
    }

    @EventHandler
    public void onKill(PlayerDeathEvent e){
        // Only deaths caused by another player are rewarded
        if(e.getEntity().getKiller() == null || e.getEntity().getKiller() == e.getEntity()){
            return;
        }
        if(plugin.getConfig().getBoolean("Money-Enabled")){
            Player killer = e.getEntity().getKiller();
            Player killed = e.getEntity();
            int amount = plugin.getConfig().getInt("MoneyAmount");
            killer.playSound(killer.getLocation(), Sound.NOTE_PIANO, 1.0F, 0.0F);
            // Both the killer and the victim are passed to the plugin, which performs the payout.
            plugin.addMoney(amount, killer, killed);
        }
        if(plugin.getConfig().getBoolean("Xp-Enabled")) {
            Player player = e.getEntity().getKiller();
            int amount = plugin.getConfig().getInt("XpAmount");
            player.playSound(player.getLocation(), Sound.NOTE_PIANO, 1.0F, 0.0F);
            // This adds XpAmount whole levels, not experience points; for example, level 5 with
            // XpAmount 3 becomes level 8.
            player.setLevel(player.getLevel() + amount);
            player.sendMessage(ChatColor.BOLD + "You leveled up!");
        }
    }
}

/*
 * Handles each player death by rewarding the killer when another player with the
 * killreward.get.reward permission made the kill. Money is either a fixed or a random amount from
 * config, paid through MyPlugin.addMoney and, when TakeMoneyFromKilled is on, also withdrawn
 * through MyPlugin.TakeMoney. Separately, XP levels are added and a message is sent. Every config
 * value is read when the event fires, so a reload takes effect at the next death.
 */
package com.brinetro.killreward;

import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerListener implements Listener {
	public MyPlugin plugin;

	public PlayerListener(MyPlugin instance) {
		this.plugin = instance;
	}
	
	@EventHandler
	public void onKill (PlayerDeathEvent e) {
		
		Player Killer = e.getEntity().getKiller();
		Player KilledPlayer = e.getEntity();
		// Deaths not caused by a player have no killer
		if (Killer != null && Killer.hasPermission("killreward.get.reward"))
		{
			// getKiller is already non-null here; the identity check skips the reward when a
			// player is recorded as their own killer.
			if ((e.getEntity().getKiller() instanceof Player) && (Killer != KilledPlayer)) {
				if (plugin.getConfig().getBoolean("Money-Enabled"))
				{
					if (!plugin.getConfig().getBoolean("RandomAmoutMoney"))
					{
						Player killed = e.getEntity();
						int amount = plugin.getConfig().getInt("MoneyAmount");
						Killer.playSound(Killer.getLocation(), Sound.NOTE_PIANO, 1.0F, 0.0F);

						plugin.addMoney(amount, Killer, killed);
						if (plugin.getConfig().getBoolean("TakeMoneyFromKilled")){
							plugin.TakeMoney(amount, Killer, killed);
						}
						
				}
					else if (plugin.getConfig().getBoolean("RandomAmoutMoney")) {
						Player killed = e.getEntity();
						int LowestAmount = plugin.getConfig().getInt("RandomMoneyLowestAmount");
						int MaxAmount = plugin.getConfig().getInt("RandomMoneyMaxAmount");
						Random random = new Random();
						Killer.playSound(Killer.getLocation(), Sound.NOTE_PIANO, 1.0F, 0.0F);
						// nextInt(bound) returns 0 to bound-1, so the +1 makes MaxAmount
						// inclusive: with a lowest of 0 and a max of 250 there are 251 outcomes,
						// from 0 to 250. If MaxAmount is below LowestAmount, the bound is not
						// positive and nextInt throws.
						int Amount = random.nextInt(MaxAmount - LowestAmount + 1) + 
					             LowestAmount;
						plugin.addMoney(Amount, Killer, killed);
						if (plugin.getConfig().getBoolean("TakeMoneyFromKilled")){
							plugin.TakeMoney(Amount, Killer, killed);
						}
				}
				}
				if (plugin.getConfig().getBoolean("Xp-Enabled")) {
					Player killed = e.getEntity();
					Player player = e.getEntity().getKiller();
					int amount = plugin.getConfig().getInt("XpAmount");
					player.playSound(player.getLocation(), Sound.NOTE_PIANO, 1.0F, 0.0F);
					// Adds whole levels, not experience points, so level 5 with an XpAmount of 1
					// becomes 6; this runs whether or not money is enabled.
					player.setLevel(player.getLevel() + amount );
					String Wamount = Integer.toString(amount);
					String mess = plugin.getConfig().getString("LevelUpMessage");
					mess = ChatColor.translateAlternateColorCodes('&', mess);
					mess = mess.replaceAll("%killer", player.getName());
					mess = mess.replaceAll("%amount", Wamount);
					mess = mess.replaceAll("%killed", killed.getName());
					player.sendMessage(ChatColor.GOLD + "[Killreward] " + ChatColor.RESET + mess);
				}

			} 
		}
	}
}

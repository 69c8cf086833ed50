/*
 * Handles player deaths and grants the killer money and levels according to the config held by
 * MyPlugin. A kill is rewarded only when a player killed another player, the killer has the
 * killreward.get.reward permission and the killer is not on cooldown. Money goes through
 * MyPlugin.addMoney and, optionally, TakeMoney; levels are added directly, and the cooldown starts
 * only after a rewarded kill.
 */
package com.brinetro.killreward;

import java.util.HashMap;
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
		plugin = instance;
	}
	
	/**
	 * Maps a player name to the millisecond time of that player's last rewarded kill; entries are
	 * never removed and are lost on restart.
	 */
	HashMap<String, Long> cooldowns = new HashMap<String, Long>();	
	
	public boolean hasCooldown(Player player) {
		int timeout = plugin.getConfig().getInt("RewardCooldown");
		Long lastReward = cooldowns.get(player.getName());
		// No reward recorded yet for this player
		if (lastReward == null) return false;
		// With RewardCooldown 1 the window is 1000 ms: a reward at time T blocks further rewards
		// until the clock passes T plus 1000.
		if(lastReward < System.currentTimeMillis() - timeout * 1000) return false;
		return true;
	}
	public void activateCooldown(Player player) {
		cooldowns.put(player.getName(), System.currentTimeMillis());
	}	

	
	@EventHandler
	public void onKill(PlayerDeathEvent e){	
		if (!(e.getEntity() instanceof Player)){
			return;
		}
		Player KilledPlayer = e.getEntity();
		if (!(KilledPlayer.getKiller() instanceof Player)){
			return;
		}
		Player Killer = e.getEntity().getKiller();
		if (!(Killer.hasPermission("killreward.get.reward"))) {
			return;
		}
		if (!(e.getEntity().getKiller() instanceof Player)){
			return;
		}
		if (Killer == KilledPlayer) {
			return;
		}
		// Returns before activateCooldown, so kills made during the cooldown do not extend it.
		if (hasCooldown(Killer)) {
			String mess = plugin.getConfig().getString("CooldownMessage");
			mess = ChatColor.translateAlternateColorCodes('&', mess);
			mess = mess.replaceAll("%killer", Killer.getName());
			mess = mess.replaceAll("%killed", KilledPlayer.getName());
			Killer.sendMessage(ChatColor.GOLD + "[Killreward] "  + ChatColor.RESET + mess);
			return;
		}
		if (plugin.getConfig().getBoolean("Money-Enabled")) {
			if (plugin.getConfig().getBoolean("RandomAmoutMoney") == false) {
				Player killed = e.getEntity();
				int amount = plugin.getConfig().getInt("MoneyAmount");
				Killer.playSound(Killer.getLocation(), Sound.NOTE_PIANO, 1, 0);
				// Paid before TakeMoney so that addMoney's balance check sees the killed player's
				// funds before the withdrawal.
				plugin.addMoney(amount, Killer, killed);
				if (plugin.getConfig().getBoolean("TakeMoneyFromKilled")) {
					plugin.TakeMoney(amount, Killer, killed);
				}
			}else if (plugin.getConfig().getBoolean("RandomAmoutMoney") == true) {
				Player killed = e.getEntity();
				int LowestAmount = plugin.getConfig().getInt("RandomMoneyLowestAmount");
				int MaxAmount = plugin.getConfig().getInt("RandomMoneyMaxAmount");
				Random random = new Random();
				Killer.playSound(Killer.getLocation(), Sound.NOTE_PIANO, 1, 0);
				// The range is inclusive: with 0 and 250, nextInt(251) gives 0 to 250.
				// RandomMoneyMaxAmount must not be below RandomMoneyLowestAmount, or the bound is
				// not positive and nextInt throws.
				int Amount = random.nextInt((MaxAmount - LowestAmount) + 1) + LowestAmount;
				plugin.addMoney(Amount, Killer, killed);
				if (plugin.getConfig().getBoolean("TakeMoneyFromKilled")) {
					plugin.TakeMoney(Amount, Killer, killed);
				}
			}
		}
		if (plugin.getConfig().getBoolean("Xp-Enabled")) {
			Player killed = e.getEntity();
			Player player = e.getEntity().getKiller();
			int amount = plugin.getConfig().getInt("XpAmount");
			player.playSound(player.getLocation(), Sound.NOTE_PIANO, 1, 0);		
			// Adds whole levels, not experience points; with XpAmount 1, level 10 becomes 11.
			player.setLevel(player.getLevel() + amount);
			String Wamount =  Integer.toString(amount);
			String mess = plugin.getConfig().getString("LevelUpMessage");
			mess = ChatColor.translateAlternateColorCodes('&', mess );
			mess = mess.replaceAll("%killer", player.getName());
			mess = mess.replaceAll("%amount", Wamount);
			mess = mess.replaceAll("%killed", killed.getName());
			player.sendMessage(ChatColor.GOLD + "[Killreward] "  + ChatColor.RESET + mess);
		}
		// Reached for every kill that passed the checks above, even when money and XP are both
		// disabled.
		activateCooldown(Killer);
	}
}

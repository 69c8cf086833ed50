/*
 * Sets up the plugin on startup and holds the money logic that the death listener calls. onEnable
 * writes a default config.yml when none exists, then looks up a Vault economy provider into the
 * static econ field. It registers the PlayerListener only if that lookup succeeds, so addMoney and
 * TakeMoney run only once econ is set. addMoney pays the killer and TakeMoney withdraws from the
 * killed player; each reads its message template from the config, turns & codes into colours and
 * fills the %amount, %killer and %killed placeholders. The killreward command reloads the config
 * for senders with the reload permission.
 */
package com.brinetro.killreward;

import java.io.File;
import java.util.logging.Logger;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class MyPlugin extends JavaPlugin {

	/**
	 * Created together with the plugin, but it only receives events once onEnable registers it
	 * after the economy check succeeds.
	 */
	public final PlayerListener pl = new PlayerListener(this);
	private final static Logger log = Logger.getLogger("Minecraft");
	/**
	 * Set by setupEconomy; it stays null if no provider was found, and in that case the listener
	 * is never registered.
	 */
	public static Economy econ = null;
	public static Permission perms = null;
	public static Chat chat = null;
	
	public void onEnable() { 
		// Checks whether the file exists on disk rather than what it contains, so defaults are
		// written only on first run; an existing file with missing keys is left as it is.
		File file = new File(getDataFolder() + File.separator + "config.yml");
		if(!file.exists()) { //Create config
			getLogger().info("[Killreward] Generating config.yml...");
			// Every key that the listener and the money methods read is written here; a fixed
			// reward of 250 and a random range of 0 to 250 are the shipped values.
			getConfig().set("Money-Enabled", true);
			getConfig().set("TakeMoneyFromKilled", true);
			getConfig().set("MoneyAmount", 250);
			getConfig().set("RandomAmoutMoney", false);
			getConfig().set("RandomMoneyLowestAmount", 0);
			getConfig().set("RandomMoneyMaxAmount", 250);
			getConfig().set("Xp-Enabled", true);
			getConfig().set("XpAmount", 1);
			getConfig().set("LevelUpMessage", "&lYou leveled up!");
			getConfig().set("TakeMoneyMessage", "&lYou were taken %amount money, when you were killed by %killer!");
			getConfig().set("YouWereNotTakenAnyMoneyMessage", "&lYou dont have so much money, so %killer didnt take any.");
			getConfig().set("GivenMoneyMessage", "&lYou were given %amount money for killing %killed !");
			getConfig().set("KilledPlayerDidntHaveMoneyMessage",  "&lYou didnt get any money because %killed didnt have any!");
			getConfig().set("CooldownMessage", "&lSorry, but you need to wait longer between your kills to get rewarded!");
			getConfig().set("RewardCooldown", 1);
			getConfig().options().copyDefaults(true);
			this.saveConfig();	
		}
		// Without an economy provider the plugin disables itself and returns before
		// registerEvents, so no kill is ever rewarded.
		if (!setupEconomy() ) {
	        log.severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
	        getServer().getPluginManager().disablePlugin(this);
	        return;
	    }
		getServer().getPluginManager().registerEvents(pl , this);
	}
	private boolean setupEconomy() {
        // Vault must be installed and some economy plugin must have registered an Economy service;
        // if either is missing this returns false.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
	
	public void onDisable() { 
	}
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
		// Returning true for this label stops Bukkit from printing the command's usage, whether or
		// not the reload happened; any other label returns false.
		if (commandLabel.equalsIgnoreCase("killreward")){
			if(sender.hasPermission("killreward.reload")){
				sender.sendMessage(ChatColor.GOLD + "[Killreward] "  + ChatColor.RESET + "Reloading config...");
				// Rereads config.yml from disk, so edited amounts and messages take effect on the
				// next kill without a restart.
				this.reloadConfig(); 
			}else{
				sender.sendMessage(ChatColor.GOLD + "[Killreward] " + ChatColor.RESET + ChatColor.RED + "You don't have permission for this!");
			}
			return true;
        }
		
		
		return false;
	}
	/**
	 * When TakeMoneyFromKilled is on, the killer is paid only if the killed player's balance is at
	 * least amount; with amount 250, a balance of 200 gives the killer nothing and sends the
	 * didn't-have-money message. The listener calls this before TakeMoney, so the check sees the
	 * balance before any withdrawal. With the option off, the deposit is made without looking at
	 * the killed player's balance.
	 */
	public void addMoney(int amount, Player player, Player killed) {
		if (getConfig().getBoolean("TakeMoneyFromKilled")){
			if (econ.getBalance(killed.getName()) >= amount) {
				EconomyResponse r = econ.depositPlayer(player.getName(), amount);
				if (r.transactionSuccess()) {
					String mess = getConfig().getString("GivenMoneyMessage");
					mess = ChatColor.translateAlternateColorCodes('&', mess);
					String Wamount =  Integer.toString(amount);
					// The placeholders are replaced as regular expressions, and a template does
					// not need to contain all of them.
					mess = mess.replaceAll("%amount", Wamount);
					mess = mess.replaceAll("%killer", player.getName());
					mess = mess.replaceAll("%killed", killed.getName());
					player.sendMessage(ChatColor.GOLD + "[Killreward] "  + ChatColor.RESET + mess);
				} else {
					player.sendMessage(ChatColor.GOLD + "[Killreward] "  + ChatColor.RESET + "Something went wrong...");
				}
				
			} else {
				String mess = getConfig().getString("KilledPlayerDidntHaveMoneyMessage");
				mess = ChatColor.translateAlternateColorCodes('&', mess);
				String Wamount =  Integer.toString(amount);
				mess = mess.replaceAll("%amount", Wamount);
				mess = mess.replaceAll("%killer", player.getName());
				mess = mess.replaceAll("%killed", killed.getName());
				player.sendMessage(ChatColor.GOLD + "[Killreward] "  + ChatColor.RESET + mess);
			}
		}else{
			EconomyResponse r = econ.depositPlayer(player.getName(), amount);			
			if (r.transactionSuccess()) {
				String mess = getConfig().getString("GivenMoneyMessage");
				mess = ChatColor.translateAlternateColorCodes('&', mess);
				String Wamount =  Integer.toString(amount);
				mess = mess.replaceAll("%amount", Wamount);
				mess = mess.replaceAll("%killer", player.getName());
				mess = mess.replaceAll("%killed", killed.getName());
				player.sendMessage(ChatColor.GOLD + "[Killreward] "  + ChatColor.RESET + mess);
			} else {
				player.sendMessage(ChatColor.GOLD + "[Killreward] "  + ChatColor.RESET + "Something went wrong...");
			}
		}
		
	}
	/**
	 * Withdraws from the killed player and tells only them the outcome; a failed withdrawal, such
	 * as one against too low a balance, sends the not-taken message instead.
	 */
	public void TakeMoney(double amount, Player player, Player killed) {
		EconomyResponse r = econ.withdrawPlayer(killed.getName(), amount);
		// Cut to a whole number only for the message text: 250.0 is shown as 250, while the full
		// double is what gets withdrawn.
		int WriteAmount = (int)amount;
		if(r.transactionSuccess()) {
			String mess = getConfig().getString("TakeMoneyMessage");
			mess = ChatColor.translateAlternateColorCodes('&', mess);
			String Wamount =  Integer.toString(WriteAmount);
			mess = mess.replaceAll("%amount", Wamount);
			mess = mess.replaceAll("%killer", player.getName());
			mess = mess.replaceAll("%killed", killed.getName());
			killed.sendMessage(ChatColor.GOLD + "[Killreward] "  + ChatColor.RESET +  mess);
		}else {
			String mess = getConfig().getString("YouWereNotTakenAnyMoneyMessage");
			mess = ChatColor.translateAlternateColorCodes('&', mess);
			String Wamount =  Integer.toString(WriteAmount);
			mess = mess.replaceAll("%amount", Wamount);
			mess = mess.replaceAll("%killer", player.getName());
			mess = mess.replaceAll("%killed", killed.getName());
			killed.sendMessage(ChatColor.GOLD + "[Killreward] "  + ChatColor.RESET +  mess);
		}
	}
}

/*
 * Rewards player kills through a Vault economy. On enable it writes a default config.yml if none
 * exists, then stores the Vault economy provider in the static econ. Only after that does it
 * register the death listener, so listener callbacks can rely on econ being set; if no provider is
 * found, the plugin disables itself instead. The listener calls addMoney to pay the killer and
 * TakeMoney to withdraw from the killed player. Both read a message template from config,
 * translate & color codes and fill in %amount, %killer and %killed before sending. The killreward
 * command rereads the config.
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
	 * Created with this instance so the listener can read config and call addMoney and TakeMoney;
	 * it is registered only at the end of onEnable.
	 */
	public final PlayerListener pl = new PlayerListener(this);
	private static final Logger log = Logger.getLogger("Minecraft");
	/**
	 * Set by setupEconomy and read by addMoney and TakeMoney; if setup fails it stays null and the
	 * listener is never registered.
	 */
	public static Economy econ = null;
    public static Permission perms = null;
    public static Chat chat = null;
    
	@Override
	public void onEnable() {
		// Defaults are written only when config.yml does not exist yet, so an existing file is
		// left as it is.
		File file = new File(getDataFolder() + File.separator + "config.yml");
		if (!file.exists()) {
			getLogger().info("[Killreward] Generating config.yml...");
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
		    getConfig().set("KilledPlayerDidntHaveMoneyMessage", "&lYou didnt get any money because %killed didnt have any!");
		    getConfig().options().copyDefaults(true);
		    saveConfig();
		}
		// Registration comes after this check, so kill events are not handled without an economy
		// provider; the early return leaves the listener unregistered.
		if (!setupEconomy()) {
            log.severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
            getServer().getPluginManager().disablePlugin(this);
            return;
        }
        getServer().getPluginManager().registerEvents(pl, this);
	}

    /**
     * Succeeds only when the Vault plugin is loaded and an Economy service is registered with a
     * non-null provider, which is stored in the static econ.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        if (econ != null) return true;
        return false;
    }
	
	@Override
	public void onDisable() {

	}

	/**
	 * Only the killreward label is handled, and reload needs killreward.reload. The handled label
	 * returns true, so the server shows no usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd,
		String commandLabel, String[] args) {
		// Arguments are ignored, so every use of this label reloads the config for permitted
		// senders.
		if (commandLabel.equalsIgnoreCase("killreward")) {
			if (sender.hasPermission("killreward.reload")) {
				sender.sendMessage(ChatColor.GOLD + "[Killreward] " + ChatColor.RESET + "Reloading config...");
				// Rereads config.yml from disk, so edited amounts and messages apply from the next
				// kill.
				reloadConfig();
			}
			else
			{
				sender.sendMessage(ChatColor.GOLD + "[Killreward] " + ChatColor.RESET + ChatColor.RED + "You don't have permission for this!");
			}
			return true;
			}
		return false;
	}
	
	/**
	 * Pays the killer. When TakeMoneyFromKilled is on, payment depends on the killed player's
	 * balance: with a balance of 100 and an amount of 250, nothing is deposited and the killer
	 * gets KilledPlayerDidntHaveMoneyMessage; with a balance of 300, the 250 is deposited. When
	 * the setting is off, the deposit is made without a balance check.
	 */
	public void addMoney(int amount, Player player, Player killed)
	{
		if (getConfig().getBoolean("TakeMoneyFromKilled")){
			if (econ.getBalance(killed.getName()) >= amount){
				EconomyResponse r = econ.depositPlayer(player.getName(), amount);
				if(r.transactionSuccess()) {
					String mess = this.getConfig().getString("GivenMoneyMessage");
					mess = ChatColor.translateAlternateColorCodes('&', mess);
					String Wamount = Integer.toString(amount);
					// Each placeholder is replaced everywhere it appears in the template; a
					// template without it is left unchanged.
					mess = mess.replaceAll("%amount", Wamount);
					mess = mess.replaceAll("%killer", player.getName());
					mess = mess.replaceAll("%killed", killed.getName());
					player.sendMessage(ChatColor.GOLD + "[Killreward] " + ChatColor.RESET + mess);
				} else {
					  player.sendMessage(ChatColor.GOLD + "[Killreward] " + ChatColor.RESET + "Something went wrong...");
				}
		}
			else
			{
			String mess = this.getConfig().getString("KilledPlayerDidntHaveMoneyMessage");
			mess = ChatColor.translateAlternateColorCodes('&', mess);
			String Wamount = Integer.toString(amount);
			mess = mess.replaceAll("%amount", Wamount);
			mess = mess.replaceAll("%killer", player.getName());
			mess = mess.replaceAll("%killed", killed.getName());
			player.sendMessage(ChatColor.GOLD + "[Killreward] " + ChatColor.RESET + mess);
			}
		}
		else
		{
			EconomyResponse r = econ.depositPlayer(player.getName(), amount);
			if(r.transactionSuccess()) {
				  String mess = this.getConfig().getString("GivenMoneyMessage");
				  mess = ChatColor.translateAlternateColorCodes('&', mess);
				String Wamount = Integer.toString(amount);
				mess = mess.replaceAll("%amount", Wamount);
				mess = mess.replaceAll("%killer", player.getName());
				mess = mess.replaceAll("%killed", killed.getName());
				player.sendMessage(ChatColor.GOLD + "[Killreward] " + ChatColor.RESET + mess);
			} else {
				  player.sendMessage(ChatColor.GOLD + "[Killreward] " + ChatColor.RESET + "Something went wrong...");
			}
		}
	}
	/**
	 * Withdraws from the killed player and messages only the killed player; any failed withdrawal
	 * sends YouWereNotTakenAnyMoneyMessage instead.
	 */
	public void TakeMoney(double amount, Player player, Player killed) {
		
		
		EconomyResponse r = econ.withdrawPlayer(killed.getName(), amount);
		// Truncated only for the message text, so 250.0 becomes 250; the withdrawal itself uses
		// the full double.
		int WriteAmount = (int) amount;
		if(r.transactionSuccess()) {
			String mess = this.getConfig().getString("TakeMoneyMessage");
			mess = ChatColor.translateAlternateColorCodes('&', mess);
			String Wamount = Integer.toString(WriteAmount);
			mess = mess.replaceAll("%amount", Wamount);
			mess = mess.replaceAll("%killer", player.getName());
			mess = mess.replaceAll("%killed", killed.getName());
			killed.sendMessage(ChatColor.GOLD + "[Killreward] " + ChatColor.RESET + mess);
		} else {
			  String mess = this.getConfig().getString("YouWereNotTakenAnyMoneyMessage");
			  mess = ChatColor.translateAlternateColorCodes('&', mess);
			  String Wamount = Integer.toString(WriteAmount);
			  mess = mess.replaceAll("%amount", Wamount);
			  mess = mess.replaceAll("%killer", player.getName());
			  mess = mess.replaceAll("%killed", killed.getName());
			  killed.sendMessage(ChatColor.GOLD + "[Killreward] " + ChatColor.RESET + mess);
		}

}
}

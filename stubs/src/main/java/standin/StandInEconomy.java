// Stand-in for the economy plug-ins (Vault's provider, iConomy, BOSEconomy): balances kept in
// memory by player name, and the console commands `money <player>`, `money give <player> <amount>`
// and `econ add <player> <amount>`.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public class StandInEconomy implements Economy, Plugin, CommandExecutor {
    private final Map<String, Double> balances = new HashMap<String, Double>();

    @Override
    public String getName() {
        return "StandInEconomy";
    }

    @Override
    public boolean isEnabled() {
        // Always reports enabled in this stub, whereas a Bukkit JavaPlugin reports false until the
        // server has enabled it and again after disabling it.
        return true;
    }

    @Override
    public double getBalance(String playerName) {
        Double balance = balances.get(playerName);
        return balance == null ? 0 : balance;
    }

    @Override
    public EconomyResponse depositPlayer(String playerName, double amount) {
        balances.put(playerName, getBalance(playerName) + amount);
        return new EconomyResponse(true);
    }

    @Override
    public EconomyResponse withdrawPlayer(String playerName, double amount) {
        if (getBalance(playerName) < amount) {
            return new EconomyResponse(false);
        }
        balances.put(playerName, getBalance(playerName) - amount);
        return new EconomyResponse(true);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        boolean give = args.length == 3 && args[0].equals(label.equals("money") ? "give" : "add");
        if (!give && !(label.equals("money") && args.length == 1)) {
            sender.sendMessage("Usage: money <player>, money give <player> <amount>, econ add <player> <amount>");
            return false;
        }
        String player = args[give ? 1 : 0];
        if (give) {
            depositPlayer(player, Double.parseDouble(args[2]));
        }
        sender.sendMessage("[" + label + "] " + player + " has " + getBalance(player));
        return true;
    }
}

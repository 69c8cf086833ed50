// Stand-in for the Minecraft server (Bukkit's Server). It loads each plugins/*.jar and reads console
// lines: `join <player> [permission...]`, `kill <victim> [killer]`, `as <player> <command...>`, any
// other command as the console, and `stop`. Started from the folder that holds plugins/ as
// `java -jar stubs/target/stubs-1.0.jar [Vault] [iConomy] [BOSEconomy]`: each name given is a
// plug-in that getPlugin finds, all of them the one stand-in economy.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import standin.StandInEconomy;

/**
 * Bukkit's Server is an interface implemented by the server software; here it is a class that
 * tests construct directly.
 */
public class Server {
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
    private final Map<String, CommandExecutor> commands = new HashMap<String, CommandExecutor>();
    private final Map<String, Player> players = new HashMap<String, Player>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** A server over the folder that holds plugins/, printing its console and log to out. */
    public Server(File folder, OutputStream out, String... economies) throws UnsupportedEncodingException {
        this.folder = folder;
        this.out = new PrintStream(out, true, "UTF-8");
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        StandInEconomy economy = new StandInEconomy();
        commands.put("money", economy);
        commands.put("econ", economy);
        for (String name : economies) {
            pluginManager.addPlugin(name, economy);
            if (name.equals("Vault")) {
                servicesManager.register(Economy.class, economy);
            }
        }
    }

    public void print(String line) {
        out.println(line);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        CommandExecutor executor = commands.get(words[0]);
        if (executor == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        // The result of onCommand is ignored here, whereas Bukkit sends the command's usage from
        // plugin.yml when it returns false.
        executor.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /** Loads and enables the plug-in whose plugin.yml the class loader holds. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(new Yaml().<Map<String, Object>>load(in));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(new File(folder, "plugins"), description.getName()));
        plugins.add(plugin);
        pluginManager.addPlugin(description.getName(), plugin);
        // Only the command names are registered; Bukkit also takes each command's aliases and
        // checks its permission before running it.
        for (String command : description.getCommands()) {
            commands.put(command, plugin);
        }
        print("Enabling " + description.getName());
        plugin.setEnabled(true);
        return plugin;
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /** Runs one console line; false once the server has stopped. */
    public boolean console(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
        case "":
            return true;
        case "join":
            if (!players.containsKey(words[1])) {
                players.put(words[1], new Player(words[1], this));
            }
            player(words[1]).getPermissions().addAll(Arrays.asList(words).subList(2, words.length));
            print(words[1] + " joined the game");
            return true;
        case "kill":
            Player victim = player(words[1]);
            victim.setKiller(words.length > 2 ? player(words[2]) : null);
            // The death message is printed before the event, so listeners cannot change it,
            // whereas Bukkit broadcasts the event's death message after its handlers have run.
            print(words[1] + (words.length > 2 ? " was slain by " + words[2] : " died"));
            pluginManager.callEvent(new PlayerDeathEvent(victim));
            return true;
        case "as":
            dispatchCommand(player(words[1]), line.trim().split("\\s+", 3)[2]);
            return true;
        case "stop":
            for (JavaPlugin plugin : plugins) {
                plugin.setEnabled(false);
            }
            return false;
        default:
            dispatchCommand(console, line);
            return true;
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out, args);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
            } catch (Exception e) {
                Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not load " + jar, e);
            }
        }
        server.print("Done. Type join <player> [permission...], kill <victim> [killer], as <player> <command...>, a command, or stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!server.console(line)) {
                    return;
                }
            } catch (RuntimeException e) {
                server.print("Could not run '" + line + "': " + e);
            }
        }
        server.console("stop");
    }
}

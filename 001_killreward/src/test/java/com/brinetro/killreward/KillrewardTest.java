package com.brinetro.killreward;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs in 001 and, but for the cooldown, in 002: each against its own module's plug-in. */
class KillrewardTest {
    /**
     * JUnit makes a new empty folder for each test, and the server treats it as the folder that
     * holds plugins/.
     */
    @TempDir
    File dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private JavaPlugin plugin;

    private void start(File folder, String... economies) throws Exception {
        server = new Server(folder, out, economies);
        plugin = server.load(getClass().getClassLoader());
    }

    private String run(String... lines) throws Exception {
        // Clearing first keeps earlier lines, such as the enable message, out of the returned
        // text.
        out.reset();
        for (String line : lines) {
            server.console(line);
        }
        return out.toString("UTF-8");
    }

    /**
     * This works only on a server started with "Vault"; otherwise getRegistration gives null and
     * this line throws NullPointerException.
     */
    private double balance(String player) {
        return server.getServicesManager().getRegistration(Economy.class).getProvider().getBalance(player);
    }

    private static String read(Path file) throws Exception {
        return new String(Files.readAllBytes(file), "UTF-8");
    }

    /** Replaces each pair of texts in the generated config.yml; takes effect on /killreward. */
    private void edit(String... pairs) throws Exception {
        // Server.load gives the plug-in the data folder plugins/<name>/ under the server folder,
        // so this path matches only while plugin.yml names it Killreward.
        Path config = dir.toPath().resolve("plugins/Killreward/config.yml");
        String text = read(config);
        // Pairs go old, new, old, new. An odd count throws at pairs[i + 1], and an old text that
        // is absent changes nothing, with no error.
        for (int i = 0; i < pairs.length; i += 2) {
            text = text.replace(pairs[i], pairs[i + 1]);
        }
        Files.write(config, text.getBytes("UTF-8"));
    }

    @Test
    void startWritesDefaultsKeepsAnExistingConfigAndNeedsVault() throws Exception {
        start(dir, "Vault");
        // The file exists right after enabling, before any command is run.
        assertTrue(read(dir.toPath().resolve("plugins/Killreward/config.yml")).contains("MoneyAmount: 250"));
        run("join Bob killreward.get.reward", "join Alice", "money give Alice 250", "kill Alice Bob");
        assertEquals(250, balance("Bob"));

        Path existing = dir.toPath().resolve("kept/plugins/Killreward/config.yml");
        Files.createDirectories(existing.getParent());
        // A config that is already in place must come through the start byte for byte, not merged
        // with the defaults.
        Files.write(existing, "MoneyAmount: 5\n".getBytes("UTF-8"));
        start(new File(dir, "kept"), "Vault");
        assertEquals("MoneyAmount: 5\n", read(existing));

        // With no economies, the plug-in disables itself and the kill gives only the server's own
        // three lines.
        start(new File(dir, "novault"));
        assertFalse(plugin.isEnabled());
        assertEquals("Bob joined the game\nAlice joined the game\nAlice was slain by Bob",
                run("join Bob killreward.get.reward", "join Alice", "kill Alice Bob").trim());
    }

    @Test
    void reloadNeedsThePermission() throws Exception {
        start(dir, "Vault");
        edit("MoneyAmount: 250", "MoneyAmount: 40");
        // Bob holds only killreward.get.reward, so his reload is refused and the kill still pays
        // the old 250, although the file already says 40.
        String refused = run("join Bob killreward.get.reward", "join Alice", "money give Alice 1000", "as Bob killreward", "kill Alice Bob");
        assertTrue(refused.contains("[Bob] \u00a76[Killreward] \u00a7r\u00a7cYou don't have permission for this!"));
        assertEquals(250, balance("Bob"));

        // The console sender has every permission, so this reload goes through. Dave's kill then
        // pays 40 out of Alice's remaining 750.
        assertTrue(run("killreward").contains("\u00a76[Killreward] \u00a7rReloading config..."));
        run("join Dave killreward.get.reward", "kill Alice Dave");
        assertEquals(40, balance("Dave"));
    }

    @Test
    void fixedMoney() throws Exception {
        start(dir, "Vault");
        // Alice ends with 300 - 250 = 50 and Bob with 0 + 250.
        String paid = run("join Bob killreward.get.reward", "join Alice", "money give Alice 300", "kill Alice Bob");
        assertTrue(paid.contains("[Bob] \u00a76[Killreward] \u00a7r\u00a7lYou were given 250 money for killing Alice !"));
        assertTrue(paid.contains("[Alice] \u00a76[Killreward] \u00a7r\u00a7lYou were taken 250 money, when you were killed by Bob!"));
        assertEquals(250, balance("Bob"));
        assertEquals(50, balance("Alice"));

        // Alice's 50 is below 250, so no money moves either way; there is no partial payment.
        String poor = run("join Dave killreward.get.reward", "kill Alice Dave");
        assertTrue(poor.contains("[Dave] \u00a76[Killreward] \u00a7r\u00a7lYou didnt get any money because Alice didnt have any!"));
        assertTrue(poor.contains("[Alice] \u00a76[Killreward] \u00a7r\u00a7lYou dont have so much money, so Dave didnt take any."));
        assertEquals(0, balance("Dave"));
        assertEquals(50, balance("Alice"));

        // No permission, killing yourself and a death with no killer: nothing at all.
        assertFalse(run("join Carol", "kill Alice Carol", "kill Bob Bob", "kill Bob").contains("Killreward"));
        // Bob is still at 250, so neither killing himself nor the death with no killer paid him.
        assertEquals(250, balance("Bob"));

        // With TakeMoneyFromKilled off, Eve gets the full 250 although Alice holds only 50, and
        // Alice, who is not charged, gets no message.
        edit("TakeMoneyFromKilled: true", "TakeMoneyFromKilled: false");
        assertFalse(run("killreward", "join Eve killreward.get.reward", "kill Alice Eve").contains("[Alice]"));
        assertEquals(250, balance("Eve"));
        assertEquals(50, balance("Alice"));
    }

    @Test
    void randomMoneyLiesWithinTheRange() throws Exception {
        start(dir, "Vault");
        // Each old text must match the generated file exactly, spelling included, or replace finds
        // nothing and the test runs on the defaults.
        edit("RandomAmoutMoney: false", "RandomAmoutMoney: true", "LowestAmount: 0", "LowestAmount: 10", "MaxAmount: 250", "MaxAmount: 12");
        run("killreward", "join Bob killreward.get.reward", "join Alice", "money give Alice 100", "kill Alice Bob");
        double paid = balance("Bob");
        assertTrue(paid >= 10 && paid <= 12, "paid " + paid);
        // Whatever Bob was paid came out of Alice, so she holds 100 - paid.
        assertEquals(100 - paid, balance("Alice"));
    }

    @Test
    void xpLevels() throws Exception {
        start(dir, "Vault");
        // With XpAmount 3, the two kills take Bob from level 0 to 3 and then to 6. RewardCooldown
        // -1 lets the second, immediate kill be rewarded too.
        edit("XpAmount: 1", "XpAmount: 3", "RewardCooldown: 1", "RewardCooldown: -1");
        String out = run("killreward", "join Bob killreward.get.reward", "join Alice", "kill Alice Bob", "kill Alice Bob");
        assertTrue(out.contains("[Bob] is now level 3") && out.contains("[Bob] is now level 6"));
        assertTrue(out.contains("[Bob] \u00a76[Killreward] \u00a7r\u00a7lYou leveled up!"));
    }

    @Test
    @Tag("cooldown")
    void cooldown() throws Exception {
        start(dir, "Vault");
        // The default RewardCooldown of 1 applies. The first kill pays 250 and raises Bob to level
        // 1.
        run("join Bob killreward.get.reward", "join Alice", "money give Alice 1000", "kill Alice Bob");
        String second = run("kill Alice Bob");
        assertTrue(second.contains("[Bob] \u00a76[Killreward] \u00a7r\u00a7lSorry, but you need to wait longer between your kills to get rewarded!"));
        assertFalse(second.contains("level"));
        assertEquals(250, balance("Bob"));

        // 1100 ms is just over the one-second cooldown.
        Thread.sleep(1100);
        // The kill pays again, so Bob reaches level 2 and 250 + 250 = 500.
        assertTrue(run("kill Alice Bob").contains("[Bob] is now level 2"));
        assertEquals(500, balance("Bob"));
    }
}

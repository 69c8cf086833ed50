/*
 * Checks that a kill pays the killer whatever his permissions. Bob joins with none, kills Alice,
 * and gains 250 and one level, while Alice keeps her 300, so the money is deposited without being
 * taken from the victim. A later death with no killer prints only the server's own line and
 * changes no balance.
 */
package com.brinetro.killreward;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 003's PlayerListener with 001's MyPlugin, as its jar joins them. */
class PlayerListenerTest {
    @TempDir
    File dir;

    @Test
    void anyKillerIsPaidAndLevelsUp() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Server server = new Server(dir, out, "Vault");
        server.load(getClass().getClassLoader());
        for (String line : new String[] {"join Bob", "join Alice", "money give Alice 300", "kill Alice Bob"}) {
            server.console(line);
        }
        Economy economy = server.getServicesManager().getRegistration(Economy.class).getProvider();
        assertEquals(250, economy.getBalance("Bob"));
        assertEquals(300, economy.getBalance("Alice"));
        assertTrue(out.toString("UTF-8").contains("[Bob] is now level 1\n[Bob] \u00a7lYou leveled up!"));

        out.reset();
        server.console("kill Bob");
        // Without a killer, the listener neither prints nor pays anything.
        assertEquals("Bob died", out.toString("UTF-8").trim());
        assertEquals(250, economy.getBalance("Bob"));
    }
}

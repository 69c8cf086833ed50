package com.brinetro.killreward;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 004's PlayerListener with 001's MyPlugin, as its jar joins them. */
class PlayerListenerTest {
    @TempDir
    File dir;

    /** On a fresh server with these plug-ins Bob kills Alice; gives the output, ending in Bob's balance. */
    private String kill(String folder, String... economies) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Server server = new Server(new File(dir, folder), out, economies);
        server.load(getClass().getClassLoader());
        for (String line : new String[] {"join Bob", "join Alice", "kill Alice Bob", "money Bob"}) {
            server.console(line);
        }
        return out.toString("UTF-8");
    }

    @Test
    void paysRewardThroughTheEconomyCommands() throws Exception {
        assertTrue(kill("i", "Vault", "iConomy", "BOSEconomy")
                .contains("[money] Bob has 100.0\n[Bob] \u00a7cYou got 100 dollars for killing Alice!"));
        assertTrue(kill("b", "Vault", "BOSEconomy").contains("[econ] Bob has 100.0"));
        assertTrue(kill("n", "Vault").contains("[INFO] You will need iConomy or BOSEconomy to use this feauter!\n[money] Bob has 0.0"));
    }
}

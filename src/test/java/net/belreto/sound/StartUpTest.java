/*
 * Checks the first start in a folder with no settings file: the mod writes default settings, loads
 * an existing stats file and copies the custom sounds folder into the DeathSound-Resources pack
 * with sounds.json, pack.mcmeta and pack.png, deleting pack sounds the config folder lacks. A
 * death in that run still plays the default wither sound.
 */
package net.belreto.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartUpTest {
    @TempDir
    Path game;

    @Test
    void firstStartWritesTheConfigSyncsThePackAndWeavesTheMixins() throws Exception {
        Path sounds = Files.createDirectories(game.resolve("config/deathsound/sounds"));
        Path pack = game.resolve("resourcepacks/DeathSound-Resources");
        Files.createDirectories(pack.resolve("assets/deathsound/sounds"));
        Files.writeString(sounds.resolve("boom.ogg"), "new");
        // gone.ogg exists only in the pack, so the sync at start must delete it.
        Files.writeString(pack.resolve("assets/deathsound/sounds/gone.ogg"), "removed from the config folder");
        Files.writeString(game.resolve("config/deathsound/stats.properties"), "totalDeaths=4\n");

        String out = Game.run(game, "/deathsound stats", "death Steve 10 64 10");
        assertTrue(out.contains("[Chat] Deaths seen: 4"), out);
        assertTrue(out.contains("> death Steve 10 64 10\n[Sound] minecraft:entity.wither.spawn at 10.0, 64.0, 10.0 (master, volume 0.50"), out);
        assertEquals("wither", Game.read(game, "config/deathsound.properties").getProperty("selectedSound"));
        // The pack copy carries the config file's content, "new".
        assertEquals("new", Files.readString(pack.resolve("assets/deathsound/sounds/boom.ogg")));
        assertFalse(Files.exists(pack.resolve("assets/deathsound/sounds/gone.ogg")));
        assertTrue(Files.readString(pack.resolve("assets/deathsound/sounds.json")).contains("\"deathsound:boom\""));
        assertTrue(Files.readString(pack.resolve("pack.mcmeta")).contains("\"description\":\"DeathSound-Resources\""));
        assertTrue(Files.exists(pack.resolve("pack.png")));
    }
}

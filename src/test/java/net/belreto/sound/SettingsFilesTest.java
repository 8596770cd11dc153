/*
 * Checks what the settings and stats files carry across a restart and how loading copes with a
 * malformed number. Each Game.run is a fresh start in the same folder, so the second run sees only
 * what the first saved.
 */
package net.belreto.sound;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsFilesTest {
    @TempDir
    Path game;

    @Test
    void settingsAndStatsSurviveARestart() throws Exception {
        Game.run(game, "/deathsound volume 30", "/deathsound filter others", "/deathsound list add Alex", "death Steve 1 0 0", "pop Steve 1 0 0");
        String out = Game.run(game, "/deathsound status", "/deathsound stats player Steve");
        assertTrue(out.contains("Volume: 30%"), out);
        assertTrue(out.contains("[Chat] Filter: Others | Range: 32 chunks"), out);
        assertTrue(out.contains("[Chat] Tracked players: 1"), out);
        assertTrue(out.contains("[Chat] Deaths: 1\n[Chat] Totem pops: 1"), out);
    }

    @Test
    void aMalformedNumberEndsEachLoadWhereItStands() throws Exception {
        Files.createDirectories(game.resolve("config/deathsound"));
        Files.writeString(game.resolve("config/deathsound.properties"), "enabled=false\nvolume=loud\npitch=1.5\n");
        Files.writeString(game.resolve("config/deathsound/stats.properties"), "totalDeaths=4\nsoundsPlayed=many\ntotalPops=2\n");
        String out = Game.run(game, "/deathsound status", "/deathsound stats");
        // Loading stops at volume=loud: enabled=false still holds, while volume stays 50% and
        // pitch 1.0 although the file says 1.5.
        assertTrue(out.contains("[Chat] Mod: Disabled | Death Monitor: Disabled\n[Chat] Sound: WITHER | Volume: 50% | Pitch: 1.0\n"), out);
        // Stats stop the same way: totalDeaths 4 is kept, but soundsPlayed and totalPops stay 0.
        assertTrue(out.contains("[Chat] Deaths seen: 4\n[Chat] Totem pops seen: 0\n[Chat] Sounds played: 0"), out);
    }
}

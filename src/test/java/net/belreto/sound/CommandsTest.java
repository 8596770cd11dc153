package net.belreto.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    private static final String CONFIG = "config/deathsound.properties";

    @TempDir
    Path game;

    @Test
    void resetRestoresTheDefaultsAndClearsTheListAndHistory() throws Exception {
        String out = Game.run(game, "/deathsound volume 80", "/deathsound list add Alex", "death Steve 10 64 10",
                "/deathsound reset", "/deathsound history");
        assertTrue(out.contains("> /deathsound history\n[Chat] Nothing to show yet."), out);
        Properties config = Game.read(game, CONFIG);
        assertEquals("0.5", config.getProperty("volume"));
        assertEquals("", config.getProperty("trackedPlayers"));
    }
}

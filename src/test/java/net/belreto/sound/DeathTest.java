package net.belreto.sound;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeathTest {
    @TempDir
    Path game;

    @Test
    void rangeAppliesBelowThirtyTwoChunksAndThirtyTwoIsUnlimited() throws Exception {
        String out = Game.run(game, "/deathsound spamprotect off", "/deathsound distance 32", "death Steve 600 64 0",
                "/deathsound distance 31", "death Alex 600 64 0", "death Alex 490 0 0");
        assertTrue(out.contains("> death Steve 600 64 0\n[Sound] minecraft:entity.wither.spawn at 600.0"), out);
        assertTrue(out.contains("> death Alex 600 64 0\n> death Alex 490 0 0\n[Sound] minecraft:entity.wither.spawn at 490.0"), out);
    }
}

package net.belreto.sound;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartUpTest {
    @TempDir
    Path game;

    @Test
    void startsWithMixinsWovenAndAnswersCommands() throws Exception {
        String out = Game.run(game, "/deathsound volume 80", "death Steve 10 64 10");
        assertTrue(out.contains("> /deathsound volume 80\n[Chat] Volume set to 80%."), out);
        assertTrue(out.contains("[Sound] minecraft:entity.wither.spawn at 10.0, 64.0, 10.0 (master, volume 0.80, pitch 1.00, useDistance false)"), out);
    }
}

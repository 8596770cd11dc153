/*
 * Checks how one death or totem pop becomes sounds, effects, chat lines and stats: the delay
 * before the sound, the range limit, spam protection, the tracked-player line and the pop monitor.
 * Each test feeds events through Game.run and reads the printed log.
 */
package net.belreto.sound;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeathTest {
    @TempDir
    Path game;

    @Test
    void aDeathPlaysTheSelectedSoundAfterTheDelayWithTheEffectAndIsCounted() throws Exception {
        // Every sound setting is moved off its default so the [Sound] line shows each one applied;
        // "ticks 20" advances past the 10-tick delay.
        String out = Game.run(game, "/deathsound sound ghast", "/deathsound volume 70", "/deathsound pitch 1.5",
                "/deathsound useDistance true", "/deathsound delay 10", "/deathsound deathEffects on", "/deathsound monitor deaths on",
                "death Steve 30 64 40", "ticks 20", "/deathsound history", "/deathsound stats");
        // The monitor line prints when the death is fed, but the sound and the cosmetic lightning
        // bolt wait for the ticks, both at the death position.
        assertTrue(out.contains("> death Steve 30 64 40\n[Chat] Steve died at 30, 64, 40 (81.0 m away)\n> ticks 20\n"
                + "[Sound] minecraft:entity.ghast.scream at 30.0, 64.0, 40.0 (master, volume 0.70, pitch 1.50, useDistance true)\n"
                + "[Entity] minecraft:lightning_bolt at 30.0, 64.0, 40.0 (cosmetic)\n"), out);
        // The history age is whatever whole seconds passed, matched as one digit.
        assertTrue(out.matches("(?s).*\\[Chat] Steve died \\d s ago at 30, 64, 40\n.*"), out);
        assertTrue(out.contains("[Chat] Deaths seen: 1\n[Chat] Totem pops seen: 0\n[Chat] Sounds played: 1"), out);
    }

    @Test
    void rangeAppliesBelowThirtyTwoChunksAndThirtyTwoIsUnlimited() throws Exception {
        // Distance 32 means no limit, so a death 600 blocks away is heard; at 31 chunks (31 × 16 =
        // 496 blocks) the death at 600 is silent and the one at 490 is heard.
        String out = Game.run(game, "/deathsound spamprotect off", "/deathsound distance 32", "death Steve 600 64 0",
                "/deathsound distance 31", "death Alex 600 64 0", "death Alex 490 0 0");
        assertTrue(out.contains("> death Steve 600 64 0\n[Sound] minecraft:entity.wither.spawn at 600.0"), out);
        assertTrue(out.contains("> death Alex 600 64 0\n> death Alex 490 0 0\n[Sound] minecraft:entity.wither.spawn at 490.0"), out);
    }

    @Test
    void spamProtectionSkipsDeathsWithinTheCooldownButCountsThem() throws Exception {
        // The 60000 cooldown covers Alex's death at 2, which plays nothing; turning protection off
        // lets Alex's next death play.
        String out = Game.run(game, "/deathsound spamprotect cooldown 60000", "death Steve 1 0 0", "death Alex 2 0 0",
                "/deathsound spamprotect off", "death Alex 3 0 0", "/deathsound stats");
        assertTrue(out.contains("at 1.0, 0.0, 0.0") && out.contains("at 3.0, 0.0, 0.0"), out);
        assertFalse(out.contains("at 2.0, 0.0, 0.0"), out);
        // Skipped deaths still count: 3 seen but 2 sounds played.
        assertTrue(out.contains("[Chat] Deaths seen: 3\n[Chat] Totem pops seen: 0\n[Chat] Sounds played: 2"), out);
    }

    @Test
    void aTrackedPlayersDeathLineTakesThePlaceOfTheMonitorLine() throws Exception {
        Files.createDirectories(game.resolve("config"));
        // Written before the first start, so these settings come from the file.
        Files.writeString(game.resolve("config/deathsound.properties"), "notifyTrackedDeath=true\nmonitorDeaths=true\ntrackedPlayers=Steve\n");
        String out = Game.run(game, "/deathsound spamprotect off", "death Steve 3 4 0", "death Alex 0 0 5");
        // A tracked player's line replaces the plain monitor line; an untracked death still gets
        // the plain one. Both spots lie 5 blocks from the origin.
        assertTrue(out.contains("> death Steve 3 4 0\n[Chat] Tracked player Steve died at 3, 4, 0 (5.0 m away)\n[Sound]"), out);
        assertTrue(out.contains("> death Alex 0 0 5\n[Chat] Alex died at 0, 0, 5 (5.0 m away)\n[Sound]"), out);
    }

    @Test
    void totemPopsAreCountedAndOtherPlayersShownWhenMonitored() throws Exception {
        // Steve's pop is shown while the pop monitor is on; a pop by Player prints nothing.
        String out = Game.run(game, "/deathsound monitor pops on", "pop Steve 3 4 0", "pop Player 0 0 0", "/deathsound monitor pops off",
                "pop Steve 3 4 0", "/deathsound stats player Steve", "/deathsound stats");
        assertTrue(out.contains("> pop Steve 3 4 0\n[Chat] Steve popped a totem at 3, 4, 0 (5.0 m away)\n> pop Player 0 0 0\n> "), out);
        assertTrue(out.contains("[Chat] Totem pop monitor disabled.\n> pop Steve 3 4 0\n> "), out);
        // Pops count whether or not they are shown: Steve has 2, and all three, Player's included,
        // make the total.
        assertTrue(out.contains("[Chat] Totem pops: 2"), out);
        assertTrue(out.contains("[Chat] Totem pops seen: 3"), out);
    }
}

/*
 * Drives each /deathsound subcommand through Game.run, which starts the mod in a temporary game
 * folder, feeds it chat commands and host events (death, pop, move, look, key, tab, ticks) and
 * returns everything the client printed. Each printed line carries a channel tag such as [Chat],
 * [Sound] or [Particles], and each fed line reappears after "> ", so one contains() over several
 * lines also fixes their order. Runs within one test share the folder, so a later run starts from
 * the properties an earlier one saved.
 */
package net.belreto.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    private static final String CONFIG = "config/deathsound.properties";

    /**
     * JUnit gives each test its own empty folder, so every test starts from the mod's defaults.
     */
    @TempDir
    Path game;

    @Test
    void onOffAndTheToggleKeySwitchTheModAndSaveIt() throws Exception {
        // The second "off" is answered as a no-op, and with the mod off the death that follows
        // produces no [Sound] line.
        String out = Game.run(game, "/deathsound off", "/deathsound off", "death Steve 1 0 0");
        assertTrue(out.contains("[Chat] DeathSound disabled.\n> /deathsound off\n[Chat] DeathSound is already disabled.\n> death Steve 1 0 0\n"), out);
        assertFalse(out.contains("[Sound]"), out);
        assertEquals("false", Game.read(game, CONFIG).getProperty("enabled"));

        // This run starts disabled from the saved file; the toggle key re-enables the mod and
        // reports on the action bar rather than in chat, after which "on" answers that it is
        // already enabled.
        out = Game.run(game, "key key.deathsounds.toggle", "/deathsound on");
        assertTrue(out.contains("[Action bar] DeathSound enabled.\n> /deathsound on\n[Chat] DeathSound is already enabled."), out);
        assertEquals("true", Game.read(game, CONFIG).getProperty("enabled"));
    }

    @Test
    void soundSettingsShapeTheTestSoundAndStopStopsTheLoudOnes() throws Exception {
        String out = Game.run(game, "/deathsound sound bell", "/deathsound volume 30", "/deathsound volume 30", "/deathsound pitch 0.5",
                "/deathsound delay 5", "/deathsound useDistance true", "move 1 2 3", "/deathsound test", "/deathsound stop");
        assertTrue(out.contains("[Chat] Death sound set to Bell."), out);
        assertTrue(out.contains("[Chat] Volume is already 30%."), out);
        // The test sound plays at once although a 5-tick delay is set, turns volume 30 into 0.30,
        // and sits 1.6 above the player: after "move 1 2 3" it plays at 1.0, 3.6, 3.0.
        assertTrue(out.contains("[Sound] minecraft:block.bell.use at 1.0, 3.6, 3.0 (master, volume 0.30, pitch 0.50, useDistance true)\n"
                + "[Chat] Playing sound: BELL"), out);
        // Stop sends one stop per sound id, the custom sound first and then five built-in ones,
        // before the chat confirmation.
        assertTrue(out.contains("[Sound stop] deathsound:custom_ogg\n[Sound stop] minecraft:block.bell.use\n[Sound stop] minecraft:entity.wither.spawn\n"
                + "[Sound stop] minecraft:entity.lightning_bolt.thunder\n[Sound stop] minecraft:entity.ender_dragon.death\n"
                + "[Sound stop] minecraft:block.sculk_shrieker.shriek\n[Chat] Stopped all death sounds."), out);
        assertEquals("5", Game.read(game, CONFIG).getProperty("delayTicks"));
    }

    @Test
    void filterModesAndTheTrackedListDecideWhoIsHeard() throws Exception {
        // Spam protection is off so back-to-back deaths are not dropped by the cooldown. With
        // filter "others", Player's death at 5 is muted and Steve's at 6 heard; with filter "list"
        // and Alex tracked, Steve at 7 is muted and Alex at 8 heard.
        String out = Game.run(game, "/deathsound spamprotect off", "/deathsound filter others", "death Player 5 0 0", "death Steve 6 0 0",
                "/deathsound list add Alex", "/deathsound list", "/deathsound filter list", "death Steve 7 0 0", "death Alex 8 0 0",
                "/deathsound list remove Alex", "/deathsound list clear", "/deathsound list");
        assertFalse(out.contains("at 5.0, 0.0, 0.0") || out.contains("at 7.0, 0.0, 0.0"), out);
        assertTrue(out.contains("at 6.0, 0.0, 0.0") && out.contains("at 8.0, 0.0, 0.0"), out);
        assertTrue(out.contains("> /deathsound list\n[Chat] Tracked Players\n[Chat] - Alex\n"), out);
        assertTrue(out.contains("[Chat] Removed Alex from the tracked players."), out);
        // An empty list answers "Nothing to show yet." instead of printing an empty header.
        assertTrue(out.endsWith("> /deathsound list\n[Chat] Nothing to show yet.\n"), out);
        // A cleared list is saved as an empty value, not dropped from the file.
        assertEquals("", Game.read(game, CONFIG).getProperty("trackedPlayers"));
    }

    @Test
    void effectCommandsChooseScaleAndPreviewTheEffect() throws Exception {
        // "look 90 0" turns the player so the previews land off the origin, and with
        // particleMultiplier 2 the smoke preview spawns 100 particles.
        String out = Game.run(game, "/deathsound selectedEffect smoke", "/deathsound particleMultiplier 2", "look 90 0",
                "/deathsound testEffect", "/deathsound testEffect sonic_boom", "/deathsound deathEffects on", "death Steve 10 64 10");
        assertTrue(out.contains("> /deathsound testEffect\n[Particles] 100 x minecraft:large_smoke around -"), out);
        // Naming an effect previews it without changing the selection: sonic_boom spawns one
        // particle three blocks along the facing and one block up, and the -? lets z print as 0.0
        // or -0.0.
        assertTrue(out.matches("(?s).*\\[Particles] 1 x minecraft:sonic_boom around -3.0, 1.0, -?0.0\n\\[Chat] Test effect spawned.*"), out);
        // With death effects on, a real death plays the default wither sound at the death
        // position, then spawns the still-selected smoke.
        assertTrue(out.contains("[Sound] minecraft:entity.wither.spawn at 10.0, 64.0, 10.0 (master, volume 0.50, pitch 1.00, useDistance false)\n"
                + "[Particles] 100 x minecraft:large_smoke around "), out);
    }

    @Test
    void statsCountPerPlayerAndResetAsAsked() throws Exception {
        String out = Game.run(game, "/deathsound spamprotect off", "death Steve 1 0 0", "death Steve 1 0 0", "death Alex 1 0 0",
                "pop Alex 1 0 0", "/deathsound stats", "tab /deathsound stats player ", "/deathsound stats player Steve",
                "/deathsound stats resetPlayer Steve deaths", "/deathsound stats resetPlayer Bob both", "/deathsound stats resetPlayers",
                "/deathsound stats resetAll");
        // Totals count every event; rankings list players most first, with "deaths" and "pops"
        // left plural even for 1.
        assertTrue(out.contains("[Chat] Deaths seen: 3\n[Chat] Totem pops seen: 1\n[Chat] Sounds played: 3\n[Chat] Most deaths:\n"
                + "[Chat] Steve: 2 deaths\n[Chat] Alex: 1 deaths\n[Chat] Most totem pops:\n[Chat] Alex: 1 pops"), out);
        // Completion for the player argument offers every name that has stats, sorted.
        assertTrue(out.contains("[Suggestions] Alex, Steve"), out);
        assertTrue(out.contains("[Chat] --- Stats for Steve ---\n[Chat] Deaths: 2\n[Chat] Totem pops: 0"), out);
        // resetPlayer with "deaths" clears only that counter; a name with no entry is reported,
        // not created.
        assertTrue(out.contains("[Chat] Reset stats for Steve (deaths).\n> /deathsound stats resetPlayer Bob both\n[Chat] No stats found for Bob."), out);
        // resetPlayers deletes whole entries: Steve and Alex make 2.
        assertTrue(out.contains("[Chat] Deleted 2 player stat entries."), out);
        Properties stats = Game.read(game, "config/deathsound/stats.properties");
        assertEquals("0", stats.getProperty("totalDeaths"));
        assertEquals("", stats.getProperty("playerStats"));
    }

    @Test
    void historyListsTheLatestDeathsAndLocateFindsAPlayersLastOne() throws Exception {
        String out = Game.run(game, "death Steve 10.4 64 -3.7", "death Alex 1 2 3", "death Steve 20.6 70 5", "/deathsound history",
                "/deathsound locate steve", "/deathsound locate Bob", "tab /deathsound locate ");
        // History lists newest first and cuts coordinates toward zero: 20.6 shows as 20 and -3.7
        // as -3.
        assertTrue(out.contains("[Chat] --- Recent Deaths ---\n[Chat] Steve died 0 s ago at 20, 70, 5\n[Chat] Alex died 0 s ago at 1, 2, 3\n"
                + "[Chat] Steve died 0 s ago at 10, 64, -3\n"), out);
        // Locate finds the latest death for a name typed in lower case and rounds instead: 20.6
        // shows as 21.
        assertTrue(out.contains("[Chat] Steve last died at 21, 70, 5\n> /deathsound locate Bob\n[Chat] No recent death found for that player."), out);
        assertTrue(out.contains("[Suggestions] Alex, Steve"), out);
    }

    @Test
    void historyKeepsTheEightNewestDeaths() throws Exception {
        // Nine deaths are fed into a history that holds eight.
        String out = Game.run(game, "death P1 1 0 0", "death P2 2 0 0", "death P3 3 0 0", "death P4 4 0 0", "death P5 5 0 0",
                "death P6 6 0 0", "death P7 7 0 0", "death P8 8 0 0", "death P9 9 0 0", "/deathsound history");
        String history = out.substring(out.indexOf("--- Recent Deaths ---"));
        // The eight kept are P2 to P9; the oldest, P1, is dropped.
        assertTrue(history.contains("[Chat] P9 died") && history.contains("[Chat] P2 died"), history);
        assertFalse(history.contains("P1 died"), history);
    }

    @Test
    void statusShowsTheSettingsAndTheDisplayCommandsChangeThem() throws Exception {
        String out = Game.run(game, "/deathsound unit ft", "/deathsound unit ft", "/deathsound monitor deaths on",
                "/deathsound showMenuButton false", "death Steve 10 0 0", "/deathsound status");
        assertTrue(out.contains("[Chat] Distances are already shown in feet."), out);
        // Distances convert at 3.28084 ft per meter: a death 10 blocks away shows 32.8084 ft.
        assertTrue(out.contains("> death Steve 10 0 0\n[Chat] Steve died at 10, 0, 0 (32.8084 ft away)\n"), out);
        assertTrue(out.contains("[Chat] Mod: Enabled | Death Monitor: Enabled\n"), out);
        assertTrue(out.contains("[Chat] Death Effects: Disabled | Units: Feet\n[Chat] Last sound: "), out);
        // Once a sound has played, status shows something other than "never" for the last sound.
        assertFalse(out.contains("Last sound: never"), out);
        assertEquals("false", Game.read(game, CONFIG).getProperty("showMenuButton"));
    }

    @Test
    void aCustomSoundIsSuggestedSetAndPlayedByTest() throws Exception {
        // An empty .ogg in the custom sounds folder is enough for it to be listed and chosen.
        Files.createDirectories(game.resolve("config/deathsound/sounds"));
        Files.writeString(game.resolve("config/deathsound/sounds/boom.ogg"), "");
        String out = Game.run(game, "/deathsound customSounds on", "tab /deathsound setCustomSound ", "/deathsound setCustomSound boom.ogg",
                "/deathsound setCustomSound boom.ogg", "/deathsound test");
        assertTrue(out.contains("[Chat] Custom sound enabled.\n> tab /deathsound setCustomSound \n[Suggestions] boom.ogg"), out);
        // Setting a custom sound enables the DeathSound-Resources pack next to vanilla and reloads
        // resources before confirming.
        assertTrue(out.contains("[Resource packs] Enabled: vanilla, file/DeathSound-Resources\n"
                + "[Resources] Reloading with packs: vanilla, file/DeathSound-Resources\n[Chat] Death sound set to boom.ogg."), out);
        assertTrue(out.contains("[Resources] Reloading with packs: vanilla, file/DeathSound-Resources\n[Chat] Death sound set to boom.ogg."), out);
        // The test command plays the custom sound through the single id deathsound:custom_ogg, 1.6
        // above the player, and names the file without its .ogg extension.
        assertTrue(out.contains("[Sound] deathsound:custom_ogg at 0.0, 1.6, 0.0 (master, volume 0.50, pitch 1.00, useDistance false)\n"
                + "[Chat] Playing custom sound: boom"), out);
        assertTrue(Files.readString(game.resolve("resourcepacks/DeathSound-Resources/assets/deathsound/sounds.json")).contains("\"deathsound:boom\""));
    }

    @Test
    void resetRestoresTheDefaultsAndClearsTheListAndHistory() throws Exception {
        String out = Game.run(game, "/deathsound volume 80", "/deathsound list add Alex", "death Steve 10 64 10",
                "/deathsound reset", "/deathsound history");
        // Reset clears the death history as well as the settings.
        assertTrue(out.contains("> /deathsound history\n[Chat] Nothing to show yet."), out);
        Properties config = Game.read(game, CONFIG);
        assertEquals("0.5", config.getProperty("volume"));
        assertEquals("", config.getProperty("trackedPlayers"));
    }

    @Test
    void wrongArgumentsAreRefusedAndChangeNothing() throws Exception {
        String out = Game.run(game, "/deathsound volume 101", "/deathsound pitch high", "/deathsound sound nope");
        // The range error is followed by a line quoting the end of the input and marking the bad
        // argument with <--[HERE].
        assertTrue(out.contains("[Chat] Integer must not be more than 100, found 101\n[Chat] ...nd volume 101<--[HERE]"), out);
        assertTrue(out.contains("[Chat] Expected float\n"), out);
        // An unknown sound name fails with the general bad-argument message.
        assertTrue(out.contains("[Chat] Incorrect argument for command\n"), out);
        // Refused commands leave the saved volume at its default 0.5.
        assertEquals("0.5", Game.read(game, CONFIG).getProperty("volume"));
    }
}

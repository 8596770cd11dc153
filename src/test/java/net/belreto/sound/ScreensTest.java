/*
 * Drives the settings screens with host lines that open a screen, click buttons by label or
 * position, move sliders to a fraction, scroll, type and press keys, then checks what gets saved
 * and what the screens print. [Screen] output lists each widget with its label, position and size,
 * so layout is checked as text.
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

class ScreensTest {
    private static final String CONFIG = "config/deathsound.properties";

    @TempDir
    Path game;

    @Test
    void settingsScreenSavesItsEditsAndCancelDropsThem() throws Exception {
        // Mod Status flips enabled off and one Filter click moves it to "others"; after Save, a
        // second visit flips Spam Protection but leaves by Cancel.
        Game.run(game, "/deathsound menu", "click Mod Status", "slide Volume 0.8", "click Filter", "click Save",
                "/deathsound menu", "click Spam Protection", "click Cancel");
        Properties config = Game.read(game, CONFIG);
        assertEquals("false", config.getProperty("enabled"));
        assertEquals("0.8", config.getProperty("volume"));
        assertEquals("others", config.getProperty("filterMode"));
        // Cancel dropped the spam protection change, so the saved value stays true.
        assertEquals("true", config.getProperty("spamProtect"));
    }

    @Test
    void resetShowsTheDefaultsAndSaveKeepsThem() throws Exception {
        String out = Game.run(game, "/deathsound volume 80", "/deathsound off", "/deathsound menu", "click Reset", "click Save");
        // Reset shows the defaults on the open screen before any Save: Mod Status reads ON
        // although the mod was turned off.
        assertTrue(out.contains("> click Reset\n[Screen] DeathSound Settings (DeathSoundScreen)\n  button \"DeathSound Settings\" at 302, 98, 250x20, inactive\n"
                + "  button \"Mod Status: ON\""), out);
        assertTrue(out.substring(out.indexOf("> click Reset")).contains("slider \"Volume: 50%\""), out);
        Properties config = Game.read(game, CONFIG);
        assertEquals("true", config.getProperty("enabled"));
        assertEquals("0.5", config.getProperty("volume"));
    }

    @Test
    void slidersStoreTheirSteppedValues() throws Exception {
        // Slider fractions are stored as stepped values: 0.37 of Delay becomes 35 ticks, 0.63 of
        // Pitch 1.3, 0.484 of Max Distance 16 chunks.
        Game.run(game, "/deathsound menu", "slide Delay 0.37", "slide Pitch 0.63", "slide Max Distance 0.484", "click Save");
        Properties config = Game.read(game, CONFIG);
        assertEquals("35", config.getProperty("delayTicks"));
        assertEquals("1.3", config.getProperty("pitch"));
        assertEquals("16", config.getProperty("maxDistanceChunks"));
    }

    @Test
    void soundScreenSavesTheSoundPickedFromItsScrolledList() throws Exception {
        // ENDERMAN is reached only after scrolling the list, and the choice is stored in lower
        // case.
        Game.run(game, "/deathsound menu", "click Select Sound", "scroll -5", "click ENDERMAN", "click 427 30", "click Save");
        assertEquals("enderman", Game.read(game, CONFIG).getProperty("selectedSound"));
    }

    @Test
    void deathEffectsScreenSavesTheSwitchAndTheEffect() throws Exception {
        // Clicking the OFF label flips the switch; the upper-case effect label is stored in lower
        // case.
        Game.run(game, "/deathsound menu", "click Death Effects...", "click Death Effects: OFF", "click SMOKE", "click Save");
        Properties config = Game.read(game, CONFIG);
        assertEquals("true", config.getProperty("deathEffects"));
        assertEquals("smoke", config.getProperty("selectedEffect"));
    }

    @Test
    void customSoundScreenWritesSoundsJsonAndEnablesThePack() throws Exception {
        Files.createDirectories(game.resolve("config/deathsound/sounds"));
        Files.writeString(game.resolve("config/deathsound/sounds/boom.ogg"), "");
        // The 🗁 button opens the custom sounds folder, printed as its absolute path.
        String out = Game.run(game, "/deathsound menu", "click Custom Sounds...", "click 🗁", "click Custom Sound: OFF",
                "click boom.ogg", "click Save");
        assertTrue(out.contains("[Open] " + game.resolve("config/deathsound/sounds").toAbsolutePath()), out);
        assertTrue(out.matches("(?s).*\\[Resource packs] Enabled: [^\n]*file/DeathSound-Resources[^\n]*\n\\[Resources] Reloading.*"), out);
        assertTrue(Files.readString(game.resolve("resourcepacks/DeathSound-Resources/assets/deathsound/sounds.json")).contains("\"deathsound:boom\""));
        Properties config = Game.read(game, CONFIG);
        assertEquals("true", config.getProperty("customSoundEnabled"));
        // The file name is stored without its .ogg extension.
        assertEquals("boom", config.getProperty("customSoundFileName"));
    }

    @Test
    void trackedPlayersScreenAddsRemovesAndSaves() throws Exception {
        // Steve is added by pressing key 257 after typing, Alex by Add Player; clicking Steve's
        // row removes him, leaving only Alex.
        Game.run(game, "/deathsound menu", "click Manage List", "type Steve", "press 257", "type Alex", "click Add Player",
                "click Steve", "click Save");
        assertEquals("Alex", Game.read(game, CONFIG).getProperty("trackedPlayers"));
    }

    @Test
    void aTrackedPlayerRowScrolledOutOfViewTakesNoClick() throws Exception {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/deathsound.properties"),
                "trackedPlayers=p01,p02,p03,p04,p05,p06,p07,p08,p09,p10,p11,p12,p13,p14,p15,p16,p17,p18\n");
        // After p19 is added, clicks where hidden rows would lie remove no one, and 19 names are
        // saved.
        Game.run(game, "/deathsound menu", "click Manage List", "type p19", "press 257", "click 427 471", "click 500 457");
        assertEquals(19, Game.read(game, CONFIG).getProperty("trackedPlayers").split(",").length);
        // Scrolling down brings the last rows into view, and a click there removes one, leaving
        // 18.
        Game.run(game, "/deathsound menu", "click Manage List", "scroll -10", "click 427 440", "click Save");
        assertEquals(18, Game.read(game, CONFIG).getProperty("trackedPlayers").split(",").length);
    }

    @Test
    void menuButtonsOpenTheSettingsScreenUntilHidden() throws Exception {
        String out = Game.run(game, "open title", "click DS", "open pause", "click DS", "open options", "click DS",
                "/deathsound showMenuButton false", "open title", "open pause", "open options");
        // Splitting on the screen header and subtracting one counts how often the settings screen
        // opened: 3.
        assertEquals(3, out.split("\\[Screen] DeathSound Settings").length - 1, out);
        // On the options screen DS is a 20x20 button 2 pixels right of the 150-wide Accessibility
        // button: 432 + 150 + 2 = 584, same row 194.
        assertTrue(out.contains("button \"Accessibility Settings...\" at 432, 194, 150x20\n  button \"DS\" at 584, 194, 20x20"), out);
        assertFalse(out.substring(out.indexOf("showMenuButton false")).contains("\"DS\""), out);
    }

    @Test
    void modMenuOpensTheSettingsScreenAndCancelReturns() throws Exception {
        String out = Game.run(game, "open modmenu", "click Configure", "click Cancel");
        assertTrue(out.contains("> click Configure\n[Screen] DeathSound Settings (DeathSoundScreen)"), out);
        // Cancel returns to the Mods screen the settings were opened from.
        assertTrue(out.contains("> click Cancel\n[Screen] Mods (ModsScreen)"), out);
    }
}

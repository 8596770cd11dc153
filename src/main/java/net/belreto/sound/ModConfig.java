/*
 * Holds the mod's settings as public static fields that other classes read and write directly, and
 * persists them as Java Properties in deathsound.properties in the Fabric config directory. load
 * fills the fields from the file, or creates the file from the current values when it is missing.
 * save writes each persisted field back as a string, with the tracked names joined into one
 * comma-separated entry. resetToDefaults restores the initial values and saves them straight away.
 */
package net.belreto.sound;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public class ModConfig {
    // Config options
    public static boolean enabled = true;
    public static boolean spamProtect = true;
    public static boolean deathEffects = false;
    public static boolean customSoundEnabled = false;
    public static boolean monitorDeaths = false;
    public static boolean notifyTrackedDeath = false;
    public static boolean monitorPops = false;
    public static boolean showMenuButton = true;
    public static boolean useFeet = false;
    public static boolean useDistance = false;
    public static int delayTicks = 0;
    public static int maxDistanceChunks = 32;
    public static int cooldownMS = 5000;
    public static long lastPlayedTime = 0;
    public static long lastSoundTimestamp = 0;
    public static float volume = 0.5f;
    public static float pitch = 1.0f;
    public static double particleMultiplier = 1.0f;
    public static String selectedSound = "wither";
    public static String filterMode = "everyone";
    public static String selectedEffect = "lightning";
    public static String customSoundFileName = "";
    /**
     * A HashSet, so names are unique and case-sensitive but have no fixed order, and both the
     * saved string and the editing screen follow its iteration order.
     */
    public static Set<String> trackedPlayers = new HashSet<>();
    /**
     * Not persisted: it starts empty on each launch.
     */
    public static List<DeathSound.DeathEntry> deathHistory = new ArrayList<>();

    /**
     * Resolved once, when the class is loaded.
     */
    private static final Path CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("deathsound.properties");

    // Save to file
    public static void save() {
        // A fresh Properties each time, and newOutputStream truncates, so the file ends up holding
        // only the keys set below.
        Properties props = new Properties();
        props.setProperty("enabled", String.valueOf(enabled));
        props.setProperty("spamProtect", String.valueOf(spamProtect));
        props.setProperty("deathEffects", String.valueOf(deathEffects));
        props.setProperty("customSoundEnabled", String.valueOf(customSoundEnabled));
        props.setProperty("monitorDeaths", String.valueOf(monitorDeaths));
        props.setProperty("notifyTrackedDeath", String.valueOf(notifyTrackedDeath));
        props.setProperty("monitorPops", String.valueOf(monitorPops));
        props.setProperty("showMenuButton", String.valueOf(showMenuButton));
        props.setProperty("useFeet", String.valueOf(useFeet));
        props.setProperty("useDistance", String.valueOf(useDistance));
        props.setProperty("delayTicks", String.valueOf(delayTicks));
        props.setProperty("maxDistanceChunks", String.valueOf(maxDistanceChunks));
        props.setProperty("cooldownMS", String.valueOf(cooldownMS));
        props.setProperty("lastSoundTimestamp", String.valueOf(lastSoundTimestamp));
        props.setProperty("volume", String.valueOf(volume));
        props.setProperty("pitch", String.valueOf(pitch));
        props.setProperty("particleMultiplier", String.valueOf(particleMultiplier));
        props.setProperty("selectedSound", selectedSound);
        props.setProperty("filterMode", filterMode);
        props.setProperty("selectedEffect", String.valueOf(selectedEffect));
        props.setProperty("customSoundFileName", String.valueOf(customSoundFileName));
        // Split on commas again in load, so a name containing a comma comes back as two names; an
        // empty set is written as an empty value.
        props.setProperty("trackedPlayers", String.join(",", trackedPlayers));
        try (OutputStream out = Files.newOutputStream(CONFIG_FILE)) {
            props.store(out, "DeathSound Config");
        } catch (IOException e) {
            System.out.println("[DeathSound] Error during saving the config file.");
        }
    }

    // Load from file
    public static void load() {
        // On first run the file is written from the current values, which are the field
        // initializers unless something changed them before load.
        if (!Files.exists(CONFIG_FILE)) {
            save();
            return;
        }
        Properties props = new Properties();
        try (InputStream in = Files.newInputStream(CONFIG_FILE)) {
            props.load(in);
            // parseBoolean gives false for anything other than "true" in any case, so a garbled
            // flag reads as off, not as its default.
            enabled = Boolean.parseBoolean(props.getProperty("enabled", "true"));
            spamProtect = Boolean.parseBoolean(props.getProperty("spamProtect", "true"));
            deathEffects = Boolean.parseBoolean(props.getProperty("deathEffects", "false"));
            customSoundEnabled = Boolean.parseBoolean(props.getProperty("customSoundEnabled", "false"));
            monitorDeaths = Boolean.parseBoolean(props.getProperty("monitorDeaths", "false"));
            notifyTrackedDeath = Boolean.parseBoolean(props.getProperty("notifyTrackedDeath", "false"));
            monitorPops = Boolean.parseBoolean(props.getProperty("monitorPops", "false"));
            showMenuButton = Boolean.parseBoolean(props.getProperty("showMenuButton", "true"));
            useDistance = Boolean.parseBoolean(props.getProperty("useDistance", "false"));
            useFeet = Boolean.parseBoolean(props.getProperty("useFeet", "false"));
            // A non-numeric value throws here and jumps to the catch, so fields read earlier keep
            // their new values and this one and all later ones, trackedPlayers included, stay
            // unchanged.
            delayTicks = Integer.parseInt(props.getProperty("delayTicks", "0"));
            maxDistanceChunks = Integer.parseInt(props.getProperty("maxDistanceChunks", "32"));
            cooldownMS = Integer.parseInt(props.getProperty("cooldownMS", "5000"));
            lastSoundTimestamp = Long.parseLong(props.getProperty("lastSoundTimestamp", "0"));
            volume = Float.parseFloat(props.getProperty("volume", "0.5"));
            pitch = Float.parseFloat(props.getProperty("pitch", "1.0"));
            particleMultiplier = Double.parseDouble(props.getProperty("particleMultiplier", "1.000"));
            selectedSound = props.getProperty("selectedSound", "wither");
            filterMode = props.getProperty("filterMode", "everyone");
            selectedEffect = props.getProperty("selectedEffect", "lightning");
            customSoundFileName = props.getProperty("customSoundFileName", "");
            String players = props.getProperty("trackedPlayers", "");
            trackedPlayers.clear();
            // The empty check is needed because splitting "" yields one empty element, which would
            // add a blank name; entries are not trimmed, so a hand-edited "a, b" stores " b".
            if (!players.isEmpty()) Collections.addAll(trackedPlayers, players.split(","));
        } catch (Exception e) {
            System.out.println("[DeathSound] Error during loading process.");
        }
    }

    /**
     * Sets the same values as the field initializers, then saves them, so the file is overwritten
     * too.
     */
    public static void resetToDefaults() {
        enabled = true;
        delayTicks = 0;
        selectedSound = "wither";
        volume = 0.5f;
        pitch = 1.0f;
        spamProtect = true;
        filterMode = "everyone";
        trackedPlayers.clear();
        deathEffects = false;
        selectedEffect = "lightning";
        maxDistanceChunks = 32;
        monitorDeaths = false;
        notifyTrackedDeath = false;
        customSoundEnabled = false;
        customSoundFileName = "";
        lastSoundTimestamp = 0;
        cooldownMS = 5000;
        useFeet = false;
        monitorPops = false;
        showMenuButton = true;
        useDistance = false;
        particleMultiplier = 1.0f;
        DeathSound.deathHistory.clear();
        save(); // Persist the defaults
    }
}

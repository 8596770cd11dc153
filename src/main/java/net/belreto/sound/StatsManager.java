/*
 * Keeps running death, sound and pop counters plus per-name tallies in static fields, and persists
 * them to stats.properties under config/deathsound in the client's directory. load restores them
 * when it is called, while addDeath and addPop bump the counters and rewrite the whole file on
 * every call. Each per-name map is stored as a single property of name:count pairs joined by ';'.
 */
package net.belreto.sound;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import net.minecraft.class_310;

public class StatsManager {
    private static File getStatsFile() {
        File mcDir = class_310.method_1551().field_1697;
        File configDir = new File(mcDir, "config/deathsound");
        // The folder is created on every lookup, so a later write has somewhere to go.
        if (!configDir.exists()) configDir.mkdirs();
        return new File(configDir, "stats.properties");
    }

    public static int totalDeathsObserved = 0;
    public static int totalSoundsPlayed = 0;
    public static int totalPops = 0;
    public static Map<String, Integer> playerDeathMap = new HashMap<>();
    public static Map<String, Integer> playerPopsMap = new HashMap<>();

    public static void load() {
        File file = getStatsFile();
        // Without a file, the current in-memory values, zeros at start, are kept.
        if (!file.exists()) return;

        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            Properties props = new Properties();
            props.load(reader);

            // A non-numeric value throws and jumps to the catch; fields set before that point keep
            // their new values.
            totalDeathsObserved = Integer.parseInt(props.getProperty("totalDeaths", "0"));
            totalSoundsPlayed = Integer.parseInt(props.getProperty("soundsPlayed", "0"));
            totalPops = Integer.parseInt(props.getProperty("totalPops", "0"));

            String playerStats = props.getProperty("playerStats", "");
            // An absent or empty list leaves the in-memory map unchanged rather than clearing it.
            if (!playerStats.isEmpty()) {
                playerDeathMap.clear();
                for (String entry : playerStats.split(";")) {
                    String[] parts = entry.split(":");
                    // Entries that do not split into exactly two parts, such as a name containing
                    // ':', are skipped.
                    if (parts.length == 2) {
                        playerDeathMap.put(parts[0], Integer.parseInt(parts[1]));
                    }
                }
            }

            String popStats = props.getProperty("playerPops", "");
            if (!popStats.isEmpty()) {
                playerPopsMap.clear();
                for (String entry : popStats.split(";")) {
                    String[] parts = entry.split(":");
                    if (parts.length == 2) {
                        playerPopsMap.put(parts[0], Integer.parseInt(parts[1]));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void save() {
        try {
            File file = getStatsFile();
            Properties props = new Properties();

            props.setProperty("totalDeaths", String.valueOf(totalDeathsObserved));
            props.setProperty("soundsPlayed", String.valueOf(totalSoundsPlayed));
            props.setProperty("totalPops", String.valueOf(totalPops));

            // HashMap order is unspecified, so the pair order in the file can change between
            // saves; {p1=2, p2=1} gives p1:2;p2:1 in some order.
            String playerStats = playerDeathMap.entrySet().stream()
                    .map(entry -> entry.getKey() + ":" + entry.getValue())
                    .collect(Collectors.joining(";"));
            props.setProperty("playerStats", playerStats);

            String popStats = playerPopsMap.entrySet().stream()
                    .map(entry -> entry.getKey() + ":" + entry.getValue())
                    .collect(Collectors.joining(";"));
            props.setProperty("playerPops", popStats);

            // The writer truncates, so each save replaces the whole file.
            try (FileWriter writer = new FileWriter(file)) {
                props.store(writer, "DeathSound Global Statistics");
            }
        } catch (Exception e) {
            // Failures are only printed, and callers never see them.
            e.printStackTrace();
        }
    }

    public static void addDeath(String name, boolean soundPlayed) {
        totalDeathsObserved++;
        if (soundPlayed) totalSoundsPlayed++;
        // A new name starts from 0, so its first death stores 1.
        playerDeathMap.put(name, playerDeathMap.getOrDefault(name, 0) + 1);
        save();
    }

    public static void addPop(String name) {
        totalPops++;
        playerPopsMap.put(name, playerPopsMap.getOrDefault(name, 0) + 1);
        save();
    }
}

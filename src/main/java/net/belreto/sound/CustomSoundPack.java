/*
 * Builds and maintains a folder resource pack named PACK_NAME inside the resourcepacks folder
 * under mcDir. init creates the pack's folders, then writes pack.mcmeta and copies the bundled
 * icon, each only when it is missing. It then always rewrites sounds.json so that its single
 * custom_ogg event names the chosen track. syncSounds mirrors the files kept under the Fabric
 * config folder into the pack's sounds folder, copying new or changed ones in and deleting pack
 * files that have no config counterpart. init prints each I/O failure and carries on, while
 * syncSounds stops at its first failure.
 */
package net.belreto.sound;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

public class CustomSoundPack {

    /**
     * Folder name of the pack, also used as its description and in messages. CustomSoundScreen
     * spells the same folder name out literally, so the two must change together.
     */
    private static final String PACK_NAME = "DeathSound-Resources";

    public static void init() {
        File mcDir = class_310.method_1551().field_1697;
        File resourcePacksDir = new File(mcDir, "resourcepacks");

        File baseFolder = new File(resourcePacksDir, PACK_NAME);
        File soundsFolder = new File(baseFolder, "assets/deathsound/sounds");
        // mkdirs also creates baseFolder and assets/deathsound, so the later mkdirs on
        // assetsFolder normally finds that folder already present.
        if (!soundsFolder.exists()) soundsFolder.mkdirs();

        File mcmeta = new File(baseFolder, "pack.mcmeta");
        // An existing pack.mcmeta is never overwritten, so edits to this JSON do not reach packs
        // that were already created.
        if (!mcmeta.exists()) {
            try (FileWriter writer = new FileWriter(mcmeta)) {
                writer.write("{\"pack\":{\"pack_format\":15,\"supported_formats\":[1,75],\"min_format\":1.0,\"max_format\":75.0,\"description\":\"" + PACK_NAME + "\"}}");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        File packIcon = new File(baseFolder, "pack.png");
        if (!packIcon.exists()) {
            // The icon is read from the classpath; a null stream means the resource is absent, and
            // only a message is printed.
            try (InputStream iconStream = CustomSoundPack.class.getResourceAsStream("/assets/deathsound/icon.png")) {
                if (iconStream != null) {
                    Files.copy(iconStream, packIcon.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } else {
                    System.err.println("Failed to load icon for Resource Pack: " + PACK_NAME);
                }
            } catch (IOException e) {
                System.err.println("[DeathSound] Error loading icon for Resource Pack: " + e.getMessage());
            }
        }

        File assetsFolder = new File(baseFolder, "assets/deathsound");
        if (!assetsFolder.exists()) assetsFolder.mkdirs();
        // The stored name may come with or without .ogg; custom_ogg stays as the sound name only
        // when no name is stored and the pack holds no .ogg file.
        String selectedTrack = ModConfig.customSoundFileName;
        String cleanName = "custom_ogg";

        // cleanName drops only a trailing ".ogg", so "boom.ogg" gives "boom" and "a.b.ogg" gives
        // "a.b"; a name without it, such as "a.b" from the custom sound screen, is used as is.
        if (selectedTrack != null && !selectedTrack.isEmpty()) {
            if (selectedTrack.endsWith(".ogg")) {
                cleanName = selectedTrack.substring(0, selectedTrack.lastIndexOf('.'));
            } else {
                cleanName = selectedTrack;
            }
        } else {
            // No track chosen yet: fall back to the first .ogg in the pack
            File[] files = soundsFolder.listFiles((dir, name) -> name.toLowerCase().endsWith(".ogg"));
            if (files != null && files.length > 0) {
                String fileName = files[0].getName();
                // Cuts at the last dot, so "Boom.OGG" gives "Boom".
                cleanName = fileName.substring(0, fileName.lastIndexOf('.'));
            }
        }

        // Rewritten on every init, using the same layout that CustomSoundScreen.saveSoundsJson
        // writes, with the event custom_ogg pointing at deathsound:<cleanName>.
        File soundsJson = new File(assetsFolder, "sounds.json");
        String jsonContent = "{\n" +
                "  \"custom_ogg\": {\n" +
                "    \"sounds\": [\n" +
                "      {\n" +
                "        \"name\": \"deathsound:" + cleanName + "\",\n" +
                "        \"stream\": true\n" +
                "      }\n" +
                "    ]\n" +
                "  }\n" +
                "}";

        writeFile(soundsJson, jsonContent);
    }

    public static void syncSounds() {
        // The config folder is the source and the pack folder is made to match it; both are
        // created when absent, so the directory streams below can open.
        Path configSoundsDir = FabricLoader.getInstance().getConfigDir().resolve("deathsound/sounds");
        Path packSoundsDir = FabricLoader.getInstance().getGameDir().resolve("resourcepacks/" + PACK_NAME + "/assets/deathsound/sounds");

        try {

            if (!Files.exists(configSoundsDir)) {
                Files.createDirectories(configSoundsDir);
            }
            if (!Files.exists(packSoundsDir)) {
                Files.createDirectories(packSoundsDir);
            }

            // Copy every config sound into the pack
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(configSoundsDir)) {
                for (Path file : stream) {
                    // Subfolders are skipped in both passes, and files of any extension are
                    // mirrored, not only .ogg.
                    if (Files.isRegularFile(file)) {
                        Path target = packSoundsDir.resolve(file.getFileName());
                        Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }

            // Remove pack sounds that no longer exist in the config folder
            try (DirectoryStream<Path> stream = Files.newDirectoryStream(packSoundsDir)) {
                for (Path packFile : stream) {
                    if (Files.isRegularFile(packFile)) {
                        Path correspondingConfigFile = configSoundsDir.resolve(packFile.getFileName());
                        if (!Files.exists(correspondingConfigFile)) {
                            Files.delete(packFile);
                        }
                    }
                }
            }

        } catch (IOException e) {
            System.err.println("[DeathSound] Error syncing sounds: " + e.getMessage());
        }
    }

    /**
     * Overwrites file with content using FileWriter's default charset; failures are printed, not
     * thrown.
     */
    private static void writeFile(File file, String content) {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

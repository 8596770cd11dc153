// Stand-in for Fabric Loader's FabricLoader (net.fabricmc:fabric-loader, not served here): the game
// folder, the config folder and the entrypoints of fabric.mod.json, as the launcher set them.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;
    private final ClassLoader gameLoader;
    private final Map<String, List<String>> entrypoints;

    private FabricLoader(Path gameDir, ClassLoader gameLoader, Map<String, List<String>> entrypoints) {
        this.gameDir = gameDir;
        this.gameLoader = gameLoader;
        this.entrypoints = entrypoints;
    }

    /** Called by the launcher before the game starts. */
    public static void start(Path gameDir, ClassLoader gameLoader, Map<String, List<String>> entrypoints) {
        instance = new FabricLoader(gameDir, gameLoader, entrypoints);
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    public Path getGameDir() {
        return gameDir;
    }

    /** Created on first use, as the real loader does. */
    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dir;
    }

    /** One new instance of each class listed under the key, loaded in the game's class loader. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (String name : entrypoints.getOrDefault(key, List.of())) {
            try {
                result.add(type.cast(Class.forName(name, true, gameLoader).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not create entrypoint " + name, e);
            }
        }
        return result;
    }
}

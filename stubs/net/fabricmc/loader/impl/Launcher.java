// Stand-in for Fabric Loader's launcher (net.fabricmc:fabric-loader, not served here): reads every
// fabric.mod.json on the class path, weaves their mixins into the game classes with the real Mixin
// library, starts the stand-in client in that class loader and lets it call the entrypoints.
package net.fabricmc.loader.impl;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    private static boolean mixinStarted;

    /** Arguments: the game folder (default run). Host lines come from standard input. */
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        launch(gameDir, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
        System.exit(0);
    }

    /** Starts the client in a new game class loader and returns when the host input has run out. */
    public static void launch(Path gameDir, BufferedReader in, PrintStream out) throws Exception {
        Files.createDirectories(gameDir);
        ClassLoader parent = Launcher.class.getClassLoader();
        Map<String, List<String>> entrypoints = new HashMap<>();
        List<String> mixinConfigs = new ArrayList<>();
        for (URL url : Collections.list(parent.getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : mod.getAsJsonObject("entrypoints").entrySet()) {
                    for (JsonElement name : entry.getValue().getAsJsonArray()) {
                        entrypoints.computeIfAbsent(entry.getKey(), k -> new ArrayList<>()).add(name.getAsString());
                    }
                }
                if (mod.has("mixins")) mod.getAsJsonArray("mixins").forEach(config -> mixinConfigs.add(config.getAsString()));
            }
        }

        GameClassLoader loader = new GameClassLoader(parent);
        MixinServiceStandIn.loader = loader;
        if (!mixinStarted) {
            // Once per JVM, as Fabric Loader does: boot Mixin, add the configs and move it to its
            // default phase, after which the game class loader may transform classes.
            MixinBootstrap.init();
            mixinConfigs.forEach(Mixins::addConfiguration);
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            mixinStarted = true;
        }
        FabricLoader.start(gameDir, loader, entrypoints);
        Class.forName("net.minecraft.client.main.Main", true, loader)
                .getMethod("run", Path.class, BufferedReader.class, PrintStream.class)
                .invoke(null, gameDir, in, out);
    }
}

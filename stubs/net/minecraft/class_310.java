// Stand-in for the Minecraft client (class_310), a plain host that lets the mod run: the game
// folder, the own player and the world, a task queue run on the client thread, the open screen, the
// sound and resource pack managers. All that the game would show is printed to one stream.
package net.minecraft;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;

public class class_310 {
    private static class_310 instance;

    public final File field_1697;
    public final class_329 field_1705 = new class_329(this);
    public final class_327 field_1772 = new class_327();
    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    /** The key bindings that mods registered. */
    public final List<class_304> keyBindings = new ArrayList<>();

    private final PrintStream out;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final class_1144 soundManager = new class_1144(this);
    private final class_3283 resourcePackManager;

    /** Starts the client; the mods' client entrypoints run here, before the packs are scanned. */
    public class_310(File runDirectory, PrintStream out) {
        instance = this;
        this.field_1697 = runDirectory;
        this.out = out;
        this.resourcePackManager = new class_3283(this, new File(runDirectory, "resourcepacks"));
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        resourcePackManager.method_14445();
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Queues the task for the client thread, which runs it on its next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public boolean hasTasks() {
        return !tasks.isEmpty();
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 854, 480);
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_3283 method_1520() {
        return resourcePackManager;
    }

    public CompletableFuture<Void> method_1521() {
        print("[Resources] Reloading with packs: " + String.join(", ", resourcePackManager.method_29210()));
        return CompletableFuture.completedFuture(null);
    }

    /** One client tick: queued tasks, then the end-of-tick listeners and the open screen's tick. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
        if (field_1755 != null) field_1755.method_25393();
        if (field_1687 != null) field_1687.flushParticles();
    }

    /** Prints one line as the player would read it, without colour codes, after any pending particles. */
    public void print(String line) {
        if (field_1687 != null) field_1687.flushParticles();
        out.println(line.replaceAll("§.", ""));
    }
}

// Stand-in for the Minecraft client's main class, a plain host: starts the client already in a
// world as the player Player, then reads host lines and plays the part of the player and the server.
// Every line is echoed as "> line"; what the game shows follows it.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.impl.command.client.ClientCommandInternals;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2663;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;

public final class Main {
    private static final String OWN_NAME = "Player";

    private final class_310 client;
    private final class_634 networkHandler;
    private final Map<String, class_1657> players = new HashMap<>();

    private Main(class_310 client) {
        this.client = client;
        client.field_1687 = new class_638(client);
        client.field_1724 = new class_746(client, OWN_NAME);
        client.field_1687.method_53875(client.field_1724);
        players.put(OWN_NAME, client.field_1724);
        this.networkHandler = new class_634(client.field_1687);
        ClientCommandInternals.register(client);
    }

    public static void run(Path gameDir, BufferedReader in, PrintStream out) throws IOException, InterruptedException {
        Main host = new Main(new class_310(gameDir.toFile(), out));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            out.println("> " + line);
            host.handle(line);
            host.settle();
            host.client.tick();
        }
        host.runOn();
    }

    private void handle(String line) throws InterruptedException {
        if (line.startsWith("/")) {
            if (!ClientCommandInternals.executeCommand(line.substring(1))) client.print("[Server] " + line);
            return;
        }
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "death", "pop" -> {
                class_1657 player = player(w[1]);
                player.method_24203(num(w[2]), num(w[3]), num(w[4]));
                networkHandler.method_11148(new class_2663(player, (byte) (w[0].equals("death") ? 3 : 35)));
            }
            case "move" -> client.field_1724.method_24203(num(w[1]), num(w[2]), num(w[3]));
            case "look" -> client.field_1724.turn((float) num(w[1]), (float) num(w[2]));
            case "key" -> {
                for (class_304 key : client.keyBindings) {
                    if (key.getTranslationKey().equals(w[1])) key.press();
                }
            }
            case "tab" -> {
                String typed = line.substring(line.indexOf('/') + 1);
                List<String> suggestions = ClientCommandInternals.suggest(typed);
                client.print("[Suggestions] " + (suggestions.isEmpty() ? "none" : String.join(", ", suggestions)));
            }
            case "ticks" -> {
                for (int i = Integer.parseInt(w[1]); i > 0; i--) {
                    client.tick();
                    Thread.sleep(50);
                }
            }
            default -> client.print("[Host] Unknown line: " + line);
        }
    }

    /** The player of that name, created next to the own player at first mention. */
    private class_1657 player(String name) {
        return players.computeIfAbsent(name, n -> {
            class_1657 player = new class_1657(n);
            client.field_1687.method_53875(player);
            return player;
        });
    }

    private static double num(String text) {
        return Double.parseDouble(text);
    }

    /** Waits (at most a second) until no timer thread of the game's is busy, then ticks. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 1000 && timers(Thread.State.RUNNABLE); i++) Thread.sleep(1);
    }

    /**
     * After the last line the client runs on, a tick each 50 ms, while a task waits in its queue or a
     * timer thread of the game's (an executor's pool thread) is busy or counting down.
     */
    private void runOn() throws InterruptedException {
        do {
            settle();
            client.tick();
            Thread.sleep(50);
        } while (client.hasTasks() || timers(Thread.State.TIMED_WAITING) || timers(Thread.State.RUNNABLE));
    }

    /** Whether a pool thread of the game's executors is in that state. */
    private static boolean timers(Thread.State state) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("pool-") && thread.getState() == state) return true;
        }
        return false;
    }
}

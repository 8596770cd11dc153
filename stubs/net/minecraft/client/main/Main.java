// Stand-in for the Minecraft client's main class, a plain host: starts the client already in a
// world as the player Player, then reads host lines and plays the part of the player and the server.
// Every line is echoed as "> line"; what the game shows follows it, and the open screen after a
// screen line or when the screen changed.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.terraformersmc.modmenu.gui.ModsScreen;

import net.fabricmc.fabric.impl.command.client.ClientCommandInternals;
import net.minecraft.class_1657;
import net.minecraft.class_2663;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_364;
import net.minecraft.class_429;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;

public final class Main {
    private static final String OWN_NAME = "Player";
    private static final Set<String> SCREEN_LINES = Set.of("open", "click", "slide", "type", "press", "scroll");

    private final class_310 client;
    private final class_634 networkHandler;
    private final Map<String, class_1657> players = new HashMap<>();
    private double mouseX = 427, mouseY = 240;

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
            class_437 screen = host.client.field_1755;
            try {
                host.handle(line);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                host.client.print("[Host] Cannot read that line: " + e.getMessage());
            }
            host.settle();
            host.client.tick();
            if (SCREEN_LINES.contains(line.split(" ")[0]) || host.client.field_1755 != screen) host.printScreen();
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
            case "open" -> client.method_1507(switch (w[1]) {
                case "title" -> new class_442();
                case "pause" -> new class_433();
                case "options" -> new class_429();
                case "modmenu" -> new ModsScreen();
                default -> throw new IllegalArgumentException("No screen " + w[1]);
            });
            default -> {
                if (SCREEN_LINES.contains(w[0])) {
                    screenInput(line.substring(w[0].length()).trim(), w);
                } else {
                    client.print("[Host] Unknown line: " + line);
                }
            }
        }
    }

    /** Input for the open screen, which renders a frame at the mouse's position before it gets it. */
    private void screenInput(String rest, String[] w) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            client.print("[Host] No screen is open");
            return;
        }
        switch (w[0]) {
            case "click", "slide" -> {
                boolean point = w[0].equals("click") && w.length == 3 && w[1].matches("-?[\\d.]+") && w[2].matches("-?[\\d.]+");
                String label = w[0].equals("slide") ? rest.substring(0, rest.lastIndexOf(' ')) : rest;
                class_339 widget = point ? null : widget(screen, label);
                if (!point && widget == null) {
                    client.print("[Host] No widget labelled \"" + label + "\"");
                    return;
                }
                double fraction = w[0].equals("slide") ? num(w[w.length - 1]) : 0.5;
                mouseX = point ? num(w[1]) : widget.method_46426() + 4 + fraction * (widget.method_25368() - 8);
                mouseY = point ? num(w[2]) : widget.method_46427() + widget.method_25364() / 2.0;
                if (mouseX < 0 || mouseY < 0 || mouseX >= screen.field_22789 || mouseY >= screen.field_22790) {
                    client.print("[Host] That is off the screen");
                    return;
                }
                render(screen);
                screen.method_25402(mouseX, mouseY, 0);
                screen.method_25406(mouseX, mouseY, 0);
            }
            case "type" -> {
                for (char c : rest.toCharArray()) {
                    render(client.field_1755);
                    client.field_1755.method_25400(c, 0);
                }
            }
            case "press" -> {
                render(screen);
                screen.method_25404(Integer.parseInt(w[1]), 0, 0);
            }
            case "scroll" -> {
                render(screen);
                screen.method_25401(mouseX, mouseY, 0, num(w[1]));
            }
        }
    }

    /** The child whose label is the text, else the first whose label contains it. */
    private static class_339 widget(class_437 screen, String label) {
        class_339 partial = null;
        for (class_364 child : screen.method_25396()) {
            if (child instanceof class_339 widget) {
                if (label(widget).equals(label)) return widget;
                if (partial == null && label(widget).contains(label)) partial = widget;
            }
        }
        return partial;
    }

    private static String label(class_339 widget) {
        return widget.method_25369().getString().replaceAll("§.", "");
    }

    private void render(class_437 screen) {
        if (screen != null) screen.method_25394(new class_332(), (int) mouseX, (int) mouseY, 0);
    }

    /** The open screen: its title, then each child's label, position, size and whether it is active. */
    private void printScreen() {
        class_437 screen = client.field_1755;
        if (screen == null) {
            client.print("[Screen] none");
            return;
        }
        render(screen);
        client.print("[Screen] " + screen.method_25440().getString() + " (" + screen.getClass().getSimpleName() + ")");
        for (class_364 child : screen.method_25396()) {
            if (!(child instanceof class_339 w)) continue;
            String kind = w instanceof class_357 ? "slider" : w instanceof class_342 ? "text field" : "button";
            String text = w instanceof class_342 field ? " with \"" + field.method_1882() + "\"" : "";
            client.print(String.format(Locale.ROOT, "  %s \"%s\"%s at %d, %d, %dx%d%s", kind, label(w), text, w.method_46426(),
                    w.method_46427(), w.method_25368(), w.method_25364(), w.field_22763 ? "" : ", inactive"));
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

    /** Waits (at most a second) until no timer thread of the game's is busy with a task. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 1000 && timers(false); i++) Thread.sleep(1);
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
        } while (client.hasTasks() || timers(true) || timers(false));
    }

    /** Whether a pool thread of the game's executors counts down a delay, or else is busy with a task. */
    private static boolean timers(boolean countingDown) {
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            if (!entry.getKey().getName().startsWith("pool-")) continue;
            boolean waitingForWork = Arrays.stream(entry.getValue()).anyMatch(frame -> frame.getMethodName().equals("getTask"));
            if (countingDown ? waitingForWork && entry.getKey().getState() == Thread.State.TIMED_WAITING : !waitingForWork) return true;
        }
        return false;
    }
}

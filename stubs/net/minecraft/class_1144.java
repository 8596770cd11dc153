// Stand-in for Minecraft's SoundManager (class_1144): prints which sounds it is told to stop.
package net.minecraft;

public class class_1144 {
    private final class_310 client;

    public class_1144(class_310 client) {
        this.client = client;
    }

    public void method_4875(class_2960 id, class_3419 category) {
        client.print("[Sound stop] " + id + (category != null ? " (" + category + ")" : ""));
    }
}

// Stand-in for Minecraft's ChatHud (class_338): prints each chat message.
package net.minecraft;

public class class_338 {
    private final class_310 client;

    public class_338(class_310 client) {
        this.client = client;
    }

    public void method_1812(class_2561 message) {
        client.print("[Chat] " + message.getString());
    }
}

// Stand-in for Minecraft's InGameHud (class_329): prints action-bar messages and holds the chat.
package net.minecraft;

public class class_329 {
    private final class_310 client;
    private final class_338 chatHud;

    public class_329(class_310 client) {
        this.client = client;
        this.chatHud = new class_338(client);
    }

    public class_338 method_1743() {
        return chatHud;
    }

    public void method_1758(class_2561 message, boolean tinted) {
        client.print("[Action bar] " + message.getString());
    }
}

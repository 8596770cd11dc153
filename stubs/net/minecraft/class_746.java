// Stand-in for Minecraft's ClientPlayerEntity (class_746): the client's own player, whose messages go
// to the chat or, as overlay, to the action bar.
package net.minecraft;

public class class_746 extends class_1657 {
    private final class_310 client;

    public class_746(class_310 client, String name) {
        super(name);
        this.client = client;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        if (overlay) {
            client.field_1705.method_1758(message, false);
        } else {
            client.field_1705.method_1743().method_1812(message);
        }
    }
}

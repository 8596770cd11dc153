// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634): holds the world and takes the
// entity-status packets that the server sends. The mod's mixins hook the status handler.
package net.minecraft;

public class class_634 {
    private class_638 field_3699;

    public class_634(class_638 world) {
        this.field_3699 = world;
    }

    public void method_11148(class_2663 packet) {
        // The game lets the entity show its status here; the stand-in shows nothing of its own.
    }
}

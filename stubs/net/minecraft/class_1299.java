// Stand-in for Minecraft's EntityType (class_1299).
package net.minecraft;

public record class_1299(String id) {
    public static final class_1299 field_6112 = new class_1299("minecraft:lightning_bolt");
    public static final class_1299 field_6097 = new class_1299("minecraft:player");

    @Override
    public String toString() {
        return id;
    }
}

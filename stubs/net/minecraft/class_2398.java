// Stand-in for Minecraft's ParticleTypes (class_2398): the particles the mod spawns.
package net.minecraft;

public class class_2398 {
    public static final class_2394 field_11236 = new class_2394("minecraft:explosion");
    public static final class_2394 field_11237 = new class_2394("minecraft:large_smoke");
    public static final class_2394 field_50251 = new class_2394("minecraft:raid_omen");
    public static final class_2394 field_11248 = new class_2394("minecraft:firework");
    public static final class_2394 field_38908 = new class_2394("minecraft:sonic_boom");
    public static final class_2394 field_11220 = new class_2394("minecraft:totem_of_undying");
}

// Stand-in for Minecraft's ShriekParticleEffect (class_7290).
package net.minecraft;

public class class_7290 extends class_2394 {
    public class_7290(int delay) {
        super("minecraft:shriek");
    }
}

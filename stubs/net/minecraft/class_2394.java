// Stand-in for Minecraft's ParticleEffect (class_2394): a particle type by its id.
package net.minecraft;

public class class_2394 {
    private final String id;

    public class_2394(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}

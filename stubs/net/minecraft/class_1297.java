// Stand-in for Minecraft's Entity (class_1297): an id, a position and a view direction.
package net.minecraft;

public class class_1297 {
    private static int nextId;

    private final int id = nextId++;
    private final class_1299 type;
    private double x, y, z;
    private float yaw, pitch;

    public class_1297(class_1299 type) {
        this.type = type;
    }

    public int method_5628() { return id; }
    public class_1299 method_5864() { return type; }
    /**
     * Gives the type id as literal text, where the game gives the custom name or the type's
     * translated name.
     */
    public class_2561 method_5477() { return class_2561.method_43470(type.id()); }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }

    public void method_24203(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Turns the entity; the host's own player moves this way. */
    public void turn(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public double method_5858(class_1297 other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(method_5858(other));
    }
}

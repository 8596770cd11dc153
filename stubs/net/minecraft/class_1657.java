// Stand-in for Minecraft's PlayerEntity (class_1657): a named player; other players on the server
// are plain instances of it.
package net.minecraft;

public class class_1657 extends class_1297 {
    private final String name;

    public class_1657(String name) {
        super(class_1299.field_6097);
        this.name = name;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public double method_23320() {
        return method_23318() + 1.62;
    }

    /** Messages reach the screen only for the client's own player. */
    public void method_7353(class_2561 message, boolean overlay) {
    }
}

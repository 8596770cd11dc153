// Stand-in for Minecraft's OptionsScreen (class_429).
package net.minecraft;

public class class_429 extends class_437 {
    public class_429() {
        super(class_2561.method_43471("options.title"));
    }

    @Override
    protected void method_25426() {
    }
}

// Stand-in for Minecraft's OptionsScreen (class_429), with its Accessibility Settings button.
package net.minecraft;

public class class_429 extends class_437 {
    public class_429() {
        super(class_2561.method_43471("options.title"));
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43471("options.accessibility"), b -> {})
                .method_46434(field_22789 / 2 + 5, field_22790 / 6 + 120 - 6, 150, 20).method_46431());
    }
}

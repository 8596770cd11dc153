// Stand-in for Minecraft's GameMenuScreen (class_433), the pause menu: its widgets are built in
// method_20543, called from init.
package net.minecraft;

public class class_433 extends class_437 {
    public class_433() {
        super(class_2561.method_43471("menu.game"));
    }

    @Override
    protected void method_25426() {
        method_20543();
    }

    private void method_20543() {
        method_37063(class_4185.method_46430(class_2561.method_43471("menu.returnToGame"), b -> field_22787.method_1507(null))
                .method_46434(field_22789 / 2 - 102, field_22790 / 4 + 24 - 16, 204, 20).method_46431());
    }
}

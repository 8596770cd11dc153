// Stand-in for Minecraft's ClickableWidget (class_339): a widget with a position, a size, a label
// and an active flag.
package net.minecraft;

public abstract class class_339 implements class_364 {
    public boolean field_22763 = true;
    private int x, y;
    private final int width, height;
    private class_2561 message;
    private boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public void method_46419(int y) { this.y = y; }
    public int method_25368() { return width; }
    public int method_25364() { return height; }
    public class_2561 method_25369() { return message; }
    public void method_25355(class_2561 message) { this.message = message; }
    public void method_25350(float alpha) {}
    public boolean method_49606() { return false; }
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {}
    @Override public void method_25365(boolean focused) { this.focused = focused; }
    @Override public boolean method_25370() { return focused; }
}

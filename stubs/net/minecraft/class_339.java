// Stand-in for Minecraft's ClickableWidget (class_339): a widget with a position, a size, a label
// and an active flag, which takes a left click or drag inside its bounds while active.
package net.minecraft;

public abstract class class_339 implements class_364 {
    public boolean field_22763 = true;
    private int x, y;
    private final int width, height;
    private class_2561 message;
    private boolean focused, hovered;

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
    public boolean method_49606() { return hovered; }
    @Override public void method_25365(boolean focused) { this.focused = focused; }
    @Override public boolean method_25370() { return focused; }

    /** Draws nothing, but keeps the hovered state as the game does each frame. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        return field_22763 && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !method_25405(mouseX, mouseY)) return false;
        method_25348(mouseX, mouseY);
        return true;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (button != 0) return false;
        method_25349(mouseX, mouseY, deltaX, deltaY);
        return true;
    }

    public void method_25348(double mouseX, double mouseY) {}

    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {}
}

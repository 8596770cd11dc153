/*
 * Lets the player pick one death effect from a fixed list of eight ids and switch death effects on
 * or off. Both choices are held in working fields until the save button copies them into ModConfig
 * and saves it. method_25426 creates the cancel, save and toggle buttons plus one button per
 * effect, but the effect buttons get their Y position only while rendering. That position comes
 * from a scroll offset shared by the wheel, the scrollbar drag and the draw code. A press on the
 * scrollbar track starts a drag, drag events move the offset, and releasing the left button ends
 * it.
 */
package net.belreto.sound;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class DeathEffectsScreen extends class_437 {

    private final class_437 parent;
    private class_4185 toggleButton;

    /**
     * Pixel offset of the list content, from 0 up to the content height minus the visible band
     * height. It is kept across repeated calls to method_25426.
     */
    private double scrollAmount = 0;
    /**
     * Order matters: index i here pairs with index i in effectButtons when rows are positioned and
     * checked for selection.
     */
    private final List<String> availableEffects = List.of(
            "lightning", "explosion", "bad_omen", "smoke", "shriek", "sonic_boom", "totem", "firework"
    );
    private final List<class_4185> effectButtons = new ArrayList<>();

    /**
     * Working copies edited by the screen; ModConfig is written from them only by the save button,
     * so cancel drops any change.
     */
    private boolean tempDeathEffects;
    private String tempSelectedEffect;

    /**
     * Row pitch in pixels; each button is 20 high, leaving a 2-pixel gap between rows.
     */
    private final int entryHeight = 22;
    private final int itemWidth = 280;

    private boolean isDraggingScrollbar = false;

    public DeathEffectsScreen(class_437 parent) {
        super(class_2561.method_43473());
        this.parent = parent;
        this.tempDeathEffects = ModConfig.deathEffects;
        // A null or empty stored effect falls back to "lightning", so an unset choice starts on
        // the first entry.
        this.tempSelectedEffect = (ModConfig.selectedEffect != null && !ModConfig.selectedEffect.isEmpty())
                ? ModConfig.selectedEffect : "lightning";
    }

    @Override
    protected void method_25426() {
        this.method_37067();
        // Clearing here and again in buildEffectList keeps the list from growing when method_25426
        // runs more than once.
        effectButtons.clear();

        this.method_37063(class_4185.method_46430(class_2561.method_43471("deathsound.screen.manage_list.cancel"), button -> {
            if (this.field_22787 != null) {
                this.field_22787.method_1507(parent);
            }
        }).method_46434(this.field_22789 / 2 - 155, this.field_22790 - 28, 150, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("deathsound.screen.manage_list.save"), button -> {
            // Both working values are copied before ModConfig.save, so the saved state holds the
            // whole edit.
            ModConfig.deathEffects = tempDeathEffects;
            ModConfig.selectedEffect = tempSelectedEffect;
            ModConfig.save();

            if (this.field_22787 != null) {
                this.field_22787.method_1507(parent);
            }
        }).method_46434(this.field_22789 / 2 + 5, this.field_22790 - 28, 150, 20).method_46431());

        toggleButton = this.method_37063(class_4185.method_46430(getDeathEffectsText(), b -> {
            // Flipping also refreshes the label and the field_22763 flag of every effect button,
            // so all three stay in step.
            tempDeathEffects = !tempDeathEffects;
            b.method_25355(getDeathEffectsText());
            updateButtonActivity();
        }).method_46434(this.field_22789 / 2 - 100, 36, 200, 20).method_46431());

        buildEffectList();
        // A kept scrollAmount may exceed the maximum for the current height; e.g. content 8 × 22 =
        // 176 in a 140-pixel band gives a maximum of 36.
        clampScroll();
    }

    private class_2561 getDeathEffectsText() {
        return class_2561.method_43469("deathsound.screen.settings.effects.toggle",
                tempDeathEffects ? class_2561.method_43471("deathsound.status.on").method_27692(class_124.field_1060) : class_2561.method_43471("deathsound.status.off").method_27692(class_124.field_1061));
    }

    private void buildEffectList() {
        for (class_4185 btn : effectButtons) {
            // Earlier effect buttons are taken out of the screen's children before the list is
            // cleared, so a rebuild leaves no stale copies.
            this.method_37066(btn);
        }
        effectButtons.clear();

        for (String effectId : availableEffects) {
            // e.g. "sonic_boom" is shown as "SONIC BOOM".
            String displayName = effectId.replace("_", " ").toUpperCase();

            // Effect buttons are only selectable children; they are positioned and drawn manually in the scroll list
            class_4185 button = class_4185.method_46430(class_2561.method_43470(displayName), b -> {
                tempSelectedEffect = effectId;
            }).method_46434(this.field_22789 / 2 - 140, 0, itemWidth, 20).method_46431();

            effectButtons.add(button);
            this.method_25429(button);
        }
        updateButtonActivity();
    }

    private void updateButtonActivity() {
        for (class_4185 btn : effectButtons) {
            // Every effect button's field_22763 follows the on/off working value.
            btn.field_22763 = tempDeathEffects;
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The band runs from y 60 to 40 pixels above the bottom. The wheel and clampScroll use
        // height minus 100, which is the same band height.
        int listTop = 60;
        int listBottom = this.field_22790 - 40;
        int scrollbarLeft = this.field_22789 / 2 + 144;
        int scrollbarRight = scrollbarLeft + 6;

        // The base handler runs first, so the cancel, save and toggle buttons win over the
        // scrollbar and the rows.
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }

        // The track is the 6-pixel column starting 144 pixels right of centre, with inclusive
        // bounds; a press there both moves the thumb and starts a drag.
        if (mouseX >= scrollbarLeft && mouseX <= scrollbarRight && mouseY >= listTop && mouseY <= listBottom) {
            isDraggingScrollbar = true;
            updateScrollFromMouse(mouseY);
            return true;
        }

        // Only buttons fully inside the visible list area accept clicks
        if (mouseY >= listTop && mouseY <= listBottom && tempDeathEffects) {
            for(class_4185 btn : effectButtons) {
                if (btn.method_25405(mouseX, mouseY)) {
                    // A row cut by either band edge ignores the press, even though part of it is
                    // visible.
                    if (btn.method_46427() >= listTop && btn.method_46427() + btn.method_25364() <= listBottom) {
                        return btn.method_25402(mouseX, mouseY, button);
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Only the left button ends a drag, matching the button checked in method_25403.
        if (button == 0) {
            isDraggingScrollbar = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (button == 0 && isDraggingScrollbar) {
            updateScrollFromMouse(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    private void updateScrollFromMouse(double mouseY) {
        int listTop = 60;
        int listBottom = this.field_22790 - 40;
        int viewHeight = listBottom - listTop;
        int contentHeight = availableEffects.size() * entryHeight;

        // When all rows fit, nothing scrolls and the offset is left as it is.
        if (contentHeight <= viewHeight) return;

        // Thumb height is the view's share of the content; e.g. 140 / 176 × 140 gives 111, kept
        // between 32 and the view height.
        int scrollbarHeight = (int) ((float) viewHeight / contentHeight * viewHeight);
        scrollbarHeight = class_3532.method_15340(scrollbarHeight, 32, viewHeight);
        double maxScroll = contentHeight - viewHeight;

        // Subtracting half the thumb centres it on the cursor. With the numbers above, mouseY 120
        // gives 4.5, which divided by the 29-pixel travel is about 0.155, an offset near 5.6.
        // Points past either end are held at 0 or 1.
        double clickedPos = mouseY - listTop - (scrollbarHeight / 2.0);
        double scrollPercent = clickedPos / (viewHeight - scrollbarHeight);
        scrollPercent = class_3532.method_15350(scrollPercent, 0, 1);

        this.scrollAmount = scrollPercent * maxScroll;
        clampScroll();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // The base draws first, so the band, rows and scrollbar are painted over it.
        super.method_25394(context, mouseX, mouseY, delta);

        int listTop = 60;
        int listBottom = this.field_22790 - 40;
        context.method_25294(0, listTop, this.field_22789, listBottom, 0x50000000);

        // Rows are drawn between this call and method_44380, both using the band's bounds.
        context.method_44379(0, listTop, this.field_22789, listBottom);

        for (int i = 0; i < effectButtons.size(); i++) {
            class_4185 btn = effectButtons.get(i);
            String effectId = availableEffects.get(i);

            // e.g. row 3 with offset 10 sits at 60 + 66 − 10 = 116. Y is set before the visibility
            // test, so the click code sees the current position.
            int renderY = (int) (listTop + (i * entryHeight) - scrollAmount);
            btn.method_46419(renderY);

            // A row only partly inside the band is still drawn.
            if (renderY + 20 > listTop && renderY < listBottom) {

                boolean isSelected = effectId.equals(tempSelectedEffect);

                // The selected row gets 1.0 and the others 0.9 or 0.8, depending on method_49606.
                if (isSelected) {
                    btn.method_25350(1.0f);
                } else {
                    btn.method_25350(btn.method_49606() ? 0.9f : 0.8f);
                }

                btn.method_25394(context, mouseX, mouseY, delta);

                // Four one-pixel strips outline the selected row, but only while effects are on.
                if (isSelected && tempDeathEffects) {
                    int border = 0xFFFFFFFF;
                    context.method_25294(btn.method_46426(), btn.method_46427(), btn.method_46426() + btn.method_25368(), btn.method_46427() + 1, border);
                    context.method_25294(btn.method_46426(), btn.method_46427() + btn.method_25364() - 1, btn.method_46426() + btn.method_25368(), btn.method_46427() + btn.method_25364(), border);
                    context.method_25294(btn.method_46426(), btn.method_46427() + 1, btn.method_46426() + 1, btn.method_46427() + btn.method_25364() - 1, border);
                    context.method_25294(btn.method_46426() + btn.method_25368() - 1, btn.method_46427() + 1, btn.method_46426() + btn.method_25368(), btn.method_46427() + btn.method_25364() - 1, border);
                }
            }
            // Only rows wholly inside the list take clicks, so one cut off or outside it is parked
            // above the list once drawn, out of reach of the base click handler.
            if (renderY < listTop || renderY + 20 > listBottom) btn.method_46419(-100);
        }

        context.method_44380();

        // Fading strips inside the band edges, then two-tone separator lines just outside them.
        context.method_25296(0, listTop, this.field_22789, listTop + 4, 0x50000000, 0x00000000);
        context.method_25296(0, listBottom - 4, this.field_22789, listBottom, 0x00000000, 0x50000000);

        context.method_25294(0, listTop - 2, this.field_22789, listTop - 1, 0xFF000000);
        context.method_25294(0, listTop - 1, this.field_22789, listTop, 0xFF555555);
        context.method_25294(0, listBottom, this.field_22789, listBottom + 1, 0xFF000000);
        context.method_25294(0, listBottom + 1, this.field_22789, listBottom + 2, 0xFF555555);

        drawScrollbar(context, listTop, listBottom);

        context.method_27534(this.field_22793, class_2561.method_43471("deathsound.screen.effects.select_below"), this.field_22789 / 2, 25, 0xFFAAAAAA);
    }

    private void drawScrollbar(class_332 context, int top, int bottom) {
        int contentHeight = availableEffects.size() * entryHeight;
        int viewHeight = bottom - top;
        if (contentHeight <= viewHeight) return;

        int x = this.field_22789 / 2 + 144;
        int scrollbarHeight = (int) ((float) viewHeight / contentHeight * viewHeight);
        scrollbarHeight = class_3532.method_15340(scrollbarHeight, 32, viewHeight);
        // Thumb offset is the scroll share times the travel; at offset 36 of 36 with a 111-pixel
        // thumb in a 140 band, the position is 29 and the thumb ends flush with the bottom.
        int scrollbarPos = (int) ((float) scrollAmount / (contentHeight - viewHeight) * (viewHeight - scrollbarHeight));

        context.method_25294(x, top, x + 6, bottom, 0xFF000000);
        context.method_25294(x, top + scrollbarPos, x + 6, top + scrollbarPos + scrollbarHeight, 0xFF808080);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int contentHeight = availableEffects.size() * entryHeight;
        int viewHeight = this.field_22790 - 100;
        double maxScroll = Math.max(0, contentHeight - viewHeight);

        // Each wheel unit moves 12 pixels, with positive amounts scrolling toward the top, and the
        // result is held between 0 and the maximum. The event is always reported as handled.
        this.scrollAmount = class_3532.method_15350(this.scrollAmount - verticalAmount * 12, 0, maxScroll);
        return true;
    }

    private void clampScroll() {
        int contentHeight = availableEffects.size() * entryHeight;
        int viewHeight = this.field_22790 - 100;
        double maxScroll = Math.max(0, contentHeight - viewHeight);
        // Only the upper bound is enforced here; the wheel and drag code never produce a negative
        // offset.
        if (this.scrollAmount > maxScroll) this.scrollAmount = maxScroll;
    }
}

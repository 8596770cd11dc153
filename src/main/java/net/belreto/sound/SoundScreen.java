/*
 * Shows a scrollable list of fixed sound names as buttons, lets the user pick one, and writes the
 * pick to ModConfig only when Save is pressed. Setup adds the two bottom buttons as drawn children
 * and the list buttons as input-only children. Each frame, the renderer moves every list button to
 * its scrolled row, draws the visible ones inside a clipped area and parks the rest off the list.
 * The click, drag, release and wheel handlers share scrollAmount and isDraggingScrollbar, and all
 * treat the list area as running from 60 pixels below the top to 40 pixels above the bottom.
 */
package net.belreto.sound;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class SoundScreen extends class_437 {
    private final class_437 parent;
    /**
     * Pixels the list content is shifted up; the wheel handler, the drag mapping and clampScroll
     * keep it between 0 and content height minus view height.
     */
    private double scrollAmount = 0;

    /**
     * Order here fixes each row's position: render pairs soundButtons.get(i) with entry i of this
     * list and draws it at row i.
     */
    private final List<String> installedSounds = List.of(
            "classic_hurt", "wither", "thunder", "explosion", "shrieker",
            "warden_heartbeat", "totem", "anvil", "ghast", "enderdragon",
            "elder_guardian", "amethyst", "villager_no", "bell", "creeper",
            "level_up", "goat_scream", "plinth", "enderman"
    );

    private final List<class_4185> soundButtons = new ArrayList<>();

    // Variables to keep track of state
    private final String selectedSoundKey; // From config (the one saved)
    /**
     * Starts equal to the saved key so the saved sound is highlighted when the screen opens;
     * Cancel simply drops it.
     */
    private String tempSelectedSound;      // The one being clicked (temporary)

    /**
     * Row pitch is a 20-pixel button plus 2 pixels of gap, so the 19 sounds give 418 pixels of
     * content.
     */
    private final int entryHeight = 22;

    // Width of the sound buttons in pixels.
    private final int itemWidth = 280;

    /**
     * Set by a press on the scrollbar strip and cleared on a left release; while it is set, drags
     * move the list instead of reaching the base handler.
     */
    private boolean isDraggingScrollbar = false;

    public SoundScreen(class_437 parent) {
        super(class_2561.method_43471("deathsound.screen.sounds.title"));
        this.parent = parent;

        // Initialize selection state
        this.selectedSoundKey = ModConfig.selectedSound;
        this.tempSelectedSound = this.selectedSoundKey;
    }

    @Override
    protected void method_25426() {
        // Setup can run again for the same screen, so every child is removed before rebuilding to
        // avoid duplicate buttons.
        this.method_37067();
        soundButtons.clear();

        // --- BOTTOM BUTTONS ---
        // Cancel Button (Go Back)
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("deathsound.screen.manage_list.cancel"),
                b -> {
                    // Cancel leaves ModConfig untouched, so the temporary pick is lost.
                    if (this.field_22787 != null) this.field_22787.method_1507(parent);
                }
        ).method_46434(this.field_22789 / 2 - 155, this.field_22790 - 28, 150, 20).method_46431());

        // Save Button
        this.method_37063(class_4185.method_46430(
                class_2561.method_43471("deathsound.screen.manage_list.save"),
                b -> {
                    // Only here does the temporary pick reach the config; it is written to disk
                    // before returning to the parent screen.
                    ModConfig.selectedSound = tempSelectedSound;
                    ModConfig.save(); // Use global save method
                    if (this.field_22787 != null) this.field_22787.method_1507(parent);
                }
        ).method_46434(this.field_22789 / 2 + 5, this.field_22790 - 28, 150, 20).method_46431());

        buildSoundList();
        // A new height may shrink the view, so an old scrollAmount past the new maximum is pulled
        // back.
        clampScroll();
    }

    private void buildSoundList() {
        for (class_4185 btn : soundButtons) this.method_37066(btn);
        soundButtons.clear();

        for (String soundId : installedSounds) {
            // For example, warden_heartbeat is shown as WARDEN HEARTBEAT.
            String displayName = soundId.replace("_", " ").toUpperCase();

            // Sound Button
            class_4185 button = class_4185.method_46430(
                    class_2561.method_43470(displayName),
                    b -> {
                        // A click only changes the preview pick; the lambda captures this row's
                        // id.
                        tempSelectedSound = soundId; // Update preview selection
                    }).method_46434(this.field_22789 / 2 - (itemWidth / 2), 0, itemWidth, 20).method_46431();

            soundButtons.add(button);
            this.method_25429(button); // Input only; drawn manually in the scrolled list
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int listTop = 60;
        int listBottom = this.field_22790 - 40;
        int scrollbarLeft = this.field_22789 / 2 + (itemWidth / 2) + 4;
        int scrollbarRight = scrollbarLeft + 6;

        // Handled first so the bottom buttons, and any list row left in reach by the last frame,
        // get the click; rows cut off by the list edges were moved to y -100 during render and
        // cannot match.
        if (super.method_25402(mouseX, mouseY, button)) {
            return true;
        }

        // Scrollbar drag check
        if (mouseX >= scrollbarLeft && mouseX <= scrollbarRight && mouseY >= listTop && mouseY <= listBottom) {
            // A press anywhere on the 6-pixel strip right of the list jumps the thumb centre to
            // the pointer and starts a drag.
            isDraggingScrollbar = true;
            updateScrollFromMouse(mouseY);
            return true;
        }

        // List buttons check
        if (mouseY >= listTop && mouseY <= listBottom) {
            // Fallback pass over the list buttons that only accepts a row lying wholly inside the
            // list area.
            for (class_4185 btn : soundButtons) {
                if (btn.method_25405(mouseX, mouseY)) {
                    // Check if button is within bounds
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
        // Any left release ends a drag, wherever the pointer is.
        if (button == 0) isDraggingScrollbar = false;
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
        int contentHeight = installedSounds.size() * entryHeight;

        // All rows fit, so there is nothing to scroll.
        if (contentHeight <= viewHeight) return;

        // Thumb height is the visible fraction of the track, at least 32 pixels; a screen height
        // of 300 gives a view of 200, content of 418 and a thumb of 95.
        int scrollbarHeight = (int)((float)viewHeight / contentHeight * viewHeight);
        scrollbarHeight = class_3532.method_15340(scrollbarHeight, 32, viewHeight);
        double maxScroll = contentHeight - viewHeight;

        // Map mouse position to scroll value
        double clickedPos = mouseY - listTop - (scrollbarHeight / 2.0);
        // Centres the thumb on the pointer and spreads its top over the free track: mouseY 160
        // gives 160-60-47.5=52.5, divided by 200-95=105 is 0.5, so scrollAmount becomes
        // 0.5*218=109.
        double scrollPercent = clickedPos / (viewHeight - scrollbarHeight);
        scrollPercent = class_3532.method_15350(scrollPercent, 0.0, 1.0);

        this.scrollAmount = scrollPercent * maxScroll;
        clampScroll();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Drawn first so the bottom buttons sit under the list layers; list buttons are not drawn
        // by the base class and are drawn by hand below.
        super.method_25394(context, mouseX, mouseY, delta);

        int listTop = 60;
        int listBottom = this.field_22790 - 40;

        // 1. Background Frame
        context.method_25294(0, listTop, this.field_22789, listBottom, 0x50000000);

        // 2. START MASKING (Scissor)
        context.method_44379(0, listTop, this.field_22789, listBottom);

        for (int i = 0; i < soundButtons.size(); i++) {
            class_4185 btn = soundButtons.get(i);
            String soundId = installedSounds.get(i);

            // Scroll calculation
            int renderY = (int) (listTop + (i * entryHeight) - scrollAmount);
            // Every button is moved each frame, so a click matches the row as drawn; row 5 with
            // scroll 109 lands at 60+110-109=61.
            btn.method_46419(renderY);

            // Visibility check
            if (renderY + 20 > listTop && renderY < listBottom) {

                // The highlight follows the temporary pick, not the saved key.
                boolean isSelected = soundId.equals(tempSelectedSound);

                // Button style
                if (isSelected) {
                    // Selected
                    btn.method_25350(1.0f);
                } else if (btn.method_49606()) {
                    // Hovered
                    btn.method_25350(0.8f);
                } else {
                    // Default (Slightly transparent to blend better in the background but stay visible)
                    btn.method_25350(0.75f);
                }

                // Drawn inside the clip, so a partly visible row shows only its in-list part.
                btn.method_25394(context, mouseX, mouseY, delta);

                if (isSelected) {
                    // The selected row gets a one-pixel white frame made of four thin fills: top,
                    // bottom, left and right.
                    int border = 0xFFFFFFFF;
                    context.method_25294(btn.method_46426(), btn.method_46427(),
                            btn.method_46426() + btn.method_25368(), btn.method_46427() + 1, border);
                    context.method_25294(btn.method_46426(), btn.method_46427() + btn.method_25364() - 1,
                            btn.method_46426() + btn.method_25368(), btn.method_46427() + btn.method_25364(), border);
                    context.method_25294(btn.method_46426(), btn.method_46427(), btn.method_46426() + 1,
                            btn.method_46427() + btn.method_25364(), border);
                    context.method_25294(btn.method_46426() + btn.method_25368() - 1, btn.method_46427(),
                            btn.method_46426() + btn.method_25368(), btn.method_46427() + btn.method_25364(), border);
                }
            }
            // Only rows wholly inside the list take clicks, so one cut off or outside it is parked
            // above the list once drawn, out of reach of the base click handler.
            if (renderY < listTop || renderY + 20 > listBottom) btn.method_46419(-100);
        }

        // 3. END MASKING
        context.method_44380();

        // Shadows (Visual Header/Footer)
        context.method_25296(0, listTop, this.field_22789, listTop + 4, 0x50000000, 0x00000000);
        // Gradients darken the 4 pixels at each list edge over the clipped rows.
        context.method_25296(0, listBottom - 4, this.field_22789, listBottom, 0x00000000, 0x50000000);

        // Separator lines above and below the list
        context.method_25294(0, listTop - 2, this.field_22789, listTop - 1, 0xFF000000);
        // A black line and then a grey line form a two-pixel separator at each list edge.
        context.method_25294(0, listTop - 1, this.field_22789, listTop, 0xFF555555);
        context.method_25294(0, listBottom, this.field_22789, listBottom + 1, 0xFF000000);
        context.method_25294(0, listBottom + 1, this.field_22789, listBottom + 2, 0xFF555555);

        // Scrollbar
        drawScrollbar(context, listTop, listBottom);

        // Title
        context.method_27534(this.field_22793, class_2561.method_43471("deathsound.screen.sounds.select_below"), this.field_22789 / 2, 25, 0xFFAAAAAA);
    }

    private void drawScrollbar(class_332 context, int top, int bottom) {
        int contentHeight = installedSounds.size() * entryHeight;
        int viewHeight = bottom - top;

        if (contentHeight <= viewHeight) return;

        // Same x as the hit test in the click handler: 4 pixels past the right edge of the
        // 280-wide buttons.
        int x = this.field_22789 / 2 + (itemWidth / 2) + 4;
        int scrollbarHeight = (int)((float)viewHeight / contentHeight * viewHeight);
        scrollbarHeight = class_3532.method_15340(scrollbarHeight, 32, viewHeight);
        // Thumb offset is the scroll fraction of the free track; a scroll of 109 out of 218 with
        // 105 pixels free gives 52.
        int scrollbarPos = (int)((float)scrollAmount / (contentHeight - viewHeight) * (viewHeight - scrollbarHeight));

        context.method_25294(x, top, x + 6, bottom, 0xFF000000);
        context.method_25294(x, top + scrollbarPos, x + 6, top + scrollbarPos + scrollbarHeight, 0xFF808080);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int contentHeight = installedSounds.size() * entryHeight;
        // Visible list height: 60px top margin plus 40px bottom margin
        int viewHeight = this.field_22790 - 100;
        // Zero when all rows fit, which pins scrolling at the top.
        double maxScroll = Math.max(0, contentHeight - viewHeight);

        // Each wheel unit moves 12 pixels, and positive amounts reduce scrollAmount toward the
        // top; returning true always consumes the event.
        this.scrollAmount = class_3532.method_15350(scrollAmount - (verticalAmount * 12), 0, maxScroll);
        return true;
    }

    private void clampScroll() {
        int contentHeight = installedSounds.size() * entryHeight;
        int viewHeight = this.field_22790 - 100;
        double maxScroll = Math.max(0, contentHeight - viewHeight);
        // Only the upper bound is enforced here; the other paths already keep the value at zero or
        // above.
        if (scrollAmount > maxScroll) scrollAmount = maxScroll;
    }
}

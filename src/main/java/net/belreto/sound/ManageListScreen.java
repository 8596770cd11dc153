/*
 * Lets the user edit the tracked-player names on a working copy of ModConfig.trackedPlayers, which
 * reaches the config only through the save button; cancel just returns to the parent. Every edit
 * (add, clear, or clicking a row to remove it) changes the copy and then calls updateWidgets,
 * which rebuilds every widget so the rows always mirror the copy. Row buttons and the name field
 * are registered with method_25429 and drawn by hand in method_25394, which places each row at its
 * base Y minus scrollAmount and clips it to the list band. The wheel, a click on the scrollbar
 * strip and dragging on it all set scrollAmount, and clampScroll keeps it in range.
 */
package net.belreto.sound;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

public class ManageListScreen extends class_437 {
    private final class_437 parent;
    private class_342 nameField;

    /**
     * Pixels the list is shifted up, held between 0 and content height minus view height.
     */
    private double scrollAmount = 0;
    /**
     * Refilled on every updateWidgets call, one entry per name in tempTrackedPlayers, in the same
     * order.
     */
    private final List<PlayerEntry> playerEntries = new ArrayList<>();

    /**
     * Working copy taken in the constructor, in the set's iteration order, so rows are not sorted.
     */
    private final List<String> tempTrackedPlayers;

    /**
     * Set by a press inside the scrollbar strip and cleared on release of button 0; while it is
     * set, drags with button 0 move the list.
     */
    private boolean isDraggingScrollbar = false;

    // Record to store the player name button and its Y position.
    private record PlayerEntry(class_4185 nameBtn, int baseY) {}

    public ManageListScreen(class_437 parent) {
        super(class_2561.method_43471("deathsound.screen.manage_list.title"));
        this.parent = parent;
        this.tempTrackedPlayers = new ArrayList<>(ModConfig.trackedPlayers);
    }

    @Override
    protected void method_25426() {
        updateWidgets();
    }

    private void updateWidgets() {
        // Keeps text that was typed but not yet added across rebuilds; on the first call nameField
        // is still null, so the field starts empty.
        String currentText = (nameField != null) ? nameField.method_1882() : "";

        this.method_37067();
        this.playerEntries.clear();

        // Header
        class_4185 header = this.method_37063(class_4185.method_46430(class_2561.method_43471("deathsound.screen.manage_list.header"), button -> {
        }).method_46434(this.field_22789 / 2 - 100, 10, 200, 20).method_46431());
        header.field_22763 = false;

        // Name input field
        this.nameField = new class_342(this.field_22793, this.field_22789 / 2 - 100, 35, 200, 20, class_2561.method_43471("deathsound.screen.manage_list.input_label"));
        this.nameField.method_1852(currentText);
        this.nameField.method_25365(true);
        // Registered with method_25429 rather than method_37063, so method_25394 draws it
        // explicitly near its end.
        this.method_25429(this.nameField);
        // Focus is set here and again in method_25393, so typing reaches the field after each
        // rebuild.
        this.method_25395(this.nameField);

        // Add and clear buttons
        this.method_37063(class_4185.method_46430(class_2561.method_43471("deathsound.screen.manage_list.clear"), button -> {
            // Only the working copy is emptied; the saved list survives unless save is pressed
            // afterwards.
            this.tempTrackedPlayers.clear();
            updateWidgets();
        }).method_46434(this.field_22789 / 2 - 100, 60, 98, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("deathsound.screen.manage_list.add"), button -> addPlayer())
                .method_46434(this.field_22789 / 2 + 2, 60, 98, 20).method_46431());

        // Player list with tooltip
        // Rows start 2 px below listTop (85) and sit 22 px apart: 20 px high plus a 2 px gap. The
        // third row's baseY is 87 + 44 = 131.
        int currentY = 87;
        class_7919 removeTooltip = class_7919.method_47407(class_2561.method_43471("deathsound.screen.manage_list.remove_tooltip"));

        for (String playerName : this.tempTrackedPlayers) {
            // Clicking a row removes that exact name from the working copy and rebuilds; the label
            // is the name with a fixed prefix.
            class_4185 nBtn = class_4185.method_46430(class_2561.method_43470("§7" + playerName), button -> {
                this.tempTrackedPlayers.remove(playerName);
                updateWidgets();
            }).method_46434(this.field_22789 / 2 - 100, 0, 200, 20).method_46436(removeTooltip).method_46431();

            // baseY is the unscrolled position; the Y of 0 given above is replaced every frame in
            // method_25394.
            this.playerEntries.add(new PlayerEntry(nBtn, currentY));
            this.method_25429(nBtn); // Always register the widget
            currentY += 22;
        }
        // Needed after a removal or clear: at height 240, 10 rows allow up to 95 px of scroll, but
        // 6 rows allow only 7, so an old 95 is cut to 7.
        clampScroll();

        // Cancel and save buttons
        this.method_37063(class_4185.method_46430(class_2561.method_43471("deathsound.screen.manage_list.cancel"), button -> {
            if (this.field_22787 != null) this.field_22787.method_1507(this.parent);
        }).method_46434(this.field_22789 / 2 - 100, this.field_22790 - 25, 98, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("deathsound.screen.manage_list.save"), button -> {
            // Clearing and refilling changes the shared set in place rather than replacing it, and
            // save() then writes it to disk.
            ModConfig.trackedPlayers.clear();
            ModConfig.trackedPlayers.addAll(this.tempTrackedPlayers);
            ModConfig.save();
            if (this.field_22787 != null) this.field_22787.method_1507(this.parent);
        }).method_46434(this.field_22789 / 2 + 2, this.field_22790 - 25, 98, 20).method_46431());

    }

    private void addPlayer() {
        // Trimmed, so surrounding spaces never create a separate entry; the duplicate check is
        // exact, so names differing only in case are both kept.
        String name = this.nameField.method_1882().trim();
        if (!name.isEmpty() && !this.tempTrackedPlayers.contains(name)) {
            this.tempTrackedPlayers.add(name);
            // The field is cleared only on success; rejected input stays for correction.
            this.nameField.method_1852("");
            updateWidgets();
        }
    }

    @Override
    public void method_25393() {
        // Whenever the field reports no focus, it is given focus again.
        if (this.nameField != null && !this.nameField.method_25370()) {
            this.nameField.method_25365(true);
            this.method_25395(this.nameField);
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Key codes 257 and 335 add the typed name and consume the event instead of passing it to
        // super.
        if (keyCode == 257 || keyCode == 335) {
            addPlayer();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        int listTop = 85;
        int listBottom = this.field_22790 - 30;
        // Six pixels wide, the same x range that drawScrollbar paints.
        int scrollbarLeft = this.field_22789 / 2 + 104;
        int scrollbarRight = scrollbarLeft + 6;

        // A press in the strip moves the thumb so it is centred on the cursor, then starts a drag.
        if (mouseX >= scrollbarLeft && mouseX <= scrollbarRight && mouseY >= listTop && mouseY <= listBottom) {
            this.isDraggingScrollbar = true;
            updateScrollFromMouse(mouseY);
            return true;
        }
        // A row cut off at a list edge still sits under the buttons beside the list, so outside
        // the list the rows are parked until the next frame and cannot take the click.
        if (mouseY < listTop || mouseY >= listBottom) {
            for (PlayerEntry entry : this.playerEntries) entry.nameBtn().method_46419(-100);
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) this.isDraggingScrollbar = false;
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (button == 0 && this.isDraggingScrollbar) {
            updateScrollFromMouse(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    private void updateScrollFromMouse(double mouseY) {
        int listTop = 85;
        int listBottom = this.field_22790 - 30;
        // At height 240, listBottom is 210 and viewHeight is 125.
        int viewHeight = listBottom - listTop;
        int contentHeight = this.playerEntries.size() * 22;

        // When all rows fit there is nothing to scroll, and returning here also avoids dividing by
        // zero below.
        if (contentHeight <= viewHeight) return;

        // The thumb size is the visible share of the content, at least 32 px: 10 rows give
        // contentHeight 220, and 125 / 220 * 125 = 71.02, truncated to 71.
        int scrollbarHeight = (int) (((float) viewHeight / contentHeight) * viewHeight);
        scrollbarHeight = class_3532.method_15340(scrollbarHeight, 32, viewHeight);

        double maxScroll = contentHeight - viewHeight;

        // Subtracting half the thumb centres it on the cursor: mouseY 150 gives 150 - 85 - 35.5 =
        // 29.5, over 54 px of travel that is 0.546, and times maxScroll 95 that is about 51.9.
        double clickedPos = mouseY - listTop - (scrollbarHeight / 2.0);
        double scrollPercent = clickedPos / (viewHeight - scrollbarHeight);
        scrollPercent = class_3532.method_15350(scrollPercent, 0.0, 1.0);

        this.scrollAmount = scrollPercent * maxScroll;
        clampScroll();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context, mouseX, mouseY, delta);

        // --- Scrollable list area background ---
        int listTop = 85;
        int listBottom = this.field_22790 - 30;
        context.method_25294(0, listTop, this.field_22789, listBottom, 0x50000000);

        // --- 1. Enable scissor test for the list area ---
        context.method_44379(0, listTop, this.field_22789, listBottom);

        // --- Draw only those buttons that are in the visible area ---
        for (PlayerEntry entry : this.playerEntries) {
            // The first row (baseY 87) with scrollAmount 10 lands at 77.
            int renderY = (int) (entry.baseY - scrollAmount);

            // Draw only if within visible range
            if (renderY + 20 > listTop && renderY < listBottom) {
                // A row is drawn if any of its 20 px overlaps the band, so 77 counts because 97 >
                // 85; the clip set before this loop hides the part above 85.
                entry.nameBtn().method_46419(renderY);
                entry.nameBtn().method_25394(context, mouseX, mouseY, delta);
            } else {
                // Move outside the visible area to disable clicks
                entry.nameBtn().method_46419(-100);
            }
        }

        // --- Disable scissor test ---
        context.method_44380();

        // --- Top and bottom shadows (visual effect) ---
        context.method_25296(0, listTop, this.field_22789, listTop + 4, 0x50000000, 0x00000000);
        context.method_25296(0, listBottom - 4, this.field_22789, listBottom, 0x00000000, 0x50000000);

        // --- Top and bottom border lines ---
        context.method_25294(0, listTop - 2, this.field_22789, listTop - 1, 0xFF000000);
        context.method_25294(0, listTop - 1, this.field_22789, listTop, 0xFF555555);
        context.method_25294(0, listBottom, this.field_22789, listBottom + 1, 0xFF000000);
        context.method_25294(0, listBottom + 1, this.field_22789, listBottom + 2, 0xFF555555);

        // --- Draw scrollbar ---
        drawScrollbar(context, listTop, listBottom);

        // Drawn here because it was not added with method_37063; super.method_25394 runs last,
        // after the list and its overlays.
        if (this.nameField != null) {
            this.nameField.method_25394(context, mouseX, mouseY, delta);
        }
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void drawScrollbar(class_332 context, int top, int bottom) {
        int contentHeight = this.playerEntries.size() * 22;
        int viewHeight = bottom - top;
        if (contentHeight <= viewHeight) return;

        int x = this.field_22789 / 2 + 104;
        int scrollbarHeight = (int) (((float) viewHeight / contentHeight) * viewHeight);
        scrollbarHeight = class_3532.method_15340(scrollbarHeight, 32, viewHeight);
        // The thumb offset maps scroll progress onto the track: 51.9 of 95 over 54 px gives 29, so
        // the thumb spans y 114 to 185.
        int scrollbarPos = (int) (((float) this.scrollAmount / (contentHeight - viewHeight)) * (viewHeight - scrollbarHeight));

        context.method_25294(x, top, x + 6, bottom, 0xFF000000);
        context.method_25294(x, top + scrollbarPos, x + 6, top + scrollbarPos + scrollbarHeight, 0xFF808080);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        int contentHeight = this.playerEntries.size() * 22;
        // The same view height as listBottom - listTop, that is (height - 30) - 85.
        int viewHeight = this.field_22790 - 115;
        double maxScroll = Math.max(0, contentHeight - viewHeight);
        // Each unit of verticalAmount moves the list 12 px, and positive values scroll toward the
        // top.
        this.scrollAmount = class_3532.method_15350(this.scrollAmount - (verticalAmount * 12), 0, maxScroll);
        return true;
    }

    private void clampScroll() {
        int contentHeight = this.playerEntries.size() * 22;
        int viewHeight = this.field_22790 - 115;
        double maxScroll = Math.max(0, contentHeight - viewHeight);
        // Only the upper bound is checked here, since every writer of scrollAmount already keeps
        // it at 0 or above.
        if (this.scrollAmount > maxScroll) this.scrollAmount = maxScroll;
    }
}

/*
 * Screen for choosing the custom death sound and switching it on or off. Edits stay in
 * tempCustomEnabled and selectedFileName and reach ModConfig only through the save button. When
 * the sound is enabled and a track is selected, save also rewrites sounds.json and adds the pack
 * to the enabled set. availableSounds holds the pack's .ogg names without the extension, and each
 * name becomes one button in soundButtons, which updateWidgets rebuilds from scratch on every
 * state change. The list is a hand-made scroll area from y 60 down to 40 above the bottom edge:
 * method_25394 places the rows by scrollAmount, and the mouse handlers pass clicks, drags and
 * wheel input to it only while the sound is enabled.
 */
package net.belreto.sound;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3283;
import net.minecraft.class_332;
import net.minecraft.class_3532;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

public class CustomSoundScreen extends class_437 {
    private final class_437 parent;
    /**
     * Working copy of ModConfig.customSoundEnabled; the cancel button drops it.
     */
    private boolean tempCustomEnabled;
    /**
     * Name without .ogg, compared to availableSounds to mark the selected row; stays null if the
     * config held none.
     */
    private String selectedFileName;

    /**
     * Pixels the list is shifted up, kept between 0 and content height minus view height.
     */
    private double scrollAmount = 0;
    private boolean isDraggingScrollbar = false;
    private final List<String> availableSounds = new ArrayList<>();
    private final List<class_4185> soundButtons = new ArrayList<>();

    /**
     * Row pitch; the buttons are 20 high, which leaves a 2 pixel gap between rows.
     */
    private final int entryHeight = 22;
    private final int itemWidth = 280;

    public CustomSoundScreen(class_437 parent) {
        super(class_2561.method_43471("deathsound.screen.custom.title"));
        this.parent = parent;
        this.tempCustomEnabled = ModConfig.customSoundEnabled;
        this.selectedFileName = ModConfig.customSoundFileName;
        // Loaded here so the names exist before widgets are first built.
        loadSoundFiles();
    }

    private void loadSoundFiles() {
        availableSounds.clear();
        // Reads only the pack folder; the reload button syncs from the config folder before
        // calling this again.
        File folder = new File(class_310.method_1551().field_1697, "resourcepacks/DeathSound-Resources/assets/deathsound/sounds");
        if (folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles((dir, name) -> name.endsWith(".ogg"));
            if (files != null) {
                for (File f : files) {
                    // For example, boom.ogg becomes boom, the form compared to selectedFileName
                    // and passed to saveSoundsJson.
                    availableSounds.add(f.getName().replace(".ogg", ""));
                }
            }
        }
    }

    @Override
    protected void method_25426() {
        updateWidgets();
    }

    private void updateWidgets() {
        // Every child is cleared first, and soundButtons alongside it, so each rebuild recreates
        // all buttons with fresh labels and positions and the two never drift apart.
        this.method_37067();
        soundButtons.clear();

        this.method_37063(class_4185.method_46430(class_2561.method_43471("deathsound.screen.manage_list.cancel"), button -> {
            if (field_22787 != null) field_22787.method_1507(parent);
        }).method_46434(this.field_22789 / 2 - 155, this.field_22790 - 28, 150, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("deathsound.screen.manage_list.save"), button -> {
            // A null selection leaves the stored file name unchanged and skips the pack update,
            // but the enabled flag is still saved.
            ModConfig.customSoundEnabled = tempCustomEnabled;
            if (this.selectedFileName != null) {
                ModConfig.customSoundFileName = this.selectedFileName;
            }
            if (tempCustomEnabled && this.selectedFileName != null) {
                ModConfig.lastSoundTimestamp = System.currentTimeMillis();
                saveSoundsJson(field_22787, this.selectedFileName);
                // sounds.json is written and the pack id enabled before method_1521 is called and
                // the config is saved.
                activateResourcePack();
                field_22787.method_1521();
            }
            ModConfig.save();
            field_22787.method_1507(parent);
        }).method_46434(this.field_22789 / 2 + 5, this.field_22790 - 28, 150, 20).method_46431());

        int startX = this.field_22789 / 2 - 140;

        // Syncs first, then rereads the names and rebuilds, so files just dropped into the config
        // folder appear at once.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("🗘"), b -> {
                    CustomSoundPack.syncSounds();
                    loadSoundFiles();
                    updateWidgets();
                }).method_46436(class_7919.method_47407(class_2561.method_30163("Reload sounds")))
                .method_46434(startX, 36, 20, 20).method_46431());

        class_2561 statusText = tempCustomEnabled ? class_2561.method_43471("deathsound.status.on") : class_2561.method_43471("deathsound.status.off");
        this.method_37063(class_4185.method_46430(class_2561.method_43471("deathsound.screen.custom.toggle").method_10852(statusText), b -> {
            // Rebuilding makes the label and each row's field_22763 follow the new state.
            tempCustomEnabled = !tempCustomEnabled;
            updateWidgets();
        }).method_46434(startX + 22, 36, 236, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43470("🗁"), b -> {
            // The folder is created when missing, so there is always something to open.
            File folder = new File(this.field_22787.field_1697, "config/deathsound/sounds");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            class_156.method_668().method_672(folder);
        }).method_46434(startX + 260, 36, 20, 20).method_46436(class_7919.method_47407(class_2561.method_43471("deathsound.screen.custom.open_folder"))).method_46431());

        buildSoundList();
        clampScroll();
    }

    private void buildSoundList() {
        for (int i = 0; i < availableSounds.size(); i++) {
            String soundName = availableSounds.get(i);
            // The selected row gets a "> " prefix; the match is exact and case-sensitive.
            boolean isSelected = soundName.equals(this.selectedFileName);

            // Y is assigned each frame in method_25394 according to the scroll position
            class_4185 sBtn = class_4185.method_46430(class_2561.method_43470((isSelected ? "> " : "") + soundName + ".ogg"), b -> {
                this.selectedFileName = soundName;
                updateWidgets();
            }).method_46434(this.field_22789 / 2 - (itemWidth / 2), 0, itemWidth, 20).method_46431();

            sBtn.field_22763 = tempCustomEnabled;
            soundButtons.add(sBtn);
            // Rows are drawn by the loop in method_25394 instead of being added with method_37063
            // like the fixed buttons.
            this.method_25429(sBtn);
        }
    }

    private void activateResourcePack() {
        if (field_22787 == null) return;
        class_3283 manager = field_22787.method_1520();
        String packId = "file/DeathSound-Resources";

        // Works on a HashSet copy, so method_14447 is called only when the id is missing, and then
        // with the old set plus this id.
        Collection<String> enabledPacks = new HashSet<>(manager.method_29210());
        if (!enabledPacks.contains(packId)) {
            enabledPacks.add(packId);
            manager.method_14447(enabledPacks);
        }
    }

    /**
     * Writes the same JSON layout as CustomSoundPack.init; name is expected without .ogg, as
     * selectedFileName is, and any failure is only printed.
     */
    public static void saveSoundsJson(class_310 client, String name) {
        try {
            File file = new File(client.field_1697, "resourcepacks/DeathSound-Resources/assets/deathsound/sounds.json");
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }

            String jsonContent = String.format("""
                {
                  "custom_ogg": {
                    "sounds": [
                      {
                        "name": "deathsound:%s",
                        "stream": true
                      }
                    ]
                  }
                }""", name);

            Files.writeString(file.toPath(), jsonContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // These bounds and the 6 pixel scrollbar column at width/2 + 144 must match method_25394
        // and drawScrollbar.
        int listTop = 60;
        int listBottom = this.field_22790 - 40;
        int scrollbarLeft = this.field_22789 / 2 + 144;
        int scrollbarRight = scrollbarLeft + 6;

        // The base handler sees the click first; the list logic runs only if it declines.
        if (super.method_25402(mouseX, mouseY, button)) return true;

        if (tempCustomEnabled) {
            if (mouseX >= scrollbarLeft && mouseX <= scrollbarRight && mouseY >= listTop && mouseY <= listBottom) {
                this.isDraggingScrollbar = true;
                updateScrollFromMouse(mouseY);
                return true;
            }

            // Only buttons fully inside the visible list area receive clicks
            if (mouseY >= listTop && mouseY <= listBottom) {
                for (class_4185 btn : soundButtons) {
                    if (btn.method_25405(mouseX, mouseY)) {
                        // Only rows fully inside the band count: with a top of 60, a row whose Y
                        // is 55 is ignored even under the cursor.
                        if (btn.method_46427() >= listTop && btn.method_46427() + btn.method_25364() <= listBottom) {
                            return btn.method_25402(mouseX, mouseY, button);
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // Only button 0 ends a drag, matching the button that method_25403 requires.
            this.isDraggingScrollbar = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (button == 0 && isDraggingScrollbar && tempCustomEnabled) {
            updateScrollFromMouse(mouseY);
            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    /**
     * Maps the cursor to the thumb centre. Example: height 300 gives view 200; 20 sounds give
     * content 440; the thumb is (int)(200/440*200) = 90 and maxScroll is 240. At mouseY 160,
     * clickedPos is 160-60-45 = 55, the percent is 55/110 = 0.5 and scrollAmount becomes 120.
     */
    private void updateScrollFromMouse(double mouseY) {
        int listTop = 60;
        int listBottom = this.field_22790 - 40;
        int viewHeight = listBottom - listTop;
        int contentHeight = soundButtons.size() * entryHeight;
        // Nothing to scroll when every row fits, which also keeps the division below clear of a
        // zero or negative range.
        if (contentHeight <= viewHeight) return;

        int scrollbarHeight = (int) ((float) viewHeight / contentHeight * viewHeight);
        // The thumb is at least 32 pixels and at most the whole view.
        scrollbarHeight = class_3532.method_15340(scrollbarHeight, 32, viewHeight);

        double maxScroll = contentHeight - viewHeight;
        double clickedPos = mouseY - listTop - (scrollbarHeight / 2.0);
        double scrollPercent = clickedPos / (viewHeight - scrollbarHeight);
        scrollPercent = class_3532.method_15350(scrollPercent, 0, 1.0);

        this.scrollAmount = scrollPercent * maxScroll;
        clampScroll();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        int listTop = 60;
        int listBottom = this.field_22790 - 40;

        // The dark backing covers the same band that the row loop draws into.
        context.method_25294(0, listTop, this.field_22789, listBottom, 0x50000000);
        context.method_44379(0, listTop, this.field_22789, listBottom);

        for (int i = 0; i < soundButtons.size(); i++) {
            class_4185 btn = soundButtons.get(i);
            // Example: row 3 with scrollAmount 30 gives 60 + 66 - 30 = 96.
            int renderY = (int) (listTop + i * entryHeight - scrollAmount);

            // Rows that overlap the band even partly are drawn; rows wholly outside it are moved
            // to -100.
            if (renderY + 20 > listTop && renderY < listBottom) {
                btn.method_46419(renderY);
                btn.method_25394(context, mouseX, mouseY, delta);
                // Only rows wholly inside the list take clicks, so one cut off at its edge is
                // parked too once drawn, out of reach of the base click handler.
                if (renderY < listTop || renderY + 20 > listBottom) btn.method_46419(-100);
            } else {
                btn.method_46419(-100);
            }
        }

        context.method_44380();

        context.method_25296(0, listTop, this.field_22789, listTop + 4, 0x50000000, 0x00000000);
        context.method_25296(0, listBottom - 4, this.field_22789, listBottom, 0x00000000, 0x50000000);

        context.method_25294(0, listTop - 2, this.field_22789, listTop - 1, 0xFF000000);
        context.method_25294(0, listTop - 1, this.field_22789, listTop, 0xFF555555);

        context.method_25294(0, listBottom, this.field_22789, listBottom + 1, 0xFF000000);
        context.method_25294(0, listBottom + 1, this.field_22789, listBottom + 2, 0xFF555555);

        // The scrollbar is hidden while disabled, matching the input handlers, which ignore it
        // then.
        if (tempCustomEnabled) {
            drawScrollbar(context, listTop, listBottom);
        }

        context.method_27534(this.field_22793, class_2561.method_43471("deathsound.screen.custom.header"), this.field_22789 / 2, 25, 0xFFAAAAAA);
    }

    private void drawScrollbar(class_332 context, int top, int bottom) {
        int contentHeight = soundButtons.size() * entryHeight;
        int viewHeight = bottom - top;

        if (contentHeight <= viewHeight) return;

        int x = this.field_22789 / 2 + 144;
        int scrollbarHeight = (int) ((float) viewHeight / contentHeight * viewHeight);
        scrollbarHeight = class_3532.method_15340(scrollbarHeight, 32, viewHeight);

        // The inverse of updateScrollFromMouse: scrollAmount 120 of 240 times the track of 200 -
        // 90 gives 55, so the thumb spans 115 to 205, centred on 160.
        int scrollbarPos = (int) ((float) scrollAmount / (contentHeight - viewHeight) * (viewHeight - scrollbarHeight));

        context.method_25294(x, top, x + 6, bottom, 0xFF000000);
        context.method_25294(x, top + scrollbarPos, x + 6, top + scrollbarPos + scrollbarHeight, 0xFF808080);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Returns false while disabled, so wheel input is not consumed.
        if (!tempCustomEnabled) return false;
        int contentHeight = soundButtons.size() * entryHeight;
        // height - 100 equals listBottom - listTop, that is (height - 40) - 60.
        int viewHeight = this.field_22790 - 100;
        double maxScroll = Math.max(0, contentHeight - viewHeight);
        // Each wheel step moves 12 pixels; a positive verticalAmount moves the list back toward
        // the top.
        scrollAmount = class_3532.method_15350(scrollAmount - verticalAmount * 12.0, 0, maxScroll);
        return true;
    }

    /**
     * Only the upper bound is enforced, which is enough after a rebuild shrinks the list, for
     * example when a reload removes files; the other paths never set a negative value.
     */
    private void clampScroll() {
        int contentHeight = soundButtons.size() * entryHeight;
        int viewHeight = this.field_22790 - 100;
        double maxScroll = Math.max(0, contentHeight - viewHeight);
        if (scrollAmount > maxScroll) scrollAmount = maxScroll;
    }
}

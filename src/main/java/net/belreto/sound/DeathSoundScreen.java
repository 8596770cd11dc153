/*
 * Builds a settings screen that edits private copies of the ModConfig values and writes them back
 * only when Save is pressed. The constructor copies each ModConfig field into a temp field. The
 * toggle buttons flip those fields and refresh their own labels, and the four sliders push snapped
 * values back through callbacks. Save copies the temp fields into ModConfig, calls
 * ModConfig.save() and returns to the parent, while Cancel returns without copying. Reset puts
 * fixed defaults into the temp fields and rebuilds the widgets; other buttons open sub-screens
 * with this screen as their parent.
 */
package net.belreto.sound;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_3532;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7919;

public class DeathSoundScreen extends class_437 {
    /**
     * Screen restored by both Cancel and Save; sub-screens are given this screen instead.
     */
    private final class_437 parent;

    /**
     * Working copies of the ModConfig settings: toggles, sliders and Reset change only these, and
     * the Save handler is the one place they are copied back.
     */
    private boolean tempEnabled, tempSpamProtect, tempNotifyTracked, tempUseFeet, tempMonitorPops, tempMonitorDeaths;
    private int tempDelayTicks, tempMaxDistanceChunks;
    private float tempVolume, tempPitch;
    private String tempFilterMode;
    private boolean tempShowMenuButton;


    public DeathSoundScreen(class_437 parent) {
        super(class_2561.method_43471("deathsound.screen.settings.title"));
        this.parent = parent;
        this.tempEnabled = ModConfig.enabled;
        this.tempSpamProtect = ModConfig.spamProtect;
        this.tempDelayTicks = ModConfig.delayTicks;
        this.tempVolume = ModConfig.volume;
        this.tempPitch = ModConfig.pitch;
        // A null ModConfig.filterMode becomes "everyone" here, and Reset also sets a non-null
        // mode, so the filter button can lowercase and switch on tempFilterMode without a null
        // check.
        this.tempFilterMode = ModConfig.filterMode != null ? ModConfig.filterMode : "everyone";
        this.tempMaxDistanceChunks = ModConfig.maxDistanceChunks;
        this.tempNotifyTracked = ModConfig.notifyTrackedDeath;
        this.tempUseFeet = ModConfig.useFeet;
        this.tempMonitorPops = ModConfig.monitorPops;
        this.tempShowMenuButton = ModConfig.showMenuButton;
        this.tempMonitorDeaths = ModConfig.monitorDeaths;
    }

    @Override
    protected void method_25426() {
        // A full row is 250 px, and a half row is two 124 px buttons with a 2 px gap (124 + 2 +
        // 124 = 250), so both columns line up with the full rows. Rows step 22 px: a 20 px button
        // plus 2 px spacing.
        int fullWidth = 250, halfWidth = 124, gap = 2;
        // Centers the 250 px column; on a 400 px wide screen x = 200 - 125 = 75.
        int x = this.field_22789 / 2 - fullWidth / 2;
        // The grid is anchored 95 px above the vertical middle: the header and enable rows sit
        // above y, and the Manage list and Save row sits at y + 224.
        int y = this.field_22790 / 2 - 95;

        class_4185 header = this.method_37063(class_4185.method_46430(
                class_2561.method_43471("deathsound.screen.settings.header"),
                b -> {}
        ).method_46434(x, y - 47, fullWidth, 20).method_46431());
        // Deactivating the header button makes it act as a non-clickable title bar; its action is
        // empty in any case.
        header.field_22763 = false;

        // Each toggle flips its temp flag first and then rebuilds its own label from that flag, so
        // the on/off text matches the value Save would store.
        this.method_37063(class_4185.method_46430(getModEnabledText(), b -> {
            this.tempEnabled = !this.tempEnabled;
            b.method_25355(getModEnabledText());
        }).method_46434(x, y - 22, fullWidth, 20).method_46431());

        this.method_37063(class_4185.method_46430(getSpamProtectText(), b -> {
            this.tempSpamProtect = !this.tempSpamProtect;
            b.method_25355(getSpamProtectText());
        }).method_46434(x, y, fullWidth, 20).method_46436(class_7919.method_47407(class_2561.method_43471("deathsound.screen.settings.spam_protect.tooltip"))).method_46431());

        this.method_37063(class_4185.method_46430(getNotifyTrackedText(), b -> {
            this.tempNotifyTracked = !this.tempNotifyTracked;
            b.method_25355(getNotifyTrackedText());
        }).method_46434(x, y + 22, halfWidth, 20).method_46436(class_7919.method_47407(class_2561.method_43471("deathsound.screen.settings.notify_list.tooltip"))).method_46431());

        this.method_37063(class_4185.method_46430(getMonitorPopsText(), b -> {
            this.tempMonitorPops = !this.tempMonitorPops;
            b.method_25355(getMonitorPopsText());
        }).method_46434(x, y + 44, halfWidth, 20).method_46436(class_7919.method_47407(class_2561.method_43471("deathsound.screen.settings.monitorPops.tooltip"))).method_46431());

        this.method_37063(class_4185.method_46430(getMonitorDeathsText(), b -> {
            this.tempMonitorDeaths = !this.tempMonitorDeaths;
            b.method_25355(getMonitorDeathsText());
        }).method_46434(x + halfWidth + gap, y + 44, halfWidth, 20).method_46436(class_7919.method_47407(class_2561.method_43471("deathsound.screen.settings.monitorDeaths.tooltip"))).method_46431());

        this.method_37063(class_4185.method_46430(getUnitSystemText(), b -> {
            this.tempUseFeet = !this.tempUseFeet;
            b.method_25355(getUnitSystemText());
        }).method_46434(x + halfWidth + gap, y + 22, halfWidth, 20).method_46436(class_7919.method_47407(class_2561.method_43471("deathsound.screen.settings.unit.tooltip"))).method_46431());

        this.method_37063(class_4185.method_46430(getDeathEffectsText(), b -> {
            // Opens the effects screen only when a client is present, passing this screen as its
            // parent.
            if (this.field_22787 != null) this.field_22787.method_1507(new DeathEffectsScreen(this));
        }).method_46434(x + halfWidth + gap, y + 66, halfWidth, 20).method_46436(class_7919.method_47407(class_2561.method_43471("deathsound.screen.settings.effects.tooltip"))).method_46431());

        // Cycles everyone -> others -> list -> everyone
        this.method_37063(class_4185.method_46430(getFilterText(), b -> {
            // Lowercasing first means a stored mode such as "Others" still advances to "list";
            // "list" and any unrecognized value fall to the default branch and become "everyone".
            this.tempFilterMode = switch (this.tempFilterMode.toLowerCase()){
                case "everyone" -> "others";
                case "others" -> "list";
                default -> "everyone";
            };
            b.method_25355(getFilterText());
        }).method_46434(x, y + 66, halfWidth, 20).method_46436(class_7919.method_47407(class_2561.method_43471("deathsound.screen.settings.filter.tooltip"))).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("deathsound.screen.settings.open_sound_menu"), b -> {
            if (this.field_22787 != null) this.field_22787.method_1507(new SoundScreen(this));
        }).method_46434(x, y + 88, halfWidth, 20).method_46436(class_7919.method_47407(class_2561.method_43471("deathsound.screen.settings.sound.tooltip"))).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("deathsound.screen.settings.custom_sounds"), b -> {
            // CustomSoundPack.syncSounds() runs on every press and finishes before the custom
            // sound screen is constructed.
            CustomSoundPack.syncSounds();
            assert this.field_22787 != null;
            this.field_22787.method_1507(new CustomSoundScreen(this));
        }).method_46434(x + halfWidth + gap, y + 88, halfWidth, 20).method_46436(class_7919.method_47407(class_2561.method_43471("deathsound.screen.settings.custom_sounds.tooltip"))).method_46431());

        // Each slider starts from the current temp value and writes its snapped result back
        // through the lambda, so dragging it changes only the temp field. Because sliders are
        // built from the temp fields, rebuilding the screen keeps edits made so far.
        this.method_37063(new DelaySlider(x, y + 110, fullWidth, 20, this.tempDelayTicks, v -> this.tempDelayTicks = v));
        this.method_37063(new VolumeSlider(x, y + 132, fullWidth, 20, this.tempVolume, v -> this.tempVolume = v));
        this.method_37063(new PitchSlider(x, y + 154, fullWidth, 20, this.tempPitch, v -> this.tempPitch = v));
        this.method_37063(new DistanceSlider(x, y + 176, fullWidth, 20, this.tempMaxDistanceChunks, v -> this.tempMaxDistanceChunks = v));

        // Reset writes fixed defaults into the temp fields only; ModConfig changes only if Save is
        // pressed afterwards.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("deathsound.screen.settings.reset"), b -> {
            System.out.println("Reset all DeathSound settings.");
            this.tempEnabled = true;
            this.tempDelayTicks = 0;
            this.tempVolume = 0.5f;
            this.tempPitch = 1.0f;
            this.tempSpamProtect = true;
            this.tempFilterMode = "everyone";
            this.tempMaxDistanceChunks = 32;
            this.tempNotifyTracked = false;
            this.tempUseFeet = false;
            this.tempMonitorPops = false;
            this.tempMonitorDeaths = false;
            this.tempShowMenuButton = true;
            // Clearing the widgets and running init again rebuilds every button and slider from
            // the new temp values; without this, labels and slider positions would still show the
            // old settings.
            this.method_37067();
            this.method_25426();
            assert this.field_22787 != null;


        }).method_46434(x, y + 200, halfWidth, 20).method_46436(class_7919.method_47407(class_2561.method_43471("deathsound.screen.settings.reset.tooltip"))).method_46431());

        // Cancel copies nothing into ModConfig, so every edit since the screen opened, a Reset
        // included, is dropped.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("deathsound.screen.settings.cancel"), b -> {
            assert this.field_22787 != null;
            this.field_22787.method_1507(this.parent);
        }).method_46434(x + halfWidth + gap, y + 200, halfWidth, 20).method_46431());

        this.method_37063(class_4185.method_46430(class_2561.method_43471("deathsound.screen.settings.manage_list"), b -> {
            assert this.field_22787 != null;
            this.field_22787.method_1507(new ManageListScreen(this));
        }).method_46434(x, y + 224, halfWidth, 20).method_46436(class_7919.method_47407(class_2561.method_43471("deathsound.screen.settings.manage_list.tooltip"))).method_46431());

        // Every temp field is copied before ModConfig.save() runs, so the saved state holds the
        // whole set of edits.
        this.method_37063(class_4185.method_46430(class_2561.method_43471("deathsound.screen.settings.save"), b -> {
            ModConfig.enabled = this.tempEnabled;
            ModConfig.spamProtect = this.tempSpamProtect;
            ModConfig.delayTicks = this.tempDelayTicks;
            ModConfig.volume = this.tempVolume;
            ModConfig.pitch = this.tempPitch;
            ModConfig.filterMode = this.tempFilterMode;
            ModConfig.maxDistanceChunks = this.tempMaxDistanceChunks;
            ModConfig.notifyTrackedDeath = this.tempNotifyTracked;
            ModConfig.useFeet = this.tempUseFeet;
            ModConfig.monitorPops = this.tempMonitorPops;
            ModConfig.monitorDeaths = this.tempMonitorDeaths;

            ModConfig.showMenuButton = this.tempShowMenuButton;

            ModConfig.save();
            assert this.field_22787 != null;
            this.field_22787.method_1507(this.parent);
        }).method_46434(x + halfWidth + gap, y + 224, halfWidth, 20).method_46431());

        int buttonWidth = 120;
        int buttonHeight = 20;
        // Places the menu toggle in the bottom-right corner with a 10 px margin, outside the
        // centered grid; on a 400 by 300 screen it sits at (270, 270).
        int xPos = this.field_22789 - buttonWidth - 10;
        int yPos = this.field_22790 - buttonHeight - 10;

        this.method_37063(class_4185.method_46430(getMenuButtonText(), b -> {
            this.tempShowMenuButton = !this.tempShowMenuButton;
            b.method_25355(getMenuButtonText());
        }).method_46434(xPos, yPos, buttonWidth, buttonHeight).method_46431());
    }

    /**
     * The on/off label helpers read the temp field when they are called, so a toggle must call one
     * after flipping its flag to show the new state.
     */
    private class_2561 getModEnabledText() {
        return class_2561.method_43469("deathsound.screen.settings.mod_status", this.tempEnabled ? class_2561.method_43471("deathsound.status.on") : class_2561.method_43471("deathsound.status.off"));
    }
    private class_2561 getSpamProtectText() {
        return class_2561.method_43469("deathsound.screen.settings.spam_protect", this.tempSpamProtect ? class_2561.method_43471("deathsound.status.on") : class_2561.method_43471("deathsound.status.off"));
    }
    private class_2561 getNotifyTrackedText() {
        return class_2561.method_43469("deathsound.screen.settings.notify_list", this.tempNotifyTracked ? class_2561.method_43471("deathsound.status.on") : class_2561.method_43471("deathsound.status.off"));
    }

    private class_2561 getDeathEffectsText() {
        return class_2561.method_43471("deathsound.screen.settings.effects");
    }
    private class_2561 getFilterText() {
        // The translation key is built from the lowercased mode, so "everyone" looks up
        // deathsound.filter.mode.everyone.
        class_2561 modeText = class_2561.method_43471("deathsound.filter.mode." + this.tempFilterMode.toLowerCase());
        return class_2561.method_43469("deathsound.screen.settings.filter", modeText);
    }
    private class_2561 getUnitSystemText() {
        // Chooses the feet or the meters label from tempUseFeet.
        return class_2561.method_43469("deathsound.screen.settings.unit", this.tempUseFeet ? class_2561.method_43471("deathsound.unit.screen.feets") : class_2561.method_43471("deathsound.unit.screen.meters"));
    }
    private class_2561 getMonitorPopsText() {
        return class_2561.method_43469("deathsound.screen.settings.monitorPops", this.tempMonitorPops ? class_2561.method_43471("deathsound.status.on") : class_2561.method_43471("deathsound.status.off"));
    }

    private class_2561 getMenuButtonText() {
        // Shows the shown or hidden label from tempShowMenuButton, which Save copies into
        // ModConfig.showMenuButton.
        return class_2561.method_43469("deathsound.screen.menu_button.title", this.tempShowMenuButton ? class_2561.method_43471("deathsound.screen.menu_button.shown") : class_2561.method_43471("deathsound.screen.menu_button.hidden"));
    }
    private class_2561 getMonitorDeathsText() {
        return class_2561.method_43469("deathsound.screen.settings.monitorDeaths", this.tempMonitorDeaths ? class_2561.method_43471("deathsound.status.on") : class_2561.method_43471("deathsound.status.off"));
    }




    /**
     * The slider position is the volume itself; the label multiplies it by 100 and truncates, so
     * 0.456 reads 45%.
     */
    private static class VolumeSlider extends class_357 {
        private final Consumer<Float> c;
        /**
         * The label update runs at construction because super is given an empty message; without
         * it, the slider would show no text until it moves. The other sliders do the same.
         */
        public VolumeSlider(int x,int y,int w,int h,float v,Consumer<Float> c){super(x,y,w,h,class_2561.method_43473(),v);this.c=c;method_25346();}
        @Override protected void method_25346(){class_2561 p=class_2561.method_43470((int)(this.field_22753*100)+"%");this.method_25355(class_2561.method_43469("deathsound.screen.settings.volume",p));}
        /**
         * Passes the raw position without rounding, unlike the other sliders, so the volume can
         * take any value the slider reaches.
         */
        @Override protected void method_25344() {this.c.accept((float) this.field_22753);}
    }

    // Slider covers pitch 0.0 to 2.0 in steps of 0.1; 0 is shown as off
    private static class PitchSlider extends class_357 {
        private final Consumer<Float> c;
        /**
         * Stored pitch is halved to get a slider position, so pitch 1.0 starts in the middle at
         * 0.5.
         */
        public PitchSlider(int x,int y,int w,int h,float v,Consumer<Float> c){super(x,y,w,h,class_2561.method_43473(),v/2.0);this.c=c;method_25346();}
        @Override protected void method_25346(){
            float p=(float)this.field_22753*2.0f;
            // Rounds to one decimal place: position 0.37 gives 0.74, round(7.4) = 7, pitch 0.7.
            // Positions below 0.025 round to 0.0 and show the off label.
            p=Math.round(p*10.0f)/10.0f;
            if(p<=0.0f){this.method_25355(class_2561.method_43471("deathsound.screen.settings.pitch_off"));}
            else{class_2561 v=class_2561.method_43470(String.format(Locale.US,"%.1f",p));this.method_25355(class_2561.method_43469("deathsound.screen.settings.pitch",v));}
        }
        /**
         * Applies the same rounding as the label so the stored pitch equals the number shown; off
         * is stored as 0.0.
         */
        @Override protected void method_25344(){
            float p=(float)this.field_22753*2.0f;
            p=Math.round(p*10.0f)/10.0f;
            this.c.accept(p);
        }
    }

    // Slider covers 0 to 100 ticks, stored in steps of 5 ticks and shown in seconds
    private static class DelaySlider extends class_357 {
        private final Consumer<Integer> c;
        /**
         * Ticks map to position t / 100, so 50 ticks starts the slider at 0.5.
         */
        public DelaySlider(int x,int y,int w,int h,int t,Consumer<Integer> c){super(x,y,w,h,class_2561.method_43473(),t/100.0);this.c=c;method_25346();}
        /**
         * Ticks are shown at 20 per second, snapped to the same 5-tick steps as the stored value. A
         * full slider is 100 ticks, which reads 100 / 20 = 5.00s.
         */
        @Override protected void method_25346(){float s=Math.round(this.field_22753*20.0)*5/20.0f;class_2561 v=class_2561.method_43470(String.format(Locale.US,"%.2fs",s));this.method_25355(class_2561.method_43469("deathsound.screen.settings.delay",v));}
        /**
         * Snaps to 21 steps: position times 20 is rounded, then multiplied by 5 to give ticks. So
         * 0.37 gives round(7.4) = 7, which is 35 ticks, shown as 1.75s.
         */
        @Override protected void method_25344(){this.c.accept((int)(Math.round(this.field_22753*20.0)*5));}
    }

    // Slider covers 1 to 32 chunks; 32 is shown as unlimited
    private static class DistanceSlider extends class_357 {
        private final Consumer<Integer> c;
        /**
         * Distance is clamped to 1..32 and mapped linearly to position (d - 1) / 31, so 10 chunks
         * starts at 9/31; 0 becomes 1 and 50 becomes 32.
         */
        public DistanceSlider(int x,int y,int w,int h,int d,Consumer<Integer> c){super(x,y,w,h,class_2561.method_43473(),(class_3532.method_15340(d,1,32)-1)/31.0);this.c=c;method_25346();}
        @Override protected void method_25346(){
            // Inverts the constructor mapping, rounded to the nearest whole chunk: position 9/31
            // gives back 10.
            int d=1+(int)Math.round(this.field_22753*31);
            // The top value 32 switches to the unlimited label, but the number stored is still 32,
            // the same value Reset sets.
            if(d>=32){class_2561 v=class_2561.method_43471("deathsound.screen.settings.distance.unlimited_value");this.method_25355(class_2561.method_43469("deathsound.screen.settings.distance_unlimited",v));}
            else{class_2561 v=class_2561.method_43470(String.valueOf(d));this.method_25355(class_2561.method_43469("deathsound.screen.settings.distance",v));}
        }
        /**
         * Stores the same rounded chunk count the label shows, always between 1 and 32.
         */
        @Override protected void method_25344(){this.c.accept(1+(int)Math.round(this.field_22753*31));}
    }
}

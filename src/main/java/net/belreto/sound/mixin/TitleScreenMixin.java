package net.belreto.sound.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_7919;
import net.belreto.sound.DeathSoundScreen;
import net.belreto.sound.ModConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_442.class)
public abstract class TitleScreenMixin extends class_437 {

    // We need a constructor to satisfy the compiler because we extend the screen class
    protected TitleScreenMixin(class_2561 title) {
        super(title);
    }

    /**
     * Injecting at TAIL runs this after the rest of init(), so the button is added after the
     * screen's own widgets.
     */
    @Inject(at = @At("TAIL"), method = "init()V")
    private void onInit(CallbackInfo info) {
        // The flag is read on every init, so a config change shows up the next time the screen
        // initialises.
        if (!ModConfig.showMenuButton) return;

        // Position: right of the centered menu buttons
        int x = this.field_22789 / 2 + 104;
        // With a 427x240 screen, x = 213 + 104 = 317 and y = 60 + 48 = 108, so the button sits at
        // y 156.
        int y = this.field_22790 / 4 + 48;

        // Add the button to the title screen
        class_4185 mcBtn = class_4185.method_46430(class_2561.method_43470("DS"), (button) -> {
            // If the field is null, the click does nothing instead of throwing.
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new DeathSoundScreen(this));
            }
        })
                .method_46434(x, y + 24 * 2, 20, 20) // two 24-pixel rows down
                .method_46436(class_7919.method_47407(class_2561.method_43471("deathsound.menu.tooltip")))
                .method_46431();

        // Registers the button so it is rendered and clickable
        this.method_37063(mcBtn);
    }
}

/*
 * Adds a 20×20 "DS" button to class_433 once initWidgets returns, provided showMenuButton is on;
 * clicking it opens DeathSoundScreen with the current screen as its parent.
 */
package net.belreto.sound.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_7919;
import net.belreto.sound.DeathSoundScreen;
import net.belreto.sound.ModConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_433.class)
public abstract class GameMenuMixin extends class_437 {
    protected GameMenuMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "initWidgets", at = @At("RETURN"))
    private void addDeathSoundButtons(CallbackInfo ci) {
        if (!ModConfig.showMenuButton) return;

        // x is 104 right of the screen center and the button sits 24 below y, e.g. on a 480×270
        // screen x = 344 and the button's top is 67 + 56 + 24 = 147.
        int xPosition = this.field_22789 / 2 + 104;
        int yPosition = this.field_22790 / 4 + 56;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("DS"), button -> {
            if (this.field_22787 != null) this.field_22787.method_1507(new DeathSoundScreen(this));
        }).method_46434(xPosition, yPosition + 24, 20, 20).method_46436(class_7919.method_47407(class_2561.method_43471("deathsound.menu.tooltip"))).method_46431());
    }
}

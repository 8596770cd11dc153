/*
 * After class_429's init, places a 20×20 "DS" button beside an existing button; clicking it opens
 * DeathSoundScreen with the current screen as parent. Nothing is added when showMenuButton is off
 * or no matching button exists.
 */
package net.belreto.sound.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_7919;
import net.belreto.sound.DeathSoundScreen;
import net.belreto.sound.ModConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_429.class)
public abstract class OptionsScreenMixin extends class_437 {
    protected OptionsScreenMixin(class_2561 title) {
        super(title);
    }

    @Inject(method = "init", at = @At("RETURN"))
    private void addDeathSoundButton(CallbackInfo ci) {
        if (!ModConfig.showMenuButton) return;

        // The anchor is the first class_4185 whose method_25369().method_10851() text, via
        // toString, contains "accessibility"; only the first match gets a neighbour.
        this.method_25396().stream()
                .filter(widget -> widget instanceof class_4185)
                .map(widget -> (class_4185) widget)
                .filter(button -> button.method_25369().method_10851().toString().contains("accessibility"))
                .findFirst()
                .ifPresent(accessibilityButton -> {
                    int x = accessibilityButton.method_46426();
                    int y = accessibilityButton.method_46427();
                    int width = accessibilityButton.method_25368();
                    // The new button takes the anchor's y and starts 2 right of its right edge,
                    // e.g. x 160 and width 150 give x 312.
                    this.method_37063(class_4185.method_46430(class_2561.method_43470("DS"), button -> {
                        if (this.field_22787 != null) this.field_22787.method_1507(new DeathSoundScreen(this));
                    }).method_46434(x + width + 2, y, 20, 20).method_46436(class_7919.method_47407(class_2561.method_43471("deathsound.menu.tooltip"))).method_46431());
                });
    }
}

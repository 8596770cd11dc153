/*
 * At the tail of class_634's onEntityStatus, a packet with value 35 whose entity resolves to a
 * class_1657 counts as a pop in StatsManager. For players other than client.field_1724 it also
 * formats position and distance and, when monitorPops is on, posts them to chat; the own player's
 * pops are only counted.
 */
package net.belreto.sound.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2663;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.belreto.sound.ModConfig;
import net.belreto.sound.StatsManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public class TotemPopMixin {

    @Inject(method = "onEntityStatus", at = @At("TAIL"))
    private void onTotemPop(class_2663 packet, CallbackInfo ci) {
        class_310 client = class_310.method_1551();

        // Grundlegende Prüfungen, um Abstürze zu vermeiden
        if (client.field_1687 == null || client.field_1724 == null) return;

        // Status-Code 35 bedeutet: Gegenstand (Totem) wurde aktiviert
        if (packet.method_11470() == 35) {
            class_1297 entity = packet.method_11469(client.field_1687);

            if (entity instanceof class_1657 target) {
                String playerName = target.method_5477().getString();

                // Counted before the own-player check below and regardless of monitorPops.
                StatsManager.addPop(playerName);

                // Filter: Nur andere Spieler loggen
                if (target.equals(client.field_1724)) return;

                double distance = client.field_1724.method_5739(target);

                // Coordinates are rounded to whole numbers and the distance to one decimal, e.g.
                // 12.36 gives "12.4 m"; String.format uses the default locale, so the decimal
                // separator may be a comma.
                String posStr = String.format("%.0f, %.0f, %.0f", target.method_23317(), target.method_23318(), target.method_23321());

                String distStr = String.format("%.1f m", distance);

                if (ModConfig.monitorPops) {
                    client.field_1724.method_7353(
                            class_2561.method_43469("deathsound.monitor.pop", playerName, posStr, distStr),
                            false
                    );
                }
            }
        }
    }
}

/*
 * Reacts to entity status packets: after class_634 finishes onEntityStatus, a packet whose
 * method_11470 value is 3 and whose entity is a class_1657 is handled as a player death. The
 * handler measures the distance to client.field_1724, records the death in StatsManager and
 * DeathSound.deathHistory, and may post a chat line, all before the filters decide anything.
 * Filter mode, range and cooldown then decide whether to play. A passing death stamps
 * ModConfig.lastPlayedTime and hands the sound and optional lightning or particles to the shared
 * scheduler, which runs them on the client thread after the configured delay.
 */
package net.belreto.sound.mixin;

import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_1657;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2663;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_7290;
import net.belreto.sound.DeathSound;
import net.belreto.sound.ModConfig;
import net.belreto.sound.StatsManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public class DeathSoundMixin {

    @Unique
    private static final Logger log = LoggerFactory.getLogger(DeathSoundMixin.class);

    /**
     * Shadowed from class_634 so this mixin can read the handler's own field_3699 and resolve the
     * packet's entity in it.
     */
    @Shadow private class_638 field_3699;
    /**
     * Every network handler shares one single-thread timer, on a daemon thread, so joining again
     * starts no new thread and the timer never keeps the game running. It only waits out the
     * delay; the work itself is handed to client.execute.
     */
    @Unique private static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = Executors.defaultThreadFactory().newThread(task);
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Runs at each return of onEntityStatus, after the handler has processed the packet;
     * TotemPopMixin hooks the same method for the value 35.
     */
    @Inject(method = "onEntityStatus", at = @At("RETURN"))
    private void onPlayerDeath(class_2663 packet, CallbackInfo ci) {
        // The entity lookup below needs field_3699, so a null world skips the packet.
        if (!ModConfig.enabled || field_3699 == null) return;
        if (packet.method_11470() == 3) {
            class_1297 entity = packet.method_11469(field_3699);
            if (entity instanceof class_1657 player) {
                class_310 client = class_310.method_1551();
                // Both the own name and the distance need client.field_1724, so when it is missing
                // the death is dropped before stats or history are touched.
                if (client == null || client.field_1724 == null) return;
                String playerName = player.method_5477().getString();
                String ownName = client.field_1724.method_5477().getString();
                // isOnList is used twice: by the "list" filter mode and to choose the
                // tracked-death chat message, which is sent whether or not the filter passes.
                boolean isOnList = ModConfig.trackedPlayers.contains(playerName);
                double tx = player.method_23317();
                double ty = player.method_23318();
                double tz = player.method_23321();
                // The square root of method_5858 is rounded to whole meters, e.g. 16900 gives 130;
                // this rounded value feeds both the range check and the chat text.
                double distMeters = Math.round(Math.sqrt(player.method_5858(client.field_1724)));
                long now = System.currentTimeMillis();
                // The mode is compared in lower case, so "Others" works like "others"; any value
                // other than "others" or "list" lets every death through.
                boolean filterPass = switch (ModConfig.filterMode.toLowerCase()) {
                    case "others" -> !playerName.equals(ownName);
                    case "list" -> isOnList;
                    default -> true;
                };
                // 32 (unlimited) and above turn the range limit off. Otherwise chunks × 16, e.g.
                // 8 chunks gives 128 m.
                if (ModConfig.maxDistanceChunks < 32) {
                    double maxDist = ModConfig.maxDistanceChunks * 16.0;
                    // The check uses the rounded distance, so at 8 chunks a death 128.4 m away
                    // rounds to 128 and still passes, while 128.5 rounds to 129 and is filtered.
                    if (distMeters > maxDist) filterPass = false;
                }
                // Cooldown runs from the last sound actually played (set below), so filtered deaths
                // never extend it.
                if (ModConfig.spamProtect && (now - ModConfig.lastPlayedTime < ModConfig.cooldownMS)) filterPass = false;
                // Stats and history are written before the filterPass check below, so each
                // detected death is recorded even when no sound follows; StatsManager also
                // receives whether it passed.
                StatsManager.addDeath(playerName, filterPass);
                DeathSound.deathHistory.add(0, new DeathSound.DeathEntry(playerName, tx, ty, tz, now));
                // The newest entry sits at index 0; when a ninth entry arrives, the one at index
                // 8, the oldest, is removed.
                if (DeathSound.deathHistory.size() > 8) DeathSound.deathHistory.remove(8);
                // The tracked-death message takes precedence; the monitorDeaths message is only
                // sent for deaths that don't produce it, and neither depends on filterPass.
                if (ModConfig.notifyTrackedDeath && isOnList) {
                    client.field_1724.method_7353(class_2561.method_43469("deathsound.chat.tracked_death", playerName, (int)tx, (int)ty, (int)tz, formatDistance(distMeters)), false);
                } else if (ModConfig.monitorDeaths) {
                    client.field_1724.method_7353(class_2561.method_43469("deathsound.chat.debug_msg", playerName, (int)tx, (int)ty, (int)tz, formatDistance(distMeters)), false);
                }
                if (!filterPass) return;
                // Stamped only for deaths that will play, which is what the cooldown check above
                // compares against.
                ModConfig.lastPlayedTime = now;
                class_3414 finalSoundToPlay;
                // When customSoundEnabled is set, selectedSound is ignored and the sound is built
                // from the identifier deathsound:custom_ogg.
                if (ModConfig.customSoundEnabled) {
                    finalSoundToPlay = class_3414.method_47908(class_2960.method_60655("deathsound", "custom_ogg"));
                } else {
                    finalSoundToPlay = getSelectedSound();
                }
                // The delay is delayTicks × 50 ms, e.g. 20 ticks gives 1000 ms and 0 runs as soon
                // as possible. The scheduler thread only waits; client.execute moves the work to
                // the client thread. Coordinates are captured at packet time, while volume, pitch,
                // useDistance and the effect settings are read when the task runs.
                scheduler.schedule(() -> client.execute(() -> {
                    // If client.field_1687 is null by the time the task runs, nothing is played or
                    // spawned.
                    if (client.field_1687 != null) {
                        client.field_1687.method_8486(tx, ty, tz, finalSoundToPlay, class_3419.field_15250, ModConfig.volume, ModConfig.pitch, ModConfig.useDistance);
                        if (ModConfig.deathEffects) {
                            // A null selectedEffect falls back to lightning; other values are
                            // matched case-insensitively.
                            String effect = (ModConfig.selectedEffect == null) ? "lightning" : ModConfig.selectedEffect.toLowerCase();
                            if (effect.equals("lightning")) {
                                // Built from client.field_1687 and placed at the death coordinates
                                // before being handed to the world.
                                class_1538 lightning = new class_1538(class_1299.field_6112, client.field_1687);
                                lightning.method_24203(tx, ty, tz);
                                lightning.method_29498(true);
                                client.field_1687.method_53875(lightning);
                            } else {
                                // Names not listed here, such as a typo, get the same particle as
                                // "explosion".
                                class_2394 particleToSpawn = switch (effect) {
                                    case "smoke" -> class_2398.field_11237;
                                    case "bad_omen" -> class_2398.field_50251;
                                    case "firework" -> class_2398.field_11248;
                                    case "sonic_boom" -> class_2398.field_38908;
                                    case "shriek" -> new class_7290(0);
                                    case "totem" -> class_2398.field_11220;
                                    case "explosion" -> class_2398.field_11236;
                                    default -> class_2398.field_11236;
                                };
                                if (particleToSpawn != null) {
                                    if (effect.equals("sonic_boom") || effect.equals("shriek")) {
                                        // Nur ein Spawn bei diesen Effekten
                                        client.field_1687.method_8406(particleToSpawn, tx, ty + 1.0, tz, 0.0, 1.0, 0.0);
                                    } else {
                                        Random random = new Random();
                                        // Base counts of 50 for smoke and 70 for the rest are
                                        // scaled by particleMultiplier and rounded, e.g. 70 × 1.5
                                        // = 105 particles and 50 × 0.25 = 12.5, rounded to 13; a
                                        // multiplier of 0 or below spawns none.
                                        int count = effect.equals("smoke") ? 50 : 70;

                                        count = (int) Math.round(count * ModConfig.particleMultiplier);

                                        if (ModConfig.particleMultiplier >= 100) {
                                            System.out.println("[Death Sound] Warning: A particle multiplier >10 might lag the game if your computer ist older or many particles are spawned at the same time.");
                                        }
                                        for (int i = 0; i < count; i++) {
                                            // Each particle starts within ±0.75 horizontally and 0
                                            // to 2 above the death position, with a speed between
                                            // −0.1 and 0.1 on each axis.
                                            double offsetX = (random.nextDouble() - 0.5) * 1.5;
                                            double offsetY = random.nextDouble() * 2.0;
                                            double offsetZ = (random.nextDouble() - 0.5) * 1.5;
                                            double speedX = (random.nextDouble() - 0.5) * 0.2;
                                            double speedY = (random.nextDouble() - 0.5) * 0.2;
                                            double speedZ = (random.nextDouble() - 0.5) * 0.2;
                                            client.field_1687.method_8406(particleToSpawn, tx + offsetX, ty + offsetY, tz + offsetZ, speedX, speedY, speedZ);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }), (long)ModConfig.delayTicks * 50, TimeUnit.MILLISECONDS);
            }
        }
    }

    // Distanz in der eingestellten Einheit als übersetzter Text
    @Unique
    private String formatDistance(double meters) {
        // Feet are meters × 3.28084, so 100 m becomes 328.084; the value is passed as a
        // translation argument, so its shown format comes from the translation entry.
        String key = ModConfig.useFeet ? "deathsound.unit.feet" : "deathsound.unit.meters";
        double value = ModConfig.useFeet ? (meters * 3.28084) : meters;
        return class_2561.method_43469(key, value).getString();
    }

    @Unique
    private class_3414 getSelectedSound() {
        // selectedSound is matched exactly and case-sensitively; unknown names fall back to the
        // same sound as "wither". The "custom_ogg" entry makes the custom sound selectable here
        // even when customSoundEnabled is off.
        return switch (ModConfig.selectedSound) {
            case "custom_ogg" -> class_3414.method_47908(class_2960.method_60655("deathsound", "custom_ogg"));
            case "classic_hurt" -> DeathSound.CLASSIC_HURT_EVENT;
            case "wither" -> class_3417.field_14792;
            case "thunder" -> class_3417.field_14865;
            case "explosion" -> class_3417.field_15152.comp_349();
            case "shrieker" -> class_3417.field_38060;
            case "warden_heartbeat" -> class_3417.field_38068;
            case "totem" -> class_3417.field_14931;
            case "anvil" -> class_3417.field_14833;
            case "ghast" -> class_3417.field_14958;
            case "enderdragon" -> class_3417.field_14773;
            case "elder_guardian" -> class_3417.field_15203;
            case "amethyst" -> class_3417.field_26979;
            case "villager_no" -> class_3417.field_15008;
            case "bell" -> class_3417.field_17265;
            case "creeper" -> class_3417.field_15057;
            case "level_up" -> class_3417.field_14709;
            case "goat_scream" -> class_3417.field_29814;
            case "plinth" -> class_3417.field_50101;
            case "enderman" -> class_3417.field_14879;
            default -> class_3417.field_14792;
        };
    }
}

/*
 * Sets up a client-side mod when the game starts. Startup registers a sound event, loads settings
 * and statistics, syncs the custom sound pack, sets up keybinds, creates the sounds folder of a
 * resource pack, and registers one "deathsound" command tree. Most subcommands read or change
 * static fields of ModConfig or StatsManager and then call that class's save(). The history and
 * locate commands share the deathHistory list. The sound names stored by the "sound" literals must
 * match the cases in the stop and test switches, and the effect names must match spawnTestEffect,
 * because each of these switches maps the stored string to its own value.
 */
package net.belreto.sound;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_124;
import net.minecraft.class_1299;
import net.minecraft.class_1538;
import net.minecraft.class_2172;
import net.minecraft.class_2378;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_7290;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fabric client entrypoint. Only onInitializeClient is called from outside. Everything else in the
 * class is reached through the command lambdas it registers, which in turn call the two private
 * helpers at the bottom.
 */
public class DeathSound implements ClientModInitializer {

    /**
     * Built from the namespace "deathsound" and the path "classic_hurt". CLASSIC_HURT_EVENT is
     * made from it, and the pair is registered together at startup. The "classic_hurt" cases in
     * the stop and test switches use these two fields directly, so changing the path here changes
     * all of those places together.
     */
    public static final class_2960 CLASSIC_HURT_ID = class_2960.method_60655("deathsound", "classic_hurt");
    /**
     * Static fields are initialized in text order, so CLASSIC_HURT_ID already holds its value when
     * this line runs. Placing this field above CLASSIC_HURT_ID would pass null to method_47908.
     */
    public static final class_3414 CLASSIC_HURT_EVENT = class_3414.method_47908(CLASSIC_HURT_ID);

    /**
     * Folder name under "resourcepacks". It is used for the folder created at startup, for the
     * path the setCustomSound suggestions read, and, with the prefix "file/", for the entry added
     * to the enabled pack list. All three must keep using this one constant to point at the same
     * pack.
     */
    private static final String PACK_NAME = "DeathSound-Resources";

    /**
     * Shared by the history and locate commands. History lists entries in index order, newest
     * first, and locate treats the lowest index as the latest match.
     */
    public static final List<DeathEntry> deathHistory = new ArrayList<>();

    /**
     * One recorded death. The history command subtracts timestamp from System.currentTimeMillis(),
     * so it must be in epoch milliseconds. The coordinates are doubles: history truncates them to
     * int and locate rounds them, so the two commands can show different numbers for the same
     * entry.
     */
    public record DeathEntry(String playerName, double x, double y, double z, long timestamp) {}

    @Override
    public void onInitializeClient() {

        // Registers CLASSIC_HURT_EVENT under CLASSIC_HURT_ID in the field_41172 registry. This
        // happens before the config loads and before any command exists, so the "classic_hurt"
        // test case never plays an event that has not been registered.
        class_2378.method_10230(class_7923.field_41172, CLASSIC_HURT_ID, CLASSIC_HURT_EVENT);

        // Config and stats are loaded only here. Every command below changes the static fields in
        // memory and calls save() afterwards; none of them calls load() again, so anything edited
        // in the files on disk while the game runs is not picked up by the commands.
        ModConfig.load();
        StatsManager.load();
        // The first of several syncSounds calls. It runs again when customSounds is switched on or
        // off, inside setCustomSound, and each time the setCustomSound suggestions are built.
        CustomSoundPack.syncSounds();
        CustomSoundPack.init();
        DeathSoundKeybinds.init();

        // Ensure the base resource pack folder exists
        File mcDir = class_310.method_1551().field_1697;
        File resourcePacksDir = new File(mcDir, "resourcepacks");
        File baseFolder = new File(resourcePacksDir, PACK_NAME);
        File soundsFolder = new File(baseFolder, "assets/deathsound/sounds");

        // mkdirs also creates any missing parent folders. Its boolean result is ignored, so a
        // failed creation produces no message. The suggestion provider checks exists() again
        // before it lists the folder for this reason.
        if (!soundsFolder.exists()) {
            soundsFolder.mkdirs();
        }

        // Logged after the config, stats, sound pack, keybinds and folder are set up, but before
        // the command callback is registered.
        LOGGER.info("DeathSound Mod has been successfully loaded");

        // Main command registration
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(ClientCommandManager.literal("deathsound")
                        .then(ClientCommandManager.literal("on")
                                .executes(context -> {
                                    // Already enabled: the command reports it and returns without
                                    // calling save(), so the config is written only when the value
                                    // really changes. off, distance, volume, pitch, customSounds,
                                    // spamprotect, filter, delay and unit follow the same pattern.
                                    if (ModConfig.enabled) {
                                        context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.main.already_on"));
                                        return 1;
                                    }
                                    // The field is set before save() so the written config holds
                                    // the new value. If the order were swapped, the old value
                                    // would be saved.
                                    ModConfig.enabled = true;
                                    ModConfig.save();
                                    context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.main.set_on"));
                                    return 1;
                                }))
                        .then(ClientCommandManager.literal("off")
                                .executes(context -> {
                                    // Mirror of "on": no write when already disabled, otherwise
                                    // flag cleared, saved and reported.
                                    if (!ModConfig.enabled) {
                                        context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.main.already_off"));
                                        return 1;
                                    }
                                    ModConfig.enabled = false;
                                    ModConfig.save();
                                    context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.main.set_off"));
                                    return 1;
                                }))
                        .then(ClientCommandManager.literal("distance")
                                .then(ClientCommandManager.argument("chunks", IntegerArgumentType.integer(1, 32))
                                        .executes(context -> {
                                            // IntegerArgumentType.integer(1, 32) rejects anything
                                            // outside 1..32 while parsing, so only values in that
                                            // range reach this line.
                                            int dist = IntegerArgumentType.getInteger(context, "chunks");
                                            // Entering the value already stored gives the
                                            // already_set message with that number, and nothing is
                                            // saved.
                                            if (ModConfig.maxDistanceChunks == dist) {
                                                context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.distance.already_set", dist));
                                                return 1;
                                            }
                                            ModConfig.maxDistanceChunks = dist;
                                            ModConfig.save();

                                            // 32 is the upper bound of the argument and gets the
                                            // "unlimited" message instead of the numeric one,
                                            // though 32 itself is what is stored. Example:
                                            // "distance 32" saves 32 and reports unlimited;
                                            // "distance 8" saves 8 and reports 8.
                                            if (dist == 32) {
                                                context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.distance.unlimited"));
                                            } else {
                                                context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.distance.set", dist));
                                            }
                                            return 1;
                                        })))
                        .then(ClientCommandManager.literal("selectedEffect")
                                .then(ClientCommandManager.literal("lightning")
                                        .executes(context -> {
                                            // The string stored here is the value spawnTestEffect
                                            // falls back to when testEffect is run without a name.
                                            // "lightning" takes the entity branch there, and the
                                            // other seven names select a particle. None of the
                                            // effect literals checks for an unchanged value, so
                                            // repeating one writes the config again.
                                            ModConfig.selectedEffect = "lightning";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.effect.set.success", "lightning"));
                                            return 1;
                                        })
                                )
                                .then(ClientCommandManager.literal("explosion")
                                        .executes(context -> {
                                            // "explosion" is stored as an effect here and,
                                            // separately, as a sound in the "sound" branch below.
                                            // The two settings are independent fields
                                            // (selectedEffect and selectedSound).
                                            ModConfig.selectedEffect = "explosion";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.effect.set.success", "explosion"));
                                            return 1;
                                        })
                                )
                                .then(ClientCommandManager.literal("bad_omen")
                                        .executes(context -> {
                                            ModConfig.selectedEffect = "bad_omen";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.effect.set.success", "bad_omen"));
                                            return 1;
                                        })
                                )
                                .then(ClientCommandManager.literal("smoke")
                                        .executes(context -> {
                                            ModConfig.selectedEffect = "smoke";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.effect.set.success", "smoke"));
                                            return 1;
                                        })
                                )
                                .then(ClientCommandManager.literal("shriek")
                                        .executes(context -> {
                                            // Stored as "shriek"; spawnTestEffect spawns a single
                                            // particle for it instead of a burst.
                                            ModConfig.selectedEffect = "shriek";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.effect.set.success", "shriek"));
                                            return 1;
                                        })
                                        )
                                .then(ClientCommandManager.literal("sonic_boom")
                                        .executes(context -> {
                                            // "sonic_boom" is the other effect that
                                            // spawnTestEffect spawns as a single particle instead
                                            // of a burst.
                                            ModConfig.selectedEffect = "sonic_boom";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.effect.set.success", "sonic_boom"));
                                            return 1;
                                        })
                                        )
                                .then(ClientCommandManager.literal("totem")
                                        .executes(context -> {
                                            ModConfig.selectedEffect = "totem";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.effect.set.success", "totem"));
                                            return 1;
                                        })
                                        )
                                .then(ClientCommandManager.literal("firework")
                                        .executes(context -> {
                                            ModConfig.selectedEffect = "firework";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.effect.set.success", "firework"));
                                            return 1;
                                        })
                                        )
                        )
                        .then(ClientCommandManager.literal("sound")
                                .then(ClientCommandManager.literal("classic_hurt")
                                .executes(context -> {
                                    // The stored name is lower case with underscores, and the
                                    // display name passed to the feedback is separate ("Classic
                                    // Hurt"). The stored string must match a case in the stop and
                                    // test switches. If it matched none, test would fall back to
                                    // its default sound and stop would skip the selected sound.
                                    ModConfig.selectedSound = "classic_hurt";
                                    ModConfig.save();
                                    context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Classic Hurt"));
                                    return 1;
                                }))
                                .then(ClientCommandManager.literal("wither")
                                        .executes(context -> {
                                            // No already-set check for any sound: every choice
                                            // saves and reports even when it repeats the current
                                            // one.
                                            ModConfig.selectedSound = "wither";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Wither"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("thunder")
                                        .executes(context -> {
                                            ModConfig.selectedSound = "thunder";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Thunder"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("explosion")
                                        .executes(context -> {
                                            ModConfig.selectedSound = "explosion";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Explosion"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("shrieker")
                                        .executes(context -> {
                                            ModConfig.selectedSound = "shrieker";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Shrieker"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("warden_heartbeat")
                                        .executes(context -> {
                                            ModConfig.selectedSound = "warden_heartbeat";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Warden Heartbeat"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("totem")
                                        .executes(context -> {
                                            ModConfig.selectedSound = "totem";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Totem"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("anvil")
                                        .executes(context -> {
                                            ModConfig.selectedSound = "anvil";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Anvil"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("ghast")
                                        .executes(context -> {
                                            ModConfig.selectedSound = "ghast";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Ghast"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("enderdragon")
                                        .executes(context -> {
                                            // Stored as "enderdragon" with no underscore; the stop
                                            // and test switches use the same spelling.
                                            ModConfig.selectedSound = "enderdragon";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Enderdragon"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("elder_guardian")
                                        .executes(context -> {
                                            ModConfig.selectedSound = "elder_guardian";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Elder Guardian"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("amethyst")
                                        .executes(context -> {
                                            ModConfig.selectedSound = "amethyst";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Amethyst"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("villager_no")
                                        .executes(context -> {
                                            ModConfig.selectedSound = "villager_no";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Villager No"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("bell")
                                        .executes(context -> {
                                            ModConfig.selectedSound = "bell";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Bell"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("creeper")
                                        .executes(context -> {
                                            ModConfig.selectedSound = "creeper";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Creeper"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("level_up")
                                        .executes(context -> {
                                            ModConfig.selectedSound = "level_up";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Level Up"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("goat_scream")
                                        .executes(context -> {
                                            ModConfig.selectedSound = "goat_scream";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Goat Scream"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("plinth")
                                        .executes(context -> {
                                            // Stored as "plinth". In the stop switch it maps to
                                            // "block.trial_spawner.ominous_activate", so the
                                            // stored name and the vanilla sound path do not share
                                            // a word.
                                            ModConfig.selectedSound = "plinth";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Plinth"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("enderman")
                                        .executes(context -> {
                                            ModConfig.selectedSound = "enderman";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", "Enderman"));
                                            return 1;
                                        }))
                        )
                        .then(ClientCommandManager.literal("list")
                                .executes(context -> {
                                    // "list" with no further literal prints the tracked names. An
                                    // empty collection is reported with the same key that the
                                    // history command uses for an empty death history.
                                    if (ModConfig.trackedPlayers.isEmpty()) {
                                        context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.history.empty"));
                                    } else {
                                        context.getSource().sendFeedback(class_2561.method_43471("deathsound.screen.manage_list.header"));
                                        for (String name : ModConfig.trackedPlayers) {
                                            // Each name is sent as a plain string with
                                            // section-sign format codes written into it, not
                                            // through a key like the other messages.
                                            context.getSource().sendFeedback(class_2561.method_43470("§8- §e" + name));
                                        }
                                    }
                                    return 1;
                                })
                                .then(ClientCommandManager.literal("add")
                                        .then(ClientCommandManager.argument("player", StringArgumentType.string())
                                                .executes(context -> {
                                                    // StringArgumentType.string() accepts a single word
                                                    // or a quoted string, so a name with spaces must be
                                                    // typed in quotes.
                                                    String playerName = StringArgumentType.getString(context, "player");
                                                    // Save and feedback happen only when add returns
                                                    // true. When it returns false the command still
                                                    // returns 1 and prints nothing.
                                                    if (ModConfig.trackedPlayers.add(playerName)) {
                                                        ModConfig.save();
                                                        context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.player_added", playerName));
                                                    }
                                                    return 1;
                                                }))
                                )
                                .then(ClientCommandManager.literal("remove")
                                        .then(ClientCommandManager.argument("player", StringArgumentType.string())
                                                .executes(context -> {
                                                    String playerName = StringArgumentType.getString(context, "player");
                                                    // Same rule for removal: a name that remove does not
                                                    // report as removed gives no message and no write.
                                                    if (ModConfig.trackedPlayers.remove(playerName)) {
                                                        ModConfig.save();
                                                        context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.player_removed", playerName));
                                                    }
                                                    return 1;
                                                }))
                                )
                                .then(ClientCommandManager.literal("clear")
                                        .executes(context -> {
                                            // Always saves and reports, even when the collection
                                            // was already empty.
                                            ModConfig.trackedPlayers.clear();
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43471("deathsound.screen.manage_list.clear"));
                                            return 1;
                                        })
                                )
                        )
                        .then(ClientCommandManager.literal("volume")
                                .then(ClientCommandManager.argument("value", IntegerArgumentType.integer(0, 100))
                                        .executes(context -> {
                                            // The 0..100 percentage is stored as a fraction, e.g.
                                            // 75 becomes 0.75f. The == comparison works for
                                            // repeats because both sides come from the same vol /
                                            // 100f division whenever the value was last set
                                            // through this command.
                                            int vol = IntegerArgumentType.getInteger(context, "value");
                                            float volFloat = vol / 100f;
                                            if (ModConfig.volume == volFloat) {
                                                context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.volume.already_set", vol));
                                                return 1;
                                            }
                                            ModConfig.volume = volFloat;
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.volume.set", vol));
                                            return 1;
                                        })
                                )
                        )
                        .then(ClientCommandManager.literal("stats")
                                .executes(context -> {
                                    // Prints the three totals first, then up to five names for
                                    // deaths and up to five for pops, between a header and a
                                    // footer.
                                    context.getSource().sendFeedback(class_2561.method_43471("deathsound.stats.header"));

                                    // The totals are turned into strings with a colour code in
                                    // front before they are passed to method_43469, so they are
                                    // not formatted as numbers.
                                    context.getSource().sendFeedback(class_2561.method_43469("deathsound.stats.total", "§f" + StatsManager.totalDeathsObserved));
                                    context.getSource().sendFeedback(class_2561.method_43469("deathsound.stats.total_pops", "§f" + StatsManager.totalPops));
                                    context.getSource().sendFeedback(class_2561.method_43469("deathsound.stats.sounds", "§a" + StatsManager.totalSoundsPlayed));
                                    context.getSource().sendFeedback(class_2561.method_43471("deathsound.stats.top_victims"));

                                    // Entries are sorted by count, highest first, and cut to five.
                                    // Example: {A=3, B=7, C=1} prints B, A, C. With an empty map
                                    // only the section heading before it appears.
                                    StatsManager.playerDeathMap.entrySet().stream()
                                            .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                                            .limit(5)
                                            .forEach(entry -> {
                                                context.getSource().sendFeedback(class_2561.method_43469("deathsound.stats.entry", entry.getKey(), "§e" + entry.getValue()));
                                            });

                                    context.getSource().sendFeedback(class_2561.method_43471("deathsound.stats.top_poppers"));

                                    // Same ranking for the pop counts, with a different colour
                                    // code and entry key.
                                    StatsManager.playerPopsMap.entrySet().stream()
                                            .sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                                            .limit(5)
                                            .forEach(entry -> {
                                                context.getSource().sendFeedback(class_2561.method_43469("deathsound.stats.entry_pops", entry.getKey(), "§b" + entry.getValue()));
                                            });

                                    context.getSource().sendFeedback(class_2561.method_43471("deathsound.stats.footer"));
                                    return 1;
                                })

                                .then(ClientCommandManager.literal("player")
                                        .then(ClientCommandManager.argument("targetName", StringArgumentType.word())
                                                .suggests((context, builder) -> {
                                                    // Suggestions are the union of the names in both
                                                    // maps. The HashSet keeps a player who has both
                                                    // deaths and pops to a single suggestion.
                                                    Set<String> allPlayers = new HashSet<>(StatsManager.playerDeathMap.keySet());
                                                    allPlayers.addAll(StatsManager.playerPopsMap.keySet());
                                                    return class_2172.method_9265(allPlayers, builder);
                                                })
                                                .executes(context -> {
                                                    // word() allows no spaces or quotes, unlike the
                                                    // string() arguments used elsewhere. The lookup is
                                                    // exact, so case must match the stored name.
                                                    String target = StringArgumentType.getString(context, "targetName");
                                                    // getOrDefault turns an unknown name into 0, so a
                                                    // name that appears in neither map prints 0 deaths
                                                    // and 0 pops instead of a not-found message.
                                                    int deaths = StatsManager.playerDeathMap.getOrDefault(target, 0);
                                                    int pops = StatsManager.playerPopsMap.getOrDefault(target, 0);

                                                    context.getSource().sendFeedback(class_2561.method_43469("deathsound.stats.player_header", target));
                                                    context.getSource().sendFeedback(class_2561.method_43469("deathsound.stats.player_deaths", "§e" + deaths));
                                                    context.getSource().sendFeedback(class_2561.method_43469("deathsound.stats.player_pops", "§b" + pops));

                                                    return 1;
                                                })
                                        )
                                )
                                .then(ClientCommandManager.literal("resetPlayers")
                                        .executes(context -> {
                                            // The sizes are read before the maps are cleared, and
                                            // the feedback reports their sum. A name in both maps
                                            // counts twice: deaths {A, B} and pops {A} report 3.
                                            int deathCount = StatsManager.playerDeathMap.size();
                                            int popCount = StatsManager.playerPopsMap.size();
                                            StatsManager.playerDeathMap.clear();
                                            StatsManager.playerPopsMap.clear();
                                            StatsManager.save();

                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.stats.deleted_players", "§e" + (deathCount + popCount)));
                                            return 1;
                                        })
                                )
                                .then(ClientCommandManager.literal("resetAll")
                                        .executes(context -> {
                                            // Unlike resetPlayers, this also zeroes the three
                                            // totals shown at the top of "stats", so the whole
                                            // statistics view starts empty.
                                            StatsManager.playerDeathMap.clear();
                                            StatsManager.playerPopsMap.clear();
                                            StatsManager.totalDeathsObserved = 0;
                                            StatsManager.totalSoundsPlayed = 0;
                                            StatsManager.totalPops = 0;
                                            StatsManager.save();

                                            context.getSource().sendFeedback(class_2561.method_43471("deathsound.stats.deleted_all"));
                                            return 1;
                                        })
                                )
                                .then(ClientCommandManager.literal("resetPlayer")
                                        .then(ClientCommandManager.argument("targetName", StringArgumentType.word())
                                                .suggests((context, builder) -> {
                                                    // Same suggestion set as "stats player". The chosen
                                                    // literal (deaths, pops or both) is passed on to
                                                    // resetPlayerStat as its mode.
                                                    Set<String> allPlayers = new HashSet<>(StatsManager.playerDeathMap.keySet());
                                                    allPlayers.addAll(StatsManager.playerPopsMap.keySet());
                                                    return class_2172.method_9265(allPlayers, builder);
                                                })
                                                .then(ClientCommandManager.literal("deaths")
                                                        .executes(context -> resetPlayerStat(context, "deaths")))
                                                .then(ClientCommandManager.literal("pops")
                                                        .executes(context -> resetPlayerStat(context, "pops")))
                                                .then(ClientCommandManager.literal("both")
                                                        .executes(context -> resetPlayerStat(context, "both")))
                                        )
                                )
                        )
                        .then(ClientCommandManager.literal("pitch")
                                .then(ClientCommandManager.argument("value", FloatArgumentType.floatArg(0.0f, 2.0f))
                                        .executes(context -> {
                                            // floatArg(0.0f, 2.0f) limits the value while parsing.
                                            // An exact == match with the stored pitch gives
                                            // already_set and skips the save.
                                            float pitch = FloatArgumentType.getFloat(context, "value");
                                            if (ModConfig.pitch == pitch) {
                                                context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.pitch.already_set", pitch));
                                                return 1;
                                            }
                                            ModConfig.pitch = pitch;
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.pitch.set", pitch));
                                            return 1;
                                        })
                                )
                        )
                        .then(ClientCommandManager.literal("particleMultiplier")
                                .then(ClientCommandManager.argument("value", DoubleArgumentType.doubleArg(0.01, 30000000.0))
                                        .executes(context -> {
                                            // The argument is limited to 0.01..30000000 while
                                            // parsing. It is stored without an equality check and
                                            // read only by spawnTestEffect to scale the particle
                                            // count.
                                            double particleMultiplier = DoubleArgumentType.getDouble(context, "value");
                                            ModConfig.particleMultiplier = particleMultiplier;
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.particle_multiplier.set", particleMultiplier));
                                            return 1;
                                        })
                                )
                        )
                        .then(ClientCommandManager.literal("menu")
                                .executes(context -> {
                                    // The screen is opened through client.execute instead of
                                    // inside the command callback itself. DeathSoundScreen
                                    // receives null as its constructor argument.
                                    class_310 client = class_310.method_1551();
                                    client.execute(() -> client.method_1507(new DeathSoundScreen(null)));
                                    return 1;
                                })
                        )
                        .then(ClientCommandManager.literal("stop")
                                .executes(context -> {
                                    // Stop runs three steps when the client and method_1483() are
                                    // present: stop custom_ogg, stop the sound for the selected
                                    // name, then stop four fixed sounds. If either is null,
                                    // nothing is stopped, no feedback is sent, and the command
                                    // still returns 1.
                                    class_310 client = class_310.method_1551();
                                    if (client != null && client.method_1483() != null) {
                                        // custom_ogg is stopped whether or not customSounds is
                                        // enabled, so a custom sound that is still playing is cut
                                        // even after the mode is switched off.
                                        client.method_1483().method_4875(class_2960.method_60655("deathsound", "custom_ogg"), null);
                                        // Lower-casing and trimming lets a stored value such as "
                                        // Wither" still match. A name with no case in the switch
                                        // leaves selectedId null, and the single-sound step is
                                        // skipped.
                                        String selected = ModConfig.selectedSound.toLowerCase().trim();
                                        class_2960 selectedId = null;
                                        // Maps the stored sound name to the id to stop. These
                                        // names must match the sound literals and the test switch.
                                        // Only classic_hurt lives in the "deathsound" namespace.
                                        switch (selected) {
                                            case "classic_hurt":
                                                selectedId = CLASSIC_HURT_ID;
                                                break;
                                            case "wither":
                                                selectedId = class_2960.method_60655("minecraft", "entity.wither.spawn");
                                                break;
                                            case "thunder":
                                                selectedId = class_2960.method_60655("minecraft", "entity.lightning_bolt.thunder");
                                                break;
                                            case "explosion":
                                                selectedId = class_2960.method_60655("minecraft", "entity.generic.explode");
                                                break;
                                            case "shrieker":
                                                selectedId = class_2960.method_60655("minecraft", "block.sculk_shrieker.shriek");
                                                break;
                                            case "warden_heartbeat":
                                                selectedId = class_2960.method_60655("minecraft", "entity.warden.heartbeat");
                                                break;
                                            case "totem":
                                                selectedId = class_2960.method_60655("minecraft", "item.totem.use");
                                                break;
                                            case "anvil":
                                                selectedId = class_2960.method_60655("minecraft", "block.anvil.land");
                                                break;
                                            case "ghast":
                                                selectedId = class_2960.method_60655("minecraft", "entity.ghast.scream");
                                                break;
                                            case "enderdragon":
                                                selectedId = class_2960.method_60655("minecraft", "entity.ender_dragon.death");
                                                break;
                                            case "elder_guardian":
                                                selectedId = class_2960.method_60655("minecraft", "entity.elder_guardian.curse");
                                                break;
                                            case "amethyst":
                                                selectedId = class_2960.method_60655("minecraft", "block.amethyst_block.break");
                                                break;
                                            case "villager_no":
                                                selectedId = class_2960.method_60655("minecraft", "entity.villager.no");
                                                break;
                                            case "bell":
                                                selectedId = class_2960.method_60655("minecraft", "block.bell.use");
                                                break;
                                            case "creeper":
                                                selectedId = class_2960.method_60655("minecraft", "entity.creeper.primed");
                                                break;
                                            case "level_up":
                                                selectedId = class_2960.method_60655("minecraft", "entity.player.levelup");
                                                break;
                                            case "goat_scream":
                                                selectedId = class_2960.method_60655("minecraft", "entity.goat.screaming.ambient");
                                                break;
                                            case "plinth":
                                                selectedId = class_2960.method_60655("minecraft", "block.trial_spawner.ominous_activate");
                                                break;
                                            case "enderman":
                                                selectedId = class_2960.method_60655("minecraft", "entity.enderman.teleport");
                                                break;
                                        }
                                        // Skipped only for unknown names; every listed case sets a
                                        // value.
                                        if (selectedId != null) {
                                            client.method_1483().method_4875(selectedId, null);
                                        }
                                        // Loud vanilla sounds that are always stopped as well
                                        class_2960[] panicStopList = {
                                                class_2960.method_60655("minecraft", "entity.wither.spawn"),
                                                class_2960.method_60655("minecraft", "entity.lightning_bolt.thunder"),
                                                class_2960.method_60655("minecraft", "entity.ender_dragon.death"),
                                                class_2960.method_60655("minecraft", "block.sculk_shrieker.shriek")
                                        };
                                        // These four are stopped even when one of them is also the
                                        // selected sound. For example, with "wither" selected, its
                                        // sound is stopped once by the switch and once here.
                                        for (class_2960 id : panicStopList) {
                                            client.method_1483().method_4875(id, null);
                                        }
                                        context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.stop.success"));
                                    }
                                    return 1;
                                })
                        )
                        .then(ClientCommandManager.literal("history")
                                .executes(context -> {
                                    // An empty history sends one message and returns early, so
                                    // neither the header nor the footer is printed.
                                    if (deathHistory.isEmpty()) {
                                        context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.history.empty"));
                                        return 1;
                                    }
                                    context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.history.header"));
                                    for (DeathEntry entry : deathHistory) {
                                        // Elapsed time in milliseconds is turned into whole
                                        // seconds by integer division. Under 60 seconds only
                                        // seconds are shown; otherwise minutes and the remainder.
                                        // Example: 125,400 ms is 125 s, shown as 2 minutes 5
                                        // seconds; 59,900 ms shows 59 seconds.
                                        long timeDiff = System.currentTimeMillis() - entry.timestamp();
                                        long totalSeconds = timeDiff / 1000;
                                        class_2561 timeText;
                                        if (totalSeconds < 60) {
                                            timeText = class_2561.method_43469("deathsound.command.history.time.seconds", totalSeconds);
                                        } else {
                                            long minutes = totalSeconds / 60;
                                            long seconds = totalSeconds % 60;
                                            timeText = class_2561.method_43469("deathsound.command.history.time.minutes", minutes, seconds);
                                        }
                                        // The name, the time and the three coordinates are passed
                                        // as separately styled parts. The coordinates use an (int)
                                        // cast, which truncates toward zero: -3.7 shows as -3
                                        // here, while locate rounds the same value to -4.
                                        context.getSource().sendFeedback(class_2561.method_43469(
                                                "deathsound.command.history.entry",
                                                class_2561.method_43470(entry.playerName()).method_27692(class_124.field_1061),
                                                timeText.method_27661().method_27692(class_124.field_1068),
                                                class_2561.method_43470(String.valueOf((int)entry.x())).method_27692(class_124.field_1075),
                                                class_2561.method_43470(String.valueOf((int)entry.y())).method_27692(class_124.field_1075),
                                                class_2561.method_43470(String.valueOf((int)entry.z())).method_27692(class_124.field_1075)
                                        ));
                                    }
                                    context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.history.footer"));
                                    return 1;
                                })
                        )
                        .then(ClientCommandManager.literal("locate")
                                .then(ClientCommandManager.argument("player", StringArgumentType.string())
                                        .suggests((context, builder) -> {
                                            // Every entry is offered as a suggestion, so a player
                                            // who died several times is suggested once per entry
                                            // in deathHistory.
                                            for (DeathEntry entry : deathHistory) {
                                                builder.suggest(entry.playerName());
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(context -> {
                                            String target = StringArgumentType.getString(context, "player");
                                            DeathEntry found = null;
                                            // Scans from the start of deathHistory, where the
                                            // newest entry is, so the latest death wins when a name
                                            // appears more than once.
                                            for (int i = 0; i < deathHistory.size(); i++) {
                                                DeathEntry entry = deathHistory.get(i);
                                                // The match ignores case, so "steve" finds an entry
                                                // stored as "Steve". The feedback then shows the
                                                // name as stored.
                                                if (entry.playerName().equalsIgnoreCase(target)) {
                                                    found = entry;
                                                    break;
                                                }
                                            }
                                            if (found != null) {
                                                // Math.round rounds half up, so 10.5 becomes 11 and
                                                // -3.7 becomes -4. A different value from what
                                                // history shows is expected for negative or
                                                // fractional coordinates.
                                                int ix = (int) Math.round(found.x());
                                                int iy = (int) Math.round(found.y());
                                                int iz = (int) Math.round(found.z());
                                                context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.locate.success", found.playerName(), ix, iy, iz));
                                            } else {
                                                context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.locate.not_found"));
                                            }
                                            return 1;
                                        })
                                )
                        )
                        .then(ClientCommandManager.literal("testEffect")
                                .executes(context -> spawnTestEffect(context, null))
                                .then(ClientCommandManager.argument("effectName", StringArgumentType.string())
                                        .executes(context -> spawnTestEffect(context, StringArgumentType.getString(context, "effectName")))))
                        .then(ClientCommandManager.literal("customSounds")
                                .then(ClientCommandManager.literal("on")
                                        .executes(context -> {
                                            // The flag is changed first, then syncSounds runs,
                                            // then save(). The same order is used for "off", so
                                            // syncSounds runs after the new value is set.
                                            if (ModConfig.customSoundEnabled) {
                                                context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.custom_sound.already_on"));
                                                return 1;
                                            }
                                            ModConfig.customSoundEnabled = true;
                                            CustomSoundPack.syncSounds();
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.custom_sound.set_on"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("off")
                                        .executes(context -> {
                                            if (!ModConfig.customSoundEnabled) {
                                                context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.custom_sound.already_off"));
                                                return 1;
                                            }
                                            ModConfig.customSoundEnabled = false;
                                            CustomSoundPack.syncSounds();
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.custom_sound.set_off"));
                                            return 1;
                                        }))
                        )
                        .then(ClientCommandManager.literal("deathEffects")
                                .then(ClientCommandManager.literal("on")
                                        .executes(context -> {
                                            // No already-on check: the flag is set, saved and
                                            // reported every time.
                                            ModConfig.deathEffects = true;
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43471("deathsound.chat.effects_on"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("off")
                                        .executes(context -> {
                                            ModConfig.deathEffects = false;
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43471("deathsound.chat.effects_off"));
                                            return 1;
                                        }))
                        )
                        .then(ClientCommandManager.literal("useDistance")
                                .then(ClientCommandManager.literal("true")
                                        .executes(context -> {
                                            // useDistance is read by "test" as the last argument
                                            // of the method_8486 call that plays the sound.
                                            ModConfig.useDistance = true;
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43471("deathsound.chat.use_distance.on"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("false")
                                        .executes(context -> {
                                            ModConfig.useDistance = false;
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43471("deathsound.chat.use_distance.off"));
                                            return 1;
                                        }))
                        )
                        .then(ClientCommandManager.literal("showMenuButton")
                                .then(ClientCommandManager.literal("true")
                                        .executes(context -> {
                                            // The feedback is the menu-button title key with a
                                            // nested key inserted: "shown" in one colour here,
                                            // "hidden" in another in the false branch.
                                            ModConfig.showMenuButton = true;
                                            ModConfig.save();
                                            class_2561 feedback = class_2561.method_43469("deathsound.screen.menu_button.title",
                                                    class_2561.method_43471("deathsound.screen.menu_button.shown").method_27692(class_124.field_1060));
                                            context.getSource().sendFeedback(feedback);
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("false")
                                        .executes(context -> {
                                            ModConfig.showMenuButton = false;
                                            ModConfig.save();
                                            class_2561 feedback = class_2561.method_43469("deathsound.screen.menu_button.title",
                                                    class_2561.method_43471("deathsound.screen.menu_button.hidden").method_27692(class_124.field_1061));
                                            context.getSource().sendFeedback(feedback);
                                            return 1;
                                        }))
                        )
                        .then(ClientCommandManager.literal("test")
                                .executes(context -> {
                                    // Needs both field_1724 and field_1687. Without them nothing
                                    // plays, no feedback is sent, and the command still returns 1.
                                    class_310 client = class_310.method_1551();
                                    if (client.field_1724 != null && client.field_1687 != null) {
                                        // An enabled custom sound takes precedence: "custom_ogg"
                                        // is chosen regardless of selectedSound. Otherwise the
                                        // stored name is normalized the same way as in "stop".
                                        String selected = ModConfig.customSoundEnabled ? "custom_ogg" : ModConfig.selectedSound.toLowerCase().trim();
                                        class_3414 event;
                                        switch (selected) {
                                            case "custom_ogg":
                                                // A new event is created from "deathsound" and
                                                // "custom_ogg" on each run. It uses the same
                                                // namespace and path that "stop" clears first.
                                                event = class_3414.method_47908(class_2960.method_60655("deathsound", "custom_ogg"));
                                                break;
                                            case "classic_hurt":
                                                event = CLASSIC_HURT_EVENT;
                                                break;
                                            case "wither":
                                                event = class_3417.field_14792;
                                                break;
                                            case "explosion":
                                                // "explosion" reads comp_349() of field_15152, while
                                                // every other case takes a field of class_3417
                                                // directly.
                                                event = class_3417.field_15152.comp_349();
                                                break;
                                            case "thunder":
                                                event = class_3417.field_14865;
                                                break;
                                            case "shrieker":
                                                event = class_3417.field_38060;
                                                break;
                                            case "warden_heartbeat":
                                                event = class_3417.field_38068;
                                                break;
                                            case "totem":
                                                event = class_3417.field_14931;
                                                break;
                                            case "anvil":
                                                event = class_3417.field_14833;
                                                break;
                                            case "ghast":
                                                event = class_3417.field_14958;
                                                break;
                                            case "enderdragon":
                                                event = class_3417.field_14773;
                                                break;
                                            case "elder_guardian":
                                                event = class_3417.field_15203;
                                                break;
                                            case "amethyst":
                                                event = class_3417.field_26979;
                                                break;
                                            case "villager_no":
                                                event = class_3417.field_15008;
                                                break;
                                            case "bell":
                                                event = class_3417.field_17265;
                                                break;
                                            case "creeper":
                                                event = class_3417.field_15057;
                                                break;
                                            case "level_up":
                                                event = class_3417.field_14709;
                                                break;
                                            case "goat_scream":
                                                event = class_3417.field_29814;
                                                break;
                                            case "plinth":
                                                event = class_3417.field_50101;
                                                break;
                                            case "enderman":
                                                event = class_3417.field_14879;
                                                break;
                                            default:
                                                // Any name without a case, such as a hand-edited
                                                // config value, plays the same event as the "wither"
                                                // case.
                                                event = class_3417.field_14792;
                                                break;
                                        }
                                        // The sound is played at the player's own position. The y
                                        // value depends on useFeet, so the feet/meters unit
                                        // setting also picks which vertical coordinate is used.
                                        double posX = client.field_1724.method_23317();
                                        double posY = ModConfig.useFeet ? client.field_1724.method_23318() : client.field_1724.method_23320();
                                        double posZ = client.field_1724.method_23321();
                                        // Volume, pitch and useDistance all come from the config,
                                        // so "test" plays the selected sound with the current
                                        // settings.
                                        client.field_1687.method_8486(posX, posY, posZ, event, class_3419.field_15250, ModConfig.volume, ModConfig.pitch, ModConfig.useDistance);
                                        if (ModConfig.customSoundEnabled) {
                                            // The extension is removed for display, e.g.
                                            // "boom.ogg" shows as "boom". replace removes every
                                            // ".ogg" in the name, not just a final one.
                                            String displayName = ModConfig.customSoundFileName.replace(".ogg", "");
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.test.custom", displayName));
                                        } else {
                                            // Upper case of the normalized stored name, e.g.
                                            // "level_up" shows as "LEVEL_UP".
                                            String displayName = selected.toUpperCase();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.test.default", displayName));
                                        }
                                    }
                                    return 1;
                                }))
                        .then(ClientCommandManager.literal("status")
                                .executes(context -> {
                                    // Status only reads settings and sends messages; nothing here
                                    // changes or saves state.
                                    long currentTime = System.currentTimeMillis();
                                    class_2561 lastPlayed;
                                    // 0 means never played. Otherwise the difference is passed in
                                    // raw milliseconds, e.g. 4500, to the time_ago key.
                                    if (ModConfig.lastPlayedTime == 0) {
                                        lastPlayed = class_2561.method_43471("deathsound.status.never");
                                    } else {
                                        long diff = currentTime - ModConfig.lastPlayedTime;
                                        lastPlayed = class_2561.method_43469("deathsound.status.time_ago", diff);
                                    }
                                    // The unit text follows useFeet; it is shown in row 6 next to
                                    // the death-effects state.
                                    class_2561 unitName = ModConfig.useFeet ? class_2561.method_43471("deathsound.status.unit.feet") : class_2561.method_43471("deathsound.status.unit.meters");

                                    // In custom mode the name is forced to end in ".ogg": both
                                    // "boom" and "boom.ogg" show as "boom.ogg". Otherwise the
                                    // selected sound is shown in upper case.
                                    String soundDisplay = ModConfig.customSoundEnabled
                                            ? "§b" + ModConfig.customSoundFileName.replace(".ogg", "") + ".ogg"
                                            : "§e" + ModConfig.selectedSound.toUpperCase();
                                    context.getSource().sendFeedback(class_2561.method_43471("deathsound.status.header"));

                                    context.getSource().sendFeedback(class_2561.method_43469("deathsound.status.row1",
                                            ModConfig.enabled ? "§aEnabled" : "§cDisabled",
                                            ModConfig.monitorDeaths ? "§aEnabled" : "§cDisabled"
                                    ));

                                    context.getSource().sendFeedback(class_2561.method_43469("deathsound.status.row2",
                                            soundDisplay,
                                            (int)(ModConfig.volume * 100),
                                            String.format("%.1f", ModConfig.pitch)
                                    ));

                                    // The key is built from the stored mode in lower case, e.g.
                                    // "everyone" becomes "deathsound.filter.mode.everyone". Each
                                    // value the filter literals store therefore needs its own key.
                                    class_2561 filterText = class_2561.method_43471("deathsound.filter.mode." + ModConfig.filterMode.toLowerCase());
                                    context.getSource().sendFeedback(class_2561.method_43469("deathsound.status.row3",
                                            filterText,
                                            ModConfig.maxDistanceChunks
                                    ));

                                    context.getSource().sendFeedback(class_2561.method_43469("deathsound.status.row5",
                                            ModConfig.notifyTrackedDeath ? "§aEnabled" : "§cDisabled"
                                    ));

                                    context.getSource().sendFeedback(class_2561.method_43469("deathsound.status.row6",
                                            ModConfig.deathEffects ? "§aEnabled" : "§cDisabled",
                                            unitName
                                    ));

                                    // The last-played text is appended after the label text with
                                    // method_10852, instead of being passed as an argument.
                                    context.getSource().sendFeedback(class_2561.method_43471("deathsound.status.last_sound").method_10852(lastPlayed));

                                    // Shows how many names are tracked, the same collection that
                                    // "list" prints.
                                    context.getSource().sendFeedback(class_2561.method_43469("deathsound.status.list_size", ModConfig.trackedPlayers.size()));

                                    context.getSource().sendFeedback(class_2561.method_43471("deathsound.status.footer"));
                                    return 1;
                                }))

                        .then(ClientCommandManager.literal("unit")
                                .then(ClientCommandManager.literal("m")
                                        .executes(context -> {
                                            // "m" checks useFeet directly: already false means
                                            // meters are already in use, and nothing is saved.
                                            if (!ModConfig.useFeet) {
                                                context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.unit.already_meters"));
                                                return 1;
                                            }
                                            ModConfig.useFeet = false;
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.unit.set_meters"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("ft")
                                        .executes(context -> {
                                            // "ft" is the mirror: already true means feet are
                                            // already in use.
                                            if (ModConfig.useFeet) {
                                                context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.unit.already_feet"));
                                                return 1;
                                            }
                                            ModConfig.useFeet = true;
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.unit.set_feet"));
                                            return 1;
                                        }))
                        )

                        .then(ClientCommandManager.literal("monitor")
                                .then(ClientCommandManager.literal("deaths")
                                        .then(ClientCommandManager.literal("on").executes(context -> {
                                            // No already-on check for death monitoring, unlike
                                            // pops below; the flag is set and saved each time.
                                            ModConfig.monitorDeaths = true;
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.monitor.on"));
                                            return 1;
                                        }))
                                        .then(ClientCommandManager.literal("off").executes(context -> {
                                            ModConfig.monitorDeaths = false;
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.monitor.off"));
                                            return 1;
                                        }))
                                )
                                .then(ClientCommandManager.literal("pops")
                                        .then(ClientCommandManager.literal("on").executes(context -> {
                                            // Both branches set monitorPops to true and save. Only
                                            // the feedback key differs, depending on whether the
                                            // flag was already on.
                                            if (ModConfig.monitorPops) {
                                                context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.pops.already.on"));
                                                ModConfig.monitorPops = true;
                                                ModConfig.save();
                                            } else {
                                                ModConfig.monitorPops = true;
                                                ModConfig.save();

                                                context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.monitor.pops.on"));
                                            }
                                            return 1;
                                        }))
                                        .then(ClientCommandManager.literal("off").executes(context -> {

                                            // Same layout for "off": the flag ends up false and is
                                            // saved either way, with a different key when it was
                                            // already off.
                                            if (!ModConfig.monitorPops) {
                                                context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.pops.already.off"));
                                                ModConfig.monitorPops = false;
                                                ModConfig.save();
                                            } else {
                                                ModConfig.monitorPops = false;
                                                ModConfig.save();

                                                context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.monitor.pops.off"));
                                            }
                                            return 1;
                                        }))
                                )
                        )

                        .then(ClientCommandManager.literal("setCustomSound")
                                .then(ClientCommandManager.argument("file", StringArgumentType.string())
                                    .suggests((context, builder) -> {
                                        // syncSounds runs each time suggestions are requested,
                                        // before the folder is listed, so suggestions reflect the
                                        // state after syncing.
                                        CustomSoundPack.syncSounds();
                                        File folder = new File(class_310.method_1551().field_1697,
                                                "resourcepacks/" + PACK_NAME + "/assets/deathsound/sounds");
                                        // Only names ending in ".ogg" are suggested, and the check
                                        // is case-sensitive, so "boom.OGG" is not offered.
                                        // listFiles returns null when the folder cannot be read,
                                        // which the null check handles.
                                        if (folder.exists()) {
                                            File[] files = folder.listFiles((dir, name) -> name.endsWith(".ogg"));
                                            if (files != null) {
                                                for (File f : files) builder.suggest(f.getName());
                                            }
                                        }
                                        return builder.buildFuture();
                                    })
                                    .executes(context -> {
                                        // The name is stored exactly as typed, without checking
                                        // that the file exists. Names with spaces must be quoted
                                        // because the argument is string().
                                        String name = StringArgumentType.getString(context, "file");
                                    ModConfig.customSoundFileName = name;
                                    ModConfig.save();

                                    class_310 client = class_310.method_1551();
                                    // saveSoundsJson is called twice, first with the full name and
                                    // then without ".ogg". For "boom.ogg" the calls receive
                                    // "boom.ogg" and "boom"; for "boom" both calls receive "boom".
                                    CustomSoundScreen.saveSoundsJson(client, name);

                                    String nameWithoutOgg = name.replace(".ogg", "");
                                    CustomSoundScreen.saveSoundsJson(client, nameWithoutOgg);

                                    // method_14445 runs first, then the list from method_29210 is
                                    // copied into a new ArrayList, so adding the pack changes the
                                    // copy and not the returned collection.
                                    client.method_1520().method_14445();
                                    List<String> enabledPacks = new ArrayList<>(client.method_1520().method_29210());
                                    // The pack id is "file/" followed by PACK_NAME; the contains
                                    // check only works if the list holds entries in this same
                                    // form.
                                    String fullPackName = "file/" + PACK_NAME;
                                    // A pack that is missing from the list is enabled first; the
                                    // resources are reloaded either way.
                                    if (!enabledPacks.contains(fullPackName)) {
                                        enabledPacks.add(fullPackName);
                                        client.method_1520().method_14447(enabledPacks);
                                    }
                                    // method_1521 runs whether or not the pack list changed, and
                                    // syncSounds runs after it.
                                    client.method_1521();
                                    CustomSoundPack.syncSounds();

                                    // Reuses the set_sound.success key that the built-in sound
                                    // literals use, here with the raw file name instead of a
                                    // display name.
                                    context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.set_sound.success", name));
                                    return 1;
                                })
                            )
                        )
                        .then(ClientCommandManager.literal("spamprotect")
                                .then(ClientCommandManager.literal("on")
                                    .executes(context -> {
                                        // Spam protection follows the on/off pattern: a repeated
                                        // setting reports already_on or already_off and is not
                                        // saved.
                                        if (ModConfig.spamProtect) {
                                            context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.spamprotect.already_on"));
                                            return 1;
                                        }
                                        ModConfig.spamProtect = true;
                                        ModConfig.save();
                                        context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.spamprotect.set_on"));
                                        return 1;
                                    })
                                )
                                .then(ClientCommandManager.literal("off")
                                    .executes(context -> {
                                        if (!ModConfig.spamProtect) {
                                            context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.spamprotect.already_off"));
                                            return 1;
                                        }
                                        ModConfig.spamProtect = false;
                                        ModConfig.save();
                                        context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.spamprotect.set_off"));
                                        return 1;
                                    })
                                )
                                .then(ClientCommandManager.literal("cooldown")
                                    .then(ClientCommandManager.argument("ms", IntegerArgumentType.integer(0, 60000))
                                        .executes(context -> {
                                            // The cooldown is limited to 0..60000 ms while parsing
                                            // and stored without an equality check. The feedback
                                            // also shows whole seconds by integer division: 1500
                                            // shows 1, 999 shows 0.
                                            int ms = IntegerArgumentType.getInteger(context, "ms");
                                            ModConfig.cooldownMS = ms;
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.cooldown.set", ms, ms / 1000));
                                            return 1;
                                        })
                                    )
                                )
                        )
                        .then(ClientCommandManager.literal("filter")
                                .then(ClientCommandManager.literal("all")
                                        .executes(context -> {
                                            // The literal "all" stores "everyone", while "others"
                                            // and "list" store their own names. equals is
                                            // case-sensitive, so the stored value must match
                                            // exactly for the already-set check to trigger.
                                            if (ModConfig.filterMode.equals("everyone")) {
                                                context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.filter.already_all"));
                                                return 1;
                                            }
                                            ModConfig.filterMode = "everyone";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.filter.set_all"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("others")
                                        .executes(context -> {
                                            if (ModConfig.filterMode.equals("others")) {
                                                context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.filter.already_others"));
                                                return 1;
                                            }
                                            ModConfig.filterMode = "others";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.filter.set_others"));
                                            return 1;
                                        }))
                                .then(ClientCommandManager.literal("list")
                                        .executes(context -> {
                                            if (ModConfig.filterMode.equals("list")) {
                                                context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.filter.already_list"));
                                                return 1;
                                            }
                                            ModConfig.filterMode = "list";
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.filter.set_list"));
                                            return 1;
                                        }))
                        )
                        .then(ClientCommandManager.literal("delay")
                                .then(ClientCommandManager.argument("ticks", IntegerArgumentType.integer(0, 100))
                                        .executes(context -> {
                                            // Ticks are limited to 0..100 while parsing. A
                                            // matching value reports already_set and skips the
                                            // save.
                                            int ticks = IntegerArgumentType.getInteger(context, "ticks");
                                            if (ModConfig.delayTicks == ticks) {
                                                context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.delay.already_set", ticks));
                                                return 1;
                                            }
                                            ModConfig.delayTicks = ticks;
                                            ModConfig.save();
                                            context.getSource().sendFeedback(class_2561.method_43469("deathsound.command.delay.set", ticks));
                                            return 1;
                                        })
                                )
                        )
                        .then(ClientCommandManager.literal("reset")
                                .executes(context -> {
                                    // save() follows resetToDefaults so the config file matches
                                    // the reset values right away.
                                    ModConfig.resetToDefaults();
                                    ModConfig.save();
                                    context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.reset"));
                                    return 1;
                                }))
                            )
        );
    }

    /**
     * mode is one of the three literals passed by the command tree. "deaths" and "pops" clear one
     * map each, and "both" clears both. The reset counts as a success if either removal found an
     * entry. Example: a name present only in the pops map with mode "deaths" gives the not-found
     * message.
     */
    private static int resetPlayerStat(CommandContext<FabricClientCommandSource> context, String mode) {
        String target = StringArgumentType.getString(context, "targetName");
        boolean removed = false;

        if (mode.equals("deaths") || mode.equals("both")) {
            // remove returns the previous value, and null means the name was not in the map, so a
            // miss leaves removed unchanged.
            if (StatsManager.playerDeathMap.remove(target) != null) removed = true;
        }
        if (mode.equals("pops") || mode.equals("both")) {
            if (StatsManager.playerPopsMap.remove(target) != null) removed = true;
        }

        // Stats are saved only when something was removed; a miss sends the not-found message
        // without writing.
        if (removed) {
            StatsManager.save();
            // The mode string is passed into the message unchanged, so it reads "deaths", "pops"
            // or "both".
            context.getSource().sendFeedback(class_2561.method_43469("deathsound.stats.player_reset_success", target, mode));
        } else {
            context.getSource().sendFeedback(class_2561.method_43469("deathsound.stats.player_not_found", target));
        }
        return 1;
    }

    /**
     * Returns 0 without feedback when the client, world or player is missing. Otherwise it
     * computes a point three blocks along the look direction, spawns lightning or particles there,
     * and reports success. With a null effectName it uses the configured effect.
     */
    private static int spawnTestEffect(CommandContext<FabricClientCommandSource> context, String effectName) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1687 == null || client.field_1724 == null) return 0;

        // Uses method_23318 for the player's y, unlike "test", which picks between method_23318
        // and method_23320 by useFeet.
        double px = client.field_1724.method_23317();
        double py = client.field_1724.method_23318();
        double pz = client.field_1724.method_23321();

        // Yaw and pitch are in degrees and are converted to radians for the trigonometry below.
        float yaw = client.field_1724.method_36454();
        float pitch = client.field_1724.method_36455();
        float radiansYaw = (float) Math.toRadians(yaw);
        float radiansPitch = (float) Math.toRadians(pitch);

        // Look direction as a unit vector. Yaw 0 with pitch 0 gives (0, 0, 1); yaw 90 gives (-1,
        // 0, 0); pitch -90 gives (0, 1, 0), straight up; pitch 90 gives (0, -1, 0), straight down.
        double dirX = -Math.sin(radiansYaw) * Math.cos(radiansPitch);
        double dirY = -Math.sin(radiansPitch);
        double dirZ =  Math.cos(radiansYaw) * Math.cos(radiansPitch);

        // Fixed distance; it is not read from the config.
        double distance = 3.0;

        // The target is the position plus direction times distance. Example: standing at (10, 64,
        // 10) with yaw 0 and pitch 0 gives (10, 64, 13).
        double tx = px + (dirX * distance);
        double ty = py + (dirY * distance);
        double tz = pz + (dirZ * distance);

        // The target is never placed below the player's y. Looking straight down would give py -
        // 3, which is raised back to py, so the effect appears at foot height three blocks ahead
        // only when the view has a horizontal part.
        if (ty < client.field_1724.method_23318()) ty = client.field_1724.method_23318();

        // With no argument the configured effect is used, or "lightning" if none is set.
        // Lower-casing lets "Smoke" match the "smoke" case.
        String effect = (effectName == null)
                ? (ModConfig.selectedEffect == null ? "lightning" : ModConfig.selectedEffect.toLowerCase())
                : effectName.toLowerCase();

        // Lightning creates an entity instead of particles: it is built with field_6112 and the
        // world, positioned at the target, given method_29498(true), and added with method_53875.
        // The multiplier does not apply here.
        if (effect.equals("lightning")) {
            class_1538 lightning = new class_1538(class_1299.field_6112, client.field_1687);
            lightning.method_24203(tx, ty, tz);
            lightning.method_29498(true);
            client.field_1687.method_53875(lightning);
        } else {
            class_2394 particleToSpawn = null;
            // Any name without a case, including a mistyped argument, gets the same particle as
            // "explosion".
            switch (effect) {
                case "explosion": particleToSpawn = class_2398.field_11236; break;
                case "bad_omen": particleToSpawn = class_2398.field_50251; break;
                case "smoke": particleToSpawn = class_2398.field_11237; break;
                case "sonic_boom": particleToSpawn = class_2398.field_38908; break;
                case "totem": particleToSpawn = class_2398.field_11220; break;
                case "firework": particleToSpawn = class_2398.field_11248; break;
                // shriek builds a new class_7290 with the argument 0 on each call instead of
                // reading a static field.
                case "shriek": particleToSpawn = new class_7290(0); break;
                default: particleToSpawn = class_2398.field_11236; break;
            }

            if (particleToSpawn != null) {
                // These two spawn one particle, one block above the target, with (0, 1, 0) as the
                // last three arguments instead of a random burst.
                if (effect.equals("sonic_boom") || effect.equals("shriek")) {
                    client.field_1687.method_8406(particleToSpawn, tx, ty + 1.0, tz, 0, 1, 0);
                } else {
                    // Other effects spawn a burst. The base count is 50 for smoke and 70
                    // otherwise, multiplied and rounded: 70 × 0.5 = 35; 50 × 0.01 = 0.5 rounds to
                    // 1; 70 × 30,000,000 = 2,100,000,000, which still fits in an int.
                    Random random = new Random();
                    int count = effect.equals("smoke") ? 50 : 70;
                    count = (int) Math.round(count * ModConfig.particleMultiplier);
                    // The warning is printed with System.out on every call at 100 or above, not
                    // through LOGGER, and it does not lower the count.
                    if (ModConfig.particleMultiplier >= 100) {
                        System.out.println("[Death Sound Mod] Warning: A particle multiplier that is too high might lag the game if your computer is older or as many particles are spawned at the same time.");
                    }
                    for(int i=0; i<count; i++) {
                        // Positions spread over [-0.75, 0.75) on x and z and [0, 2) upward from
                        // the target, so the burst rises from the target height.
                        double offsetX = (random.nextDouble() - 0.5) * 1.5;
                        double offsetY = random.nextDouble() * 2.0;
                        double offsetZ = (random.nextDouble() - 0.5) * 1.5;
                        // Each velocity part lies in [-0.1, 0.1), so particles drift slowly in all
                        // directions.
                        double speedX = (random.nextDouble() - 0.5) * 0.2;
                        double speedY = (random.nextDouble() - 0.5) * 0.2;
                        double speedZ = (random.nextDouble() - 0.5) * 0.2;
                        client.field_1687.method_8406(particleToSpawn, tx + offsetX, ty + offsetY, tz + offsetZ, speedX, speedY, speedZ);
                    }
                }
            }
        }
        // Sent after any branch that had a world and player, whichever effect was spawned.
        context.getSource().sendFeedback(class_2561.method_43471("deathsound.command.test_effect.success"));
        return 1;
    }

    /**
     * Declared last, but static fields are all set during class initialization, which finishes
     * before onInitializeClient can run, so LOGGER is set when the startup log line uses it.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("DeathSound");
}

// Stand-in for Minecraft's SoundEvents (class_3417): the sounds the mod plays, with their ids.
package net.minecraft;

public class class_3417 {
    public static final class_3414 field_14792 = of("entity.wither.spawn");
    public static final class_3414 field_14865 = of("entity.lightning_bolt.thunder");
    public static final class_3414 field_38060 = of("block.sculk_shrieker.shriek");
    public static final class_3414 field_38068 = of("entity.warden.heartbeat");
    public static final class_3414 field_14931 = of("item.totem.use");
    public static final class_3414 field_14833 = of("block.anvil.land");
    public static final class_3414 field_14958 = of("entity.ghast.scream");
    public static final class_3414 field_14773 = of("entity.ender_dragon.death");
    public static final class_3414 field_15203 = of("entity.elder_guardian.curse");
    public static final class_3414 field_26979 = of("block.amethyst_block.break");
    public static final class_3414 field_15008 = of("entity.villager.no");
    public static final class_3414 field_17265 = of("block.bell.use");
    public static final class_3414 field_15057 = of("entity.creeper.primed");
    public static final class_3414 field_14709 = of("entity.player.levelup");
    public static final class_3414 field_29814 = of("entity.goat.screaming.ambient");
    public static final class_3414 field_50101 = of("block.trial_spawner.ominous_activate");
    public static final class_3414 field_14879 = of("entity.enderman.teleport");
    public static final class_6880<class_3414> field_15152 = new class_6880<>(of("entity.generic.explode"));

    /**
     * Builds each sound without registering it, where the game's SoundEvents adds each one to the
     * sound event registry.
     */
    private static class_3414 of(String path) {
        return class_3414.method_47908(class_2960.method_60655("minecraft", path));
    }
}

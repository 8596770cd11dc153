// Stand-in for Mod Menu's mod list screen (com.terraformersmc:modmenu, not served here): a
// Configure button for each modmenu entrypoint, which opens that mod's config screen with this
// screen as its parent.
package com.terraformersmc.modmenu.gui;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class ModsScreen extends class_437 {
    public ModsScreen() {
        super(class_2561.method_43470("Mods"));
    }

    @Override
    protected void method_25426() {
        int y = 40;
        for (ModMenuApi mod : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            ConfigScreenFactory<?> factory = mod.getModConfigScreenFactory();
            method_37063(class_4185.method_46430(class_2561.method_43470("Configure"), b -> field_22787.method_1507(factory.create(this)))
                    .method_46434(field_22789 / 2 - 75, y, 150, 20).method_46431());
            y += 24;
        }
    }
}

/*
 * Gives Mod Menu, on the client only, a config screen factory that opens DeathSoundScreen with the
 * calling screen as its parent.
 */
package net.belreto.sound;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new DeathSoundScreen(parent);
    }
}

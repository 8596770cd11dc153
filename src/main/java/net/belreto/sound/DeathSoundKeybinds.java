/*
 * Builds a key binding for switching the mod on and off and registers it. At the end of each
 * client tick, every queued press of that binding flips ModConfig.enabled, saves the config and
 * shows the player a status message.
 */
package net.belreto.sound;

import java.lang.reflect.Constructor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3675;

public class DeathSoundKeybinds {
    private static class_304 toggleModKey;

    public static void init() {
        // The key binding is built reflectively so the first public constructor is used whatever its signature
        try {
            Constructor<?>[] constructors = class_304.class.getConstructors();
            if (constructors.length > 0) {
                Constructor<?> constructor = constructors[0];
                Object[] args = new Object[constructor.getParameterCount()];
                Class<?>[] paramTypes = constructor.getParameterTypes();

                // Arguments are chosen by type. The first parameter, if a String, gets the
                // binding's key and any later String gets the category. Every int gets -1, a
                // class_3675.class_307 parameter gets field_1668, and anything else gets null.
                for (int i = 0; i < paramTypes.length; i++) {
                    if (paramTypes[i] == String.class) {
                        args[i] = (i == 0) ? "key.deathsounds.toggle" : "key.categories.misc";
                    } else if (paramTypes[i] == int.class) {
                        args[i] = -1;
                    } else if (paramTypes[i] == class_3675.class_307.class) {
                        args[i] = class_3675.class_307.field_1668;
                    } else {
                        args[i] = null;
                    }
                }
                toggleModKey = (class_304) constructor.newInstance(args);
            }
        } catch (Exception e) {
            // Any construction failure leaves the binding null. It is then not registered and the
            // tick handler does nothing, so the failure is reported.
            System.err.println("[DeathSound] Could not create the toggle key binding: " + e);
            toggleModKey = null;
        }

        // Registration happens only when construction succeeded.
        if (toggleModKey != null) {
            KeyBindingHelper.registerKeyBinding(toggleModKey);
        }

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (toggleModKey == null) return;

            // The loop drains every press counted since the last check, so two presses in one tick
            // flip the setting twice and end where they started.
            while (toggleModKey.method_1436()) {
                // Presses made while field_1724 is null are consumed with no effect.
                if (client.field_1724 != null) {
                    ModConfig.enabled = !ModConfig.enabled;
                    ModConfig.save();

                    if (ModConfig.enabled) {
                        client.field_1724.method_7353(class_2561.method_43471("deathsound.command.main.set_on").method_27692(class_124.field_1060), true);
                    } else {
                        client.field_1724.method_7353(class_2561.method_43471("deathsound.command.main.set_off").method_27692(class_124.field_1061), true);
                    }
                }
            }
        });
    }
}

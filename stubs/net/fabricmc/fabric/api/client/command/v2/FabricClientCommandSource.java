// Stand-in for Fabric API's FabricClientCommandSource (net.fabricmc.fabric-api, not served here).
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;

@FunctionalInterface
public interface FabricClientCommandSource {
    /** Shows the message in the chat. */
    void sendFeedback(class_2561 message);
}

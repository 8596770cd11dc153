// Stand-in for Fabric API's client command handling (net.fabricmc.fabric-api, not served here): the
// dispatcher that the registration callback fills on joining a world, the typed commands that run
// through it, their errors as the game shows them in chat, and the suggestions for Tab.
package net.fabricmc.fabric.impl.command.client;

import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;

public final class ClientCommandInternals {
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;
    private static FabricClientCommandSource source;

    public static void register(class_310 client) {
        dispatcher = new CommandDispatcher<>();
        source = message -> client.field_1705.method_1743().method_1812(message);
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
    }

    /** Runs the command (without its slash) if its first word is a client command, else returns false. */
    public static boolean executeCommand(String command) {
        if (dispatcher == null || dispatcher.getRoot().getChild(command.split(" ", 2)[0]) == null) return false;
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFeedback(class_2561.method_43470(e.getRawMessage()));
            int cursor = Math.min(e.getCursor(), command.length());
            String before = command.substring(Math.max(0, cursor - 10), cursor);
            source.sendFeedback(class_2561.method_43470((cursor > 10 ? "..." : "") + before + command.substring(cursor) + "<--[HERE]"));
        } catch (RuntimeException e) {
            source.sendFeedback(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
            e.printStackTrace();
        }
        return true;
    }

    public static List<String> suggest(String partialCommand) {
        return dispatcher.getCompletionSuggestions(partialCommand, source).join().getList();
    }
}

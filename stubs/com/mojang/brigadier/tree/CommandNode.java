// Stand-in for Brigadier's CommandNode (com.mojang:brigadier, not served here): written from its callers. Type null = literal.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One concrete class serves every node here, while Brigadier's CommandNode is abstract, with
 * literal, argument and root subclasses.
 */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final SuggestionProvider<S> suggestions;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, SuggestionProvider<S> suggestions) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.suggestions = suggestions;
    }

    public String getName() {
        return name;
    }

    public ArgumentType<?> getType() {
        return type;
    }

    public Command<S> getCommand() {
        return command;
    }

    public SuggestionProvider<S> getSuggestions() {
        return suggestions;
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public void addChild(CommandNode<S> node) {
        CommandNode<S> old = children.putIfAbsent(node.name, node);
        if (old == null) return;
        if (node.command != null) old.command = node.command;
        node.children.values().forEach(old::addChild);
    }
}

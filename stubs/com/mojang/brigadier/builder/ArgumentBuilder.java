// Stand-in for Brigadier's ArgumentBuilder (com.mojang:brigadier, not served here): written from its callers.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.List;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;

    public T then(ArgumentBuilder<S, ?> argument) {
        // Brigadier builds the child node here; this stub waits until build(), so later edits to
        // the child still apply.
        arguments.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    protected abstract T getThis();

    public abstract CommandNode<S> build();

    protected CommandNode<S> build(String name, ArgumentType<?> type, SuggestionProvider<S> suggestions) {
        CommandNode<S> node = new CommandNode<>(name, type, command, suggestions);
        for (ArgumentBuilder<S, ?> argument : arguments) node.addChild(argument.build());
        return node;
    }
}

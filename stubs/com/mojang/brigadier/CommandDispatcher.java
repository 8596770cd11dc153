// Stand-in for Brigadier's CommandDispatcher (com.mojang:brigadier, not served here): written from its callers.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command, see below for error";
    private static final String INCORRECT = "Incorrect argument for command";
    private final CommandNode<S> root = new CommandNode<>("", null, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getName());
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new LinkedHashMap<>();
        Command<S> command = walk(input, args).getCommand();
        if (command == null) throw new CommandSyntaxException(UNKNOWN, input, input.length());
        return command.run(new CommandContext<>(source, input, args));
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        Map<String, Object> args = new LinkedHashMap<>();
        List<String> texts = new ArrayList<>();
        try {
            CommandNode<S> node = walk(input.substring(0, Math.max(0, start - 1)), args);
            String partial = input.substring(start);
            CommandContext<S> context = new CommandContext<>(source, input, args);
            for (CommandNode<S> child : node.getChildren()) {
                if (child.getType() == null) {
                    if (child.getName().regionMatches(true, 0, partial, 0, partial.length())) texts.add(child.getName());
                } else if (child.getSuggestions() != null) {
                    texts.addAll(child.getSuggestions().getSuggestions(context, new SuggestionsBuilder(input, start)).join().getList());
                }
            }
        } catch (CommandSyntaxException e) {
            texts.clear();
        }
        return CompletableFuture.completedFuture(new Suggestions(texts));
    }

    private CommandNode<S> walk(String input, Map<String, Object> args) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            int start = reader.getCursor(), end = input.indexOf(' ', start);
            CommandNode<S> next = node.getChild(input.substring(start, end < 0 ? input.length() : end));
            CommandSyntaxException error = null;
            int failures = 0;
            if (next != null && next.getType() == null) {
                reader.setCursor(end < 0 ? input.length() : end);
            } else {
                next = null;
                for (CommandNode<S> child : node.getChildren()) {
                    if (child.getType() == null) continue;
                    reader.setCursor(start);
                    try {
                        Object value = child.getType().parse(reader);
                        if (reader.canRead() && reader.peek() != ' ') {
                            throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                        }
                        args.put(child.getName(), value);
                        next = child;
                        // This stub keeps the first argument child that reads the word; Brigadier
                        // parses every child down the rest of the input and keeps the best-fitting
                        // result.
                        break;
                    } catch (CommandSyntaxException e) {
                        error = new CommandSyntaxException(e.getRawMessage(), input, start);
                        failures++;
                    }
                }
            }
            if (next == null) {
                throw failures == 1 ? error : new CommandSyntaxException(node == root ? UNKNOWN : INCORRECT, input, start);
            }
            node = next;
            if (reader.canRead()) {
                reader.skip();
                if (!reader.canRead()) throw new CommandSyntaxException(INCORRECT, input, reader.getCursor());
            }
        }
        return node;
    }
}

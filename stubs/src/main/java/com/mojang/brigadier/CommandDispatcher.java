// Stand-in for Brigadier's CommandDispatcher: registers literal trees and executes space-separated lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.*;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new LiteralCommandNode<>("", null, s -> true);

    public CommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root && reader.peek() != ' ') {
                throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", input, reader.getCursor());
            }
            reader.setCursor(reader.getCursor() + (node == root ? 0 : 1));
            int start = reader.getCursor();
            String word = input.substring(start).split(" ", -1)[0];
            // A literal the source may not use falls through to the argument children, while
            // Brigadier tries only the literal of that name and so fails.
            CommandNode<S> next = node.getChild(word) instanceof LiteralCommandNode<S> literal && literal.canUse(source) ? literal : null;
            reader.setCursor(start + (next == null ? 0 : word.length()));
            CommandSyntaxException failure = new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command", input, start);
            for (CommandNode<S> child : node.getChildren()) {
                // The first argument that parses wins, while Brigadier parses every argument child
                // and keeps the best result.
                if (next == null && child instanceof ArgumentCommandNode<S, ?> argument && argument.canUse(source)) {
                    try {
                        arguments.put(argument.getName(), argument.getType().parse(reader));
                        next = argument;
                    } catch (CommandSyntaxException e) {
                        reader.setCursor(start);
                        failure = e;
                    }
                }
            }
            if (next == null) {
                throw failure;
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command", input, reader.getCursor());
        }
        return node.getCommand().run(new CommandContext<>(source, input, arguments));
    }
}

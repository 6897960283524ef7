// Stand-in for Brigadier's dispatcher (not served here): parses a command line into literals and
// arguments, follows redirects and runs the matched command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public ParseResults<S> parse(String command, S source) {
        StringReader reader = new StringReader(command);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        CommandNode<S> matched = null;
        while (reader.canRead()) {
            if (matched != null) {
                if (reader.peek() != ' ') break;
                reader.skip();
            }
            CommandNode<S> next = null;
            // Children are tried in registration order and the first that parses wins, without
            // Brigadier's requirement checks or its preference for a matching literal over
            // arguments.
            for (CommandNode<S> child : node.getChildren()) {
                int start = reader.getCursor();
                try {
                    Object value = child.parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') throw new CommandSyntaxException("Incorrect argument");
                    if (value != null) arguments.put(child.getName(), value);
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    reader.setCursor(start);
                }
            }
            if (next == null) break;
            matched = next;
            node = next.getRedirect() != null ? next.getRedirect() : next;
        }
        Command<S> found = matched == null || reader.canRead() ? null : matched.getCommand();
        return new ParseResults<>(new CommandContext<>(source, arguments, found));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        CommandContext<S> context = parse.getContext();
        if (context.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return context.getCommand().run(context);
    }
}

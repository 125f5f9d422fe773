// Stand-in for Brigadier: the command tree; parses a line word by word, runs it and completes partial lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import com.mojang.brigadier.tree.*;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null, null, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new LinkedHashMap<>();
        CommandNode<S> node = root;
        // Words are split at single spaces with no reading cursor, so the exception thrown carries
        // no input position, whereas Brigadier's points at the spot where parsing failed.
        for (String word : input.split(" ", -1)) node = step(node, word, source, args);
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    /** Completions of the last (partial) word, sorted; none when an earlier word does not parse. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        // Brigadier's version takes the ParseResults returned by parse() rather than a raw line
        // and source; here the line is split and walked again.
        String[] words = input.split(" ", -1);
        Map<String, Object> args = new LinkedHashMap<>();
        List<String> out = new ArrayList<>();
        try {
            CommandNode<S> node = root;
            for (int i = 0; i < words.length - 1; i++) node = step(node, words[i], source, args);
            for (CommandNode<S> child : children(node, source)) {
                SuggestionsBuilder builder = new SuggestionsBuilder(words[words.length - 1]);
                if (child.getType() == null && child.getName().toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase()))
                    out.addAll(builder.suggest(child.getName()).build().getList());
                else if (child.getCustomSuggestions() != null)
                    out.addAll(child.getCustomSuggestions().getSuggestions(new CommandContext<>(source, args), builder).join().getList());
            }
        } catch (CommandSyntaxException ignored) {
        }
        return CompletableFuture.completedFuture(new Suggestions(out));
    }

    /** The child matching word: a literal of that name first, else the first argument that parses it. */
    private CommandNode<S> step(CommandNode<S> node, String word, S source, Map<String, Object> args) throws CommandSyntaxException {
        List<CommandNode<S>> children = children(node, source);
        for (CommandNode<S> child : children) if (child.getType() == null && child.getName().equals(word)) return child;
        CommandSyntaxException error = null;
        for (CommandNode<S> child : children) {
            if (child.getType() == null) continue;
            try {
                args.put(child.getName(), child.getType().parse(word));
                return child;
            } catch (CommandSyntaxException e) {
                if (error == null) error = e;
            }
        }
        if (error != null) throw error;
        throw new CommandSyntaxException(node == root ? "Unknown or incomplete command" : "Incorrect argument for command");
    }

    /** The children the source may use (a node failing its requirement is unknown); a redirect offers its target's. */
    private List<CommandNode<S>> children(CommandNode<S> node, S source) {
        CommandNode<S> from = node.getRedirect() != null ? node.getRedirect() : node;
        return from.getChildren().stream().filter(c -> c.canUse(source)).toList();
    }
}

// Stand-in for Brigadier: a node of the command tree (a literal when it has no argument type).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.*;
import java.util.function.Predicate;
import org.jetbrains.annotations.Nullable;

public class CommandNode<S> {
    private final String name;
    private final @Nullable ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final @Nullable Command<S> command;
    private final @Nullable CommandNode<S> redirect;
    private final @Nullable SuggestionProvider<S> suggestions;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, @Nullable ArgumentType<?> type, Predicate<S> requirement, @Nullable Command<S> command,
                       @Nullable CommandNode<S> redirect, @Nullable SuggestionProvider<S> suggestions) {
        this.name = name;
        this.type = type;
        this.requirement = requirement;
        this.command = command;
        this.redirect = redirect;
        this.suggestions = suggestions;
    }

    public String getName() { return name; }
    public @Nullable ArgumentType<?> getType() { return type; }
    public @Nullable Command<S> getCommand() { return command; }
    public @Nullable CommandNode<S> getRedirect() { return redirect; }
    public @Nullable SuggestionProvider<S> getCustomSuggestions() { return suggestions; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public boolean canUse(S source) { return requirement.test(source); }

    /**
     * A second child of the same name replaces the first here, whereas Brigadier merges it into
     * the existing node and keeps both sets of children.
     */
    public void addChild(CommandNode<S> node) { children.put(node.getName(), node); }
}

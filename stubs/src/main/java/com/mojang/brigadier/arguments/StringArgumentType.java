// Stand-in for Brigadier: a single-word string argument.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Only word() is offered; Brigadier also has string() and greedyString().
 */
public final class StringArgumentType implements ArgumentType<String> {
    private StringArgumentType() {
    }

    public static StringArgumentType word() { return new StringArgumentType(); }

    public static String getString(CommandContext<?> context, String name) { return context.getArgument(name, String.class); }

    /** A word is made of 0-9 A-Z a-z _ - . + only. */
    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (word.isEmpty()) throw new CommandSyntaxException("Expected string");
        if (!word.matches("[0-9A-Za-z_.+-]+")) throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
        return word;
    }
}

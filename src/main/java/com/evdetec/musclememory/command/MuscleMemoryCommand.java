/*
 * Registers the /musclememory command, with /mm as an alias, and runs its four subcommands against
 * the calling player's skill data through Skills and SkillTrees. The points and reset subcommands
 * need permission level 2 and change data, while info and nodes are open to anyone and only print.
 * Each handler returns 1 when it ran and 0 when it refused, and Brigadier uses that as the
 * command's result. Handlers that need a player refuse the console and other non-player sources
 * first.
 */
package com.evdetec.musclememory.command;

import com.evdetec.musclememory.data.BranchState;
import com.evdetec.musclememory.data.PlayerSkills;
import com.evdetec.musclememory.data.Skills;
import com.evdetec.musclememory.skill.SkillCategory;
import com.evdetec.musclememory.skill.SkillNode;
import com.evdetec.musclememory.skill.SkillTrees;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.tree.LiteralCommandNode;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Subscribed on the game event bus for this mod id, so register runs whenever the server builds
 * its command tree.
 */
@EventBusSubscriber(modid = "musclememory")
public final class MuscleMemoryCommand {
    private MuscleMemoryCommand() {
    }

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The node returned by register is kept so the short alias can redirect to it. Branch ids
        // are only suggested from the loaded branches; any word is accepted and checked later in
        // givePoints.
        LiteralCommandNode<CommandSourceStack> root = event.getDispatcher().register(
                Commands.literal("musclememory")
                        .then(Commands.literal("points")
                                .requires(source -> source.hasPermission(2))
                                .then(Commands.argument("branch", StringArgumentType.word())
                                        .suggests((context, builder) -> SharedSuggestionProvider.suggest(
                                                SkillTrees.branches().stream().map(SkillCategory::id), builder))
                                        .then(Commands.argument("amount", IntegerArgumentType.integer(-1000, 1000))
                                                .executes(context -> givePoints(context.getSource(),
                                                        StringArgumentType.getString(context, "branch"),
                                                        IntegerArgumentType.getInteger(context, "amount"))))))
                        .then(Commands.literal("reset")
                                .requires(source -> source.hasPermission(2))
                                .executes(context -> resetAll(context.getSource())))
                        .then(Commands.literal("info")
                                .executes(context -> info(context.getSource())))
                        .then(Commands.literal("nodes")
                                .executes(context -> nodes(context.getSource()))));

        // Redirecting to root makes /mm points, /mm reset and the rest behave like the long form
        // without registering them twice.
        event.getDispatcher().register(Commands.literal("mm").redirect(root));
    }

    private static int givePoints(CommandSourceStack source, String branchId, int amount) {
        // getPlayer gives null when the source is the console or a command block, so those sources
        // get the player_only failure.
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("musclememory.command.player_only"));
            return 0;
        }

        // An id that matches no branch yields null and an unknown_branch failure that names the
        // typed word.
        SkillCategory category = SkillCategory.byId(branchId);
        if (category == null) {
            source.sendFailure(Component.translatable("musclememory.command.unknown_branch", branchId));
            return 0;
        }

        Skills.grantPoints(player, category, amount);
        // Passing true lets this message be broadcast to other operators as an admin action, while
        // the read-only listings pass false.
        source.sendSuccess(() -> Component.translatable("musclememory.command.points_given",
                amount, category.title()), true);
        return 1;
    }

    private static int resetAll(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("musclememory.command.player_only"));
            return 0;
        }

        Skills.resetAll(player);
        source.sendSuccess(() -> Component.translatable("musclememory.command.reset"), true);
        return 1;
    }

    /** Lists every default node with its live settings, or "off" if it is not loaded. */
    private static int nodes(CommandSourceStack source) {
        for (SkillNode node : SkillTrees.defaults()) {
            // Each default node is looked up again by id in the loaded trees, and a null result
            // makes the row end in off instead of its settings.
            SkillNode live = SkillTrees.byId(node.id());
            // Columns are padded to 16 and 9 characters. For example, a loaded node with cost 2,
            // max rank 3 and required spend 5 ends in cost 2, ranks 3, needs 5, and an unlimited
            // node shows * for its ranks.
            String line = live == null
                    ? String.format("%-16s %-9s off", node.id(), node.category().id())
                    : String.format("%-16s %-9s cost %d, ranks %s, needs %d",
                    live.id(), live.category().id(), live.cost(),
                    live.unlimited() ? "*" : String.valueOf(live.maxRank()),
                    live.requiredSpent());
            // line is a new local on each pass, so each supplier captures its own row's text.
            source.sendSuccess(() -> Component.literal(line), false);
        }
        return 1;
    }

    /** Per-branch free and spent points plus progress toward the current threshold. */
    private static int info(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        if (player == null) {
            source.sendFailure(Component.translatable("musclememory.command.player_only"));
            return 0;
        }

        PlayerSkills skills = Skills.of(player);
        for (SkillCategory category : SkillTrees.branches()) {
            BranchState state = skills.branch(category);
            // The threshold comes from the branch's earned count, so progress 2.5 against a
            // threshold of 10 prints 2.5/10.0.
            source.sendSuccess(() -> Component.literal(String.format("%s: %d free, %d spent, %.1f/%.1f",
                    category.id(), state.points, state.spent,
                    state.progress, Skills.threshold(category, state.earned))), false);
        }
        return 1;
    }
}

/*
 * Draws a tabbed skill-tree panel and turns mouse clicks into buy, equip and reset requests sent
 * to the server. Every frame, render reads the current PlayerSkills from ClientSkills and paints
 * the panel, then the tab column, the header with the branch's progress bar and mastery slot, the
 * connector lines, the grid nodes, and the equipped-ability footer. Widgets and one tooltip are
 * painted last. Layout fields are computed in init and must be set before render or the hit tests
 * run. The static selectedTab drives what the header, grid and reset button act on. The screen
 * never changes skill data itself; it only asks the server and redraws from whatever ClientSkills
 * returns next.
 */
package com.evdetec.musclememory.client;

import com.evdetec.musclememory.data.BranchState;
import com.evdetec.musclememory.data.PlayerSkills;
import com.evdetec.musclememory.net.BuySkillPayload;
import com.evdetec.musclememory.net.EquipAbilityPayload;
import com.evdetec.musclememory.net.ResetBranchPayload;
import com.evdetec.musclememory.skill.SkillCategory;
import com.evdetec.musclememory.skill.SkillNode;
import com.evdetec.musclememory.skill.SkillTrees;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * The skill tree. One tab per branch plus a fusion tab. A fusion node wears both branch colors
 * in its corners so it reads as two trees joined into one.
 */
public class SkillTreeScreen extends Screen {

    // --- layout -----------------------------------------------------------------------------
    private static final int PANEL_W = 320;
    /**
     * Panel size in GUI pixels; the panel is centred on the screen in init.
     */
    private static final int PANEL_H = 250;
    /**
     * Tabs are square; tabY stacks them with a 4-pixel gap, so each tab takes 34 pixels
     * vertically.
     */
    private static final int TAB_SIZE = 30;
    private static final int NODE_SIZE = 26;
    /**
     * The grid origin is offset from the panel corner; the 46-pixel left margin leaves room for
     * the tab column, and the 52-pixel top margin leaves room for the header.
     */
    private static final int GRID_LEFT = 46;
    private static final int GRID_TOP = 52;
    /**
     * Vertical distance between grid rows; a node sits centred in its ROW_STEP-tall cell.
     */
    private static final int ROW_STEP = 34;

    // --- palette ----------------------------------------------------------------------------
    private static final int COLOR_PANEL = 0xF0100C18;
    /**
     * Used for the panel outline, the tab divider, the idle tab outline and the progress bar
     * outline.
     */
    private static final int COLOR_BORDER = 0xFF3B3450;
    private static final int COLOR_SLOT = 0xFF1E1A2B;
    /**
     * Translucent overlay painted over nodes whose requirements are unmet, dimming the icon
     * beneath.
     */
    private static final int COLOR_LOCKED_VEIL = 0xB0100C18;
    private static final int COLOR_TEXT = 0xFFE8E4F0;
    private static final int COLOR_DIM = 0xFF8A85A0;
    /**
     * Also used for the fusion tab colour, banked point counts, stars, equipped rings and the
     * footer text.
     */
    private static final int COLOR_MAXED = 0xFFFFC94A;
    private static final int COLOR_AVAILABLE = 0xFFFFFFFF;
    private static final int COLOR_LOCKED = 0xFF4A4560;

    /** The currently viewed tab: branch indices first, then the fusion tab. */
    private static int selectedTab = 0;

    /**
     * The fusion tab's index equals the branch count, so it always comes directly after the last
     * branch tab.
     */
    private static int fusionTab() {
        return SkillTrees.branches().size();
    }

    /**
     * One tab per branch plus the fusion tab.
     */
    private static int tabCount() {
        return fusionTab() + 1;
    }

    /**
     * Top-left corner of the panel, set in init.
     */
    private int panelX;
    private int panelY;
    // Horizontal distance between grid columns.
    private int colStep;

    /**
     * The title is a translation key; the screen draws its own header and does not render this
     * title.
     */
    public SkillTreeScreen() {
        super(Component.translatable("musclememory.gui.title"));
    }

    /**
     * Uses >= rather than == so that an index past the end is still treated as the fusion tab and
     * never reaches branches().get.
     */
    private boolean onFusionTab() {
        return selectedTab >= fusionTab();
    }

    @Nullable
    private SkillCategory selected() {
        // Returns null on the fusion tab; callers use this null to tell the fusion tab apart from
        // a branch tab.
        return onFusionTab() ? null : SkillTrees.branches().get(selectedTab);
    }

    private List<SkillNode> shownNodes() {
        var branch = selected();
        // On the fusion tab the grid shows the fusion list; otherwise it shows the selected
        // branch's nodes.
        return branch == null ? SkillTrees.fusion() : SkillTrees.of(branch);
    }

    private int tabColor(int tab) {
        // The fusion tab borrows the maxed gold colour, so its connectors and owned nodes use
        // gold.
        return tab >= fusionTab() ? COLOR_MAXED : SkillTrees.branches().get(tab).color();
    }

    private ItemStack tabIcon(int tab) {
        return tab >= fusionTab()
                ? new ItemStack(Items.AMETHYST_CLUSTER)
                : SkillTrees.branches().get(tab).iconStack();
    }

    @Override
    protected void init() {
        // selectedTab is static and outlives the screen, so it is clamped into 0..fusionTab()
        // before anything indexes branches with it.
        selectedTab = Math.min(Math.max(selectedTab, 0), fusionTab());
        // Integer centring: on an 854-pixel-wide screen, panelX = (854 - 320) / 2 = 267.
        panelX = (this.width - PANEL_W) / 2;
        panelY = (this.height - PANEL_H) / 2;
        // Fixed column spacing across the content area; the mastery sits in its own slot to the right.
        colStep = 87;

        // The reset button sits in the bottom-right corner, at panelX + 222 and panelY + 228, with
        // a size of 86 by 18.
        this.addRenderableWidget(Button.builder(Component.translatable("musclememory.gui.reset"),
                        button -> resetBranch())
                .bounds(panelX + PANEL_W - 98, panelY + PANEL_H - 22, 86, 18)
                .build());
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the tree is open.
        return false;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Skills are fetched once per frame and passed down, so every part of the frame shows the
        // same snapshot.
        PlayerSkills skills = ClientSkills.get();

        this.renderBackground(graphics, mouseX, mouseY, partialTick);
        drawPanel(graphics);
        drawTabs(graphics, mouseX, mouseY);
        drawHeader(graphics, skills, mouseX, mouseY);
        // Connectors are drawn before nodes so each node's filled slot covers the line ends under
        // it.
        drawConnectors(graphics, skills);
        drawNodes(graphics, skills, mouseX, mouseY);
        drawFooter(graphics, skills);

        // Widgets are drawn after the custom panel so the reset button stays visible on top of it.
        for (Renderable widget : this.renderables) {
            widget.render(graphics, mouseX, mouseY, partialTick);
        }

        // A node tooltip wins over a tab tooltip; the two regions do not overlap anyway, because
        // tabs lie left of GRID_LEFT.
        SkillNode hovered = nodeAt(mouseX, mouseY);
        if (hovered != null) {
            var lines = tooltip(hovered, skills);
            graphics.renderTooltip(this.font, lines, Optional.empty(), mouseX, mouseY);
        } else if (tabAt(mouseX, mouseY) >= 0) {
            graphics.renderTooltip(this.font, tabTooltip(tabAt(mouseX, mouseY), skills),
                    Optional.empty(), mouseX, mouseY);
        }
    }

    /**
     * Fusion tabs get a fixed title and hint; branch tabs add how points are earned and the banked
     * count.
     */
    private List<Component> tabTooltip(int tab, PlayerSkills skills) {
        List<Component> lines = new ArrayList<>();
        if (tab >= fusionTab()) {
            lines.add(Component.translatable("musclememory.gui.fusion").withStyle(ChatFormatting.BOLD));
            lines.add(Component.translatable("musclememory.gui.fusion_hint").withStyle(ChatFormatting.GRAY));
            return lines;
        }
        SkillCategory category = SkillTrees.branches().get(tab);
        BranchState state = skills.branch(category);
        lines.add(category.title().copy().withStyle(ChatFormatting.BOLD));
        lines.add(Component.translatable("musclememory.gui.earns", category.earnLabel())
                .withStyle(ChatFormatting.GRAY));
        // The point count turns yellow when there is something to spend and grey at zero.
        lines.add(Component.translatable("musclememory.gui.points", state.points).withStyle(
                state.points > 0 ? ChatFormatting.YELLOW : ChatFormatting.DARK_GRAY));
        return lines;
    }

    /** Index of the tab under the cursor, or -1. */
    private int tabAt(int mouseX, int mouseY) {
        // Uses the same geometry as drawTabs, so what is clicked matches what is drawn.
        for (int i = 0; i < tabCount(); i++) {
            if (inside(mouseX, mouseY, tabX(), tabY(i), TAB_SIZE, TAB_SIZE)) return i;
        }
        return -1;
    }

    private void drawPanel(GuiGraphics graphics) {
        graphics.fill(panelX, panelY, panelX + PANEL_W, panelY + PANEL_H, COLOR_PANEL);
        graphics.renderOutline(panelX, panelY, PANEL_W, PANEL_H, COLOR_BORDER);
        // Divider between the tab column and the content.
        graphics.fill(panelX + GRID_LEFT - 6, panelY + 6, panelX + GRID_LEFT - 5,
                panelY + PANEL_H - 6, COLOR_BORDER);
    }

    private void drawTabs(GuiGraphics graphics, int mouseX, int mouseY) {
        for (int index = 0; index < tabCount(); index++) {
            int tx = tabX();
            int ty = tabY(index);
            // A selected tab gets the slot background; hovering or selecting lights its outline in
            // the tab's colour.
            boolean isSelected = index == selectedTab;
            boolean isHovered = inside(mouseX, mouseY, tx, ty, TAB_SIZE, TAB_SIZE);

            graphics.fill(tx, ty, tx + TAB_SIZE, ty + TAB_SIZE,
                    isSelected ? COLOR_SLOT : 0xFF16121F);
            graphics.renderOutline(tx, ty, TAB_SIZE, TAB_SIZE,
                    isSelected || isHovered ? tabColor(index) : COLOR_BORDER);

            // Centres the 16-pixel item icon in the 30-pixel tab with a 7-pixel inset.
            graphics.renderItem(tabIcon(index), tx + (TAB_SIZE - 16) / 2, ty + (TAB_SIZE - 16) / 2);

            // Branch tabs show their banked points and their mastery rank.
            if (index < fusionTab()) {
                SkillCategory category = SkillTrees.branches().get(index);
                graphics.pose().pushPose();
                // Text is pushed forward so the item icon, rendered at its own depth, cannot hide
                // the labels.
                graphics.pose().translate(0, 0, 200); // above the item icon
                int points = ClientSkills.get().branch(category).points;
                if (points > 0) {
                    graphics.drawString(this.font, Component.literal(String.valueOf(points)),
                            tx + TAB_SIZE - 6, ty + TAB_SIZE - 9, COLOR_MAXED, true);
                }
                SkillNode mastery = SkillTrees.masteryOf(category);
                // A branch with no mastery node counts as rank 0, so no star is shown.
                int masteryRank = mastery == null ? 0 : ClientSkills.get().rank(mastery);
                if (masteryRank > 0) {
                    graphics.drawString(this.font, Component.literal("★" + masteryRank),
                            tx + 1, ty + 1, COLOR_MAXED, true);
                }
                // Must pair with pushPose above, or later drawing inherits the depth offset.
                graphics.pose().popPose();
            }
        }
    }

    /** Title, point budget, and a progress bar toward the next point on this tab. */
    private void drawHeader(GuiGraphics graphics, PlayerSkills skills, int mouseX, int mouseY) {
        int contentX = panelX + GRID_LEFT;
        // With the fixed layout, rightEdge is panelX + 274 and the header runs from panelX + 46,
        // giving a 228-pixel bar.
        int rightEdge = masteryX() - 8; // the header stops before the mastery slot

        if (onFusionTab()) {
            graphics.drawString(this.font,
                    Component.translatable("musclememory.gui.fusion").withStyle(ChatFormatting.BOLD),
                    contentX, panelY + 12, COLOR_MAXED, false);
            graphics.drawString(this.font, Component.translatable("musclememory.gui.fusion_hint"),
                    contentX, panelY + 28, COLOR_DIM, false);
            // The fusion tab has no points, progress or mastery, so the header stops after the
            // hint.
            return;
        }

        SkillCategory category = SkillTrees.branches().get(selectedTab);
        BranchState state = skills.branch(category);

        graphics.drawString(this.font, category.title().copy().withStyle(ChatFormatting.BOLD),
                contentX, panelY + 12, category.color(), false);

        Component points = Component.translatable("musclememory.gui.points", state.points);
        // Right-aligned by subtracting the text width from the right edge.
        graphics.drawString(this.font, points,
                rightEdge - this.font.width(points), panelY + 12, COLOR_TEXT, false);

        // Progress toward the next point.
        int barY = panelY + 30;
        int barWidth = rightEdge - contentX;
        graphics.fill(contentX, barY, contentX + barWidth, barY + 6, 0xFF241F33);
        // A non-positive target is replaced by 1 so the division below cannot divide by zero.
        double goal = state.target > 0 ? state.target : 1.0;
        // The fraction is clamped to 0..1. Example: progress 30 toward target 120 gives 0.25,
        // filling round(228 * 0.25) = 57 pixels.
        double fraction = Math.max(0, Math.min(1.0, state.progress / goal));
        // Skips the fill entirely at zero progress rather than drawing an empty rectangle.
        if (fraction > 0) {
            graphics.fill(contentX, barY, contentX + (int) Math.round(barWidth * fraction), barY + 6,
                    category.color());
        }
        graphics.renderOutline(contentX, barY, barWidth, 6, COLOR_BORDER);

        Component spent = Component.translatable("musclememory.gui.spent", state.spent);
        graphics.drawString(this.font, spent, contentX, barY + 9, COLOR_DIM, false);
        // Both numbers are rounded for display; with the fallback goal, a zero target shows as "/
        // 1".
        Component toNext = Component.literal(Math.round(state.progress) + " / " + Math.round(goal));
        graphics.drawString(this.font, toNext, rightEdge - this.font.width(toNext), barY + 9, COLOR_DIM, false);

        // The mastery slot is drawn from the header, so it appears only on branch tabs.
        drawMastery(graphics, skills, mouseX, mouseY);
    }

    /**
     * The branch's mastery node, top-right of the header. Veiled while its requirements are unmet;
     * its rank shows as a star once earned.
     */
    private void drawMastery(GuiGraphics graphics, PlayerSkills skills, int mouseX, int mouseY) {
        SkillCategory branch = selected();
        SkillNode mastery = branch == null ? null : SkillTrees.masteryOf(branch);
        // Nothing is drawn on the fusion tab or for a branch without a mastery node.
        if (mastery == null) return;

        int mx = masteryX();
        int my = panelY + 10;
        int rank = skills.rank(mastery);
        // Here "earned" means only that the requirements are met; the star below depends on rank.
        boolean earned = skills.meetsRequirements(mastery);
        boolean hovered = inside(mouseX, mouseY, mx, my, NODE_SIZE, NODE_SIZE);

        graphics.fill(mx, my, mx + NODE_SIZE, my + NODE_SIZE, COLOR_SLOT);
        graphics.renderItem(mastery.iconStack(), mx + 5, my + 5);

        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 200);
        if (!earned) {
            graphics.fill(mx + 1, my + 1, mx + NODE_SIZE - 1, my + NODE_SIZE - 1, COLOR_LOCKED_VEIL);
        }
        // Outline priority is hover, then owned (gold), then unlocked (dim), then locked.
        graphics.renderOutline(mx, my, NODE_SIZE, NODE_SIZE, hovered ? COLOR_AVAILABLE
                : (rank > 0 ? COLOR_MAXED : (earned ? COLOR_DIM : COLOR_LOCKED)));
        if (rank > 0) {
            Component star = Component.literal("★" + rank);
            graphics.drawString(this.font, star, mx + NODE_SIZE - this.font.width(star) - 1, my + NODE_SIZE - 8,
                    COLOR_MAXED, true);
        }
        graphics.pose().popPose();
    }

    private int masteryX() {
        // The mastery slot is 12 pixels from the panel's right edge: panelX + 320 - 12 - 26 =
        // panelX + 282.
        return panelX + PANEL_W - 12 - NODE_SIZE;
    }

    /** The equipped abilities, and the key that fires each. */
    private void drawFooter(GuiGraphics graphics, PlayerSkills skills) {
        int x = panelX + GRID_LEFT;
        // The footer line sits 17 pixels above the panel bottom, level with the reset button.
        int y = panelY + PANEL_H - 17;
        boolean anyEquipped = false;
        // ABILITY_KEYS must have an entry for each slot index used here.
        for (int slot = 0; slot < PlayerSkills.SLOTS; slot++) {
            SkillNode ability = skills.equippedNode(slot);
            // Empty slots are skipped without leaving a gap; x only advances past text that was
            // drawn.
            if (ability == null) continue;
            anyEquipped = true;
            Component line = Component.translatable("musclememory.gui.equipped", ability.title(),
                    ModKeys.ABILITY_KEYS[slot].getTranslatedKeyMessage());
            graphics.drawString(this.font, line, x, y, COLOR_MAXED, false);
            // Each entry is followed by a 10-pixel gap before the next one.
            x += this.font.width(line) + 10;
        }
        if (!anyEquipped) {
            // x has not moved if nothing was equipped, so the message starts at the content's left
            // edge.
            graphics.drawString(this.font, Component.translatable("musclememory.gui.no_ability"),
                    x, y, COLOR_DIM, false);
        }
    }

    // --- tree geometry ----------------------------------------------------------------------

    private int tabX() {
        return panelX + 8;
    }

    private int tabY(int index) {
        // Tab index 2 sits at panelY + 14 + 2 * 34 = panelY + 82.
        return panelY + 14 + index * (TAB_SIZE + 4);
    }

    private int centerX(SkillNode node) {
        // A node in column 0 is centred at panelX + 46 + 43 = panelX + 89; column 2 is centred at
        // panelX + 46 + 174 + 43 = panelX + 263.
        return panelX + GRID_LEFT + node.column() * colStep + colStep / 2;
    }

    private int centerY(SkillNode node) {
        // A node in row 0 is centred at panelY + 52 + 17 = panelY + 69.
        return panelY + GRID_TOP + node.row() * ROW_STEP + ROW_STEP / 2;
    }

    @Nullable
    private SkillNode nodeAt(int mouseX, int mouseY) {
        // The mastery sits in the header, not the grid, so check it first.
        SkillCategory branch = selected();
        SkillNode mastery = branch == null ? null : SkillTrees.masteryOf(branch);
        // Uses the same rectangle drawMastery paints, at panelY + 10.
        if (mastery != null && inside(mouseX, mouseY, masteryX(), panelY + 10, NODE_SIZE, NODE_SIZE)) {
            return mastery;
        }
        // Unlimited nodes are not drawn on the grid, so they are never hit there.
        for (SkillNode node : shownNodes()) {
            if (node.unlimited()) continue;
            // The hit box is the node's square, centred on its grid cell.
            if (inside(mouseX, mouseY, centerX(node) - NODE_SIZE / 2,
                    centerY(node) - NODE_SIZE / 2, NODE_SIZE, NODE_SIZE)) {
                return node;
            }
        }
        return null;
    }

    private void drawConnectors(GuiGraphics graphics, PlayerSkills skills) {
        for (SkillNode node : this.shownNodes()) {
            // Root nodes have no parent line, and a parent id that cannot be resolved is skipped
            // rather than drawn.
            if (node.parentId() == null) continue;
            SkillNode parent = SkillTrees.byId(node.parentId());
            if (parent == null) continue;

            // A line lights up as soon as the parent is owned, whatever the child's state.
            int lineColor = skills.rank(parent) > 0 ? this.tabColor(selectedTab) : COLOR_LOCKED;
            int fromX = this.centerX(parent);
            int fromY = this.centerY(parent) + NODE_SIZE / 2;
            int toX = this.centerX(node);
            int toY = this.centerY(node) - NODE_SIZE / 2;
            // Example: a parent in row 0 and a child in row 1 give fromY = panelY + 82, toY =
            // panelY + 90 and midY = panelY + 86.
            int midY = (fromY + toY) / 2;

            // A stepped elbow from the parent's bottom edge to the child's top edge.
            graphics.fill(fromX - 1, fromY, fromX + 1, midY, lineColor);
            // The horizontal bar extends one pixel past both verticals so the corners join without
            // gaps.
            graphics.fill(Math.min(fromX, toX) - 1, midY - 1, Math.max(fromX, toX) + 1, midY + 1, lineColor);
            graphics.fill(toX - 1, midY, toX + 1, toY, lineColor);
        }
    }

    private void drawNodes(GuiGraphics graphics, PlayerSkills skills, int mouseX, int mouseY) {
        for (SkillNode node : this.shownNodes()) {
            if (node.unlimited()) continue; // mastery lives in the header, never on the grid
            int nx = this.centerX(node) - NODE_SIZE / 2;
            int ny = this.centerY(node) - NODE_SIZE / 2;
            int rank = skills.rank(node);
            // canUnlock controls the veil; canBuy also takes points into account, which separates
            // "buyable" from merely "open".
            boolean canUnlock = skills.meetsRequirements(node);
            boolean isHovered = inside(mouseX, mouseY, nx, ny, NODE_SIZE, NODE_SIZE);

            // State is encoded in the border: maxed, owned, buyable, open, or locked.
            int border;
            // The first matching case wins, so a maxed node shows gold even when it could
            // otherwise be bought.
            if (rank >= node.maxRank()) border = COLOR_MAXED;
            else if (rank > 0) border = this.tabColor(selectedTab);
            else if (canUnlock) border = skills.canBuy(node) ? COLOR_AVAILABLE : COLOR_DIM;
            else border = COLOR_LOCKED;

            graphics.fill(nx, ny, nx + NODE_SIZE, ny + NODE_SIZE, COLOR_SLOT);
            graphics.renderItem(node.iconStack(), nx + 5, ny + 5);

            graphics.pose().pushPose();
            graphics.pose().translate(0, 0, 200);
            if (!canUnlock) {
                graphics.fill(nx + 1, ny + 1, nx + NODE_SIZE - 1, ny + NODE_SIZE - 1, COLOR_LOCKED_VEIL);
            }
            // Hovering always shows the white outline, overriding the state colour.
            graphics.renderOutline(nx, ny, NODE_SIZE, NODE_SIZE, isHovered ? COLOR_AVAILABLE : border);

            // Fusion nodes wear both branch colors in their top corners.
            if (node.isFusion()) {
                // Each corner mark is 4 by 3 pixels inside the border; the left mark uses the
                // node's own branch colour and the right mark uses its partner's colour.
                graphics.fill(nx + 1, ny + 1, nx + 5, ny + 4, node.category().color());
                graphics.fill(nx + NODE_SIZE - 5, ny + 1, nx + NODE_SIZE - 1, ny + 4, node.partner().color());
            }

            // An equipped node wears a second, outer ring.
            if (skills.slotOf(node.id()) >= 0) {
                // Drawn two pixels outside the node so it does not cover the state border.
                graphics.renderOutline(nx - 2, ny - 2, NODE_SIZE + 4, NODE_SIZE + 4, COLOR_MAXED);
            }

            // Shows rank over max rank, for example "2/5"; the label turns gold once the rank
            // reaches the maximum.
            Component rankLabel = Component.literal(rank + "/" + node.maxRank());
            graphics.drawString(this.font, rankLabel,
                    nx + NODE_SIZE - this.font.width(rankLabel) - 1, ny + NODE_SIZE - 8,
                    rank >= node.maxRank() ? COLOR_MAXED : COLOR_TEXT, true);
            graphics.pose().popPose();
        }
    }

    private void spentRequirement(List<Component> lines, PlayerSkills skills, SkillNode node,
                                   SkillCategory branch) {
        // Adds a line only when the branch's spent total is below the node's threshold; meeting it
        // adds nothing.
        if (skills.branch(branch).spent < node.requiredSpent()) {
            lines.add(Component.translatable("musclememory.gui.needs_spent", node.requiredSpent(), branch.title())
                    .withStyle(ChatFormatting.RED));
        }
    }

    private List<Component> tooltip(SkillNode node, PlayerSkills skills) {
        int rank = skills.rank(node);
        // Shift swaps the "hold shift" hint at the bottom for the node's extended info line.
        boolean shiftHeld = hasShiftDown();
        var lines = new ArrayList<Component>();

        lines.add(node.title().copy().withStyle(ChatFormatting.WHITE));
        if (shiftHeld) {
            lines.add(node.info().copy().withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        }

        if (rank > 0) {
            // The current effect is shown only once the node is owned; the next rank's effect and
            // price follow unless the node is maxed.
            lines.add(node.effectLine(rank).copy().withStyle(ChatFormatting.GREEN));
        }
        if (rank < node.maxRank()) {
            lines.add(Component.translatable("musclememory.gui.next_rank", node.effectLine(rank + 1))
                    .withStyle(ChatFormatting.GRAY));
            // Fusion costs name both branches; costAt(rank) is the price of going from the current
            // rank to the next.
            lines.add(node.isFusion()
                    ? Component.translatable("musclememory.gui.cost_fusion", node.costAt(rank),
                            node.category().title(), node.partner().title()).withStyle(ChatFormatting.YELLOW)
                    : Component.translatable("musclememory.gui.cost", node.costAt(rank))
                            .withStyle(ChatFormatting.YELLOW));
        } else {
            lines.add(Component.translatable("musclememory.gui.maxed").withStyle(ChatFormatting.GOLD));
        }

        // Explain why a node is closed, or why it cannot be bought yet.
        if (node.unlimited() && !skills.meetsRequirements(node)) {
            lines.add(Component.translatable("musclememory.gui.needs_branch_maxed")
                    .withStyle(ChatFormatting.RED));
        } else if (!skills.meetsRequirements(node)) {
            var parent = node.parentId() == null ? null : SkillTrees.byId(node.parentId());
            // The missing-parent line appears only while the parent is at rank 0.
            if (parent != null && skills.rank(parent) == 0) {
                lines.add(Component.translatable("musclememory.gui.needs_parent", parent.title())
                        .withStyle(ChatFormatting.RED));
            }
            spentRequirement(lines, skills, node, node.category());
            // Fusion nodes check the spent threshold in both their own branch and the partner
            // branch.
            if (node.isFusion()) {
                spentRequirement(lines, skills, node, node.partner());
            }
        } else if (rank < node.maxRank() && !skills.canBuy(node)) {
            int cost = node.costAt(rank);
            // Each branch short of the cost gets its own line, so a fusion node can list two.
            if (node.isFusion() && skills.branch(node.partner()).points < cost) {
                lines.add(Component.translatable("musclememory.gui.not_enough_points_in", node.partner().title())
                        .withStyle(ChatFormatting.RED));
            }
            if (skills.branch(node.category()).points < cost) {
                lines.add(Component.translatable("musclememory.gui.not_enough_points_in", node.category().title())
                        .withStyle(ChatFormatting.RED));
            }
        }

        // Owned ability nodes show their slot, or how to equip them.
        if (node.ability() != null && rank > 0) {
            int slot = skills.slotOf(node.id());
            if (slot >= 0) {
                // ABILITY_KEYS is indexed by the equipped slot, so it needs an entry for every
                // slot slotOf can return.
                lines.add(Component.translatable("musclememory.gui.ability_equipped",
                        ModKeys.ABILITY_KEYS[slot].getTranslatedKeyMessage()).withStyle(ChatFormatting.GOLD));
            } else {
                // An owned ability that is not equipped shows both key hints for equipping it.
                lines.add(Component.translatable("musclememory.gui.ability_equip_hint",
                        ModKeys.USE_ABILITY.getTranslatedKeyMessage()).withStyle(ChatFormatting.AQUA));
                lines.add(Component.translatable("musclememory.gui.ability_equip_hint2",
                        ModKeys.USE_ABILITY_2.getTranslatedKeyMessage()).withStyle(ChatFormatting.AQUA));
            }
        }

        if (!shiftHeld) {
            lines.add(Component.translatable("musclememory.gui.shift_hint")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
        return lines;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int x = (int) mouseX;
        int y = (int) mouseY;

        // Tabs are checked before nodes; a tab click only changes the static selection and plays a
        // click.
        int tab = tabAt(x, y);
        if (tab >= 0) {
            selectedTab = tab;
            this.click(1.0F);
            return true;
        }

        SkillNode node = nodeAt(x, y);
        if (node != null) {
            PlayerSkills skills = ClientSkills.get();
            // Right-click equips an owned ability instead of buying. Shift picks slot two.
            boolean right = button == 1;
            // A right click on anything that is not an owned ability falls through to the refusal
            // sound below.
            if (right && node.ability() != null && skills.rank(node) > 0) {
                // Shift chooses slot index 1; otherwise the ability goes to slot index 0.
                int slot = hasShiftDown() ? 1 : 0;
                PacketDistributor.sendToServer(new EquipAbilityPayload(node.id(), slot));
                this.click(1.1F);
            } else if (!right && skills.canBuy(node)) {
                // A purchase plays no local sound, and the screen updates only when ClientSkills
                // returns new data.
                PacketDistributor.sendToServer(new BuySkillPayload(node.id()));
            } else {
                // The low-pitched click signals a refused action, such as a node that cannot be
                // afforded.
                this.click(0.7F);
            }
            // Any click on a node is consumed, so it never reaches super.mouseClicked and the
            // widgets.
            return true;
        }
        // Clicks outside tabs and nodes go to the normal widget handling, which includes the reset
        // button.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void resetBranch() {
        // On the fusion tab the selected branch is null.
        PacketDistributor.sendToServer(new ResetBranchPayload(selected()));
        this.click(0.8F);
    }

    /**
     * The pitch tells actions apart: 1.0 for tabs, 1.1 for equip, 0.8 for reset, 0.7 for refused.
     */
    private void click(float pitch) {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK.value(), pitch));
    }

    private static boolean inside(int px, int py, int x, int y, int width, int height) {
        // The range is half-open: with x = 10 and width = 30, pixels 10 through 39 are inside and
        // 40 is not.
        return px >= x && px < x + width && py >= y && py < y + height;
    }
}

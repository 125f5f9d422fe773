package com.evdetec.musclememory.data;

import com.evdetec.musclememory.skill.Perk;
import com.evdetec.musclememory.skill.SkillCategory;
import com.evdetec.musclememory.skill.SkillNode;
import com.evdetec.musclememory.skill.SkillTrees;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

import org.jetbrains.annotations.Nullable;

/**
 * The skill state of one player: points per branch, node ranks, equipped ability
 * slots and ability cooldowns.
 *
 * <p>Ranks live once per node and are looked up by id, so a fusion node is the same
 * one entry in both parent branches.</p>
 */
public final class PlayerSkills {
    /**
     * Every field is optional, so partial saves still decode. Missing branches fall back to the
     * fresh accounts that this() creates.
     */
    public static final MapCodec<PlayerSkills> MAP_CODEC = RecordCodecBuilder.<PlayerSkills>mapCodec(instance ->
            instance.group(
                    Codec.unboundedMap(SkillCategory.CODEC, BranchState.CODEC)
                            .optionalFieldOf("branches", Map.of())
                            .forGetter(PlayerSkills::branchView),
                    Codec.unboundedMap(Codec.STRING, Codec.INT)
                            .optionalFieldOf("ranks", Map.of())
                            .forGetter(PlayerSkills::rankView),
                    Codec.STRING.optionalFieldOf("equipped", "")
                            .forGetter(skills -> skills.equipped[0]),
                    Codec.STRING.optionalFieldOf("equipped_alt", "")
                            .forGetter(skills -> skills.equipped[1]),
                    Codec.unboundedMap(Codec.STRING, Codec.LONG)
                            .optionalFieldOf("cooldowns", Map.of())
                            .forGetter(PlayerSkills::cooldownView),
                    Codec.BOOL.optionalFieldOf("greeted", false)
                            .forGetter(PlayerSkills::greeted)
            ).apply(instance, (branches, ranks, equipped, equippedAlt, cooldowns, greeted) ->
                    new PlayerSkills(branches, ranks, equipped, equippedAlt, cooldowns, greeted)));

    /** Number of ability slots. */
    public static final int SLOTS = 2;

    public static final Codec<PlayerSkills> CODEC = MAP_CODEC.codec();

    /**
     * The network form reuses the save codec, so synced data matches saved data.
     */
    public static final StreamCodec<ByteBuf, PlayerSkills> STREAM_CODEC =
            ByteBufCodecs.fromCodec(CODEC);

    private final EnumMap<SkillCategory, BranchState> branches = new EnumMap<>(SkillCategory.class);
    private final Map<String, Integer> ranks = new HashMap<>();
    /** Slot occupants by node id; empty string = empty slot. */
    private final String[] equipped = {"", ""};
    /** Ability cooldowns by node id, as absolute game time. */
    private final Map<String, Long> cooldowns = new HashMap<>();
    /** Whether the player has been greeted. */
    private boolean greeted;
    /**
     * Never serialised, and copyFrom leaves it unchanged.
     */
    private boolean dirty;

    public PlayerSkills() {
        for (SkillCategory category : SkillCategory.VALUES) {
            branches.put(category, new BranchState());
        }
    }

    /**
     * Decoding keeps only positive ranks of nodes that exist now. Cooldowns and equips are taken
     * as saved; reconcile later clears stale equips.
     */
    private PlayerSkills(Map<SkillCategory, BranchState> branches, Map<String, Integer> ranks,
                         String equipped, String equippedAlt, Map<String, Long> cooldowns, boolean greeted) {
        // Fills every category first, so a category absent from the save still has an account.
        this();
        branches.forEach((category, state) -> this.branches.put(category, state.copy()));
        ranks.forEach((nodeId, rank) -> {
            if (rank > 0 && SkillTrees.byId(nodeId) != null) {
                this.ranks.put(nodeId, rank);
            }
        });
        this.equipped[0] = equipped;
        this.equipped[1] = equippedAlt;
        this.cooldowns.putAll(cooldowns);
        this.greeted = greeted;
    }

    private Map<String, Long> cooldownView() {
        return cooldowns;
    }

    public boolean greeted() {
        return greeted;
    }

    public void setGreeted(boolean greeted) {
        this.greeted = greeted;
    }

    /** Absolute game time when the ability may fire again; 0 = ready. */
    public long cooldownUntil(String abilityId) {
        return cooldowns.getOrDefault(abilityId, 0L);
    }

    public void setCooldownUntil(String abilityId, long gameTime) {
        cooldowns.put(abilityId, gameTime);
    }

    private Map<SkillCategory, BranchState> branchView() {
        return branches;
    }

    private Map<String, Integer> rankView() {
        return ranks;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public BranchState branch(SkillCategory category) {
        // Never returns null; a missing category is created and stored.
        return branches.computeIfAbsent(category, ignored -> new BranchState());
    }

    public int rank(SkillNode node) {
        return rank(node.id());
    }

    public int rank(String nodeId) {
        return ranks.getOrDefault(nodeId, 0);
    }

    public void setRank(String nodeId, int rank) {
        // Zero or negative removes the entry, so the map holds only owned nodes and rank() reads 0
        // for the rest.
        if (rank <= 0) {
            ranks.remove(nodeId);
        } else {
            ranks.put(nodeId, rank);
        }
    }

    /** Prerequisites met, ignoring point price. */
    public boolean meetsRequirements(SkillNode node) {
        // A fusion node needs requiredSpent in each parent branch separately. With 10 required,
        // spent of 12 and 8 fails. No parent node is checked for fusion nodes.
        if (node.isFusion()) {
            // Both parent branches must have spent enough.
            return branch(node.category()).spent >= node.requiredSpent()
                    && branch(node.partner()).spent >= node.requiredSpent();
        }

        // Unlimited nodes ignore requiredSpent and the parent node.
        if (node.unlimited()) {
            // Unlimited nodes open once every limited node of the branch is maxed.
            for (SkillNode other : SkillTrees.of(node.category())) {
                if (!other.unlimited() && rank(other) < other.maxRank()) {
                    return false;
                }
            }
            return true;
        }

        if (branch(node.category()).spent < node.requiredSpent()) {
            return false;
        }

        if (node.isFusion() && branch(node.partner()).spent < node.requiredSpent()) {
            return false;
        }

        // A null parent means the node opens on spent points alone.
        String parent = node.parentId();
        return parent == null || rank(parent) > 0;
    }

    public boolean canBuy(SkillNode node) {
        if (!meetsRequirements(node) || rank(node) >= node.maxRank()) {
            return false;
        }
        // The price depends on the rank already owned.
        int cost = node.costAt(rank(node));
        // Fusion nodes need the cost available in both branches.
        if (branch(node.category()).points < cost) {
            return false;
        }
        if (!node.isFusion()) {
            return true;
        }
        return branch(node.partner()).points >= cost;
    }

    public String equipped(int slot) {
        // Out-of-range slots read as empty, and writes to them are ignored.
        return slot >= 0 && slot < SLOTS ? equipped[slot] : "";
    }

    public void setEquipped(int slot, String nodeId) {
        if (slot >= 0 && slot < SLOTS) {
            equipped[slot] = nodeId;
        }
    }

    /** Slot holding this node, or -1. */
    public int slotOf(String nodeId) {
        for (int slot = 0; slot < SLOTS; slot++) {
            // Passing "" finds the first empty slot.
            if (equipped[slot].equals(nodeId)) {
                return slot;
            }
        }
        return -1;
    }

    /** The ability in this slot, if it still exists and is still bought. */
    @Nullable
    public SkillNode equippedNode(int slot) {
        String id = equipped(slot);
        if (id.isEmpty()) {
            return null;
        }
        SkillNode node = SkillTrees.byId(id);
        // The rank check makes a node that is no longer owned count as not equipped.
        return node != null && node.ability() != null && rank(node) > 0 ? node : null;
    }

    /** Best rank of any node granting this perk. */
    public int perkRank(Perk perk) {
        int best = 0;
        // Takes the maximum, not the sum: nodes at ranks 2 and 3 give 3.
        for (SkillNode node : SkillTrees.withPerk(perk)) {
            best = Math.max(best, rank(node));
        }
        return best;
    }

    /**
     * Repairs saved state against the current trees — nodes that have vanished,
     * ranks above a lowered cap, stale equips — and reconciles each branch's
     * {@code spent} against what its owned ranks actually cost.
     *
     * @return true if anything was repaired
     */
    public boolean reconcile() {
        boolean changed = false;

        // Iterates a snapshot because the loop removes and replaces entries.
        for (String nodeId : List.copyOf(ranks.keySet())) {
            SkillNode node = SkillTrees.byId(nodeId);
            if (node == null) {
                ranks.remove(nodeId);
                changed = true;
            } else if (ranks.get(nodeId) > node.maxRank()) {
                ranks.put(nodeId, node.maxRank());
                changed = true;
            }
        }

        for (int slot = 0; slot < SLOTS; slot++) {
            // Runs after the rank pass, so equips of removed or unowned nodes are cleared.
            if (!equipped[slot].isEmpty() && equippedNode(slot) == null) {
                equipped[slot] = "";
                changed = true;
            }
        }

        // Recompute each branch's allocated cost from the remaining ranks.
        // Fusion nodes charge both branches.
        EnumMap<SkillCategory, Integer> owed = new EnumMap<>(SkillCategory.class);
        for (SkillCategory category : SkillCategory.VALUES) {
            owed.put(category, 0);
        }
        ranks.forEach((nodeId, rank) -> {
            SkillNode node = SkillTrees.byId(nodeId);
            if (node == null) {
                return;
            }
            // A fusion node that cost 6 adds 6 to both of its branches.
            int paid = node.totalCost(rank);
            owed.merge(node.category(), paid, Integer::sum);
            if (node.isFusion()) {
                owed.merge(node.partner(), paid, Integer::sum);
            }
        });
        for (SkillCategory category : SkillCategory.VALUES) {
            BranchState state = branch(category);
            int now = owed.get(category);
            if (state.spent != now) {
                // Owe less than was paid: bank the difference.
                // Owe more: take the recomputed figure.
                if (state.spent > now) {
                    // With spent 20 and 14 owed, 6 points return and spent becomes 14. If more is
                    // owed, spent rises and free points stay unchanged.
                    state.points += (state.spent - now);
                }
                state.spent = now;
                changed = true;
            }
        }

        return changed;
    }

    /**
     * Refunds every purchased fusion node, crediting the cost to both branches
     * and dropping the rank.
     *
     * @return true if anything was refunded
     */
    public boolean resetFusion() {
        boolean any = false;
        for (SkillNode node : SkillTrees.fusion()) {
            int rank = rank(node);
            if (rank <= 0) {
                continue;
            }
            int refund = node.cost() * rank;
            refund(node.category(), refund);
            refund(node.partner(), refund);
            ranks.remove(node.id());
            any = true;
        }
        return any;
    }

    private void refund(SkillCategory category, int points) {
        BranchState state = branch(category);
        state.points += points;
        // Spent is clamped so it never goes below zero.
        state.spent = Math.max(0, state.spent - points);
    }

    /** Wipes one branch's purchases but leaves earned points and progress alone. */
    public void resetBranch(SkillCategory category) {
        BranchState state = branch(category);
        // The whole spent total returns to free points at once.
        state.points += state.spent;
        state.spent = 0;
        for (SkillNode node : SkillTrees.of(category)) {
            ranks.remove(node.id());
            int slot = slotOf(node.id());
            if (slot >= 0) {
                equipped[slot] = "";
            }
        }

        // Owned fusion nodes touching this branch are removed too, and the other
        // branch gets its share back.
        for (SkillNode node : SkillTrees.fusion()) {
            if (node.category() != category && node.partner() != category) {
                continue;
            }
            int rank = rank(node);
            if (rank <= 0) {
                continue;
            }
            // This branch's share was already returned through spent above; only the other branch
            // is credited here.
            SkillCategory other = node.category() == category ? node.partner() : node.category();
            BranchState otherState = branch(other);
            int refund = node.cost() * rank;
            otherState.points += refund;
            otherState.spent = Math.max(0, otherState.spent - refund);
            ranks.remove(node.id());
        }
    }

    public PlayerSkills copy() {
        // Goes through the decoding constructor, so the copy gets fresh BranchState objects and
        // only positive ranks of existing nodes.
        return new PlayerSkills(branches, ranks, equipped[0], equipped[1], cooldowns, greeted);
    }

    /** Copies all state except the dirty flag from another instance. */
    public void copyFrom(PlayerSkills other) {
        // Rebuilt from copies for every category, so the two instances never share a BranchState.
        // Reading other.branch may add missing categories to other.
        branches.clear();
        for (SkillCategory category : SkillCategory.VALUES) {
            branches.put(category, other.branch(category).copy());
        }
        ranks.clear();
        ranks.putAll(other.ranks);
        // Copies exactly SLOTS entries.
        System.arraycopy(other.equipped, 0, equipped, 0, SLOTS);
        cooldowns.clear();
        cooldowns.putAll(other.cooldowns);
        greeted = other.greeted;
    }
}

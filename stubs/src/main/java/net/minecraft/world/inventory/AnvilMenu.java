// Stand-in for Minecraft: an anvil — left and right inputs (slots 0, 1), a level and material cost.
package net.minecraft.world.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AnvilMenu extends AbstractContainerMenu {
    public int repairItemCountCost;
    private int cost, shownCost, shownMaterial;

    public AnvilMenu(Player player, ItemStack left, ItemStack right) {
        addSlot(new Slot(left));
        addSlot(new Slot(right));
    }

    /** Cost = both inputs' prior-work penalties + 1; material = the right's count. */
    public void createResult() {
        ItemStack left = getSlot(0).getItem(), right = getSlot(1).getItem();
        cost = left.getOrDefault(DataComponents.REPAIR_COST, 0) + right.getOrDefault(DataComponents.REPAIR_COST, 0) + 1;
        repairItemCountCost = right.getCount();
    }

    public int getCost() { return cost; }
    public void setMaximumCost(int cost) { this.cost = cost; }

    /** Sends changed values to the client: keeps what it would now show. */
    public void broadcastChanges() { shownCost = cost; shownMaterial = repairItemCountCost; }

    /** Host: the level cost last broadcast to the client. */
    public int shownCost() { return shownCost; }
    /** Host: the material count last broadcast to the client. */
    public int shownMaterial() { return shownMaterial; }
}

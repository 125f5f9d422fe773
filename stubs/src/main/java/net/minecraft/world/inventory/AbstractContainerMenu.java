// Stand-in for Minecraft: an open container screen's server side.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    protected Slot addSlot(Slot slot) { slots.add(slot); return slot; }

    public Slot getSlot(int index) { return slots.get(index); }
}

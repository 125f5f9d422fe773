// Stand-in for Minecraft: a typed item stack component key.
package net.minecraft.core.component;

public final class DataComponentType<T> {}

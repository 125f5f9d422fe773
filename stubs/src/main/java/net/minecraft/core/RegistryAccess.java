// Stand-in for Minecraft: the registry lookup handed to recipes (carries nothing here).
package net.minecraft.core;

public final class RegistryAccess {
    public static final RegistryAccess EMPTY = new RegistryAccess();

    private RegistryAccess() {}
}

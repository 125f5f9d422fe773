// Stand-in for Minecraft: values registered by id, in registration order.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class Registry<T> implements Iterable<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    public T register(ResourceLocation id, T value) {
        // A repeated id replaces the earlier entry here, whereas Minecraft's registries reject a
        // duplicate id.
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public @Nullable T get(ResourceLocation id) { return byId.get(id); }

    public @Nullable ResourceLocation getKey(T value) { return ids.get(value); }

    public Holder<T> wrapAsHolder(T value) { return new Holder.Direct<>(value); }

    @Override
    public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }
}

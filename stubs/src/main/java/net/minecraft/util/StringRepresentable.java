// Stand-in for Minecraft: something with a serialized name, and the codec of an enum by those names.
package net.minecraft.util;

import com.mojang.serialization.Codec;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        E[] all = values.get();
        return Codec.of(StringRepresentable::getSerializedName, tree -> {
            for (E e : all) if (e.getSerializedName().equals(tree)) return e;
            throw new IllegalArgumentException("Unknown element name: " + tree);
        });
    }
}

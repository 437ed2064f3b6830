// Stand-in for Minecraft 1.21.1's StringRepresentable with its enum codec.
package net.minecraft.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) { return new EnumCodec<>(values.get()); }

    class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final Map<String, E> byName = new HashMap<>();
        /**
         * Reads and writes names only; the game's enum codec uses ordinals with compressed
         * formats.
         */
        private final Codec<E> codec = Codec.STRING.comapFlatMap(this::read, StringRepresentable::getSerializedName);

        public EnumCodec(E[] values) {
            for (E e : values) byName.put(e.getSerializedName(), e);
        }

        private DataResult<E> read(String name) {
            E e = byName.get(name);
            return e != null ? DataResult.success(e) : DataResult.error(() -> "Unknown element name: " + name);
        }

        public E byName(String name) { return byName.get(name); }
        public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) { return codec.decode(ops, input); }
        public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) { return codec.encode(input, ops, prefix); }
    }
}

// Stand-in for Minecraft 1.21.1's ByteBufCodecs.
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.Utf8String;
import net.minecraft.network.VarInt;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(VarInt::write, VarInt::read);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);
    /**
     * Reads with an unlimited NBT accounter, so a tag of any size decodes here, whereas the
     * library's TAG limits each read to 2 MiB.
     */
    StreamCodec<ByteBuf, Tag> TAG = StreamCodec.of(FriendlyByteBuf::writeNbt, b -> FriendlyByteBuf.readNbt(b, NbtAccounter.unlimitedHeap()));
    StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = TAG.map(t -> (CompoundTag) t, c -> c);

    static StreamCodec<ByteBuf, String> stringUtf8(int max) {
        return StreamCodec.of((b, s) -> Utf8String.write(b, s, max), b -> Utf8String.read(b, max));
    }

    static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        // Parses and encodes with plain NbtOps and never uses the buffer's registry access, unlike
        // the library, which builds registry-aware ops from it, so codecs that resolve registry
        // entries may fail here.
        return TAG.<T>map(t -> codec.parse(NbtOps.INSTANCE, t).result().orElseThrow(() -> new IllegalStateException("Failed to decode " + t)),
                v -> codec.encodeStart(NbtOps.INSTANCE, v).result().orElseThrow(() -> new IllegalStateException("Failed to encode " + v))).cast();
    }

    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((b, o) -> {
            b.writeBoolean(o.isPresent());
            o.ifPresent(v -> codec.encode(b, v));
        }, b -> b.readBoolean() ? Optional.of(codec.decode(b)) : Optional.empty());
    }

    static <B extends ByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> codec) {
        return StreamCodec.of((b, c) -> {
            VarInt.write(b, c.size());
            for (V v : c) codec.encode(b, v);
        }, b -> {
            int n = VarInt.read(b);
            C c = factory.apply(Math.min(n, 65536));
            for (int i = 0; i < n; i++) c.add(codec.decode(b));
            return c;
        });
    }

    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> collection(ArrayList::new, codec);
    }

    static <B extends ByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> keys, StreamCodec<? super B, V> values) {
        return StreamCodec.of((b, m) -> {
            VarInt.write(b, m.size());
            m.forEach((k, v) -> { keys.encode(b, k); values.encode(b, v); });
        }, b -> {
            int n = VarInt.read(b);
            M m = factory.apply(Math.min(n, 65536));
            for (int i = 0; i < n; i++) m.put(keys.decode(b), values.decode(b));
            return m;
        });
    }
}

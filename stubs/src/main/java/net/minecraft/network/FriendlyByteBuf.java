// Stand-in for Minecraft 1.21.1's FriendlyByteBuf: a heap buffer starting with a copy of the source's readable bytes.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.function.IntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.codec.StreamDecoder;
import net.minecraft.network.codec.StreamEncoder;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    /**
     * Starts from a copy of the source's readable bytes, so reading here never moves the source's
     * reader index and writing never reaches the source, unlike Minecraft, whose buffer forwards
     * every call to its source.
     */
    public FriendlyByteBuf(ByteBuf source) { super(UnpooledByteBufAllocator.DEFAULT, ByteBufUtil.getBytes(source), Integer.MAX_VALUE); }
    public int readVarInt() { return VarInt.read(this); }
    public FriendlyByteBuf writeVarInt(int value) { VarInt.write(this, value); return this; }
    public String readUtf() { return Utf8String.read(this, 32767); }
    public FriendlyByteBuf writeUtf(String s) { Utf8String.write(this, s, 32767); return this; }
    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf()); }
    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) { return writeUtf(id.toString()); }
    public BlockPos readBlockPos() { return BlockPos.of(readLong()); }
    public FriendlyByteBuf writeBlockPos(BlockPos pos) { writeLong(pos.asLong()); return this; }
    public CompoundTag readNbt() { return readNbt(this); }
    public FriendlyByteBuf writeNbt(Tag tag) { writeNbt(this, tag); return this; }

    public <T> void writeCollection(Collection<T> collection, StreamEncoder<? super FriendlyByteBuf, T> writer) {
        writeVarInt(collection.size());
        for (T t : collection) writer.encode(this, t);
    }

    public <T, C extends Collection<T>> C readCollection(IntFunction<C> factory, StreamDecoder<? super FriendlyByteBuf, T> reader) {
        int n = readVarInt();
        C c = factory.apply(n);
        for (int i = 0; i < n; i++) c.add(reader.decode(this));
        return c;
    }

    public static void writeNbt(ByteBuf buf, Tag tag) {
        try {
            NbtIo.writeAnyTag(tag == null ? EndTag.INSTANCE : tag, new ByteBufOutputStream(buf));
        } catch (IOException e) {
            // Wraps in UncheckedIOException, where Minecraft throws Netty's EncoderException.
            throw new UncheckedIOException(e);
        }
    }

    public static Tag readNbt(ByteBuf buf, NbtAccounter accounter) {
        try {
            return NbtIo.readAnyTag(new ByteBufInputStream(buf), accounter);
        } catch (IOException e) {
            // Wraps in UncheckedIOException, where Minecraft throws Netty's DecoderException.
            throw new UncheckedIOException(e);
        }
    }

    public static CompoundTag readNbt(ByteBuf buf) {
        Tag tag = readNbt(buf, NbtAccounter.create(2097152L));
        if (tag instanceof EndTag) return null;
        if (tag instanceof CompoundTag c) return c;
        throw new IllegalStateException("Not a compound tag: " + tag);
    }
}

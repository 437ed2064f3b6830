// Stand-in for Minecraft 1.21.1's NbtOps: only what is called.
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.math.BigDecimal;
import java.util.stream.Stream;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {
    }

    public Tag empty() { return EndTag.INSTANCE; }

    /**
     * Keeps the boxed number's own tag type and fits any other Number into the narrowest tag that
     * holds it exactly, unlike Minecraft's createNumeric, which always makes a DoubleTag; for
     * example a BigInteger of 300 becomes a ShortTag and a BigDecimal of 1.5 a FloatTag.
     */
    public Tag createNumeric(Number n) {
        return switch (n) {
            case Byte b -> ByteTag.valueOf(b);
            case Short s -> ShortTag.valueOf(s);
            case Integer i -> IntTag.valueOf(i);
            case Long l -> LongTag.valueOf(l);
            case Float f -> FloatTag.valueOf(f);
            case Double d -> DoubleTag.valueOf(d);
            default -> narrowest(new BigDecimal(n.toString()));
        };
    }

    private Tag narrowest(BigDecimal value) {
        try {
            long l = value.longValueExact();
            return l == (byte) l ? createNumeric((byte) l) : l == (short) l ? createNumeric((short) l) : l == (int) l ? createNumeric((int) l) : createNumeric(l);
        } catch (ArithmeticException e) {
            double d = value.doubleValue();
            return (float) d == d ? createNumeric((float) d) : createNumeric(d);
        }
    }

    public Tag createString(String value) { return StringTag.valueOf(value); }

    public Tag createList(Stream<Tag> input) {
        ListTag list = new ListTag();
        input.forEach(list::add);
        return list;
    }

    public Tag createMap(Stream<Pair<Tag, Tag>> map) {
        CompoundTag tag = new CompoundTag();
        map.forEach(p -> tag.put(p.getFirst().getAsString(), p.getSecond()));
        return tag;
    }

    public DataResult<Number> getNumberValue(Tag in) { return in instanceof NumericTag n ? DataResult.success(n.getAsNumber()) : DataResult.error(() -> "Not a number: " + in); }

    public DataResult<String> getStringValue(Tag in) { return in instanceof StringTag s ? DataResult.success(s.getAsString()) : DataResult.error(() -> "Not a string: " + in); }

    public DataResult<Stream<Tag>> getStream(Tag in) { return in instanceof ListTag l ? DataResult.success(l.stream()) : DataResult.error(() -> "Not a list: " + in); }

    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(Tag in) {
        return in instanceof CompoundTag c
            ? DataResult.success(c.getAllKeys().stream().map(k -> Pair.of(StringTag.valueOf(k), c.get(k))))
            : DataResult.error(() -> "Not a map: " + in);
    }

    public String toString() { return "NBT"; }
}

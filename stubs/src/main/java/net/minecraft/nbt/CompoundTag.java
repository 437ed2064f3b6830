// Stand-in for Minecraft 1.21.1's CompoundTag (getters give defaults when missing): only what is called.
package net.minecraft.nbt;

import java.util.*;
import org.jetbrains.annotations.Nullable;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, so keys iterate and are written in put order; Minecraft's compound
     * uses a hash map with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte getId() { return TAG_COMPOUND; }

    public Set<String> getAllKeys() { return tags.keySet(); }

    public int size() { return tags.size(); }

    public boolean isEmpty() { return tags.isEmpty(); }

    @Nullable
    public Tag put(String key, Tag value) { return tags.put(key, value); }

    public void putByte(String key, byte value) { put(key, ByteTag.valueOf(value)); }

    public void putShort(String key, short value) { put(key, ShortTag.valueOf(value)); }

    public void putInt(String key, int value) { put(key, IntTag.valueOf(value)); }

    public void putLong(String key, long value) { put(key, LongTag.valueOf(value)); }

    public void putFloat(String key, float value) { put(key, FloatTag.valueOf(value)); }

    public void putDouble(String key, double value) { put(key, DoubleTag.valueOf(value)); }

    public void putString(String key, String value) { put(key, StringTag.valueOf(value)); }

    public void putBoolean(String key, boolean value) { put(key, ByteTag.valueOf(value)); }

    @Nullable
    public Tag get(String key) { return tags.get(key); }

    public byte getTagType(String key) { return contains(key) ? tags.get(key).getId() : TAG_END; }

    public boolean contains(String key) { return tags.containsKey(key); }

    public boolean contains(String key, int type) { return type == TAG_ANY_NUMERIC ? tags.get(key) instanceof NumericTag : getTagType(key) == type; }

    private NumericTag number(String key) { return tags.get(key) instanceof NumericTag n ? n : ByteTag.ZERO; }

    public byte getByte(String key) { return number(key).getAsByte(); }

    public short getShort(String key) { return number(key).getAsShort(); }

    public int getInt(String key) { return number(key).getAsInt(); }

    public long getLong(String key) { return number(key).getAsLong(); }

    public float getFloat(String key) { return number(key).getAsFloat(); }

    public double getDouble(String key) { return number(key).getAsDouble(); }

    public boolean getBoolean(String key) { return getByte(key) != 0; }

    public String getString(String key) { return contains(key, TAG_STRING) ? tags.get(key).getAsString() : ""; }

    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag getList(String key, int type) { return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag(); }

    public void remove(String key) { tags.remove(key); }

    public CompoundTag merge(CompoundTag other) {
        other.tags.forEach((key, tag) -> {
            if (tag instanceof CompoundTag c && tags.get(key) instanceof CompoundTag mine) {
                mine.merge(c);
            } else {
                put(key, tag.copy());
            }
        });
        return this;
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.put(key, tag.copy()));
        return copy;
    }

    public String getAsString() {
        return "{" + String.join(",", tags.keySet().stream().sorted()
            .map(k -> (k.matches("[A-Za-z0-9._+-]+") ? k : StringTag.quoteAndEscape(k)) + ":" + tags.get(k)).toList()) + "}";
    }

    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    public int hashCode() { return tags.hashCode(); }

    public String toString() { return getAsString(); }
}

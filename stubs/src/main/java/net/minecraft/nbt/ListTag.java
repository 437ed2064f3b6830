// Stand-in for Minecraft 1.21.1's ListTag (one element type per list): only what is called.
package net.minecraft.nbt;

import java.util.*;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public byte getId() { return TAG_LIST; }

    public byte getElementType() { return type; }

    public int size() { return list.size(); }

    public Tag get(int index) { return list.get(index); }

    public Tag set(int index, Tag tag) { return list.set(index, check(tag)); }

    public void add(int index, Tag tag) { list.add(index, check(tag)); }

    public Tag remove(int index) {
        Tag removed = list.remove(index);
        type = list.isEmpty() ? 0 : type;
        return removed;
    }

    private Tag check(Tag tag) {
        if (tag.getId() == TAG_END || !list.isEmpty() && tag.getId() != type) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        }
        type = tag.getId();
        return tag;
    }

    public String getString(int index) {
        Tag tag = index >= 0 && index < size() ? get(index) : StringTag.valueOf("");
        return tag.getId() == TAG_STRING ? tag.getAsString() : tag.toString();
    }

    public CompoundTag getCompound(int index) { return index >= 0 && index < size() && get(index) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag copy() {
        ListTag copy = new ListTag();
        list.forEach(t -> copy.add(t.copy()));
        return copy;
    }

    public String getAsString() { return "[" + String.join(",", list.stream().map(Tag::toString).toList()) + "]"; }

    public String toString() { return getAsString(); }
}

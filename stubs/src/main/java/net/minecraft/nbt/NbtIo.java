// Stand-in for Minecraft 1.21.1's NbtIo: the unnamed binary form used on the network.
package net.minecraft.nbt;

import java.io.*;

public class NbtIo {
    public static void writeAnyTag(Tag tag, DataOutput out) throws IOException {
        out.writeByte(tag.getId());
        write(tag, out);
    }

    /**
     * The accounter is ignored, so no size or depth limit is enforced, unlike Minecraft, which
     * throws once its limits are passed.
     */
    public static Tag readAnyTag(DataInput in, NbtAccounter accounter) throws IOException { return read(in.readByte(), in); }

    private static void write(Tag tag, DataOutput out) throws IOException {
        switch (tag) {
            case ByteTag t -> out.writeByte(t.getAsByte());
            case ShortTag t -> out.writeShort(t.getAsShort());
            case IntTag t -> out.writeInt(t.getAsInt());
            case LongTag t -> out.writeLong(t.getAsLong());
            case FloatTag t -> out.writeFloat(t.getAsFloat());
            case DoubleTag t -> out.writeDouble(t.getAsDouble());
            case StringTag t -> out.writeUTF(t.getAsString());
            case ListTag t -> {
                out.writeByte(t.getElementType());
                out.writeInt(t.size());
                for (Tag e : t) {
                    write(e, out);
                }
            }
            case CompoundTag t -> {
                for (String key : t.getAllKeys()) {
                    out.writeByte(t.getTagType(key));
                    out.writeUTF(key);
                    write(t.get(key), out);
                }
                out.writeByte(Tag.TAG_END);
            }
            default -> {
            }
        }
    }

    private static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case Tag.TAG_END: return EndTag.INSTANCE;
            case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT: return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case Tag.TAG_LIST:
                byte type = in.readByte();
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) {
                    list.add(read(type, in));
                }
                return list;
            case Tag.TAG_COMPOUND:
                CompoundTag compound = new CompoundTag();
                for (byte t = in.readByte(); t != Tag.TAG_END; t = in.readByte()) {
                    compound.put(in.readUTF(), read(t, in));
                }
                return compound;
            // Byte, int and long array ids also end here, unlike Minecraft, which reads those
            // three tag types.
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}

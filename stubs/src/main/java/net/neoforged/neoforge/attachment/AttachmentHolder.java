// Stand-in for NeoForge 21.1's AttachmentHolder: only what the mod calls. Entity extends it.
package net.neoforged.neoforge.attachment;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import org.jetbrains.annotations.Nullable;

public abstract class AttachmentHolder implements IAttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new IdentityHashMap<>();

    @Override
    public final boolean hasData(AttachmentType<?> type) { return attachments.containsKey(type); }

    @Override
    @SuppressWarnings("unchecked")
    public final <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, t -> type.defaultValueSupplier.get());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) { return (T) attachments.put(type, Objects.requireNonNull(data)); }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T removeData(AttachmentType<T> type) { return (T) attachments.remove(type); }

    @Nullable
    public final CompoundTag serializeAttachments(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        attachments.forEach((type, value) -> {
            Tag encoded = encode(type, value);
            if (encoded != null) tag.put(Objects.requireNonNull(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type), "unregistered attachment").toString(), encoded);
        });
        return tag.isEmpty() ? null : tag;
    }

    public final void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            // Unknown keys and keys whose type has no codec are skipped silently, where NeoForge
            // logs an error for each.
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.tryParse(key));
            if (type != null && type.codec != null) decodeInto(type, tag.get(key));
        }
    }

    public final void copyAttachmentsFrom(AttachmentHolder from, boolean isDeath) {
        from.attachments.forEach((type, value) -> {
            Tag encoded = isDeath && !type.copyOnDeath ? null : encode(type, value);
            if (encoded != null) decodeInto(type, encoded);
        });
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private static <T> Tag encode(AttachmentType<T> type, Object value) {
        return type.codec == null ? null : type.codec.encodeStart(NbtOps.INSTANCE, (T) value).result().orElse(null);
    }

    private <T> void decodeInto(AttachmentType<T> type, Tag tag) {
        type.codec.parse(NbtOps.INSTANCE, tag).result().ifPresent(v -> attachments.put(type, v));
    }
}

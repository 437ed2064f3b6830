// Stand-in for NeoForge 21.1's IAttachmentHolder: only what the mod calls.
package net.neoforged.neoforge.attachment;

import java.util.function.Supplier;
import org.jetbrains.annotations.Nullable;

public interface IAttachmentHolder {
    boolean hasData(AttachmentType<?> type);
    <T> T getData(AttachmentType<T> type);
    default <T> T getData(Supplier<AttachmentType<T>> type) { return getData(type.get()); }
    @Nullable
    <T> T setData(AttachmentType<T> type, T data);
    @Nullable
    <T> T removeData(AttachmentType<T> type);
}

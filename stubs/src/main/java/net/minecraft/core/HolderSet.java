// Stand-in for Minecraft 1.21.1's HolderSet: a list of holders, or a registry tag (Named).
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    default Stream<Holder<T>> stream() { return contents().stream(); }
    default int size() { return contents().size(); }
    default Iterator<Holder<T>> iterator() { return contents().iterator(); }
    /**
     * Matches on the identity of the held value, not on the holder, unlike Minecraft's sets.
     */
    default boolean contains(Holder<T> h) { return stream().anyMatch(c -> c.value() == h.value()); }

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
        List<Holder<T>> list = List.copyOf(holders);
        return () -> list;
    }

    record Named<T>(MappedRegistry<T> owner, TagKey<T> key) implements HolderSet<T> {
        public List<Holder<T>> contents() { return owner.tags.getOrDefault(key, List.of()); }
    }
}

// Stand-in for NeoForge 21.1's ModConfigSpec: only what the mod calls. Values start at their defaults; no file, no validation.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) { this.values = values; }

    @Override
    public boolean isEmpty() { return values.isEmpty(); }
    public Map<String, ConfigValue<?>> valuesByPath() { return values; }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        public Builder comment(String... comment) { return this; }
        public Builder translation(String translationKey) { return this; }
        public ModConfigSpec build() { return new ModConfigSpec(Map.copyOf(values)); }
        /**
         * Validators and ranges are ignored here and in the methods below, so any value is kept,
         * while NeoForge corrects invalid values on load.
         */
        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) { return add(path, new ConfigValue<>(defaultValue)); }
        public BooleanValue define(String path, boolean defaultValue) { return add(path, new BooleanValue(defaultValue)); }
        public IntValue defineInRange(String path, int defaultValue, int min, int max) { return add(path, new IntValue(defaultValue)); }
        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) { return add(path, new DoubleValue(defaultValue)); }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return add(path, new ConfigValue<>(List.copyOf(defaultValue)));
        }

        public Builder push(String path) {
            // A dotted name stays one element here, while NeoForge splits it on dots, so after
            // push("a.b") a single pop leaves "a" in NeoForge but nothing here.
            currentPath.add(path);
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) throw new IllegalArgumentException("Attempted to pop 1 elements when we only had: []");
            currentPath.removeLast();
            return this;
        }

        private <V extends ConfigValue<?>> V add(String path, V value) {
            String key = String.join(".", currentPath) + (currentPath.isEmpty() ? "" : ".") + path;
            if (values.putIfAbsent(key, value) != null) throw new IllegalArgumentException("Config value " + key + " defined twice");
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private T value;

        ConfigValue(T defaultValue) { this.defaultValue = this.value = defaultValue; }

        /**
         * Returns the value even before any config has loaded, where NeoForge throws
         * IllegalStateException.
         */
        @Override
        public T get() { return value; }
        public T getDefault() { return defaultValue; }
        public void set(T value) { this.value = value; }
        public void save() {}
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) { super(defaultValue); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue) { super(defaultValue); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue) { super(defaultValue); }
    }
}

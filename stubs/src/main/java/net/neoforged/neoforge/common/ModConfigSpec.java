// Stand-in for NeoForge's ModConfigSpec: ranged int and double values in named sections. A
// missing, mistyped or out-of-range value loads as its default; get() before loading throws.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Loads every value from the config read from file. */
    public void acceptConfig(UnmodifiableConfig config) {
        for (ConfigValue<?> value : values) value.load(config);
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String section) {
            currentPath.add(section);
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /**
         * The comment is dropped here; the game writes it above the next value in the file.
         */
        public Builder comment(String comment) { return this; }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(path(key), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(key), defaultValue, min, max));
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }

        private List<String> path(String key) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(key);
            return List.copyOf(path);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T extends Comparable<T>> implements Supplier<T> {
        private final List<String> path;
        private final Class<T> type;
        private final T defaultValue, min, max;
        private T value;

        ConfigValue(List<String> path, Class<T> type, T defaultValue, T min, T max) {
            this.path = path;
            this.type = type;
            this.defaultValue = defaultValue;
            this.min = min;
            this.max = max;
        }

        void load(UnmodifiableConfig config) {
            Object raw = config.get(path);
            T read = type.isInstance(raw) ? type.cast(raw) : null;
            value = read != null && read.compareTo(min) >= 0 && read.compareTo(max) <= 0 ? read : defaultValue;
        }

        @Override
        public T get() {
            if (value == null) throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            return value;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, Integer.class, defaultValue, min, max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, Double.class, defaultValue, min, max);
        }
    }
}

// Stand-in for NeoForge: a config definition (sections, values with defaults, ranges and validators).
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import java.util.*;
import java.util.function.*;
import org.jetbrains.annotations.Nullable;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    /** Takes each value from the parsed file (null: no file); a missing or invalid value gets its default. */
    public void load(@Nullable UnmodifiableConfig file) { for (ConfigValue<?> v : values) v.load(file == null ? null : file.get(v.path)); }

    public static final class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** Comments only document the file, which the stand-in does not write. */
        public Builder comment(String... lines) { return this; }

        public Builder push(String name) { section.addAll(List.of(name.split("\\."))); return this; }

        public Builder pop() { section.removeLast(); return this; }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(path(name), def, raw -> raw instanceof Boolean b ? b : null));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(path(name), def, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(path(name), def, raw -> (raw instanceof Integer || raw instanceof Long) && ((Number) raw).longValue() >= min
                    && ((Number) raw).longValue() <= max ? ((Number) raw).intValue() : null));
        }

        /** A list whose entries must all pass the validator. */
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> def, Supplier<T> newElement, Predicate<Object> validator) {
            return add(new ConfigValue<List<? extends T>>(path(name), def, raw -> raw instanceof List<?> l && l.stream().allMatch(validator) ? List.copyOf((List<T>) l) : null));
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) { values.add(value); return value; }
    }

    /** get() gives the loaded value, or the default before any load. */
    public static class ConfigValue<T> {
        final List<String> path;
        private final T def;
        private final Function<Object, T> convert;
        private T value;

        ConfigValue(List<String> path, T def, Function<Object, T> convert) {
            this.path = path;
            this.def = value = def;
            this.convert = convert;
        }

        public T get() { return value; }

        void load(@Nullable Object raw) {
            T v = raw == null ? null : convert.apply(raw);
            value = v == null ? def : v;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean def, Function<Object, Boolean> convert) { super(path, def, convert); }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Double def, Function<Object, Double> convert) { super(path, def, convert); }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Integer def, Function<Object, Integer> convert) { super(path, def, convert); }
    }
}

// Stand-in for NeoForge: a config definition (sections, values with defaults, ranges and validators).
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.util.*;
import java.util.function.*;
import org.jetbrains.annotations.Nullable;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /**
     * Takes each value from the parsed file (null: no file), corrected as NeoForge does: a missing value or one of the
     * wrong type gets its default, a number out of range its nearest bound, a list loses the entries failing its validator.
     */
    public void load(@Nullable UnmodifiableConfig file) { for (ConfigValue<?> v : values) v.load(file == null ? null : file.get(v.path)); }

    /** Every value at its default, with the sections' and values' comments: the file written when there is none. */
    public CommentedConfig defaults() {
        CommentedConfig toml = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> v : values) {
            toml.set(v.path, v.def);
            toml.setComment(v.path, v.comment);
        }
        sectionComments.forEach(toml::setComment);
        return toml;
    }

    public static final class Builder {
        private final List<String> section = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new HashMap<>();
        private @Nullable String comment;

        /** The comment of the next value or section. */
        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }

        public Builder push(String name) {
            section.addAll(List.of(name.split("\\.")));
            if (comment != null) sectionComments.put(List.copyOf(section), comment);
            comment = null;
            return this;
        }

        public Builder pop() { section.removeLast(); return this; }

        public BooleanValue define(String name, boolean def) {
            return add(new BooleanValue(path(name), def, raw -> raw instanceof Boolean b ? b : null));
        }

        public DoubleValue defineInRange(String name, double def, double min, double max) {
            return add(new DoubleValue(path(name), def, raw -> raw instanceof Number n ? Math.clamp(n.doubleValue(), min, max) : null));
        }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(new IntValue(path(name), def, raw -> raw instanceof Integer || raw instanceof Long ? Math.clamp(((Number) raw).longValue(), min, max) : null));
        }

        /** A list keeping the entries that pass the validator. */
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> def, Supplier<T> newElement, Predicate<Object> validator) {
            return add(new ConfigValue<List<? extends T>>(path(name), def, raw -> raw instanceof List<?> l ? (List<T>) l.stream().filter(validator).toList() : null));
        }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values), sectionComments); }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }
    }

    /** get() gives the loaded value, or the default before any load. */
    public static class ConfigValue<T> {
        final List<String> path;
        private final T def;
        private final Function<Object, T> convert;
        private T value;
        @Nullable String comment;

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

// Stand-in for Minecraft: a component whose style can be changed.
package net.minecraft.network.chat;

import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting format : formats) style = style.applyFormat(format);
        return this;
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text, key, args);
        copy.style = style;
        return copy;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        pieces().forEach(p -> out.append(p.getValue()));
        return out.toString();
    }

    @Override
    public List<Map.Entry<Style, String>> pieces() {
        List<Map.Entry<Style, String>> out = new ArrayList<>();
        // This component has no sibling list, unlike Minecraft's, so its pieces come only from its
        // own literal text or its translation.
        for (Object part : text != null ? List.of(text) : parts()) {
            if (part instanceof Component c) c.pieces().forEach(p -> out.add(Map.entry(p.getKey().applyTo(style), p.getValue())));
            else if (!((String) part).isEmpty()) out.add(Map.entry(style, (String) part));
        }
        return out;
    }

    /**
     * The translated text split into strings and arguments: %s takes the next argument, %n$s the n-th, %% is a
     * percent sign. A malformed pattern or a missing argument shows the translated text as it is.
     */
    private List<Object> parts() {
        String format = Language.getInstance().getOrDefault(key);
        List<Object> out = new ArrayList<>();
        Matcher m = ARG.matcher(format);
        int pos = 0;
        int next = 0;
        try {
            while (m.find()) {
                out.add(plain(format.substring(pos, m.start())));
                if ("%".equals(m.group(2)) && m.group(1) == null) out.add("%");
                else if ("s".equals(m.group(2))) {
                    Object arg = args[m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++];
                    out.add(arg instanceof Component c ? c : String.valueOf(arg));
                } else throw new IllegalArgumentException("Unsupported format " + m.group());
                pos = m.end();
            }
            out.add(plain(format.substring(pos)));
        } catch (RuntimeException e) {
            return List.of(format);
        }
        return out;
    }

    private static String plain(String s) {
        if (s.indexOf('%') >= 0) throw new IllegalArgumentException("Stray % in " + s);
        return s;
    }
}

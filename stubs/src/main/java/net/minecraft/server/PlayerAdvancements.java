// Stand-in for Minecraft: one player's advancement progress, kept in <world>/advancements/<name>.json.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.advancements.AdvancementHolder;

public class PlayerAdvancements {
    private static final Gson GSON = new Gson();
    private final Path file;
    private final Map<String, Set<String>> progress = new LinkedHashMap<>();

    public PlayerAdvancements(Path file) {
        this.file = file;
        try {
            if (Files.exists(file)) {
                progress.putAll(GSON.fromJson(Files.readString(file), new TypeToken<Map<String, TreeSet<String>>>() {}.getType()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Grants one criterion; prints the title when this completes the advancement. */
    public void award(AdvancementHolder holder, String criterion) {
        // Unlike vanilla, award returns nothing, stores no completion times and rewrites the file
        // on each new grant instead of when the world saves.
        if (!holder.criteria().contains(criterion)) return;
        Set<String> done = progress.computeIfAbsent(holder.id().toString(), k -> new TreeSet<>());
        if (!done.add(criterion)) return;
        if (done.containsAll(holder.criteria()) && holder.title() != null) {
            MinecraftServer.out.accept("[advancement] " + holder.title().getString());
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(progress));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

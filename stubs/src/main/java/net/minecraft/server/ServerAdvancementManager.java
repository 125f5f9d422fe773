// Stand-in for Minecraft: the advancements loaded from data/<ns>/advancement/<path>.json on the class path.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() {
        try {
            for (URL url : Collections.list(ServerAdvancementManager.class.getClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                Path root;
                if (uri.getScheme().equals("jar")) {
                    try {
                        root = FileSystems.newFileSystem(uri, Map.of()).getPath("/data");
                    } catch (FileSystemAlreadyExistsException e) {
                        root = FileSystems.getFileSystem(uri).getPath("/data");
                    }
                } else {
                    root = Path.of(uri);
                }
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files::iterator) load(root, file);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException("cannot load advancements", e);
        }
    }

    private void load(Path root, Path file) throws IOException {
        Path rel = root.relativize(file);
        if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals("advancement") || !file.toString().endsWith(".json")) return;
        String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(rel.getName(0).toString(), path.substring(0, path.length() - 5));
        JsonObject json;
        try (Reader reader = Files.newBufferedReader(file)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        }
        Component title = json.has("display") ? text(json.getAsJsonObject("display").get("title")) : null;
        JsonObject criteria = json.has("criteria") ? json.getAsJsonObject("criteria") : new JsonObject();
        advancements.put(id, new AdvancementHolder(id, title, java.util.Set.copyOf(criteria.keySet())));
    }

    private static @Nullable Component text(@Nullable JsonElement json) {
        if (json == null) return null;
        if (json.isJsonPrimitive()) return Component.literal(json.getAsString());
        JsonObject o = json.getAsJsonObject();
        return o.has("translate") ? Component.translatable(o.get("translate").getAsString())
                : Component.literal(o.has("text") ? o.get("text").getAsString() : "");
    }

    public @Nullable AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }
}

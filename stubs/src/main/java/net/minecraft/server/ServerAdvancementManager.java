// Stand-in for Minecraft: the advancements loaded from data/<ns>/advancement/<path>.json on the class path.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModLoader;
import org.jetbrains.annotations.Nullable;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements = new HashMap<>();

    /** The title is display.title.translate; without display the advancement is hidden. */
    public ServerAdvancementManager() {
        ModLoader.scan(name -> name.matches("data/[^/]+/advancement/.+\\.json"), (name, bytes) -> {
            String[] parts = name.split("/", 4);
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(parts[1], parts[3].substring(0, parts[3].length() - 5));
            JsonObject json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
            Component title = json.has("display")
                    ? Component.translatable(json.getAsJsonObject("display").getAsJsonObject("title").get("translate").getAsString()) : null;
            JsonObject criteria = json.has("criteria") ? json.getAsJsonObject("criteria") : new JsonObject();
            // Vanilla also reads the parent, rewards and requirements. This stub keeps only the
            // criterion names, so completing an advancement needs every criterion whatever
            // requirements the file gives.
            advancements.put(id, new AdvancementHolder(id, title, Set.copyOf(criteria.keySet())));
        });
    }

    public @Nullable AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }
}

// Stand-in for Minecraft: the integrated server: one level, at most one player, commands and advancements.
package net.minecraft.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.jetbrains.annotations.Nullable;

/**
 * Unlike Minecraft's server, which runs several dimensions and a player list that can hold many
 * players, this stub has one level and at most one player, and it saves world time and player data
 * as JSON rather than NBT.
 */
public class MinecraftServer {
    /** Everything a player would see, one line each. */
    public static Consumer<String> out = System.out::println;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static MinecraftServer current;
    private final Path worldDir;
    private final ServerLevel overworld;
    private final ServerAdvancementManager advancements;
    private final Commands commands;
    private final Set<String> ops = new HashSet<>();
    private final Map<String, PlayerAdvancements> playerAdvancements = new HashMap<>();
    private @Nullable ServerPlayer player;

    public MinecraftServer(Path worldDir) {
        current = this;
        this.worldDir = worldDir;
        overworld = new ServerLevel(this, 0L);
        if (Files.exists(levelFile())) overworld.setGameTime(((Number) readJson(levelFile()).get("gameTime")).longValue());
        advancements = new ServerAdvancementManager();
        ModLoader.loadServerConfigs(worldDir);
        commands = new Commands();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public static MinecraftServer current() { return current; }

    /** Host: prints a sound the player hears. */
    public static void sound(ResourceLocation id, float volume, float pitch) {
        out.accept(String.format(Locale.ROOT, "[sound] %s %.2f %.2f", id, volume, pitch));
    }

    public ServerLevel overworld() { return overworld; }

    public Commands getCommands() { return commands; }

    public ServerAdvancementManager getAdvancements() { return advancements; }

    public @Nullable ServerPlayer player() { return player; }

    /** Host: the console's command source (permission 4, no player). */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(null, 4); }

    /** Host: gives the named player permission level 4. */
    public void op(String name) { ops.add(name); }

    public boolean isOp(String name) { return ops.contains(name); }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        String name = player.getScoreboardName();
        // Vanilla names advancement files by player UUID, but this stub keys them by scoreboard
        // name, so two players with the same name share one file.
        return playerAdvancements.computeIfAbsent(name, n -> new PlayerAdvancements(worldDir.resolve("advancements").resolve(n + ".json")));
    }

    private Path dataFile(String name) { return worldDir.resolve("playerdata").resolve(name + ".json"); }

    private Path levelFile() { return worldDir.resolve("level.json"); }

    private static Map<String, Object> readJson(Path file) {
        try {
            return GSON.fromJson(Files.readString(file), new TypeToken<Map<String, Object>>() {}.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void writeJson(Path file, Object json) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(json));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Host: the player joins at (0.5, 64, 0.5) with their saved attachments; PlayerLoggedInEvent. */
    public void login(String name) {
        // Logging in a second player first logs the current one out, whereas vanilla keeps players
        // with different names online together.
        if (player != null) logout();
        ServerPlayer joining = spawn(name);
        if (Files.exists(dataFile(name))) joining.readAttachments(readJson(dataFile(name)));
        player = joining;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(joining));
    }

    private ServerPlayer spawn(String name) {
        ServerPlayer created = new ServerPlayer(this, overworld, name);
        created.teleportTo(0.5, 64, 0.5);
        return created;
    }

    /** Host: PlayerLoggedOutEvent, then the player's attachments are saved and the player leaves. */
    public void logout() {
        if (player == null) return;
        ServerPlayer leaving = player;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(leaving));
        writeJson(dataFile(leaving.getScoreboardName()), leaving.writeAttachments());
        player = null;
    }

    /** Host: one game tick: level time, then the player's tick (PlayerTickEvent.Post). */
    public void tick() {
        overworld.tickTime();
        if (player != null) player.tick();
    }

    /** Host: a new player replaces the dead one: copyOnDeath attachments, PlayerEvent.Clone, PlayerRespawnEvent. */
    public void respawn() {
        ServerPlayer old = player;
        ServerPlayer fresh = spawn(old.getScoreboardName());
        fresh.setGameMode(old.isCreative());
        fresh.copyAttachmentsOnDeath(old);
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, true));
        player = fresh;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh));
    }

    /** Host: the player logs out, the level's game time is saved and the server stops. */
    public void stop() {
        logout();
        writeJson(levelFile(), Map.of("gameTime", overworld.getGameTime()));
        if (current == this) current = null;
    }
}

package com.evdetec.musclememory;

import com.evdetec.musclememory.data.PlayerSkills;
import com.evdetec.musclememory.data.Skills;

import example.ExampleHost;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Test harness: the example host on a world folder, with every line the player would see captured. */
public final class Play {
    public final List<String> seen = new ArrayList<>();
    public final ExampleHost host;

    /** Starts the host on {@code world}, first writing {@code serverConfig} (TOML) when it is not null. */
    public Play(Path world, String serverConfig) {
        try {
            if (serverConfig != null) {
                Files.createDirectories(world.resolve("serverconfig"));
                Files.writeString(world.resolve("serverconfig/musclememory-server.toml"), serverConfig);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MinecraftServer.out = seen::add;
        host = new ExampleHost(world);
    }

    /** A fresh world with the default config and a logged-in player. */
    public static Play login(Path world) {
        Play play = new Play(world, null);
        play.act("login");
        return play;
    }

    /** Runs the actions and returns the lines they printed. */
    public List<String> act(String... actions) {
        int from = seen.size();
        for (String action : actions) host.act(action);
        return List.copyOf(seen.subList(from, seen.size()));
    }

    public ServerPlayer player() {
        return host.player();
    }

    public PlayerSkills skills() {
        return Skills.of(player());
    }
}

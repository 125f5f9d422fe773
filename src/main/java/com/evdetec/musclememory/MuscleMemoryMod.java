package com.evdetec.musclememory;

import com.evdetec.musclememory.data.ModAttachments;
import com.evdetec.musclememory.skill.SkillTrees;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Entry point: registers the skill attachment and the server config, and rebuilds the tree when the config loads. */
@Mod(MuscleMemoryMod.MODID)
public final class MuscleMemoryMod {
    public static final String MODID = "musclememory";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public MuscleMemoryMod(IEventBus modBus, ModContainer container) {
        ModAttachments.ATTACHMENT_TYPES.register(modBus);
        // SERVER: the tree rules take effect when the world loads and reach players when they join.
        container.registerConfig(ModConfig.Type.SERVER, Config.SPEC);
        modBus.addListener(ModConfigEvent.Loading.class, event -> SkillTrees.rebuild());
        modBus.addListener(ModConfigEvent.Reloading.class, event -> SkillTrees.rebuild());
    }

    /** An id in the mod's namespace. */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}

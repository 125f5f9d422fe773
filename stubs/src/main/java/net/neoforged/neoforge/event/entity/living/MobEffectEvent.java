// Stand-in for NeoForge: status effect events.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

public abstract class MobEffectEvent extends LivingEvent {
    private final @Nullable MobEffectInstance effectInstance;

    protected MobEffectEvent(LivingEntity entity, @Nullable MobEffectInstance effectInstance) {
        super(entity);
        this.effectInstance = effectInstance;
    }

    public @Nullable MobEffectInstance getEffectInstance() { return effectInstance; }

    /** An effect is being added (before it is stored); old is the instance already active, if any. */
    public static class Added extends MobEffectEvent {
        private final @Nullable MobEffectInstance oldEffect;
        private final @Nullable Entity source;

        public Added(LivingEntity entity, @Nullable MobEffectInstance oldEffect, MobEffectInstance newEffect, @Nullable Entity source) {
            super(entity, newEffect);
            this.oldEffect = oldEffect;
            this.source = source;
        }

        @Override
        public MobEffectInstance getEffectInstance() { return super.getEffectInstance(); }

        public @Nullable MobEffectInstance getOldEffectInstance() { return oldEffect; }

        public @Nullable Entity getEffectSource() { return source; }
    }
}

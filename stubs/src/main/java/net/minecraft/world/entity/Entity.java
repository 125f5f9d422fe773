// Stand-in for Minecraft: a thing in the world, with position, look, motion and data attachments.
package net.minecraft.world.entity;

import com.mojang.serialization.Codec;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class Entity {
    protected Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    public double xo, zo;
    private float yRot, xRot;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);
    public int tickCount;
    public boolean hurtMarked;
    /** Host: set by the example's walk action. */
    public boolean sprinting, swimming, inWater;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    protected Entity(Level level) { this.level = level; }

    public UUID getUUID() { return uuid; }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Moves at once; a teleport is not travel, so the old position follows. */
    public void teleportTo(double x, double y, double z) {
        setPos(x, y, z);
        xo = x;
        zo = z;
    }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    public Vec3 getLookAngle() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double getEyeY() { return y + 1.62; }

    public AABB getBoundingBox() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }

    public boolean isPassenger() { return false; }

    public boolean isInWater() { return inWater; }

    public boolean isSwimming() { return swimming; }

    public boolean isSprinting() { return sprinting; }

    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    /** Falling is not simulated. */
    public void resetFallDistance() {}

    /** Marches the eye ray in 0.05 steps; the first non-air block is hit on the face the ray entered. */
    public HitResult pick(double range, float partialTicks, boolean fluids) {
        Vec3 dir = getLookAngle();
        double[] d = {dir.x, dir.y, dir.z};
        double ey = getEyeY();
        BlockPos prev = BlockPos.containing(x, ey, z);
        for (double t = 0; t <= range; t += 0.05) {
            BlockPos pos = BlockPos.containing(x + dir.x * t, ey + dir.y * t, z + dir.z * t);
            if (t > 0 && pos.equals(prev)) continue;
            int axis = pos.getX() != prev.getX() ? 0 : pos.getY() != prev.getY() ? 1 : pos.getZ() != prev.getZ() ? 2 : dominant(d);
            prev = pos;
            if (!level.getBlockState(pos).isAir()) return new BlockHitResult(face(axis, d[axis]), pos);
        }
        return BlockHitResult.miss();
    }

    private static int dominant(double[] d) {
        return Math.abs(d[0]) >= Math.abs(d[1]) && Math.abs(d[0]) >= Math.abs(d[2]) ? 0 : Math.abs(d[1]) >= Math.abs(d[2]) ? 1 : 2;
    }

    /** The face a ray moving along this axis enters through: opposite to its step. */
    private static Direction face(int axis, double step) {
        return switch (axis) {
            case 0 -> step > 0 ? Direction.WEST : Direction.EAST;
            case 1 -> step > 0 ? Direction.DOWN : Direction.UP;
            default -> step > 0 ? Direction.NORTH : Direction.SOUTH;
        };
    }

    // --- attachments ---

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), AttachmentType::create);
    }

    /** Host: the attachments that have a codec, as a JSON tree keyed by attachment id. */
    public Map<String, Object> writeAttachments() {
        Map<String, Object> tree = new LinkedHashMap<>();
        attachments.forEach((type, value) -> {
            if (type.codec() != null) tree.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), encode(type, value));
        });
        return tree;
    }

    /** Host: reads a tree written by {@link #writeAttachments}. */
    public void readAttachments(Map<String, Object> tree) {
        tree.forEach((key, value) -> {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            attachments.put(type, type.codec().decode(value));
        });
    }

    /** Host: the copyOnDeath attachments of the dead entity, passed through their codec. */
    public void copyAttachmentsOnDeath(Entity from) {
        from.attachments.forEach((type, value) -> {
            if (type.copyOnDeath() && type.codec() != null) attachments.put(type, type.codec().decode(encode(type, value)));
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> Object encode(AttachmentType<T> type, Object value) {
        return ((Codec<T>) type.codec()).encode((T) value);
    }
}

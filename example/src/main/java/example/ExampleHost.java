// Example host (not part of the mod): plays the game's part on the stand-in, one player action a line.
package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * Drives a server and a client side by side from text action lines. main feeds stdin lines to act,
 * which skips blank and comment lines and hands the rest to run. run dispatches on the first word
 * and reports what the player sees through MinecraftServer.out.
 */
public final class ExampleHost {
    private final MinecraftServer server;
    private final Minecraft mc;
    /**
     * The target for hit and the attacker used by hurt. It stays null until a mob line, so hit
     * before any mob throws, and act reports that as an error line.
     */
    private Mob mob;
    /**
     * Cleared only by stop. After that, act ignores every later line and main's read loop ends.
     */
    private boolean running = true;

    /**
     * Mods load before the client and server are created. The floor is then laid in the new
     * server's overworld: stone from -16 to 16 on x and z at y 63, a 33×33 square.
     */
    public ExampleHost(Path world) {
        ModLoader.load(Dist.CLIENT);
        mc = Minecraft.getInstance();
        server = new MinecraftServer(world);
        fill(Block.byName("stone").defaultBlockState(), -16, 63, -16, 16, 63, 16);
    }

    public static void main(String[] args) throws IOException {
        // The world folder is the first argument, else a folder named world relative to the
        // working directory.
        ExampleHost host = new ExampleHost(Path.of(args.length > 0 ? args[0] : "world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads until end of input or until a stop line clears running.
        for (String line; host.running && (line = in.readLine()) != null; ) {
            host.act(line);
        }
        // Shuts down even when input ended without a stop line. If stop already ran, act returns
        // at once because running is false.
        host.act("stop");
    }

    public MinecraftServer server() { return server; }

    public ServerPlayer player() { return server.player(); }

    public Mob mob() { return mob; }

    /** Runs one action line; what the player sees goes to MinecraftServer.out. */
    public void act(String line) {
        // Blank lines and lines starting with # are skipped, and nothing runs once stopped.
        if (line.isBlank() || line.startsWith("#") || !running) return;
        try {
            // Any runtime failure, such as a missing argument word or an unparsable number,
            // becomes one error line quoting the input. The session keeps going.
            run(line.stripLeading());
        } catch (RuntimeException e) {
            MinecraftServer.out.accept("[error] " + line + ": " + e);
        }
    }

    private void run(String raw) {
        String line = raw.strip();
        // a holds the whitespace-split words, with a[0] as the action name, so a[1] onward are its
        // arguments.
        String[] a = line.split("\\s+");
        ServerPlayer p = player();
        // A line starting with / runs as a command from the player's own source, with the slash
        // passed along.
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(p.createCommandSourceStack(), line);
            return;
        }
        switch (a[0]) {
            case "login" -> {
                String name = a.length > 1 ? a[1] : "Steve";
                mc.login(name);
                server.login(name);
                mc.tick();
            }
            case "logout" -> { server.logout(); mc.logout(); mc.tick(); }
            case "stop" -> { server.stop(); mc.logout(); mc.tick(); running = false; }
            // substring(8) drops "console" and the space after it. The rest runs with the server's
            // command source rather than the player's.
            case "console" -> server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.substring(8).strip());
            // Takes raw, which keeps trailing spaces, after its first four characters ("tab "). A
            // request ending in a space therefore reaches the suggester unchanged.
            case "tab" -> MinecraftServer.out.accept("[suggestions] " + String.join(" ",
                    server.getCommands().suggest(p.createCommandSourceStack(), raw.substring(4))));
            case "op" -> server.op(p.getScoreboardName());
            // Any word other than creative passes false.
            case "gamemode" -> p.setGameMode(a[1].equals("creative"));
            // The target level is turned into a delta. From level 3, "level 10" adds 7, and a
            // lower target subtracts.
            case "level" -> p.giveExperienceLevels(Integer.parseInt(a[1]) - p.experienceLevel);
            case "fill" -> {
                int[] c = ints(a, 2);
                // With three numbers the second corner repeats the first, so "fill stone 0 64 12"
                // sets one block. Six numbers give two opposite corners.
                fill(block(a[1]), c[0], c[1], c[2], c.length > 3 ? c[3] : c[0], c.length > 3 ? c[4] : c[1], c.length > 3 ? c[5] : c[2]);
            }
            case "tp" -> p.teleportTo(num(a[1]), num(a[2]), num(a[3]));
            // Yaw, then pitch. A pitch of 90 looks straight down and -90 straight up.
            case "look" -> { p.setYRot((float) num(a[1])); p.setXRot((float) num(a[2])); }
            case "break" -> ServerLevel.playerBreak(p, new BlockPos(ints(a, 1)[0], ints(a, 1)[1], ints(a, 1)[2]));
            case "hold" -> {
                // The second word is damage and the optional third is a repair cost stored on the
                // stack. The stack replaces the selected hotbar slot.
                ItemStack stack = stack(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 0);
                if (a.length > 3) stack.set(DataComponents.REPAIR_COST, Integer.parseInt(a[3]));
                p.getInventory().setItem(p.getInventory().selected, stack);
            }
            // The slot comes from the name's ending: helmet goes to head, boots to feet, and any
            // other name to chest.
            case "wear" -> p.setItemSlot(armourSlot(a[1]), stack(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 0));
            // Replaces any earlier target, and the number becomes its health ("mob 40" then shows
            // target 40.0/40.0).
            case "mob" -> mob = new Mob(p.level(), (float) num(a[1]));
            case "hit" -> mob.hurt(DamageSource.playerAttack(p), (float) num(a[1]));
            case "hurt" -> {
                String kind = a.length > 2 ? a[2] : "mob";
                // lava and void pick those sources. Any other word, or none, is a mob attack from
                // the current target, or from a new 20-health mob when there is none.
                DamageSource source = switch (kind) {
                    case "lava" -> DamageSource.lava();
                    case "void" -> DamageSource.outOfWorld();
                    default -> DamageSource.mob(mob != null ? mob : new Mob(p.level(), 20));
                };
                p.hurt(source, (float) num(a[1]));
                // A death respawns at once, so later lines act on the new player object returned
                // by player().
                if (p.isDeadOrDying()) server.respawn();
            }
            case "jump" -> p.jump();
            case "walk" -> p.walk(Integer.parseInt(a[1]), a.length > 2 && a[2].equals("sprint"), a.length > 2 && a[2].equals("swim"));
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "eat" -> p.eat(stack(a[1], 0));
            case "craft" -> p.craft(stack(a[1], 0));
            case "smelt" -> { ItemStack s = stack(a[1], 0); s.setCount(Integer.parseInt(a[2])); p.takeSmelted(s); }
            case "xp" -> p.pickupXp(Integer.parseInt(a[1]));
            case "enchant" -> p.enchant();
            case "trade" -> p.trade();
            // The duration is given in seconds and stored in ticks at 20 per second with amplifier
            // 0. "effect speed 30" gives 600 ticks before any perk adjusts it.
            case "effect" -> p.addEffect(new MobEffectInstance(effect(a[1]), Integer.parseInt(a[2]) * 20, 0));
            case "anvil" -> {
                // The words are "anvil LEFT LEFTCOST RIGHT RIGHTCOST". Each cost is set before the
                // menu is built from the two stacks.
                ItemStack left = stack(a[1], 0), right = stack(a[3], 0);
                left.set(DataComponents.REPAIR_COST, Integer.parseInt(a[2]));
                right.set(DataComponents.REPAIR_COST, Integer.parseInt(a[4]));
                AnvilMenu anvil = new AnvilMenu(p, left, right);
                // The menu becomes the player's open container, then computes and syncs its
                // result. One tick passes before the shown cost and material are printed.
                p.containerMenu = anvil;
                anvil.createResult();
                anvil.broadcastChanges();
                tick(1);
                MinecraftServer.out.accept("[anvil] cost " + anvil.shownCost() + ", material " + anvil.shownMaterial());
            }
            case "close" -> { mc.setScreen(null); p.containerMenu = null; }
            case "dimension" -> p.changeDimension();
            // Only the first character counts, uppercased, so "key g" and "key G" are the same
            // key. Both sides then run one tick.
            case "key" -> { mc.pressKey(Character.toUpperCase(a[1].charAt(0))); tick(1); }
            case "click" -> {
                // shift or right anywhere in the line applies. The shift flag holds only for this
                // click.
                mc.shiftDown = line.contains("shift");
                mc.mouseClick(num(a[1]), num(a[2]), line.contains("right") ? 1 : 0);
                mc.shiftDown = false;
            }
            case "screenshot" -> {
                mc.shiftDown = line.contains("shift");
                // Coordinates are used only when there are third and fourth words and the third is
                // not shift. Otherwise -1, -1 is passed.
                boolean at = a.length > 3 && !a[2].equals("shift");
                try {
                    ImageIO.write(mc.screenshot(at ? (int) num(a[2]) : -1, at ? (int) num(a[3]) : -1), "png", Path.of(a[1]).toFile());
                } catch (IOException e) {
                    // Wrapped so act reports the write failure as an error line.
                    throw new RuntimeException(e);
                }
                mc.shiftDown = false;
            }
            case "status" -> status(p);
            default -> MinecraftServer.out.accept("[error] unknown action: " + a[0]);
        }
    }

    /**
     * Each step ticks the server before the client.
     */
    private void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            mc.tick();
        }
    }

    /**
     * Builds one comma-separated [status] line in a fixed order: vitals, then attributes, effects,
     * held item, armour, the target's health and the position.
     */
    private void status(ServerPlayer p) {
        List<String> parts = new ArrayList<>();
        parts.add(String.format(Locale.ROOT, "health %.1f/%.1f, absorption %.1f, food %d/%.1f, level %d (%d xp)",
                p.getHealth(), p.getMaxHealth(), p.getAbsorptionAmount(), p.getFoodData().getFoodLevel(),
                p.getFoodData().getSaturationLevel(), p.experienceLevel, p.totalExperience));
        for (Attribute attribute : BuiltInRegistries.ATTRIBUTE) {
            AttributeInstance instance = p.getAttribute(BuiltInRegistries.ATTRIBUTE.wrapAsHolder(attribute));
            // Only attributes whose value differs from the base print. An attribute back at its
            // base drops out of the line, which callers check with contains.
            if (instance != null && instance.getValue() != instance.getBaseValue()) {
                parts.add(String.format(Locale.ROOT, "%s %.3f", BuiltInRegistries.ATTRIBUTE.getKey(attribute).getPath(), instance.getValue()));
            }
        }
        p.getActiveEffects().forEach(e -> parts.add("effect " + BuiltInRegistries.MOB_EFFECT.getKey(e.getEffect().value())
                + " " + e.getAmplifier() + " " + e.getDuration()));
        parts.add("held " + describe(p.getMainHandItem()));
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (!p.getItemBySlot(slot).isEmpty()) parts.add("wears " + describe(p.getItemBySlot(slot)));
        }
        if (mob != null) parts.add(String.format(Locale.ROOT, "target %.1f/%.1f", mob.getHealth(), mob.getMaxHealth()));
        parts.add(String.format(Locale.ROOT, "pos %.2f %.2f %.2f", p.getX(), p.getY(), p.getZ()));
        MinecraftServer.out.accept("[status] " + String.join(", ", parts));
    }

    /**
     * Damageable items show durability left over the maximum, so 100 damage on a maximum of 250
     * shows 150/250. Other items show their count.
     */
    private static String describe(ItemStack stack) {
        if (stack.isEmpty()) return "nothing";
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        return stack.isDamageableItem() ? id + " " + (stack.getMaxDamage() - stack.getDamageValue()) + "/" + stack.getMaxDamage()
                : id + " × " + stack.getCount();
    }

    /**
     * Corners may come in any order. The min and max bounds make each loop inclusive at both ends.
     */
    private void fill(BlockState state, int x1, int y1, int z1, int x2, int y2, int z2) {
        for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
            for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++)
                    server.overworld().setBlockAndUpdate(new BlockPos(x, y, z), state);
    }

    private static BlockState block(String spec) {
        // Only the exact suffix [persistent=true] is recognised. It sets the leaves' persistent
        // property, so it only suits leaves blocks.
        boolean persistent = spec.endsWith("[persistent=true]");
        BlockState state = Block.byName(spec.replace("[persistent=true]", "")).defaultBlockState();
        return persistent ? state.setValue(LeavesBlock.PERSISTENT, true) : state;
    }

    private static ItemStack stack(String name, int damage) {
        // Names are looked up in the default namespace.
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(name));
        if (item == null) throw new IllegalArgumentException("unknown item " + name);
        ItemStack stack = new ItemStack(item);
        // Damage of 0 or less leaves the stack as made.
        if (damage > 0) stack.setDamageValue(damage);
        return stack;
    }

    private static Holder<MobEffect> effect(String name) {
        MobEffect effect = BuiltInRegistries.MOB_EFFECT.get(ResourceLocation.withDefaultNamespace(name));
        if (effect == null) throw new IllegalArgumentException("unknown effect " + name);
        return BuiltInRegistries.MOB_EFFECT.wrapAsHolder(effect);
    }

    private static EquipmentSlot armourSlot(String item) {
        if (item.endsWith("helmet")) return EquipmentSlot.HEAD;
        if (item.endsWith("boots")) return EquipmentSlot.FEET;
        return EquipmentSlot.CHEST;
    }

    /**
     * Converts every word from index from to the end. Decimals are floored, so -0.5 becomes -1,
     * not 0.
     */
    private static int[] ints(String[] a, int from) {
        int[] out = new int[a.length - from];
        for (int i = 0; i < out.length; i++) out[i] = (int) Math.floor(num(a[from + i]));
        return out;
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }
}

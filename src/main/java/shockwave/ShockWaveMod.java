/*
 * Registers this mod's blocks, block items, tools, creative tab, sounds and mob effect through
 * NeoForge deferred registers, then wires up a server config, a client-bound network payload and a
 * game-event handler. Each static field only declares an entry and keeps a lazy holder for it. The
 * constructor attaches every register to the mod event bus, and after that the holders can be
 * resolved. Item and tab suppliers call get() on other holders, which works because they run
 * during registration, after the blocks they refer to exist.
 */
package shockwave;

import com.mojang.logging.LogUtils;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

import shockwave.effect.RadiationSicknessEffect;
import shockwave.item.DetonatorItem;
import shockwave.item.GeigerCounterItem;
import shockwave.network.ShockWavePacket;
import shockwave.particle.ModParticleTypes;

/**
 * The mod loader finds this class by the annotation and calls the constructor once, passing the
 * mod's own event bus and container.
 */
@Mod(ShockWaveMod.MOD_ID)
public class ShockWaveMod {
    /**
     * Namespace for every entry below, so each registry name becomes shockwavemod:<path>, and the
     * namespace of the sound locations.
     */
    public static final String MOD_ID = "shockwavemod";
    public static final Logger LOGGER = LogUtils.getLogger();

    // DeferredRegisters
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    /**
     * Entries added to a register stay pending until register(modEventBus) runs in the
     * constructor. Calling get() on a holder before that point fails.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(
            BuiltInRegistries.CREATIVE_MODE_TAB, MOD_ID);
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(
            Registries.SOUND_EVENT, MOD_ID);
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(
            Registries.MOB_EFFECT, MOD_ID);

    // Radiation Sickness Effect
    public static final Supplier<MobEffect> RADIATION_SICKNESS = EFFECTS.register("radiation_sickness",
            RadiationSicknessEffect::new);

    // TNT Block
    public static final DeferredBlock<CustomTntBlock> SHOCKWAVE_TNT = BLOCKS.register("shockwave_tnt",
            () -> new CustomTntBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.TNT), 100, 4.0F));

    // TNT Item
    public static final Supplier<BlockItem> SHOCKWAVE_TNT_ITEM = ITEMS.register("shockwave_tnt",
            () -> new BlockItem(SHOCKWAVE_TNT.get(), new Item.Properties()));

    /**
     * Built from the same constructor arguments as shockwave_tnt (100, 4.0F) but as a
     * CustomTntBlockModel, copying every vanilla TNT property.
     */
    public static final DeferredBlock<CustomTntBlockModel> SHOCKWAVE_TNT_V2 = BLOCKS.register("shockwave_tnt_v2",
            () -> new CustomTntBlockModel(BlockBehaviour.Properties.ofFullCopy(Blocks.TNT), 100, 4.0F));
    /**
     * The supplier calls SHOCKWAVE_TNT_V2.get() only when the item registry fires. Blocks are
     * registered before items, so the block already exists at that point.
     */
    public static final Supplier<BlockItem> SHOCKWAVE_TNT_V2_ITEM = ITEMS.register("shockwave_tnt_v2",
            () -> new BlockItem(SHOCKWAVE_TNT_V2.get(), new Item.Properties()));

    /**
     * The numbers in a registry name do not follow the constructor arguments. The 1000 tier passes
     * 1000 and 12.0F here.
     */
    public static final DeferredBlock<CustomTntBlock> SHOCKWAVE_TNT_1000 = BLOCKS.register("shockwave_tnt_1000",
            () -> new CustomTntBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.TNT), 1000, 12.0F));
    public static final Supplier<BlockItem> SHOCKWAVE_TNT_1000_ITEM = ITEMS.register("shockwave_tnt_1000",
            () -> new BlockItem(SHOCKWAVE_TNT_1000.get(), new Item.Properties()));

    public static final DeferredBlock<CustomTntBlockModel> SHOCKWAVE_TNT_1000_V3 = BLOCKS.register(
            "shockwave_tnt_1000_v3",
            () -> new CustomTntBlockModel(BlockBehaviour.Properties.ofFullCopy(Blocks.TNT), 1000, 12.0F));
    public static final Supplier<BlockItem> SHOCKWAVE_TNT_1000_V3_ITEM = ITEMS.register("shockwave_tnt_1000_v3",
            () -> new BlockItem(SHOCKWAVE_TNT_1000_V3.get(), new Item.Properties()));

    /**
     * The registry name says 1000, but this block is built with 2000 and 24.0F, the same arguments
     * as shockwave_tnt_1000_v4.
     */
    public static final DeferredBlock<CustomTntBlock> SHOCKWAVE_TNT_1000_V2 = BLOCKS.register(
            "shockwave_tnt_1000_v2",
            () -> new CustomTntBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.TNT), 2000, 24.0F));
    /**
     * Changing a registry path here would orphan blocks and items already saved in worlds under
     * the old name.
     */
    public static final Supplier<BlockItem> SHOCKWAVE_TNT_1000_V2_ITEM = ITEMS.register("shockwave_tnt_1000_v2",
            () -> new BlockItem(SHOCKWAVE_TNT_1000_V2.get(), new Item.Properties()));

    public static final DeferredBlock<CustomTntBlockModel> SHOCKWAVE_TNT_1000_V4 = BLOCKS.register(
            "shockwave_tnt_1000_v4",
            () -> new CustomTntBlockModel(BlockBehaviour.Properties.ofFullCopy(Blocks.TNT), 2000, 24.0F));
    public static final Supplier<BlockItem> SHOCKWAVE_TNT_1000_V4_ITEM = ITEMS.register("shockwave_tnt_1000_v4",
            () -> new BlockItem(SHOCKWAVE_TNT_1000_V4.get(), new Item.Properties()));

    // Geiger Counter
    public static final Supplier<Item> GEIGER_COUNTER = ITEMS.register("geiger_counter",
            () -> new GeigerCounterItem(new Item.Properties().stacksTo(1)));

    // Detonator
    public static final Supplier<Item> DETONATOR = ITEMS.register("detonator",
            () -> new DetonatorItem(new Item.Properties().stacksTo(1)));

    // Creative Tab
    public static final Supplier<CreativeModeTab> SHOCKWAVE_TAB = CREATIVE_TABS.register("shockwave_tab",
            () -> CreativeModeTab.builder()
                    .title(Component.literal("ShockWave: Explosion"))
                    .icon(() -> new ItemStack(SHOCKWAVE_TNT_1000_V4_ITEM.get()))
                    .displayItems((params, output) -> {
                        // Tab order follows these accept calls, not registration order. For
                        // example, shockwave_tnt_v2 appears after the 1000_v2 block.
                        output.accept(SHOCKWAVE_TNT_ITEM.get());
                        output.accept(SHOCKWAVE_TNT_1000_ITEM.get());
                        output.accept(SHOCKWAVE_TNT_1000_V2_ITEM.get());
                        output.accept(SHOCKWAVE_TNT_V2_ITEM.get());
                        output.accept(SHOCKWAVE_TNT_1000_V3_ITEM.get());
                        output.accept(SHOCKWAVE_TNT_1000_V4_ITEM.get());
                        // Any item not passed to output here stays out of this tab, even though it
                        // is registered.
                        output.accept(GEIGER_COUNTER.get());
                        output.accept(DETONATOR.get());
                    })
                    .build());

    // Sounds
    public static final Supplier<SoundEvent> SHOCKWAVE_SOUND = SOUNDS.register("shockwave",
            () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath(MOD_ID, "shockwave")));
    /**
     * A variable-range event scales its hearing distance with the volume it is played at. Its
     * location must match a key in the namespace's sounds.json for audio to play.
     */
    public static final Supplier<SoundEvent> SHOCKWAVE_SOUND_1000 = SOUNDS.register("shockwave_1000",
            () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath(MOD_ID, "shockwave_1000")));
    public static final Supplier<SoundEvent> GEIGER_CLICK = SOUNDS.register("geiger_click",
            () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath(MOD_ID, "geiger_click")));
    public static final Supplier<SoundEvent> SHOCKWAVE_SOUND_NUCLEAR = SOUNDS.register("shockwave_nuclear",
            () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath(MOD_ID, "shockwave_nuclear")));
    public static final Supplier<SoundEvent> DETONATOR_CLICK = SOUNDS.register("detonator_click",
            () -> SoundEvent.createVariableRangeEvent(
                    ResourceLocation.fromNamespaceAndPath(MOD_ID, "detonator_click")));

    /**
     * Everything in this constructor runs before the registry events fire. That order is what lets
     * the static holders resolve later.
     */
    public ShockWaveMod(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("ShockWave Mod initializing...");

        // Blocks go first only by convention. NeoForge fires the block registry before the item
        // registry whatever order these calls take.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);
        SOUNDS.register(modEventBus);
        EFFECTS.register(modEventBus);
        // The particle register lives in another class but must still be attached here, or its
        // types never get registered.
        ModParticleTypes.PARTICLE_TYPES.register(modEventBus);
        // A SERVER config is kept per world and synced to connecting clients. ModConfig from
        // NeoForge is a different class from the mod's own shockwave.config.ModConfig, so the
        // latter is written out in full.
        modContainer.registerConfig(ModConfig.Type.SERVER, shockwave.config.ModConfig.SPEC);

        // Payload registration has to happen on the mod bus during this event, before any
        // connection is made.
        modEventBus.addListener((RegisterPayloadHandlersEvent event) -> {
            // "1" is the network protocol version. A client whose registrar reports a different
            // version cannot join.
            final PayloadRegistrar registrar = event.registrar("1");
            // playToClient makes the payload flow only from server to client. On the client,
            // ShockWavePacket.handle receives each decoded packet.
            registrar.playToClient(
                    ShockWavePacket.TYPE,
                    ShockWavePacket.STREAM_CODEC,
                    (packet, context) -> ShockWavePacket.handle(packet, context)
            );
        });

        // Passing a Class registers its static @SubscribeEvent methods on the game bus rather than
        // the mod bus.
        NeoForge.EVENT_BUS.register(ShockWaveHandler.class);

        LOGGER.info("ShockWave Mod initialized!");
    }
}

/*
 * Client screen for one raid den at a block position. It plays a timed intro: two bars slide in,
 * four rows of the den Pokémon's name scroll past, then the bars shrink. After that it slides the
 * lobby players' heads in from the left and a spinning model of the den Pokémon in from the right,
 * on either side of a central "VS", with a start-raid button. Opening the screen stores it in the
 * static currentOpenScreen and sends a viewing=true lobby packet; removing it clears that slot and
 * sends viewing=false. Server lobby data reaches the screen only through handleLobbyUpdate, which
 * writes to the open screen only when its den position matches.
 */
package com.cobblemon.raidden.fabric.client.gui;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.raidden.fabric.FabricMod;
import com.cobblemon.raidden.fabric.network.packets.StartRaidC2SPacket;
import com.cobblemon.raidden.fabric.network.packets.UpdateLobbyStatusC2SPacket;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_156;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_640;
import net.minecraft.class_757;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;

public class DenScreen extends class_437 {
    /**
     * Background texture; both bars sample from it, at different vertical offsets.
     */
    private static final class_2960 BACKGROUND_TEXTURE = class_2960.method_60655("raidden", "textures/gui/den_gui.png");

    /**
     * Texture dimensions passed to the blit calls, so texture coordinates are given in these pixel
     * units.
     */
    private static final int ORIGINAL_TEXTURE_FULL_WIDTH = 1920;
    private static final int ORIGINAL_TEXTURE_FULL_HEIGHT = 1080;

    /**
     * Set once in the constructor. method_25426 never resets it, so running that again keeps the
     * current place in the animation.
     */
    private long animationStartTime;

    private static final long BACKGROUND_ANIMATION_DURATION_MS = 1000;
    /**
     * Timeline in ms since construction: bars slide in over 0–1000, hold until 3000, shrink over
     * 3000–4000, while the VS, heads and Pokémon fade and slide in over 3000–4000.
     */
    private static final long UI_TRIGGER_TIME_MS = 3000;
    private static final long BAR_RESIZE_DURATION_MS = 1000;
    private static final long SCROLLING_TEXT_FADE_DURATION_MS = 1000;
    private static final long UI_ELEMENTS_ANIMATION_DURATION_MS = 1000;

    /**
     * The scrolling text's own clock runs this many ms behind the screen clock.
     */
    private static final long SCROLLING_TEXT_INITIAL_DELAY_MS = 200;

    private static final int VS_TEXT_COLOR_NO_ALPHA = 0xFFFFFF;
    private static final int PLAYER_NAME_COLOR_NO_ALPHA = 0xFFFFFF;
    private static final int POKEMON_NAME_COLOR_NO_ALPHA = 0xFFFFFF;
    private static final int POKEMON_LEVEL_COLOR_NO_ALPHA = 0xFFFFFF;

    private static final int PLAYER_HEAD_SIZE = 64;
    private static final int POKEMON_DISPLAY_SIZE = 100;

    private class_2338 denBlockPos;
    private Pokemon denPokemon;
    /**
     * Time compared against class_156.method_659() in updateStartRaidButtonState; any value at or
     * before now, including the initial 0, enables the button.
     */
    private long raidReadyTimestamp;

    private static final int SCROLLING_TEXT_COLOR_NO_ALPHA = 0xFFFFFF;
    private static final float SCROLL_SPEED_PX_PER_SECOND = 100;
    private static final float SCROLL_TEXT_SCALE = 2.0f;

    /**
     * Replaced as a whole by handleLobbyUpdate. Iteration order sets the left-to-right order of
     * the heads.
     */
    private List<UUID> lobbyPlayers = new ArrayList<>();
    private class_4185 startRaidButton;

    /**
     * Single static slot that handleLobbyUpdate uses to find the screen that receives server
     * updates; null when no den screen is registered.
     */
    public static DenScreen currentOpenScreen = null;
    /**
     * Latches true once the scrolling text's time is up and never goes back, so the text layer
     * stops being drawn for the rest of this screen's life.
     */
    private boolean scrollingTextFullyFaded = false;

    public DenScreen(class_2338 denPos) {
        super(class_2561.method_43470("Den Screen"));
        // Animation time starts at construction, not when method_25426 runs.
        this.animationStartTime = class_156.method_659();
        this.denBlockPos = denPos;
        this.denPokemon = null;
        this.raidReadyTimestamp = 0;
        this.scrollingTextFullyFaded = false;
        FabricMod.LOGGER.info("[CLIENT/DenScreen] DenScreen CONSTRUCTOR CALLED for position {}. New instance created. Scrolling text fade state: {}", denPos.method_23854(), this.scrollingTextFullyFaded);
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Registering here, before the button exists, is fine because the button is created later
        // in this same call, before updateStartRaidButtonState runs.
        currentOpenScreen = this;

        // Paired with the viewing=false packet sent from method_25432, so the server can follow
        // who is viewing this den.
        ClientPlayNetworking.send(new UpdateLobbyStatusC2SPacket(this.denBlockPos, true));
        FabricMod.LOGGER.info("[CLIENT] Sent UpdateLobbyStatusC2SPacket (isViewing=true) for block at {}", this.denBlockPos.method_23854());

        // The start packet is sent only when field_22787 and its field_1724 are non-null, while
        // method_1507(null) runs on every click.
        startRaidButton = class_4185.method_46430(class_2561.method_43470("Start Raid"), button -> {
            if (this.field_22787 != null && this.field_22787.field_1724 != null) {
                ClientPlayNetworking.send(new StartRaidC2SPacket(this.denBlockPos));
                FabricMod.LOGGER.info("[CLIENT] Sent StartRaidC2SPacket for block at {}", this.denBlockPos.method_23854());
            }
            this.field_22787.method_1507(null);
        }).method_46434(this.field_22789 / 2 - 75, this.field_22790 - 30, 150, 20).method_46431();
        this.method_37063(startRaidButton);

        // Sets the label and active flag right away, before the first render, from whatever
        // raidReadyTimestamp holds (0 on a new screen, so "Start Raid").
        updateStartRaidButtonState();
    }

    @Override
    public void method_25432() {
        super.method_25432();

        // Clears the slot only if it still points here, so a screen registered later is not
        // dropped when this one is removed.
        if (currentOpenScreen == this) {
            currentOpenScreen = null;
        }
        FabricMod.LOGGER.info("[CLIENT/DenScreen] DenScreen REMOVED for position {}", this.denBlockPos.method_23854());

        ClientPlayNetworking.send(new UpdateLobbyStatusC2SPacket(this.denBlockPos, false));
        FabricMod.LOGGER.info("[CLIENT] Sent UpdateLobbyStatusC2SPacket (isViewing=false) for block at {}", this.denBlockPos.method_23854());
    }

    /**
     * Static entry point for lobby data about a den. It changes nothing when no screen is open or
     * the positions differ. It does not copy playerUuids but keeps the caller's list as the
     * screen's list. The Pokémon is rebuilt on each call: a new one from the species and level, or
     * null when speciesId is null or matches no species.
     */
    public static void handleLobbyUpdate(class_2338 denPos, List<UUID> playerUuids, @Nullable String speciesId, int pokemonLevel, boolean isPokemonShiny, long raidReadyTimestamp) {
        if (currentOpenScreen != null && currentOpenScreen.denBlockPos.equals(denPos)) {
            currentOpenScreen.lobbyPlayers = playerUuids;
            currentOpenScreen.raidReadyTimestamp = raidReadyTimestamp;

            if (speciesId != null) {
                // The id is parsed into an identifier before lookup; a null lookup result becomes
                // an empty Optional and takes the else branch.
                Optional<Species> speciesOptional = Optional.ofNullable(PokemonSpecies.INSTANCE.getByIdentifier(class_2960.method_60654(speciesId)));
                if (speciesOptional.isPresent()) {
                    Species species = speciesOptional.get();
                    // A fresh Pokémon is built on each update, so aspects shown by the render come
                    // from species.create plus the shiny flag only.
                    Pokemon newPokemon = species.create(pokemonLevel);
                    newPokemon.setShiny(isPokemonShiny);
                    currentOpenScreen.denPokemon = newPokemon;
                    FabricMod.LOGGER.debug("[CLIENT/DenScreen Static] Updated denPokemon for Den {}. New Pokemon: {} (Level: {}, Shiny: {}).",
                            denPos.method_23854(), species.getTranslatedName().getString(), pokemonLevel, isPokemonShiny);
                } else {
                    FabricMod.LOGGER.warn("[CLIENT/DenScreen Static] Could not find species for ID: {} during lobby update. Setting denPokemon to null.", speciesId);
                    currentOpenScreen.denPokemon = null;
                }
            } else {
                currentOpenScreen.denPokemon = null;
                FabricMod.LOGGER.debug("[CLIENT/DenScreen Static] Cleared denPokemon for Den {}.", denPos.method_23854());
            }

            // Refreshes the button at once, so a new raidReadyTimestamp shows without waiting for
            // the next render.
            currentOpenScreen.updateStartRaidButtonState();

            FabricMod.LOGGER.info("[CLIENT/DenScreen Static] handleLobbyUpdate called for Den {}. Current scrolling text fully faded: {}. (Expected if screen is persistent)", denPos.method_23854(), currentOpenScreen.scrollingTextFullyFaded);

            FabricMod.LOGGER.debug("[CLIENT/DenScreen Static] Updated lobbyPlayers and state for Den {}. New count: {}. New RaidReadyTimestamp: {}.", denPos.method_23854(), playerUuids.size(), raidReadyTimestamp);
        } else {
            FabricMod.LOGGER.debug("[CLIENT/DenScreen Static] Received lobby update for Den {}, but it's not the current open screen (Current: {}). Ignoring.",
                    denPos.method_23854(), currentOpenScreen != null ? currentOpenScreen.denBlockPos.method_23854() : "NONE");
        }
    }

    /**
     * Assumes startRaidButton is already built. It is called from method_25426, handleLobbyUpdate
     * and on each render pass.
     */
    private void updateStartRaidButtonState() {
        long currentTime = class_156.method_659();
        // Positive means the raid is still cooling down. With raidReadyTimestamp 0 the value is
        // negative and the button is active.
        long remainingCooldownMs = raidReadyTimestamp - currentTime;

        if (remainingCooldownMs > 0) {
            // Rounds up and adds one on exact seconds: 1500 ms gives 1 + 1 = 2 ("2s"), 2000 ms
            // gives 3, and 1 ms gives 1.
            long remainingSeconds = remainingCooldownMs / 1000 + 1;
            startRaidButton.method_25355(class_2561.method_43470("Raid starts in " + remainingSeconds + "s"));
            // Inactive while counting down, so the click handler cannot send a start packet during
            // the cooldown.
            startRaidButton.field_22763 = false;
        } else {
            startRaidButton.method_25355(class_2561.method_43470("Start Raid"));
            startRaidButton.field_22763 = true;
        }
        FabricMod.LOGGER.debug("[CLIENT/DenScreen] updateStartRaidButtonState: remainingCooldownMs: {}, button active: {}", remainingCooldownMs, startRaidButton.field_22763);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float partialTicks) {
        long currentTime = class_156.method_659();
        long elapsedTime = currentTime - animationStartTime;

        // Recomputed on every pass, so the countdown label ticks without any server message.
        updateStartRaidButtonState();

        // Linear intro progress clamped to 1, for example 500 ms elapsed gives 0.5.
        float backgroundIntroProgress = Math.min(1.0f, (float)elapsedTime / BACKGROUND_ANIMATION_DURATION_MS);
        // Ease-out with a quarter sine: 0.5 becomes sin(π/4) ≈ 0.707, so the bars move fast at
        // first and slow near the end.
        float easedBackgroundIntroProgress = (float) Math.sin(backgroundIntroProgress * Math.PI / 2.0);

        // For a screen 480 high the bars go from 160 to 60 px.
        int initialBarHeight = this.field_22790 / 3;
        int shrunkBarHeight = this.field_22790 / 8;

        int currentBarHeight;

        // The first two branches both keep the full height: during the slide-in and during the
        // hold until UI_TRIGGER_TIME_MS.
        if (elapsedTime < BACKGROUND_ANIMATION_DURATION_MS) {
            currentBarHeight = initialBarHeight;
        } else if (elapsedTime < UI_TRIGGER_TIME_MS) {
            currentBarHeight = initialBarHeight;
        } else if (elapsedTime < UI_TRIGGER_TIME_MS + BAR_RESIZE_DURATION_MS) {
            float resizeProgress = (float) (elapsedTime - UI_TRIGGER_TIME_MS) / BAR_RESIZE_DURATION_MS;
            // Cosine ease-in-out from 0 to 1. At 3500 ms, resizeProgress 0.5 gives 0.5, so a
            // 160→60 bar is 110 px.
            float easedResizeProgress = 0.5f * (1 - (float) Math.cos(Math.PI * resizeProgress));
            currentBarHeight = (int) (initialBarHeight - (initialBarHeight - shrunkBarHeight) * easedResizeProgress);
        } else {
            currentBarHeight = shrunkBarHeight;
        }

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        int topBarScreenY;
        int bottomBarScreenY;

        // Only during the first second are the bars offset toward the screen edges; after that
        // they sit flush at top and bottom.
        if (elapsedTime < BACKGROUND_ANIMATION_DURATION_MS) {
            // Starts one bar height above the screen. At 500 ms with a 160 px bar: −(160 × 0.293)
            // ≈ −46.
            topBarScreenY = (int) (-(float) currentBarHeight * (1.0f - easedBackgroundIntroProgress));
            // Mirrors the top bar: at progress 0 it starts at the screen height (just below view)
            // and ends at height − currentBarHeight.
            bottomBarScreenY = (int) (this.field_22790 - currentBarHeight + currentBarHeight * (1.0f - easedBackgroundIntroProgress));
        } else {
            topBarScreenY = 0;
            bottomBarScreenY = this.field_22790 - currentBarHeight;
        }

        // Top bar samples the texture from v = 0, stretched to the full screen width.
        context.method_25290(BACKGROUND_TEXTURE, 0, topBarScreenY, 0.0F, 0.0F, this.field_22789, currentBarHeight, ORIGINAL_TEXTURE_FULL_WIDTH, ORIGINAL_TEXTURE_FULL_HEIGHT);
        // Bottom bar samples the same texture from v = 720 instead, so it can show a different
        // band.
        context.method_25290(BACKGROUND_TEXTURE, 0, bottomBarScreenY, 0.0F, 720.0F, this.field_22789, currentBarHeight, ORIGINAL_TEXTURE_FULL_WIDTH, ORIGINAL_TEXTURE_FULL_HEIGHT);

        // Renderiza a camada de texto animado
        renderScrollingTextLayer(context, elapsedTime);

        // VS, heads and Pokémon appear only from UI_TRIGGER_TIME_MS on, at the same moment the
        // bars start to shrink.
        if (elapsedTime >= UI_TRIGGER_TIME_MS) {
            float uiElementsProgress = 0.0f;

            if (elapsedTime < UI_TRIGGER_TIME_MS + UI_ELEMENTS_ANIMATION_DURATION_MS) {
                uiElementsProgress = (float)(elapsedTime - UI_TRIGGER_TIME_MS) / UI_ELEMENTS_ANIMATION_DURATION_MS;
                uiElementsProgress = Math.min(1.0f, Math.max(0.0f, uiElementsProgress));
            } else {
                uiElementsProgress = 1.0f;
            }

            // Shared opacity for VS, heads, names and placeholder boxes. At 3500 ms progress 0.5
            // gives 127. The ≥ 4 check below passes from about 16 ms into the phase.
            int uiElementsAlpha = (int) (255.0f * uiElementsProgress);

            // The text renderer draws an alpha below 4 as fully opaque, so the layer starts at 4.
            if (uiElementsAlpha >= 4) {
                context.method_51448().method_22903();

                // All three groups are vertically centred on this line.
                float centralY = this.field_22790 / 2.0f;

                float vsTextScaledWidth = this.field_22793.method_1727("VS") * SCROLL_TEXT_SCALE;
                float spacing = 40.0f;
                int vsTextRenderX = (int) (this.field_22789 / 2.0f);
                // VS's top edge, raised by half its scaled line height so the text is centred on
                // centralY.
                int vsTextRenderY = (int)(centralY - (field_22793.field_2000 * SCROLL_TEXT_SCALE) / 2.0f);

                // Alpha goes into the top byte, from 4 (nearly transparent) up to 255.
                int vsColorWithAlpha = (uiElementsAlpha << 24) | VS_TEXT_COLOR_NO_ALPHA;

                // Pushes a new transformation state to correctly apply VS text scale
                context.method_51448().method_22903();
                context.method_51448().method_46416(vsTextRenderX, vsTextRenderY, 0.0f);
                context.method_51448().method_22905(SCROLL_TEXT_SCALE, SCROLL_TEXT_SCALE, SCROLL_TEXT_SCALE);
                // Passes current opacity with color
                context.method_27534(this.field_22793, class_2561.method_43470("VS"), 0, 0, vsColorWithAlpha);
                context.method_51448().method_22909(); // End of VS scale transformation

                // The heads are laid out to the left of VS using its scaled width and the same
                // spacing that places the Pokémon on the right.
                renderLobbyPlayers(context, uiElementsAlpha, vsTextRenderX, vsTextScaledWidth, centralY, spacing, uiElementsProgress);

                // Mirrors the heads: the model's box starts VS half-width plus spacing to the
                // right of the screen centre.
                float pokemonTargetX = vsTextRenderX + (vsTextScaledWidth / 2.0f) + spacing;
                // Places the 100 px box a further 100 px above centre.
                float pokemonRenderY = centralY - (POKEMON_DISPLAY_SIZE / 2.0f) - 100.0f;
                float pokemonStartX = this.field_22789;
                // Linear slide from the right screen edge at progress 0 to the target at progress
                // 1.
                float pokemonCurrentX = pokemonStartX + (pokemonTargetX - pokemonStartX) * uiElementsProgress;

                if (denPokemon != null) {
                    try {
                        Species species = denPokemon.getSpecies();
                        // Copies the aspects so that adding or removing "shiny" changes only this
                        // render's set and not denPokemon's own aspects.
                        Set<String> aspects = new HashSet<>(denPokemon.getAspects());
                        if (denPokemon.getShiny()) {
                            aspects.add("shiny");
                        } else {
                            aspects.remove("shiny");
                        }
                        RenderablePokemon renderablePokemon = new RenderablePokemon(species, aspects);

                        context.method_51448().method_22903();
                        // Moves the origin to the centre of the 100 px box, at depth 100.
                        context.method_51448().method_22904(pokemonCurrentX + POKEMON_DISPLAY_SIZE / 2.0f, pokemonRenderY + POKEMON_DISPLAY_SIZE / 2.0f, 100.0);
                        float scale = POKEMON_DISPLAY_SIZE;
                        context.method_51448().method_22905(scale, scale, scale);

                        // Angle in degrees from the system clock: one full turn every 360 × 40 =
                        // 14 400 ms, independent of the intro clock.
                        float rotation = (float) ((class_156.method_659() / 40.0) % 360);
                        Quaternionf yRotation = new Quaternionf().rotateY((float) Math.toRadians(rotation));

                        FloatingState state = new FloatingState();

                        // Depth test, depth writes, culling and blending are turned on for the 3D
                        // model and turned off again right after the draw.
                        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0f);
                        RenderSystem.enableDepthTest();
                        RenderSystem.depthMask(true);
                        RenderSystem.enableCull();

                        RenderSystem.enableBlend();
                        RenderSystem.defaultBlendFunc();

                        // Uses the y-rotated pose, STAND posing and a fresh FloatingState each
                        // time, with unit scale and white colour.
                        PokemonGuiUtilsKt.drawProfilePokemon(
                                renderablePokemon,
                                context.method_51448(),
                                yRotation,
                                PoseType.STAND,
                                state,
                                partialTicks,
                                1.0f,
                                true,
                                false,
                                1.0f, 1.0f, 1.0f, 1.0f
                        );

                        // Puts render state back after the model so the 2D layers drawn later
                        // (base screen content, button) are not depth-tested or culled.
                        RenderSystem.disableBlend();
                        RenderSystem.disableCull();
                        RenderSystem.disableDepthTest();
                        RenderSystem.depthMask(false);
                        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0f);

                        RenderSystem.setShader(class_757::method_34542);

                        context.method_51448().method_22909();
                    } catch (Exception e) {
                        FabricMod.LOGGER.error("[CLIENT/DenScreen] Error rendering Pokémon: {}", e.getMessage(), e);
                        // The draw threw after the push above: undo it and the depth and cull state.
                        context.method_51448().method_22909();
                        RenderSystem.disableCull();
                        RenderSystem.disableDepthTest();
                        RenderSystem.depthMask(false);
                        // Fallback box, mid grey, same size and position as the model area, faded
                        // with the UI alpha.
                        context.method_25294((int)pokemonCurrentX, (int)pokemonRenderY, (int)pokemonCurrentX + POKEMON_DISPLAY_SIZE, (int)pokemonRenderY + POKEMON_DISPLAY_SIZE, (uiElementsAlpha << 24) | 0x808080);
                    }
                } else {
                    // Darker grey box held in place of the model while no den Pokémon has been
                    // received.
                    context.method_25294((int)pokemonCurrentX, (int)pokemonRenderY, (int)pokemonCurrentX + POKEMON_DISPLAY_SIZE, (int)pokemonRenderY + POKEMON_DISPLAY_SIZE, (uiElementsAlpha << 24) | 0x404040);
                }

                // Closes the push made before VS, so the matrix stack is balanced whether or not
                // the UI block drew.
                context.method_51448().method_22909();
            }
        }
        // Runs after all custom layers, so what the base class draws comes later in draw order
        // than bars, text and models.
        super.method_25394(context, mouseX, mouseY, partialTicks);

        RenderSystem.disableBlend();
    }

    public boolean isPauseScreen() {
        return true;
    }

    /**
     * Renders the scrolling text layer with an opacity defined by elapsedTime and UI_TRIGGER_TIME_MS.
     * The fade occurs concurrently with the rendering of other elements.
     * @param context The rendering context.
     * @param elapsedTime The total elapsed time in milliseconds.
     */
    private void renderScrollingTextLayer(class_332 context, long elapsedTime) {
        // Calculates the total duration of the entire scrolling text animation (start + fade).
        long totalScrollingAnimationDuration = UI_TRIGGER_TIME_MS + SCROLLING_TEXT_FADE_DURATION_MS;

        // If total animation time has passed, and flag is not yet set to TRUE, set it to TRUE.
        if (elapsedTime >= totalScrollingAnimationDuration && !scrollingTextFullyFaded) {
            // The threshold is UI_TRIGGER_TIME_MS + SCROLLING_TEXT_FADE_DURATION_MS on the screen
            // clock (4000 ms), not on the delayed text clock.
            scrollingTextFullyFaded = true;
            FabricMod.LOGGER.info("[CLIENT/DenScreen] Scrolling text animation definitively completed. Flag set to TRUE.");
        }

        // If scrolling text animation has already completed, do not render it anymore.
        if (scrollingTextFullyFaded) {
            FabricMod.LOGGER.debug("[CLIENT/DenScreen] renderScrollingTextLayer: Skipping render because scrollingTextFullyFaded is TRUE.");
            return;
        }

        // Text time runs behind the screen time by the initial delay, clamped at zero.
        long effectiveElapsedTimeForText = Math.max(0, elapsedTime - SCROLLING_TEXT_INITIAL_DELAY_MS);

        int scrollingTextAlpha;
        // Fading is measured on the delayed clock, so on the screen clock it begins at 3200 ms.
        long effectiveTextFadeTriggerTime = UI_TRIGGER_TIME_MS; // Text starts fading from this point in the delayed text time.

        // Logic for text fading: fully opaque for UI_TRIGGER_TIME_MS, then fades out.
        if (effectiveElapsedTimeForText < effectiveTextFadeTriggerTime) {
            scrollingTextAlpha = 255;
            FabricMod.LOGGER.debug("[CLIENT/DenScreen] renderScrollingTextLayer: Text fully opaque. EffectiveElapsedTime: {}", effectiveElapsedTimeForText);
        } else {
            float fadeProgress = (float)(effectiveElapsedTimeForText - effectiveTextFadeTriggerTime) / SCROLLING_TEXT_FADE_DURATION_MS;
            fadeProgress = Math.min(1.0f, Math.max(0.0f, fadeProgress));
            // Linear fade: 500 ms into the fade gives 255 × 0.5 = 127.
            scrollingTextAlpha = (int) (255 * (1.0f - fadeProgress));
            FabricMod.LOGGER.debug("[CLIENT/DenScreen] renderScrollingTextLayer: Text fading. EffectiveElapsedTime: {}, Alpha: {}", effectiveElapsedTimeForText, scrollingTextAlpha);
        }
        // Keeps the value in 0–255 so the shift into the top byte cannot spill into other bits.
        scrollingTextAlpha = Math.min(255, Math.max(0, scrollingTextAlpha));

        // Upper-cased species name, or a fixed word while no Pokémon is known.
        String pokemonNameForScrolling = (denPokemon != null) ? denPokemon.getSpecies().getTranslatedName().getString().toUpperCase() : "POKEMON";
        // Twenty copies of the name, each followed by a space: the twenty NUL chars are replaced
        // one by one, so "ABC" gives "ABC ABC … " at 80 characters.
        String scrollingTextContent = new String(new char[20]).replace("\0", pokemonNameForScrolling + " ");

        // Alpha in the top byte over white.
        int currentScrollingTextColor = (scrollingTextAlpha << 24) | SCROLLING_TEXT_COLOR_NO_ALPHA;

        // Passes the delayed time, so scrolling also starts 200 ms late and moves in step with the
        // fade clock.
        renderScrollingText(context, effectiveElapsedTimeForText, scrollingTextContent, currentScrollingTextColor);
    }

    /**
     * Renders four rows of repeated text scrolling horizontally, alternating direction row by row.
     */
    private void renderScrollingText(class_332 context, long elapsedTime, String content, int color) {
        context.method_51448().method_22903();
        // Doubles x and y only; every position below is in these scaled units, so one unit covers
        // two screen pixels.
        context.method_51448().method_22905(SCROLL_TEXT_SCALE, SCROLL_TEXT_SCALE, 1.0f);

        float currentFontLineHeight = field_22793.field_2000;
        float totalTextHeightScaledCoords = currentFontLineHeight * 4.0f;

        // Centres the four-line block: in scaled units the top is (h/2 − 4L)/2, which is h/2 − 4L
        // on screen, and the block is 8L tall there. With h = 480 and L = 9 it spans 204–276,
        // centred on 240.
        float textStartYScaledCoords = (this.field_22790 / 2.0f - totalTextHeightScaledCoords) / 2.0f;

        float timeInSeconds = elapsedTime / 1000.0f;
        float contentWidth = field_22793.method_1727(content);
        // 50 scaled units per second, that is 100 screen px per second. The modulo wraps every
        // contentWidth, and since copies are spaced contentWidth apart the wrap jumps by exactly
        // one copy.
        float scrollOffsetRightScaledCoords = (timeInSeconds * (SCROLL_SPEED_PX_PER_SECOND / SCROLL_TEXT_SCALE)) % contentWidth;

        // Starts two copies left of zero and goes two past the number that fit across the screen,
        // so both edges stay covered while the offset grows.
        for (int i = -2; i <= (field_22789 / (contentWidth * SCROLL_TEXT_SCALE)) + 2; i++) {
            context.method_51439(field_22793, class_2561.method_43470(content), (int)(scrollOffsetRightScaledCoords + i * contentWidth), (int)textStartYScaledCoords, color, false);
            context.method_51439(field_22793, class_2561.method_43470(content), (int)(scrollOffsetRightScaledCoords + i * contentWidth), (int)(textStartYScaledCoords + currentFontLineHeight * 2), color, false);
        }

        // Odd rows start from width/2 and move left by the same wrapped amount, giving the
        // alternating directions.
        float scrollOffsetLeftScaledCoords = this.field_22789 / 2.0f - (timeInSeconds * (SCROLL_SPEED_PX_PER_SECOND / SCROLL_TEXT_SCALE)) % contentWidth;

        for (int i = -2; i <= (field_22789 / (contentWidth * SCROLL_TEXT_SCALE)) + 2; i++) {
            context.method_51439(field_22793, class_2561.method_43470(content), (int)(scrollOffsetLeftScaledCoords + i * contentWidth), (int)(textStartYScaledCoords + currentFontLineHeight), color, false);
            context.method_51439(field_22793, class_2561.method_43470(content), (int)(scrollOffsetLeftScaledCoords + i * contentWidth), (int)(textStartYScaledCoords + currentFontLineHeight * 3), color, false);
        }

        context.method_51448().method_22909();
    }

    /**
     * Lays out heads left of VS in one row. It scales them down uniformly when they don't fit,
     * slides the row in from the left with uiElementsProgress, and draws a name under each head or
     * a grey box when no player entry is found.
     */
    private void renderLobbyPlayers(class_332 context, int alpha, int vsTextRenderX, float vsTextScaledWidth, float centralY, float spacing, float uiElementsProgress) {
        if (lobbyPlayers.isEmpty()) {
            return;
        }

        // Defines base dimensions for player heads.
        float baseHeadSize = PLAYER_HEAD_SIZE;
        // Gap between heads before scaling; it scales with the heads so the proportions stay
        // fixed.
        float baseHeadSpacing = 10.0f;

        // Calculates the total width of all heads and spaces with the base size.
        float totalHeadsWidth = (lobbyPlayers.size() * baseHeadSize) + ((lobbyPlayers.size() - 1) * baseHeadSpacing);

        // Calculates the maximum available width to render the heads.
        // This is from the start of the screen (or a margin) until the VS rendering position minus its half-width and spacing.
        // Considers a margin of 0f for the left end to calculate totalAvailableWidth.
        float maxAvailableWidth = (this.field_22789 / 2.0f) - (vsTextScaledWidth / 2.0f) - spacing;

        // Base size is kept unless the row is too wide. Example, width 640 and VS 24 wide: room is
        // 320 − 12 − 40 = 268. Four heads need 4 × 64 + 3 × 10 = 286, giving a factor of about
        // 0.937, heads ≈ 60 and gaps ≈ 9.4.
        float currentHeadSize = baseHeadSize;
        float currentHeadSpacing = baseHeadSpacing;

        // If the total width of heads exceeds the maximum available space, apply dynamic scaling.
        if (totalHeadsWidth > maxAvailableWidth) {
            float scaleFactor = maxAvailableWidth / totalHeadsWidth;
            currentHeadSize = baseHeadSize * scaleFactor;
            currentHeadSpacing = baseHeadSpacing * scaleFactor;
            FabricMod.LOGGER.debug("[CLIENT/DenScreen] Scaling player heads. Original total width: {}. Max available: {}. Scale factor: {}. New head size: {}, New spacing: {}",
                    totalHeadsWidth, maxAvailableWidth, scaleFactor, currentHeadSize, currentHeadSpacing);
        }

        // Recalculates total width with possibly new size and spacing.
        // This is the reference for the lobby's target position.
        // Now this already considers currentHeadSize and currentHeadSpacing for targetX
        float playerHeadsTargetX = vsTextRenderX - (vsTextScaledWidth / 2.0f) - spacing - ((lobbyPlayers.size() * currentHeadSize) + ((lobbyPlayers.size() - 1) * currentHeadSpacing));
        // The starting X position for the entire block of player heads (off-screen to the left).
        float playerHeadsStartX = -totalHeadsWidth; // Use totalHeadsWidth unscaled here for start position to ensure it starts off-screen

        // Calculates the interpolated X position for the beginning of the entire block of heads.
        float currentX = playerHeadsStartX + (playerHeadsTargetX - playerHeadsStartX) * uiElementsProgress;

        // Clamps the row's left edge at 0. In the example above the target is 320 − 52 − 268 = 0,
        // and the unclamped start of −286 is also raised to 0.
        currentX = Math.max(0, currentX);

        // Heads are vertically centred on the VS line.
        int headY = (int)(centralY - currentHeadSize / 2.0f);

        for (UUID playerUuid : lobbyPlayers) {
            // Looks each lobby UUID up in the client's player list through
            // class_310.method_1551().method_1562().method_2871; a null result leads to the grey
            // box branch.
            class_640 playerListEntry = class_310.method_1551().method_1562().method_2871(playerUuid);

            if (playerListEntry != null) {
                // Tints the texture draws with the UI alpha, since these calls take no colour
                // argument.
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha / 255f);
                // Draws the 8×8 region at (8, 8) of the 64×64 skin texture scaled to the head
                // size, then the region at (40, 8) over it in the same square.
                context.method_25293(playerListEntry.method_52810().comp_1626(), (int)currentX, headY, (int)currentHeadSize, (int)currentHeadSize, 8.0F, 8.0F, 8, 8, 64, 64);
                context.method_25293(playerListEntry.method_52810().comp_1626(), (int)currentX, headY, (int)currentHeadSize, (int)currentHeadSize, 40.0F, 8.0F, 8, 8, 64, 64);
                // Resets the tint so later draws are not faded by this head's alpha.
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

                class_2561 playerNameText = class_2561.method_43470(playerListEntry.method_2966().getName());
                int textWidth = field_22793.method_27525(playerNameText);
                // Name is centred under the head, 5 px below it. Integer halving of textWidth can
                // shift it left by half a pixel.
                context.method_27535(field_22793, playerNameText, (int)(currentX + currentHeadSize / 2.0f - textWidth / 2), headY + (int)currentHeadSize + 5, (alpha << 24) | PLAYER_NAME_COLOR_NO_ALPHA);

            } else {
                FabricMod.LOGGER.debug("[CLIENT/DenScreen] PlayerListEntry for UUID {} not found for lobby rendering.", playerUuid);
                // Dark grey square of the same size keeps the slot so the following heads keep
                // their positions.
                context.method_25294((int)currentX, headY, (int)(currentX + currentHeadSize), (int)(headY + currentHeadSize), (alpha << 24) | 0x404040);
            }

            // Steps by the scaled size and gap, matching the width used to compute
            // playerHeadsTargetX.
            currentX += currentHeadSize + currentHeadSpacing;
        }
    }

    // Left empty so no default background is drawn behind the bars.
    public void method_25420(class_332 context, int mouseX, int mouseY, float partialTicks) {}
}

/*
 * Runs a full-screen catch minigame for a raid Pokémon: each click spends one ball and plays a
 * timed animation, and a successful roll sends CatchSuccessfulC2SPayload. Timing comes from
 * wall-clock milliseconds read through class_156.method_659. Each frame, method_25394 draws the
 * background, the Pokémon and the ball counter, and handleAnimation picks one phase method by
 * subtracting the lengths of the earlier phases. The phase methods change shared state (render
 * scale, absorption intensity, particle lists and catch flags) that method_25394 and the particle
 * helpers read in the same frame. method_25426 must run before any frame, because it fills the
 * center and ground coordinates that every phase uses.
 */
package com.cobblemon.raidden.fabric.client.gui;

import com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.raidden.fabric.FabricMod;
import com.cobblemon.raidden.fabric.RaidBattleManager;
import com.cobblemon.raidden.fabric.networking.CatchSuccessfulC2SPayload;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_286;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_757;

import org.joml.Quaternionf;
import org.lwjgl.opengl.GL11;

/**
 * Keeps all animation state in instance fields; startAnimation resets them for each throw, and
 * after a failed throw with balls left resetAnimation returns the screen to waiting for a click.
 */
public class RaidCatchScreen extends class_437 {
    private static final class_2960 BACKGROUND_TEXTURE = class_2960.method_60655("raidden", "textures/gui/raidcatchscreen.png");
    private static final class_2960 BACKGROUND_FLASH_TEXTURE = class_2960.method_60655("raidden", "textures/gui/raidcatchscreen0.png");
    private static final class_2960 POKEBALL_TEXTURE_ID = class_2960.method_60655("raidden", "textures/gui/premierballraid.png");
    private static final class_2960[] POKEBALL_OPEN_FRAMES = new class_2960[8]; // Se llena en el bloque static
    private static final class_2960[] POKEBALL_CLOSE_FRAMES; // Se llena en el bloque static

    static {
        // Fills eight open frames, premierballraid0.png to premierballraid7.png, in the order the
        // absorption phase plays them.
        for (int i = 0; i <= 7; i++) {
            POKEBALL_OPEN_FRAMES[i] = class_2960.method_60655("raidden", "textures/gui/premierballraid" + i + ".png");
        }
        POKEBALL_CLOSE_FRAMES = new class_2960[8]; // Inicializado aquí antes del bucle
        for (int i = 0; i <= 7; i++) {
            // Reverses the open frames, so CLOSE[0] is premierballraid7.png and CLOSE[7] is
            // premierballraid0.png; both arrays hold the same eight identifiers.
            POKEBALL_CLOSE_FRAMES[i] = POKEBALL_OPEN_FRAMES[POKEBALL_OPEN_FRAMES.length - 1 - i];
        }
    }

    /**
     * Source region sizes for the texture draw calls; the background is drawn at its full 176 by
     * 166, while the ball is stretched from its 50 by 56 region to whatever size a phase asks for.
     */
    private static final int BACKGROUND_TEXTURE_WIDTH = 176;
    private static final int BACKGROUND_TEXTURE_HEIGHT = 166;
    private static final int POKEBALL_TEXTURE_WIDTH = 50;
    private static final int POKEBALL_TEXTURE_HEIGHT = 56;

    /**
     * Phase lengths in milliseconds, laid end to end by handleAnimation: throw 0–1200, flash
     * 1200–1500, absorption 1500–2100, fall 2100–2500, shake 2500–4900 and result 4900–6400.
     */
    private static final long BALL_THROW_PHASE_MS = 1200;
    private static final long BALL_HIT_FLASH_MS = 300;
    private static final long POKEMON_ABSORPTION_PHASE_MS = 600;
    private static final long BALL_FALL_PHASE_MS = 400;
    private static final long SHAKE_PHASE_MS = 2400;
    private static final long RESULT_PHASE_MS = 1500;
    private static final long RESET_DELAY_MS = 1000;
    /**
     * Sum of all seven lengths, RESET_DELAY_MS included: 7400 ms.
     */
    private static final long TOTAL_ANIMATION_DURATION_MS = BALL_THROW_PHASE_MS + BALL_HIT_FLASH_MS +
            POKEMON_ABSORPTION_PHASE_MS + BALL_FALL_PHASE_MS +
            SHAKE_PHASE_MS + RESULT_PHASE_MS + RESET_DELAY_MS;

    /**
     * On-screen ball sizes in pixels: the throw shrinks the ball from 120 to 20, and the flash
     * phase swells it to 30 and back.
     */
    private static final float STATIC_BALL_SIZE = 120.0f;
    private static final float FLYING_BALL_SIZE = 20.0f;
    private static final float GROUND_BALL_SIZE = 20.0f;
    private static final int POKEMON_DISPLAY_SIZE = 45;

    /**
     * Layout positions filled by method_25426; they stay 0 until it runs.
     */
    private float pokemonCenterX;
    private float pokemonCenterY;
    private float pokemonInitialRenderY;
    private float groundY;
    private float ballStartX;
    private float ballStartY;
    /**
     * Added to pokemonCenterY when translating the model, so the Pokémon is drawn 35 pixels above
     * the center.
     */
    private static final float POKEMON_Y_OFFSET = -35.0f;

    private final Pokemon caughtPokemon;
    /**
     * Clock time in milliseconds at which the current throw began; 0 while waiting for a click.
     */
    private long animationStartTime;
    private boolean animationStarted = false;
    /**
     * Set once per throw in the absorption phase and read by the result phase and resetAnimation.
     */
    private boolean catchSuccessful = false;
    /**
     * Guards the roll so it runs only on the first absorption frame of a throw, even though the
     * phase spans many frames.
     */
    private boolean catchResultDetermined = false;
    /**
     * Model scale applied to the matrix: 45 at rest and shrunk toward 0 during absorption; any
     * value at or below 0 hides the Pokémon.
     */
    private float currentPokemonRenderScale;
    private float currentPokemonDrawX;
    private float currentPokemonDrawY;

    /**
     * Index of the last shake that spawned particles; startAnimation sets it to -1 so that shake 0
     * counts as new.
     */
    private int currentShakeCount = 0;
    private boolean impactParticlesAdded = false;
    private final List<Particle> particles = new ArrayList<>();
    /**
     * Seeded from catchSeed and drawn on only by the catch roll, so the same seed and chance give
     * the same sequence of outcomes over repeated throws; particles use their own Random.
     */
    private final Random random;
    /**
     * Red cone state: the flag is set during absorption and cleared in the fall phase, and the
     * intensity, 0 to 0.6, also sets the cone's alpha and size.
     */
    private boolean showRedAbsorptionEffect = false;
    private float absorptionEffectIntensity = 0.0f;

    private final List<SpiralParticle> spiralParticles = new ArrayList<>();
    /**
     * Turned on at the first success frame; it marks that the spiral has started and also guards
     * the one-time network send.
     */
    private boolean generateSpiralParticles = false;
    /**
     * Counts spiral particles created in this result phase, not live ones, so removing dead
     * particles does not cause new ones to spawn.
     */
    private int spiralParticleCount = 0;
    /**
     * Spiral shape: 10 px radius, 3 turns, 0.05 radians per frame, a 250-frame life and up to 120
     * particles spawned.
     */
    private static final float SPIRAL_RADIUS = 10.0f;
    private static final float SPIRAL_TURNS = 3.0f;
    private static final float SPIRAL_SPEED = 0.05f;
    private static final int SPIRAL_LIFETIME = 250;
    private static final int MAX_SPIRAL_PARTICLES = 120;

    /**
     * When true, the catch succeeds without a roll and the model is drawn with the shiny aspect.
     */
    private final boolean isCurrentPokemonShinyForCatch;
    private int currentBallCount;
    private final UUID bossEntityUuid;
    /**
     * Added to RaidBattleManager.BASE_CATCH_CHANCE and compared against nextFloat in [0, 1), so a
     * sum of 1 or more catches every time.
     */
    private final float catchChanceBonus;

    /**
     * The boss UUID and the shiny flag are stored and passed back unchanged in the success
     * payload; catchSeed seeds the catch roll only.
     */
    public RaidCatchScreen(Pokemon pokemonToCatch, int initialBallCount, UUID bossEntityUuid, boolean isShiny, float catchChanceBonus, long catchSeed) {
        super(class_2561.method_43470("Raid Catch Screen"));
        this.random = new Random(catchSeed);
        this.caughtPokemon = pokemonToCatch;
        this.animationStartTime = 0;
        this.currentPokemonRenderScale = POKEMON_DISPLAY_SIZE;
        this.isCurrentPokemonShinyForCatch = isShiny;
        this.catchChanceBonus = catchChanceBonus;
        FabricMod.LOGGER.info("[CLIENT/RaidCatchScreen] Initial shiny status for catch attempt (from server): " + isCurrentPokemonShinyForCatch + ", Catch Chance Bonus: " + this.catchChanceBonus);
        this.currentBallCount = initialBallCount;
        this.bossEntityUuid = bossEntityUuid;
        FabricMod.LOGGER.info("[CLIENT/RaidCatchScreen] Received initial ball count: " + initialBallCount + ", Boss Entity UUID: " + bossEntityUuid);
    }

    @Override
    protected void method_25426() {
        // Runs the superclass step first, then derives every position from field_22789 and
        // field_22790; each call recomputes them from the current values.
        super.method_25426();
        this.pokemonCenterX = this.field_22789 / 2.0f;
        this.pokemonCenterY = this.field_22790 / 2.0f;
        // The ball lands and shakes 40 pixels below the center.
        this.groundY = this.pokemonCenterY + 40;
        this.ballStartX = this.field_22789 / 2.0f;
        // The throw starts 80 pixels above the bottom edge, that is 60 plus GROUND_BALL_SIZE.
        this.ballStartY = this.field_22790 - 60.0f - GROUND_BALL_SIZE;
        // Resting Y for the Pokémon draw position, half the display size plus 20 above the center;
        // absorption moves it toward pokemonCenterY.
        this.pokemonInitialRenderY = this.pokemonCenterY - POKEMON_DISPLAY_SIZE / 2.0f - 20.0f;
        this.currentPokemonDrawX = this.pokemonCenterX;
        this.currentPokemonDrawY = this.pokemonInitialRenderY;
    }

    /**
     * Left empty; the background is drawn inside method_25394 instead.
     */
    public void method_25420(class_332 context, int mouseX, int mouseY, float partialTicks) {}

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float partialTicks) {
        // renderRedAbsorptionEffect and renderSpiralParticles switch the shader, so it is set
        // again at the start of each frame.
        RenderSystem.setShader(class_757::method_34542);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

        // Use BACKGROUND_TEXTURE and BACKGROUND_FLASH_TEXTURE
        int backgroundX = (this.field_22789 - BACKGROUND_TEXTURE_WIDTH) / 2;
        // Centres the 176 by 166 background; e.g. with field_22790 at 300, backgroundY is (300 -
        // 166) / 2 = 67.
        int backgroundY = (this.field_22790 - BACKGROUND_TEXTURE_HEIGHT) / 2;
        class_2960 activeBackgroundTexture;

        long currentTime = class_156.method_659(); // Use a consistent time source

        // Flash between BACKGROUND_TEXTURE and BACKGROUND_FLASH_TEXTURE every 200ms
        if ((currentTime / 200) % 2 == 0) {
            // E.g. at clock time 1000 ms, 1000 / 200 is 5, which is odd, so the plain texture is
            // chosen; at 1200 ms the flash texture returns.
            activeBackgroundTexture = BACKGROUND_FLASH_TEXTURE;
        } else {
            activeBackgroundTexture = BACKGROUND_TEXTURE;
        }

        context.method_25290(activeBackgroundTexture, backgroundX, backgroundY, 0, 0, BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT, BACKGROUND_TEXTURE_WIDTH, BACKGROUND_TEXTURE_HEIGHT);
        RenderSystem.enableDepthTest();
        RenderSystem.depthFunc(GL11.GL_LEQUAL);

        // Skipped while the scale is 0, which the fall, shake and result phases set.
        if (this.caughtPokemon != null && this.currentPokemonRenderScale > 0) {
            renderPokemon(context, partialTicks);
        }

        // Until a click starts a throw, only the prompt text is shown.
        if (this.animationStarted) {
            handleAnimation(context);
        } else {
            class_2561 waitingText = class_2561.method_43470("Click anywhere to throw!");
            context.method_27534(this.field_22793, waitingText, this.field_22789 / 2, backgroundY + BACKGROUND_TEXTURE_HEIGHT + 10, -1);
        }

        // Drawn after handleAnimation, so it uses the intensity and scale set by this frame's
        // absorption step.
        if (this.showRedAbsorptionEffect && this.absorptionEffectIntensity > 0) {
            renderRedAbsorptionEffect(context);
        }

        // Particles move once per rendered frame, so their speeds and lifetimes count frames, not
        // milliseconds; particles that handleAnimation added this frame get one update before
        // their first draw.
        updateParticles();
        renderParticles(context);
        updateSpiralParticles();
        renderSpiralParticles(context);

        // The depth test stops here, so the ball counter and the superclass drawing are drawn
        // without it.
        RenderSystem.disableDepthTest();
        class_2561 ballCountText = class_2561.method_43470("Balls left: " + this.currentBallCount);
        context.method_27535(this.field_22793, ballCountText,
                this.field_22789 - this.field_22793.method_27525(ballCountText) - 10, 10, 0xFFFFFF);

        super.method_25394(context, mouseX, mouseY, partialTicks);
    }

    private void handleAnimation(class_332 context) {
        // Elapsed time is read from the clock each frame, so the phase follows real time; a slow
        // frame can skip a short phase entirely, such as the 300 ms flash that adds the impact
        // particles.
        long elapsedTime = class_156.method_659() - this.animationStartTime;

        // Each branch compares against the running sum of phase lengths and passes on the time
        // since that phase began; e.g. elapsed 2300 is past 2100 but under 2500, so
        // handleFallPhase gets 200.
        if (elapsedTime < BALL_THROW_PHASE_MS) {
            handleThrowPhase(context, elapsedTime);
        } else if (elapsedTime < BALL_THROW_PHASE_MS + BALL_HIT_FLASH_MS) {
            handleHitFlashPhase(context, elapsedTime - BALL_THROW_PHASE_MS);
        } else if (elapsedTime < BALL_THROW_PHASE_MS + BALL_HIT_FLASH_MS + POKEMON_ABSORPTION_PHASE_MS) {
            handleAbsorptionPhase(context, elapsedTime - BALL_THROW_PHASE_MS - BALL_HIT_FLASH_MS);
        } else if (elapsedTime < BALL_THROW_PHASE_MS + BALL_HIT_FLASH_MS + POKEMON_ABSORPTION_PHASE_MS + BALL_FALL_PHASE_MS) {
            handleFallPhase(context, elapsedTime - BALL_THROW_PHASE_MS - BALL_HIT_FLASH_MS - POKEMON_ABSORPTION_PHASE_MS);
        } else if (elapsedTime < BALL_THROW_PHASE_MS + BALL_HIT_FLASH_MS + POKEMON_ABSORPTION_PHASE_MS + BALL_FALL_PHASE_MS + SHAKE_PHASE_MS) {
            // Shake phase
            handleShakePhase(context, elapsedTime - BALL_THROW_PHASE_MS - BALL_HIT_FLASH_MS - POKEMON_ABSORPTION_PHASE_MS - BALL_FALL_PHASE_MS);
        } else if (elapsedTime < BALL_THROW_PHASE_MS + BALL_HIT_FLASH_MS + POKEMON_ABSORPTION_PHASE_MS + BALL_FALL_PHASE_MS + SHAKE_PHASE_MS + RESULT_PHASE_MS) {
            // Result phase
            handleResultPhase(context, elapsedTime - BALL_THROW_PHASE_MS - BALL_HIT_FLASH_MS - POKEMON_ABSORPTION_PHASE_MS - BALL_FALL_PHASE_MS - SHAKE_PHASE_MS);
        } else { // Animation finished
            // Reached on the first frame at or after 6400 ms; on a reset, resetAnimation clears
            // animationStarted, so this branch does not run again for that throw.
            resetAnimation();
        }
    }

    private void handleThrowPhase(class_332 context, long phaseElapsed) {
        // Linear progress drives the arc, while eased progress drives position and size, so the
        // ball speeds up and then slows along its path.
        float progress = (float) phaseElapsed / BALL_THROW_PHASE_MS;
        float easedProgress = easeInOutCubic(progress);
        float currentX = ballStartX + (this.pokemonCenterX - ballStartX) * easedProgress;
        float straightY = ballStartY + (this.pokemonCenterY - ballStartY) * easedProgress;
        float arcHeight = 80.0f;
        // A parabola that is 0 at both ends and peaks at progress 0.5 with 4 * 80 * 0.5 * 0.5 = 80
        // pixels, lifting the ball above the straight line.
        float arcOffset = 4 * arcHeight * progress * (1 - progress);
        float currentY = straightY - arcOffset;
        // Shrinks from 120 to 20; at progress 0.5 the eased progress is 0.5 and the size is 70.
        float currentSize = STATIC_BALL_SIZE + (FLYING_BALL_SIZE - STATIC_BALL_SIZE) * easedProgress;
        renderPokeball(context, currentX, currentY, currentSize, currentSize, 0, POKEBALL_TEXTURE_ID);
        class_2561 infoText = class_2561.method_43470("");
        context.method_27534(this.field_22793, infoText, this.field_22789 / 2, (int) (this.field_22790 * 0.9f), -1);
    }

    private void handleHitFlashPhase(class_332 context, long phaseElapsed) {
        float progress = (float) phaseElapsed / BALL_HIT_FLASH_MS;
        float currentBallSize;
        float bounceHeightOffset;

        // Two halves of 150 ms each: the size grows from 20 to 30 while the ball rises 10 pixels,
        // then both return, so the phase ends at size 20 on the center.
        if (progress < 0.5f) {
            float subProgress = progress / 0.5f;
            currentBallSize = FLYING_BALL_SIZE + (FLYING_BALL_SIZE / 2.0f) * subProgress;
            bounceHeightOffset = (FLYING_BALL_SIZE / 2.0f) * subProgress;
        } else {
            float subProgress = (progress - 0.5f) / 0.5f;
            currentBallSize = (FLYING_BALL_SIZE * 1.5f) - (FLYING_BALL_SIZE / 2.0f) * subProgress;
            bounceHeightOffset = (FLYING_BALL_SIZE / 2.0f) * (1 - subProgress);
        }

        float currentBallY = this.pokemonCenterY - bounceHeightOffset;
        renderPokeball(context, this.pokemonCenterX, currentBallY, currentBallSize, currentBallSize, 0, POKEBALL_TEXTURE_ID);

        // The flag limits the burst to one set of eight impact particles per throw across all
        // frames of this phase.
        if (!this.impactParticlesAdded) {
            this.impactParticlesAdded = true;
            addImpactParticles(this.pokemonCenterX, this.pokemonCenterY);
        }

        class_2561 infoText = class_2561.method_43470("");
        renderInfoText(context, infoText);
    }

    private void handleAbsorptionPhase(class_332 context, long phaseElapsed) {
        float progress = (float) phaseElapsed / POKEMON_ABSORPTION_PHASE_MS;

        // The roll happens on the first absorption frame; later frames reuse catchSuccessful.
        if (!catchResultDetermined) {
            float baseCatchChance = RaidBattleManager.BASE_CATCH_CHANCE;
            float finalCatchChance = baseCatchChance + this.catchChanceBonus;
            // A shiny attempt succeeds without calling random, so it does not advance the seeded
            // sequence.
            if (this.isCurrentPokemonShinyForCatch) {
                this.catchSuccessful = true;
                FabricMod.LOGGER.info("[CLIENT/RaidCatchScreen] Auto-catch due to shiny (from server).");
            } else {
                // nextFloat returns a value in [0, 1); e.g. with a chance of 0.3, any draw below
                // 0.3 is a catch.
                this.catchSuccessful = this.random.nextFloat() < finalCatchChance;
                FabricMod.LOGGER.info("[CLIENT/RaidCatchScreen] Catch attempt with chance: {}% (Base: {}%, Bonus: {}%). Result: {}.",
                        finalCatchChance * 100, baseCatchChance * 100, this.catchChanceBonus * 100, this.catchSuccessful);
            }
            this.catchResultDetermined = true;
        }
        this.showRedAbsorptionEffect = true;
        // A sine hump: 0 at the start, 0.6 at progress 0.5 and back to 0 at the end.
        this.absorptionEffectIntensity = (float) Math.sin(progress * Math.PI) * 0.6f;
        float eased = easeInOutCubic(progress);
        // The scale falls from 45 to 0 with easing; at progress 0.25 the eased value is 0.0625 and
        // the scale is about 42.2.
        this.currentPokemonRenderScale = POKEMON_DISPLAY_SIZE * (1.0f - eased);
        this.currentPokemonDrawY = this.pokemonInitialRenderY + (this.pokemonCenterY - this.pokemonInitialRenderY) * eased;
        this.currentPokemonDrawX = this.pokemonCenterX;

        // Maps progress onto the eight open frames; e.g. progress 0.5 gives (int)(0.5 * 8) = 4,
        // and the clamp keeps a progress of exactly 1 at index 7.
        int frameIndex = (int)(progress * POKEBALL_OPEN_FRAMES.length);
        frameIndex = Math.min(frameIndex, POKEBALL_OPEN_FRAMES.length -1);
        class_2960 currentBallTexture = POKEBALL_OPEN_FRAMES[frameIndex];
        renderPokeball(context, this.pokemonCenterX, this.pokemonCenterY, FLYING_BALL_SIZE, FLYING_BALL_SIZE, 0, currentBallTexture);

        this.generateSpiralParticles = false; // Ensure no spiral particles are generated
        this.spiralParticles.clear(); // Clear any existing ones just in case

        class_2561 infoText = class_2561.method_43470("");
        renderInfoText(context, infoText);
    }

    private void handleFallPhase(class_332 context, long phaseElapsed) {
        // The first 300 of the 400 ms play the closing frames while the ball starts to fall; the
        // last 100 ms finish the fall with the closed texture.
        float closingDuration = 300.0f;
        float totalFallDuration = BALL_FALL_PHASE_MS;
        class_2960 currentBallTexture;
        float currentBallY;

        if (phaseElapsed < closingDuration) {
            // Ball closes while it starts falling
            float closeProgress = phaseElapsed / closingDuration;
            // E.g. at 150 ms the closing progress is 0.5, which gives index 4: CLOSE[4], the same
            // texture as open frame 3.
            int frameIndex = (int)(closeProgress * POKEBALL_CLOSE_FRAMES.length);
            frameIndex = Math.min(frameIndex, POKEBALL_CLOSE_FRAMES.length -1);
            currentBallTexture = POKEBALL_CLOSE_FRAMES[frameIndex];
            // From index 7 on, reached at 262.5 ms, the plain ball texture replaces the last
            // closing frame.
            if (frameIndex == POKEBALL_CLOSE_FRAMES.length - 1) {
                currentBallTexture = POKEBALL_TEXTURE_ID;
            }
            // Fall progress spans the whole 400 ms with a cubic ease-in, so at 300 ms the ball has
            // covered 0.75³, about 0.42 of the drop.
            float fallProgressDuringClose = phaseElapsed / totalFallDuration;
            float easedFallProgressDuringClose = easeInCubic(fallProgressDuringClose);
            currentBallY = this.pokemonCenterY + (this.groundY - this.pokemonCenterY) * easedFallProgressDuringClose;
        } else {
            // Closed ball finishes the fall with a small bounce at the end
            float remainingFallProgress = (phaseElapsed - closingDuration) / (totalFallDuration - closingDuration);
            // Clamped to 0..1 before easing.
            remainingFallProgress = Math.max(0, Math.min(1, remainingFallProgress));
            float easedRemainingFallProgress = easeInCubic(remainingFallProgress);
            currentBallTexture = POKEBALL_TEXTURE_ID;
            // The second stage starts from 75% of the drop, taken from the linear time fraction
            // 300 / 400.
            float startYForFullFall = this.pokemonCenterY + (this.groundY - this.pokemonCenterY) * (closingDuration / totalFallDuration);
            currentBallY = startYForFullFall + (this.groundY - startYForFullFall) * easedRemainingFallProgress;
            // During the last 20% of the second stage, its final 20 ms, the ball lifts on a sine
            // hump of up to 5 pixels.
            if (remainingFallProgress > 0.8f) {
                float bounceProgress = (remainingFallProgress - 0.8f) / 0.2f;
                float bounceOffset = (float) Math.sin(bounceProgress * Math.PI) * 5.0f;
                currentBallY -= bounceOffset;
            }
        }
        renderPokeball(context, this.pokemonCenterX, currentBallY, GROUND_BALL_SIZE, GROUND_BALL_SIZE, 0, currentBallTexture);
        this.showRedAbsorptionEffect = false;
        this.generateSpiralParticles = false;
        this.spiralParticles.clear();
        // Keeps the Pokémon hidden in this phase and the later ones; only startAnimation or
        // resetAnimation restore the scale.
        this.currentPokemonRenderScale = 0;
        this.currentPokemonDrawX = this.pokemonCenterX;
        this.currentPokemonDrawY = this.pokemonInitialRenderY;

        class_2561 infoText = class_2561.method_43470("...");
        renderInfoText(context, infoText);
    }

    private void handleShakePhase(class_332 context, long phaseElapsed) {
        // 800 ms per shake, so indices 0, 1 and 2 cover the 2400 ms phase; shakeElapsed is the
        // time within the current shake.
        int shakeIndex = (int) (phaseElapsed / 800);
        long shakeElapsed = phaseElapsed % 800;
        // Spawns four shake particles on the first frame of each new index; the -1 set by
        // startAnimation makes shake 0 count as new.
        if (shakeIndex != this.currentShakeCount && shakeIndex < 3) {
            this.currentShakeCount = shakeIndex;
            addShakeParticles(this.pokemonCenterX, this.groundY);
        }

        float shakeProgress = (float) shakeElapsed / 800;
        float shakeIntensity = 0;
        // The ball wobbles only during the first 30% (240 ms) of each shake and rests for the
        // other 560 ms.
        if (shakeProgress < 0.3f) {
            float subProgress = shakeProgress / 0.3f;
            // The sine over 6π gives three full left-to-right swings of up to 8 pixels.
            shakeIntensity = (float) Math.sin(subProgress * Math.PI * 6) * 8.0f;
        }
        float shakeX = this.pokemonCenterX + shakeIntensity;
        renderPokeball(context, shakeX, this.groundY, GROUND_BALL_SIZE, GROUND_BALL_SIZE, 0, POKEBALL_TEXTURE_ID);
        this.currentPokemonRenderScale = 0;
        this.currentPokemonDrawX = this.pokemonCenterX;
        this.currentPokemonDrawY = this.pokemonInitialRenderY;

        class_2561 info = class_2561.method_43470("...");
        renderInfoText(context, info);
    }

    private void handleResultPhase(class_332 context, long phaseElapsed) {
        float progress = (float) phaseElapsed / RESULT_PHASE_MS;
        if (this.catchSuccessful) {
            // Success animation
            renderPokeball(context, this.pokemonCenterX, this.groundY, GROUND_BALL_SIZE, GROUND_BALL_SIZE, 0, POKEBALL_TEXTURE_ID);
            // The flag makes the send and the spiral reset happen once per successful throw, even
            // though the result phase spans many frames.
            if (!this.generateSpiralParticles) {
                this.generateSpiralParticles = true;
                this.spiralParticles.clear();
                this.spiralParticleCount = 0;
                // The payload carries the Pokémon, the boss UUID and the shiny flag from the
                // constructor.
                ClientPlayNetworking.send(new CatchSuccessfulC2SPayload(this.caughtPokemon, this.bossEntityUuid, this.isCurrentPokemonShinyForCatch));
                FabricMod.LOGGER.info("[CLIENT/RaidCatchScreen] Successfully caught Pokemon. Sent C2S packet.");
            }
            // Called on every success frame; it spawns spiral particles and advances them, while
            // updateSpiralParticles in the render loop does nothing.
            generateAndAnimateSpiralParticles(progress);
            this.currentPokemonRenderScale = 0;
            this.currentPokemonDrawX = this.pokemonCenterX;
            this.currentPokemonDrawY = this.pokemonInitialRenderY;
            class_2561 infoText = class_2561.method_43470("Caught!");
            renderInfoText(context, infoText);
        } else {
            // Failure: Pokéball opens, shrinks, then player can act or screen closes
            float openAndShrinkProgress = progress;
            // Failure timeline over the 1500 ms phase: the ball opens during 0–0.3 (0–450 ms),
            // stays open until 0.5 (750 ms), then shrinks to nothing over the second half.
            float openDurationRatio = 0.3f;
            float shrinkStartRatio = 0.5f;
            float shrinkDurationRatio = 1.0f - shrinkStartRatio;

            float currentSize = FLYING_BALL_SIZE; // Start at normal ball size
            class_2960 currentBallTexture;

            if (openAndShrinkProgress < openDurationRatio) {
                // Phase 1: Ball opens
                float openProgress = openAndShrinkProgress / openDurationRatio;
                // Eight open frames over 450 ms, about 56 ms each.
                int frameIndex = (int)(openProgress * POKEBALL_OPEN_FRAMES.length);
                frameIndex = Math.min(frameIndex, POKEBALL_OPEN_FRAMES.length - 1);
                currentBallTexture = POKEBALL_OPEN_FRAMES[frameIndex];
                 // Index 0 shows the plain closed ball texture instead of open frame 0.
                 if (frameIndex == 0) {
                    currentBallTexture = POKEBALL_TEXTURE_ID; // First frame is closed
                }
                currentSize = FLYING_BALL_SIZE; // Maintain size while opening
            } else if (openAndShrinkProgress < shrinkStartRatio) {
                // Phase 2: Ball is fully open (brief pause)
                currentBallTexture = POKEBALL_OPEN_FRAMES[POKEBALL_OPEN_FRAMES.length - 1]; // Last frame is fully open
                currentSize = FLYING_BALL_SIZE;
            } else {
                // Phase 3: Ball shrinks and implies Pokemon inside is gone
                float shrinkProgress = (openAndShrinkProgress - shrinkStartRatio) / shrinkDurationRatio;
                // Clamped before easing, so the size stays between 0 and 20.
                shrinkProgress = Math.max(0, Math.min(1, shrinkProgress));
                float easedShrinkProgress = easeInOutCubic(shrinkProgress);
                currentSize = FLYING_BALL_SIZE * (1.0f - easedShrinkProgress);
                currentBallTexture = POKEBALL_OPEN_FRAMES[POKEBALL_OPEN_FRAMES.length - 1]; // Keep it showing open
            }

            // Skips the draw once the eased size is 0.1 pixels or less.
            if (currentSize > 0.1f) {
                renderPokeball(context, this.pokemonCenterX, this.groundY, currentSize, currentSize, 0, currentBallTexture);
            }
            this.currentPokemonRenderScale = 0; // Pokemon is not visible
            this.currentPokemonDrawX = this.pokemonCenterX;
            this.currentPokemonDrawY = this.pokemonInitialRenderY;

            this.generateSpiralParticles = false;
            this.spiralParticles.clear();
            this.spiralParticleCount = 0;

            class_2561 infoText;
            // The counter was decremented when this throw began, so "Try again" shows only when
            // another throw is possible; e.g. a player who started with 1 ball sees 0 here.
            if (this.currentBallCount > 0) {
                infoText = class_2561.method_43470("Pok\u00e9mon fled! Try again.");
            } else {
                infoText = class_2561.method_43470("Pok\u00e9mon fled!");
            }
            renderInfoText(context, infoText);

            // With no balls left, the screen closes once progress reaches 0.99, about 1485 ms into
            // the phase; the log messages call this null call on field_22787 closing the screen.
            if (this.currentBallCount <= 0 && progress >= 0.99f) { // Close after animation ends if no balls
                this.field_22787.method_1507(null);
                FabricMod.LOGGER.info("[CLIENT/RaidCatchScreen] Catch failed and no balls left. Closing screen.");
            }
        }
    }

    private void resetAnimation() {
        // Only reset if there are balls left and the Pokemon was not caught
        if (this.currentBallCount > 0 && !this.catchSuccessful) {
            // Clearing animationStarted makes the next frame show the prompt and lets a click
            // start a new throw; impactParticlesAdded is left for startAnimation to reset.
            this.animationStarted = false;
            this.animationStartTime = 0;
            this.catchResultDetermined = false;
            this.currentShakeCount = 0;
            this.currentPokemonRenderScale = POKEMON_DISPLAY_SIZE; // Reset pokemon display size
            this.showRedAbsorptionEffect = false;
            this.particles.clear();
            this.spiralParticles.clear();
            this.generateSpiralParticles = false;
            this.spiralParticleCount = 0;
            this.currentPokemonDrawX = this.pokemonCenterX;
            this.currentPokemonDrawY = this.pokemonInitialRenderY;
            FabricMod.LOGGER.info("[CLIENT/RaidCatchScreen] Animation reset for new attempt. Remaining balls: " + this.currentBallCount);
        } else {
            // Reached after a catch, or when the counter is 0 after a failed throw.
            FabricMod.LOGGER.info("[CLIENT/RaidCatchScreen] Animation finished with the Pokemon caught or no balls left. Closing screen.");
            // A catch closes here, and a failed last throw may end its result phase between frames before it could close the screen
            this.field_22787.method_1507(null);
        }
    }

    /**
     * Draws the model at the fixed screen center, 35 pixels up and scaled by
     * currentPokemonRenderScale, inside a pushed matrix that is popped at the end.
     */
    private void renderPokemon(class_332 context, float partialTicks) {
        if (this.caughtPokemon == null || this.currentPokemonRenderScale <= 0) return;

        context.method_51448().method_22903();
        // z 50 gives the model a smaller depth value than the ball (100) and the cone (150).
        context.method_51448().method_22904(this.pokemonCenterX, this.pokemonCenterY + POKEMON_Y_OFFSET, 50);
        context.method_51448().method_22905(currentPokemonRenderScale, currentPokemonRenderScale, currentPokemonRenderScale);
        Quaternionf yRotation = new Quaternionf().identity();
        // Built anew each frame from a fresh HashSet of the Pokémon's aspects; the shiny aspect is
        // then forced on or off to match the flag.
        RenderablePokemon renderablePokemon = new RenderablePokemon(
            this.caughtPokemon.getSpecies(), new HashSet<>(this.caughtPokemon.getAspects())
        );

        // Show the shiny variant only when the server marked this attempt as shiny
        if (this.isCurrentPokemonShinyForCatch) {
            renderablePokemon.getAspects().add("shiny");
        } else {
            renderablePokemon.getAspects().remove("shiny");
        }

        PokemonGuiUtilsKt.drawProfilePokemon(
                renderablePokemon,
                context.method_51448(),
                yRotation,
                PoseType.FLOAT,
                new FloatingState(),
                partialTicks,
                1.0f,
                true,
                false,
                1.0f,
                1.0f,
                1.0f,
                1.0f
        );

        context.method_51448().method_22909();
    }

    /**
     * Draws a texture centered on (centerX, centerY) at z 100 inside a pushed matrix, with
     * blending on only for this draw; rotation is in degrees about Z, and every caller here passes
     * 0.
     */
    private void renderPokeball(class_332 context, float centerX, float centerY, float width, float height, float rotation, class_2960 textureToUse) {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        context.method_51448().method_22903();
        context.method_51448().method_22904(centerX, centerY, 100);
        context.method_51448().method_22907(new Quaternionf().rotateZ((float) Math.toRadians(rotation)));
        // Truncated to ints; e.g. width 25 gives x = -12, so a 25-pixel image spans -12 to 13.
        int x = (int) (-width / 2.0f);
        int y = (int) (-height / 2.0f);
        // Stretches the full 50 by 56 source region into width by height pixels.
        context.method_25293(textureToUse, x, y, (int) width, (int) height, 0, 0, POKEBALL_TEXTURE_WIDTH, POKEBALL_TEXTURE_HEIGHT, POKEBALL_TEXTURE_WIDTH, POKEBALL_TEXTURE_HEIGHT);
        context.method_51448().method_22909();
        RenderSystem.disableBlend();
    }

    /**
     * Same spot as the waiting prompt: 10 pixels below the bottom edge of the background.
     */
    private void renderInfoText(class_332 context, class_2561 text) {
        int backgroundY = (this.field_22790 - BACKGROUND_TEXTURE_HEIGHT) / 2;
        context.method_27534(this.field_22793, text, this.field_22789 / 2, backgroundY + BACKGROUND_TEXTURE_HEIGHT + 10, -1);
    }

    /**
     * Draws a translucent red triangle pointing up from just below the center, sized by the
     * current model scale and intensity.
     */
    private void renderRedAbsorptionEffect(class_332 context) {
        if (this.absorptionEffectIntensity <= 0) return;
        float coneApexX = this.pokemonCenterX;
        float coneApexY = this.pokemonCenterY + 10.0f - 8.928572f;
        // E.g. at intensity 0.6 and scale 22.5 the base is 22.5 * 1.7 = 38.25 and the height 22.5
        // * 2.1 = 47.25; the 10-pixel minimum keeps the triangle visible as the scale nears 0.
        float baseWidth = currentPokemonRenderScale * (0.8f + this.absorptionEffectIntensity * 1.5f);
        float coneHeight = currentPokemonRenderScale * (1.2f + this.absorptionEffectIntensity * 1.5f);
        baseWidth = Math.max(10.0f, baseWidth);
        coneHeight = Math.max(10.0f, coneHeight);
        float coneBaseY = coneApexY + coneHeight;
        // Alpha is the intensity times 255, at most 153 at intensity 0.6, and goes in the top byte
        // above opaque red.
        int alpha = (int)(this.absorptionEffectIntensity * 255);
        int argbColor = (alpha << 24) | 0xFF0000;
        RenderSystem.setShader(class_757::method_34540);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Depth writes are off only while the triangle is drawn and are restored right after.
        RenderSystem.depthMask(false);
        class_289 tessellator = class_289.method_1348();
        // Three vertices at z 150: the apex and the two base corners.
        class_287 bufferBuilder = tessellator.method_60827(class_293.class_5596.field_27379, class_290.field_1576);
        bufferBuilder.method_22912(coneApexX, coneApexY, 150).method_39415(argbColor);
        bufferBuilder.method_22912(coneApexX - baseWidth / 2.0f, coneBaseY, 150).method_39415(argbColor);
        bufferBuilder.method_22912(coneApexX + baseWidth / 2.0f, coneBaseY, 150).method_39415(argbColor);
        class_286.method_43433(bufferBuilder.method_60800());
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
    }

    private void updateParticles() {
        // Updates each particle, then drops those whose life has run out; types that set maxLife
        // to 0 start at life 0 and are removed on their first update.
        this.particles.removeIf(p -> { p.update(); return p.isDead(); });
    }

    private void renderParticles(class_332 context) {
        for (Particle p : this.particles) p.render(context);
    }

    /**
     * Spawns during the first 70% of the result phase, then only advances and culls; e.g. at
     * progress 0.35 the target is (int)(120 * 0.5) = 60.
     */
    private void generateAndAnimateSpiralParticles(float resultPhaseProgress) {
        float startY = this.groundY;
        float endY = 0.0f;
        float generationCutoffProgress = 0.7f;

        if (resultPhaseProgress < generationCutoffProgress) {
            int targetParticlesForGeneration = (int)(MAX_SPIRAL_PARTICLES * (resultPhaseProgress / generationCutoffProgress));
            // Adds in pairs, so the count can pass an odd target by one, but it never ends below
            // the target.
            while(this.spiralParticleCount < targetParticlesForGeneration) {
                this.spiralParticles.add(new SpiralParticle(this.pokemonCenterX, startY, SPIRAL_RADIUS, SPIRAL_TURNS, SPIRAL_SPEED, SPIRAL_LIFETIME, 0, true, startY, endY, false));
                // The two particles start half a turn apart (offset π), turn in opposite
                // directions and rise from groundY toward Y 0.
                this.spiralParticles.add(new SpiralParticle(this.pokemonCenterX, startY, SPIRAL_RADIUS, SPIRAL_TURNS, SPIRAL_SPEED, SPIRAL_LIFETIME, (float)Math.PI, false, startY, endY, false));
                this.spiralParticleCount += 2;
            }
        }

        // The iterator lets dead particles be removed during the loop.
        Iterator<SpiralParticle> iterator = this.spiralParticles.iterator();
        while(iterator.hasNext()) {
            SpiralParticle p = iterator.next();
            p.update();
            if(p.isDead()) iterator.remove();
        }
    }

    private void updateSpiralParticles() {
    }

    private void renderSpiralParticles(class_332 context) {
        RenderSystem.setShader(class_757::method_34540);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        for (SpiralParticle p : spiralParticles) p.render(context);
        RenderSystem.disableBlend();
    }

    /**
     * Eight impact particles at one point, each with its own random spread.
     */
    private void addImpactParticles(float x, float y) {
        for (int i = 0; i < 8; i++) this.particles.add(new Particle(x, y, ParticleType.IMPACT));
    }

    /**
     * Four shake particles at the landing point.
     */
    private void addShakeParticles(float x, float y) {
        for (int i = 0; i < 4; i++) this.particles.add(new Particle(x, y, ParticleType.SHAKE));
    }

    @SuppressWarnings("unused")
    private void addSuccessParticles(float x, float y) {
        for (int i = 0; i < 3; i++) this.particles.add(new Particle(x, y, ParticleType.SUCCESS));
    }

    @SuppressWarnings("unused")
    private void addReturnParticles(float x, float y) {
        for (int i = 0; i < 6; i++) this.particles.add(new Particle(x, y, ParticleType.RETURN));
    }

    /**
     * Cubic ease that is slow at both ends; e.g. 0.25 gives 0.0625, 0.5 gives 0.5 and 0.75 gives
     * 0.9375.
     */
    private float easeInOutCubic(float t) {
        return t < 0.5f ? 4 * t * t * t : 1 - (float)Math.pow(-2 * t + 2, 3) / 2;
    }

    /**
     * Slow start, fast finish; e.g. 0.5 gives 0.125.
     */
    private float easeInCubic(float t) {
        return t * t * t;
    }

    /**
     * Ease with overshoot constant 1.70158: it returns 0 at t 0 and 1 at t 1, and exceeds 1 in
     * between, e.g. about 1.014 at t 0.9.
     */
    @SuppressWarnings("unused")
    private float easeOutBack(float t) {
        float c1 = 1.70158f;
        float c3 = c1 + 1;
        return 1 + c3 * (float)Math.pow(t - 1, 3) + c1 * (float)Math.pow(t - 1, 2);
    }

    /**
     * Only button 0 starts a throw, and only while idle with balls left; every other click is
     * passed to the superclass.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0 && !this.animationStarted && this.currentBallCount > 0) {
            startAnimation();
            // Decremented after startAnimation, so the result phase sees the count left after this
            // throw.
            this.currentBallCount--;
            FabricMod.LOGGER.info("[CLIENT/RaidCatchScreen] Mouse clicked, starting animation. Remaining balls: " + this.currentBallCount);
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Resets all per-throw state and records the start time; the -1 shake count makes shake 0
     * spawn particles.
     */
    private void startAnimation() {
        this.animationStarted = true;
        this.animationStartTime = class_156.method_659();
        this.catchResultDetermined = false;
        this.currentShakeCount = -1;
        this.impactParticlesAdded = false;
        this.currentPokemonRenderScale = POKEMON_DISPLAY_SIZE;
        this.showRedAbsorptionEffect = false;
        this.particles.clear();
        this.spiralParticles.clear();
        this.generateSpiralParticles = false;
        this.spiralParticleCount = 0;
        this.currentPokemonDrawX = this.pokemonCenterX;
        this.currentPokemonDrawY = this.pokemonInitialRenderY;
        FabricMod.LOGGER.info("[CLIENT/RaidCatchScreen] Animation started. Shiny status for catch attempt remains: " + this.isCurrentPokemonShinyForCatch);
        FabricMod.LOGGER.info("[CLIENT/RaidCatchScreen] Enhanced animation started!");
    }

    public boolean isPauseScreen() { return true; }

    /**
     * Lifetimes are in frames; the Particle constructor uses the base value for IMPACT and SHAKE
     * only.
     */
    private enum ParticleType {
        IMPACT(30), ABSORPTION(0), SHAKE(20), SUCCESS(150), ESCAPE(0), RETURN(40);
        private final int lifetime;
        ParticleType(int lifetime) { this.lifetime = lifetime; }
        public int getLifetime() { return lifetime; }
    }

    /**
     * A square or cross that moves by its velocity each frame, falls under gravity and fades as
     * its life runs down.
     */
    private class Particle {
        private float x, y, vx, vy;
        private float life, maxLife;
        private ParticleType type;
        private int color;
        private float size;
        /**
         * Unseeded, so particle motion differs from run to run and never draws on the seeded catch
         * Random.
         */
        private final Random particleRandom = new Random();

        public Particle(float x, float y, ParticleType type, float... extraParams) {
            this.x = x; this.y = y; this.type = type;
            switch (type) {
                case IMPACT:
                    // IMPACT lives 30 to 39 frames, with both velocity parts in ±2 pixels per
                    // frame.
                    this.maxLife = type.getLifetime() + particleRandom.nextInt(10);
                    this.vx = (particleRandom.nextFloat() - 0.5f) * 4.0f;
                    this.vy = (particleRandom.nextFloat() - 0.5f) * 4.0f;
                    this.color = 0xFFCCCCCC; this.size = 2.0f; break;
                case ABSORPTION:
                case ESCAPE:
                case RETURN:
                    // These types leave velocity, color and size at 0 and start with life 0.
                    this.maxLife = 0; break;
                case SHAKE:
                    // SHAKE lives 20 to 29 frames, moves up at up to 3 pixels per frame and drifts
                    // up to ±1 sideways.
                    this.maxLife = type.getLifetime() + particleRandom.nextInt(10);
                    this.vx = (particleRandom.nextFloat() - 0.5f) * 2.0f;
                    this.vy = -particleRandom.nextFloat() * 3.0f;
                    this.color = 0xFF888888; this.size = 3.0f; break;
                case SUCCESS:
                    // SUCCESS ignores its base lifetime, lives 100 to 149 frames and drifts slowly
                    // with no gravity.
                    this.maxLife = 100 + particleRandom.nextInt(50);
                    this.vx = (particleRandom.nextFloat() - 0.5f) * 0.7f;
                    this.vy = (particleRandom.nextFloat() - 0.5f) * 0.7f;
                    this.color = 0xFFFFD700; this.size = 5.0f; break;
            }
            this.life = maxLife;
        }

        /**
         * Gravity adds 0.2 per frame to vy for every type but SUCCESS, so a SHAKE particle
         * launched at vy -3 starts to fall after 15 frames.
         */
        public void update() {
            x += vx; y += vy;
            if (type != ParticleType.SUCCESS) vy += 0.2f; // Gravity
            life--;
        }

        public void render(class_332 context) {
            // Fades linearly; e.g. with maxLife 30 and life 15, alpha is 0.5, which gives 127 in
            // the top byte.
            float alpha = life / maxLife;
            int finalColor = ((int) (alpha * 255) << 24) | (color & 0x00FFFFFF);
            // SUCCESS draws a plus shape from two bars a third of its size wide; the other types
            // draw one square.
            if (type == ParticleType.SUCCESS) {
                context.method_25294((int)(x - size / 2), (int)(y - size / 6), (int)(x + size / 2), (int)(y + size / 6), finalColor);
                context.method_25294((int)(x - size / 6), (int)(y - size / 2), (int)(x + size / 6), (int)(y + size / 2), finalColor);
            } else {
                context.method_25294((int)(x - size / 2), (int)(y - size / 2), (int)(x + size / 2), (int)(y + size / 2), finalColor);
            }
        }
        public boolean isDead() { return life <= 0; }
    }

    /**
     * A gold dot that circles pokemonCenterX while climbing from startY to endY, ending when its
     * life runs out or its turns are done.
     */
    private class SpiralParticle {
        private float x, y, startY, endY, progress, maxProgress, radius, turns, speed, life, maxLife;
        private float startAngleOffset;
        private boolean clockwise;
        private int color;
        private float size;
        private boolean fading;

        /**
         * x and y are set in update; generateAndAnimateSpiralParticles updates each new particle
         * right after spawning it, before any render.
         */
        public SpiralParticle(float centerX, float startY, float radius, float turns, float speed, int maxLife, float startAngleOffset, boolean clockwise, float startY_param, float endY_param, boolean isFadingParam) {
            this.x = centerX;
            this.startY = startY_param;
            this.endY = endY_param;
            this.radius = radius;
            this.turns = turns;
            this.speed = speed;
            this.maxLife = maxLife;
            this.life = maxLife;
            this.startAngleOffset = startAngleOffset;
            this.clockwise = clockwise;
            this.fading = isFadingParam;
            this.color = 0xFFFFD700; // Gold
            this.size = 2.5f;
            this.progress = 0;
            // With 3 turns this is 6π, about 18.85 radians.
            this.maxProgress = turns * (float) Math.PI * 2;
        }

        public void update() {
            progress += speed;
            // clockwise true adds progress to the angle; false subtracts it.
            float currentAngle = startAngleOffset + (clockwise ? progress : -progress);
            float currentRadius = radius;
            this.x = RaidCatchScreen.this.pokemonCenterX + (float)(currentRadius * Math.cos(currentAngle));
            // Height follows the angle travelled; at speed 0.05 with a 250-frame life, a particle
            // reaches 12.5 of 18.85 radians, about two-thirds of the climb, when its life ends.
            float yRatio = progress / maxProgress;
            yRatio = Math.min(1.0f, yRatio);
            this.y = startY + (endY - startY) * yRatio;
            life--;
        }

        public void render(class_332 context) {
            float alpha = 1.0f;
            // Both spawn calls pass false for fading, so alpha stays at 1.
            if (this.fading) alpha = life / maxLife;
            int finalColor = ((int) (alpha * 255) << 24) | (color & 0x00FFFFFF);
            context.method_25294((int)(x - size / 2), (int)(y - size / 2), (int)(x + size / 2), (int)(y + size / 2), finalColor);
        }
        /**
         * With the constants used here, the 250-frame life runs out before the turns are done,
         * since the turns would need about 377 frames.
         */
        public boolean isDead() { return life <= 0 || progress >= maxProgress; }
    }
}

// Stand-in for GeckoLib 4's AnimationController, written for this project.
// Runs its handler and keeps which animation it is playing (no keyframes are applied).
package software.bernie.geckolib.animation;

import java.util.HashSet;
import java.util.Set;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class AnimationController<T extends GeoAnimatable> {
    private static final Logger LOGGER = LoggerFactory.getLogger("GeckoLib");

    /** Decides each frame whether the controller's animation plays. */
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private final T animatable;
    private final String name;
    private final int transitionTicks;
    private final AnimationStateHandler<T> handler;
    private final Set<String> reportedMissing = new HashSet<>();
    private RawAnimation currentRawAnimation;
    private PlayState lastPlayState;
    private Animation currentAnimation;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionTicks = transitionTicks;
        this.handler = handler;
    }

    public String getName() { return name; }

    public T getAnimatable() { return animatable; }

    public int getTransitionTicks() { return transitionTicks; }

    /** Sets the animation to play; setting an equal one again keeps the current one going. */
    public void setAnimation(RawAnimation animation) {
        this.currentRawAnimation = animation;
    }

    public @Nullable RawAnimation getCurrentRawAnimation() { return currentRawAnimation; }

    /** What the handler answered last time, or null before the first run. */
    public @Nullable PlayState getLastPlayState() { return lastPlayState; }

    /** The animation playing after the last run, or null when stopped or not found. */
    public @Nullable Animation getCurrentAnimation() { return currentAnimation; }

    public boolean isPlayingAnimation() { return currentAnimation != null; }

    /**
     * One frame: runs the handler with this controller in the state, then, if it answered
     * CONTINUE, looks up the first stage of the raw animation in the model's animation file. A name
     * the file lacks is logged (once per name) and nothing plays.
     */
    public PlayState process(GeoModel<T> model, AnimationState<T> state) {
        state.withController(this);
        PlayState playState = handler.handle(state);
        this.lastPlayState = playState;
        this.currentAnimation = null;
        if (playState != PlayState.CONTINUE || currentRawAnimation == null || currentRawAnimation.getAnimationStages().isEmpty()) {
            return playState;
        }
        String animationName = currentRawAnimation.getAnimationStages().get(0).animationName();
        this.currentAnimation = model.getAnimation(animatable, animationName).orElse(null);
        if (currentAnimation == null && reportedMissing.add(animationName)) {
            LOGGER.warn("Could not find animation: {} for controller {} in {}", animationName, name, model.getAnimationResource(animatable));
        }
        return playState;
    }
}

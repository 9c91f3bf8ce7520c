// Stand-in for GeckoLib 4's PlayState, written for this project.
package software.bernie.geckolib.animation;

/** What an animation controller's handler answers: keep playing, or stop. */
public enum PlayState {
    CONTINUE,
    STOP
}

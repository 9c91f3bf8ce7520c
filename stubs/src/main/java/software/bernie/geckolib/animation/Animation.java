// Stand-in for GeckoLib 4's Animation, written for this project.
// A named animation of an .animation.json file and whether it loops (keyframes are not read).
package software.bernie.geckolib.animation;

public record Animation(String name, boolean loop, double lengthSeconds) { }

// Stand-in for Minecraft 1.21.1's BlockEntityType (intermediary class_2591), written for this project.
package net.minecraft;

import java.util.Set;
import java.util.function.BiFunction;

/**
 * Makes block entities through its factory and checks whether a state's block is in its set.
 */
public class class_2591<T extends class_2586> {
    private final BiFunction<class_2338, class_2680, ? extends T> factory;
    private final Set<class_2248> blocks;

    public class_2591(BiFunction<class_2338, class_2680, ? extends T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = blocks;
    }

    /** instantiate */
    public T method_11032(class_2338 pos, class_2680 state) { return factory.apply(pos, state); }

    /** supports */
    public boolean method_20526(class_2680 state) { return blocks.contains(state.method_26204()); }
}

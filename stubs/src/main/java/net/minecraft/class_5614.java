// Stand-in for Minecraft 1.21.1's BlockEntityRendererFactory (intermediary class_5614), written for this project.
package net.minecraft;

@FunctionalInterface
public interface class_5614<T extends class_2586> {
    /** create */
    class_827<T> create(class_5615 context);

    /** BlockEntityRendererFactory.Context */
    class class_5615 {
        private final class_898 dispatcher;

        public class_5615(class_898 dispatcher) { this.dispatcher = dispatcher; }

        /** getEntityRenderDispatcher */ public class_898 method_43335() { return dispatcher; }
    }
}

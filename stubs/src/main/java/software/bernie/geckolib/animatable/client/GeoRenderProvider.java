// Stand-in for GeckoLib 4's GeoRenderProvider, written for this project.
package software.bernie.geckolib.animatable.client;

import java.util.Map;
import java.util.IdentityHashMap;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_572;
import org.jetbrains.annotations.Nullable;
import software.bernie.geckolib.animatable.GeoItem;

/** What a GeoItem hands out to render it; the armor renderer is what the game asks for. */
public interface GeoRenderProvider {
    /** The renderer for the armor piece, or null when the item has none. */
    default <T extends class_1309> class_572<?> getGeoArmorRenderer(@Nullable T livingEntity, class_1799 itemStack,
            @Nullable class_1304 equipmentSlot, @Nullable class_572<T> original) {
        return null;
    }

    /**
     * The provider of an item, asked for once per item (through
     * {@link GeoItem#createGeoRenderer}) and kept, as the client does when it sets items up.
     * Null when the item gives none.
     */
    static @Nullable GeoRenderProvider of(GeoItem item) {
        synchronized (Providers.BY_ITEM) {
            if (!Providers.BY_ITEM.containsKey(item)) {
                GeoRenderProvider[] given = new GeoRenderProvider[1];
                item.createGeoRenderer(provider -> given[0] = provider);
                Providers.BY_ITEM.put(item, given[0]);
            }
            return Providers.BY_ITEM.get(item);
        }
    }

    /** Holder of the providers handed out, by item. */
    final class Providers {
        private static final Map<GeoItem, GeoRenderProvider> BY_ITEM = new IdentityHashMap<>();

        private Providers() { }
    }
}

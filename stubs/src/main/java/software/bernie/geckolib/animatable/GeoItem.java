// Stand-in for GeckoLib 4's GeoItem, written for this project.
package software.bernie.geckolib.animatable;

import java.util.function.Consumer;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;

/** An item animated by GeckoLib; it hands its render provider to the consumer it is given. */
public interface GeoItem extends GeoAnimatable {
    void createGeoRenderer(Consumer<GeoRenderProvider> consumer);
}

// Stand-in for GeckoLib 4's DefaultedItemGeoModel, written for this project.
package software.bernie.geckolib.model;

import net.minecraft.class_2960;
import software.bernie.geckolib.animatable.GeoAnimatable;

/**
 * An item model whose files follow from one id ns:path: geometry at
 * assets/ns/geo/item/path.geo.json, animations at assets/ns/animations/item/path.animation.json and
 * texture at assets/ns/textures/item/path.png.
 */
public class DefaultedItemGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    private final class_2960 modelPath;
    private final class_2960 texturePath;
    private final class_2960 animationsPath;

    public DefaultedItemGeoModel(class_2960 assetSubpath) {
        String ns = assetSubpath.method_12836();
        String path = assetSubpath.method_12832();
        this.modelPath = class_2960.method_60655(ns, "geo/item/" + path + ".geo.json");
        this.texturePath = class_2960.method_60655(ns, "textures/item/" + path + ".png");
        this.animationsPath = class_2960.method_60655(ns, "animations/item/" + path + ".animation.json");
    }

    @Override public class_2960 getModelResource(T animatable) { return modelPath; }

    @Override public class_2960 getTextureResource(T animatable) { return texturePath; }

    @Override public class_2960 getAnimationResource(T animatable) { return animationsPath; }
}

// Stand-in for GeckoLib 4's GeoBone, written for this project.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.jetbrains.annotations.Nullable;

/** A named bone of a baked model, with its pivot and its place in the bone tree. */
public class GeoBone {
    private final String name;
    private final float pivotX, pivotY, pivotZ;
    private GeoBone parent;
    private final List<GeoBone> children = new ArrayList<>();

    public GeoBone(String name, float pivotX, float pivotY, float pivotZ) {
        this.name = name;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.pivotZ = pivotZ;
    }

    public String getName() { return name; }

    public float getPivotX() { return pivotX; }
    public float getPivotY() { return pivotY; }
    public float getPivotZ() { return pivotZ; }

    public @Nullable GeoBone getParent() { return parent; }

    public List<GeoBone> getChildBones() { return Collections.unmodifiableList(children); }

    void setParent(GeoBone parent) {
        this.parent = parent;
        parent.children.add(this);
    }

    @Override public String toString() { return "GeoBone{" + name + "}"; }
}

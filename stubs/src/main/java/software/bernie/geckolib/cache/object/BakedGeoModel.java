// Stand-in for GeckoLib 4's BakedGeoModel, written for this project.
// The bones of a .geo.json model (cubes are not read; nothing is drawn).
package software.bernie.geckolib.cache.object;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Parses a .geo.json file's first geometry into named bones, then links each child to its parent
 * once all bones are read, so a parent may come after its child; cubes are not read.
 */
public class BakedGeoModel {
    private final Map<String, GeoBone> bones;

    public BakedGeoModel(Map<String, GeoBone> bones) {
        this.bones = Collections.unmodifiableMap(new LinkedHashMap<>(bones));
    }

    /**
     * Reads GeckoLib's geometry format: the first entry of "minecraft:geometry", its "bones", each
     * with a "name", an optional "parent" and an optional three-number "pivot".
     */
    public static BakedGeoModel fromJson(JsonObject root) {
        JsonArray geometries = root.getAsJsonArray("minecraft:geometry");
        if (geometries == null || geometries.isEmpty()) {
            throw new IllegalArgumentException("No \"minecraft:geometry\" entry in the model");
        }
        JsonObject geometry = geometries.get(0).getAsJsonObject();
        Map<String, GeoBone> bones = new LinkedHashMap<>();
        Map<String, String> parents = new LinkedHashMap<>();
        JsonArray boneArray = geometry.getAsJsonArray("bones");
        if (boneArray != null) {
            for (JsonElement element : boneArray) {
                JsonObject bone = element.getAsJsonObject();
                String name = bone.get("name").getAsString();
                float[] pivot = {0, 0, 0};
                JsonArray pivotArray = bone.getAsJsonArray("pivot");
                if (pivotArray != null) {
                    for (int i = 0; i < 3 && i < pivotArray.size(); i++) pivot[i] = pivotArray.get(i).getAsFloat();
                }
                if (bones.containsKey(name)) {
                    throw new IllegalArgumentException("Duplicate bone name in the model: " + name);
                }
                bones.put(name, new GeoBone(name, pivot[0], pivot[1], pivot[2]));
                if (bone.has("parent")) parents.put(name, bone.get("parent").getAsString());
            }
        }
        parents.forEach((child, parent) -> {
            GeoBone parentBone = bones.get(parent);
            if (parentBone == null) {
                throw new IllegalArgumentException("Bone " + child + " names a missing parent bone: " + parent);
            }
            bones.get(child).setParent(parentBone);
        });
        return new BakedGeoModel(bones);
    }

    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable(bones.get(name));
    }

    /** The bones without a parent. */
    public List<GeoBone> topLevelBones() {
        List<GeoBone> top = new ArrayList<>();
        for (GeoBone bone : bones.values()) if (bone.getParent() == null) top.add(bone);
        return top;
    }

    public Map<String, GeoBone> getBones() { return bones; }
}

// Stand-in for Minecraft 1.21.1's DrawContext (intermediary class_332), written for this project: it
// draws nothing and keeps a record of the frame (texts with position and colour, fills, borders,
// textures by id with position and size, entity and model draws). A texture id resolves to
// assets/<ns>/<path> on the classpath; a missing one is logged as the game logs a missing texture.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_332 implements class_4597 {
    private static final Logger LOGGER = LoggerFactory.getLogger("TextureManager");
    private static final Map<class_2960, Boolean> TEXTURE_EXISTS = new ConcurrentHashMap<>();
    private static volatile class_332 current;

    private final int width;
    private final int height;
    private final class_4587 matrices = new class_4587();
    private final List<Draw> draws = new ArrayList<>();

    /** One recorded draw. kind: text, fill, border, texture, entity, model or buffer. */
    public record Draw(String kind, String detail, int x, int y, int w, int h, int color) { }

    public class_332(int width, int height) {
        this.width = width;
        this.height = height;
        current = this;
    }

    /** Stand-in: the frame being drawn now. */
    public static class_332 current() { return current; }

    /** Stand-in: what this frame drew, in order. */
    public synchronized List<Draw> getDraws() { return new ArrayList<>(draws); }

    /** Stand-in: the texts this frame drew, in order. */
    public List<String> getTexts() {
        return getDraws().stream().filter(d -> d.kind().equals("text")).map(Draw::detail).toList();
    }

    public synchronized void record(String kind, String detail, int x, int y, int w, int h, int color) {
        draws.add(new Draw(kind, detail, x, y, w, h, color));
    }

    /** Stand-in: a model draw (species, aspects, pose) into the current frame. */
    public static void recordModel(String species, Set<String> aspects, String pose) {
        class_332 frame = current;
        if (frame != null) frame.record("model", species + " " + new java.util.TreeSet<>(aspects) + " " + pose, 0, 0, 0, 0, 0);
    }

    /** getMatrices */ public class_4587 method_51448() { return matrices; }
    /** getScaledWindowWidth */ public int method_51421() { return width; }
    /** getScaledWindowHeight */ public int method_51443() { return height; }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) { record("fill", "", x1, y1, x2 - x1, y2 - y1, color); }

    /** drawBorder */
    public void method_49601(int x, int y, int width, int height, int color) { record("border", "", x, y, width, height, color); }

    /** drawTexture(id, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        drawTexture(texture, x, y, width, height);
    }

    /** drawTexture(id, x, y, width, height, u, v, regionWidth, regionHeight, textureWidth, textureHeight) */
    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        drawTexture(texture, x, y, width, height);
    }

    private void drawTexture(class_2960 texture, int x, int y, int width, int height) {
        boolean exists = TEXTURE_EXISTS.computeIfAbsent(texture, id -> {
            String path = "assets/" + id.method_12836() + "/" + id.method_12832();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            return (loader != null ? loader : class_332.class.getClassLoader()).getResource(path) != null;
        });
        if (!exists) LOGGER.warn("Missing texture: {}", texture);
        record("texture", texture.toString(), x, y, width, height, exists ? 0 : -1);
    }

    /** drawCenteredTextWithShadow */
    public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
        method_27535(renderer, text, centerX - renderer.method_27525(text) / 2, y, color);
    }

    /** drawTextWithShadow */
    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return method_51439(renderer, text, x, y, color, true);
    }

    /** drawText */
    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        record("text", text.getString(), x, y, renderer.method_27525(text), renderer.field_2000, color);
        return x + renderer.method_27525(text);
    }
}

// Stand-in for Minecraft 1.21.1's Screen (intermediary class_437), written for this project.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
    private final class_2561 title;
    private final List<class_4185> children = new ArrayList<>();
    /** client */ protected class_310 field_22787;
    /** width */ public int field_22789;
    /** height */ public int field_22790;
    /** textRenderer */ protected class_327 field_22793;

    protected class_437(class_2561 title) { this.title = title; }

    /** getTitle */ public class_2561 method_25440() { return title; }

    /** init(client, width, height) */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        method_25426();
    }

    /** init */ protected void method_25426() { }
    /** removed */ public void method_25432() { }

    /** addDrawableChild */
    protected <T extends class_4185> T method_37063(T child) {
        children.add(child);
        return child;
    }

    /** Stand-in: the buttons of this screen. */
    public List<class_4185> getButtons() { return List.copyOf(children); }

    /** render: background, then the widgets */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4185 child : children) child.method_25394(context, mouseX, mouseY, delta);
    }

    /** renderBackground */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    /** mouseClicked: reaches the button under the cursor */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_4185 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) return true;
        }
        return false;
    }
}

// Stand-in for Minecraft 1.21.1's ButtonWidget (intermediary class_4185), written for this project.
package net.minecraft;

/**
 * Holds a button's bounds, label and press action without the game's widget hierarchy.
 */
public class class_4185 {
    private class_2561 message;
    private final class_4241 onPress;
    private final int x, y, width, height;
    /** active */
    public boolean field_22763 = true;
    /** visible */
    public boolean field_22764 = true;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        this.x = x; this.y = y; this.width = width; this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    /** builder */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) { return new class_7840(message, onPress); }

    /** getMessage */ public class_2561 method_25369() { return message; }
    /** setMessage */ public void method_25355(class_2561 message) { this.message = message; }

    /** render: the button's box and centred label */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) return;
        // A flat fill stands in for the game's button sprites, and hovering changes nothing here.
        context.method_25294(x, y, x + width, y + height, field_22763 ? 0xFF555555 : 0xFF222222);
        context.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2, field_22763 ? 0xFFFFFF : 0xA0A0A0);
    }

    /** mouseClicked: an active, visible button under the cursor is pressed. */
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (!field_22763 || !field_22764 || button != 0) return false;
        if (mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
        // Unlike the game, no click sound plays before the press action.
        onPress.onPress(this);
        return true;
    }

    /** ButtonWidget.PressAction */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** ButtonWidget.Builder */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        class_7840(class_2561 message, class_4241 onPress) { this.message = message; this.onPress = onPress; }

        /** dimensions */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x; this.y = y; this.width = width; this.height = height;
            return this;
        }

        /** build */ public class_4185 method_46431() { return new class_4185(x, y, width, height, message, onPress); }
    }
}

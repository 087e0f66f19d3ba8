// Stand-in for Minecraft's DrawContext: records each text and fill at its on-screen position instead of drawing; not the game's code.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<DrawnText> texts = new ArrayList<>();
    public final List<DrawnFill> fills = new ArrayList<>();
    private final class_4587 matrices = new class_4587();

    public class_4587 method_51448() {
        return matrices;
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills.add(new DrawnFill(matrices.x(x1), matrices.y(y1), matrices.x(x2), matrices.y(y2), color));
    }

    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        texts.add(new DrawnText(text, matrices.x(x), matrices.y(y), color));
        return x + textRenderer.method_1727(text);
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        String string = text.getString();
        method_51433(textRenderer, string, centerX - textRenderer.method_1727(string) / 2, y, color, true);
    }

    /**
     * Items are neither drawn nor recorded in this stub.
     */
    public void method_51427(class_1799 stack, int x, int y) {
    }

    /**
     * Scissor calls neither clip nor record anything here, unlike the game, which clips later
     * drawing to the box.
     */
    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_44380() {
    }

    public record DrawnText(String text, int x, int y, int color) {
    }

    public record DrawnFill(int x1, int y1, int x2, int y2, int color) {
    }
}

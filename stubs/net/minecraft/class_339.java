// Stand-in for Minecraft's ClickableWidget: position, size, message, focus and a left click; not the game's code.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_6379 {
    private int field_22760;
    private int field_22761;
    protected int field_22758;
    protected int field_22759;
    public boolean field_22763 = true;
    public boolean field_22764 = true;
    private boolean field_22762;
    private class_2561 field_22756;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.field_22760 = x;
        this.field_22761 = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.field_22756 = message;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (field_22764) {
            // This stub records one opaque black fill over the widget's bounds before its content,
            // a box the game's widget does not draw.
            context.method_25294(field_22760, field_22761, field_22760 + field_22758, field_22761 + field_22759, 0xFF000000);
            method_48579(context, mouseX, mouseY, delta);
        }
    }

    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        class_327 textRenderer = class_310.method_1551().field_1772;
        context.method_27534(textRenderer, field_22756, field_22760 + field_22758 / 2, field_22761 + (field_22759 - 8) / 2, 0xFFFFFF);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // No click sound is played here, unlike the game.
        if (field_22763 && field_22764 && button == 0 && method_25405(mouseX, mouseY)) {
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (button == 0) {
            method_25349(mouseX, mouseY, deltaX, deltaY);
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25405(double mouseX, double mouseY) {
        // Unlike the game, this test ignores the active flag, so an inactive widget still counts
        // as under the mouse.
        return field_22764 && mouseX >= field_22760 && mouseY >= field_22761
                && mouseX < field_22760 + field_22758 && mouseY < field_22761 + field_22759;
    }

    public void method_25348(double mouseX, double mouseY) {
    }

    protected void method_25349(double mouseX, double mouseY, double deltaX, double deltaY) {
    }

    public void method_25355(class_2561 message) {
        this.field_22756 = message;
    }

    public class_2561 method_25369() {
        return field_22756;
    }

    public int method_46426() {
        return field_22760;
    }

    public int method_46427() {
        return field_22761;
    }

    public int method_25368() {
        return field_22758;
    }

    public void method_25358(int width) {
        this.field_22758 = width;
    }

    public void method_48229(int x, int y) {
        this.field_22760 = x;
        this.field_22761 = y;
    }

    @Override
    public void method_25365(boolean focused) {
        this.field_22762 = focused;
    }

    @Override
    public boolean method_25370() {
        return field_22762;
    }
}

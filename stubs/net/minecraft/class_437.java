// Stand-in for Minecraft's Screen: children, focus, input dispatch as ParentElement does, Escape closes; not the game's code.
// Fabric API's screen events are fired here as its mixins fire them; the Mixin accessor is implemented as Mixin would weave it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import com.alrelin.counteasy.client.mixin.ScreenSelectableAccessor;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 implements class_364, class_4068, ScreenSelectableAccessor {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_364> field_22786 = new ArrayList<>();
    private final List<class_4068> field_33816 = new ArrayList<>();
    private class_364 field_22783;
    private boolean field_22784;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        field_22786.clear();
        field_33816.clear();
        method_25395(null);
        Event.clear(this);
        method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    protected void method_25426() {
    }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        field_33816.add(child);
        field_22786.add(child);
        return child;
    }

    protected <T extends class_364 & class_6379> T method_25429(T child) {
        field_22786.add(child);
        return child;
    }

    @Override
    public <T extends class_364 & class_6379> T counteasy$addSelectableChild(T child) {
        return method_25429(child);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        for (class_4068 drawable : field_33816) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /**
     * The game draws a darkened or blurred backdrop here, but this stub draws nothing.
     */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    public void method_25395(class_364 focused) {
        if (field_22783 != null) {
            field_22783.method_25365(false);
        }
        if (focused != null) {
            focused.method_25365(true);
        }
        field_22783 = focused;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(field_22786)) {
            if (child.method_25402(mouseX, mouseY, button)) {
                method_25395(child);
                field_22784 = button == 0;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        boolean wasDragging = field_22784 && button == 0;
        field_22784 = false;
        return wasDragging && field_22783 != null && field_22783.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return field_22784 && button == 0 && field_22783 != null && field_22783.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // The game hands the scroll only to the first child under the mouse, but this stub goes on
        // to later hovered children when an earlier one declines.
        return field_22786.stream().anyMatch(child -> child.method_25405(mouseX, mouseY)
                && child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount));
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes the screen here even when method_25421 returns false, and no Tab or arrow
        // focus moves follow, whereas the game checks that method and moves focus.
        if (keyCode == 256) {
            method_25419();
            return true;
        }
        return field_22783 != null && field_22783.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        return field_22783 != null && field_22783.method_25400(chr, modifiers);
    }

    @Override
    public void method_25365(boolean focused) {
    }

    @Override
    public boolean method_25370() {
        return false;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public void method_25432() {
    }

    public boolean method_25421() {
        return true;
    }
}

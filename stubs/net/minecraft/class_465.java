// Stand-in for Minecraft's HandledScreen: a centred container background with its title; E (the inventory key) closes it; not the game's code.
// The Mixin accessor and the head of keyPressed that HandledScreenSearchInputMixin injects are written in, as Mixin would weave them.
package net.minecraft;

import com.alrelin.counteasy.client.CounteasyClient;
import com.alrelin.counteasy.client.mixin.HandledScreenAccessor;

public abstract class class_465<T extends class_1703> extends class_437 implements HandledScreenAccessor {
    protected int field_2792 = 176;
    protected int field_2779 = 166;
    protected int field_2776;
    protected int field_2800;
    protected final T field_2797;

    protected class_465(T handler, class_1661 inventory, class_2561 title) {
        super(title);
        this.field_2797 = handler;
    }

    @Override
    protected void method_25426() {
        field_2776 = (field_22789 - field_2792) / 2;
        field_2800 = (field_22790 - field_2779) / 2;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_51433(field_22793, field_22785.getString(), field_2776 + 8, field_2800 + 6, 0x404040, false);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (CounteasyClient.captureOverlaySearchKeyPress(this, keyCode, scanCode, modifiers)) {
            return true;
        }
        if (super.method_25404(keyCode, scanCode, modifiers)) {
            return true;
        }
        if (field_22787.field_1690.field_1822.method_1417(keyCode, scanCode)) {
            method_25419();
            return true;
        }
        return false;
    }

    public T method_17577() {
        return field_2797;
    }

    @Override
    public int counteasy$getX() {
        return field_2776;
    }

    @Override
    public int counteasy$getY() {
        return field_2800;
    }

    @Override
    public int counteasy$getBackgroundWidth() {
        return field_2792;
    }

    @Override
    public int counteasy$getBackgroundHeight() {
        return field_2779;
    }
}

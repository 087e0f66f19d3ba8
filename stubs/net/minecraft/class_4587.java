// Stand-in for Minecraft's MatrixStack, reduced to a stack of scales; not the game's code.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_4587 {
    private final Deque<float[]> field_20898 = new ArrayDeque<>();
    private float[] current = {1.0F, 1.0F};

    public void method_22903() {
        field_20898.push(current.clone());
    }

    public void method_22905(float x, float y, float z) {
        current[0] *= x;
        current[1] *= y;
    }

    public void method_22909() {
        current = field_20898.pop();
    }

    int x(int x) {
        return Math.round(x * current[0]);
    }

    int y(int y) {
        return Math.round(y * current[1]);
    }
}

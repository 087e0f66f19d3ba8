// Stand-in for Minecraft's MinecraftClient: the player, the open screen at a fixed scaled window size, options and text renderer; not the game's code.
package net.minecraft;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public class class_310 {
    public static final int SCALED_WIDTH = 427;
    public static final int SCALED_HEIGHT = 240;
    private static class_310 field_1700;

    public class_746 field_1724;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();

    public class_310() {
        field_1700 = this;
    }

    public static class_310 method_1551() {
        return field_1700;
    }

    public void method_1507(class_437 screen) {
        class_437 previous = field_1755;
        if (previous != null) {
            previous.method_25432();
            ScreenEvents.remove(previous).invoker().onRemove(previous);
        }
        field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, SCALED_WIDTH, SCALED_HEIGHT);
        }
    }
}

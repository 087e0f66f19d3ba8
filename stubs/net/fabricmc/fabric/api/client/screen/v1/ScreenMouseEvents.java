// Stand-in for Fabric API's ScreenMouseEvents: asked before the screen gets the event, false stops it; not Fabric's code.
package net.fabricmc.fabric.api.client.screen.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_437;

/**
 * Only the allow events exist here; Fabric's ScreenMouseEvents also has before and after events
 * for clicks, releases and scrolls.
 */
public final class ScreenMouseEvents {
    private ScreenMouseEvents() {
    }

    public static Event<AllowMouseClick> allowMouseClick(class_437 screen) {
        return Event.of(screen, AllowMouseClick.class, listeners -> (s, mouseX, mouseY, button) ->
                listeners.stream().allMatch(listener -> listener.allowMouseClick(s, mouseX, mouseY, button)));
    }

    public static Event<AllowMouseRelease> allowMouseRelease(class_437 screen) {
        return Event.of(screen, AllowMouseRelease.class, listeners -> (s, mouseX, mouseY, button) ->
                listeners.stream().allMatch(listener -> listener.allowMouseRelease(s, mouseX, mouseY, button)));
    }

    public static Event<AllowMouseScroll> allowMouseScroll(class_437 screen) {
        return Event.of(screen, AllowMouseScroll.class, listeners -> (s, mouseX, mouseY, horizontal, vertical) ->
                listeners.stream().allMatch(listener -> listener.allowMouseScroll(s, mouseX, mouseY, horizontal, vertical)));
    }

    public interface AllowMouseClick {
        boolean allowMouseClick(class_437 screen, double mouseX, double mouseY, int button);
    }

    public interface AllowMouseRelease {
        boolean allowMouseRelease(class_437 screen, double mouseX, double mouseY, int button);
    }

    public interface AllowMouseScroll {
        boolean allowMouseScroll(class_437 screen, double mouseX, double mouseY, double horizontalAmount, double verticalAmount);
    }
}

/*
 * Client entrypoint that loads settings from counteasy.json in the config folder, registers the
 * configuration key and attaches a new CountOverlay to each screen of type class_465 after it
 * initializes. The overlay's render, removal and mouse handling are wired through per-screen
 * events, and activeOverlay points at the newest overlay so key presses can reach its search box.
 * All settings sit in one static Settings object behind static accessors; setters change only
 * memory, and the file is written when requestConfigSave is followed by the end of a client tick,
 * which calls flushConfigSave.
 */
package com.alrelin.counteasy.client;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenMouseEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1074;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class CounteasyClient implements ClientModInitializer {
    /**
     * Bounds for textScalePercent, applied on load and in the setter.
     */
    private static final int MIN_TEXT_SCALE_PERCENT = 50;
    private static final int MAX_TEXT_SCALE_PERCENT = 150;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Null until onInitializeClient runs, hence the null check in captureOverlaySearchKeyPress.
     */
    public static class_304 OPEN_CONFIG_KEY;

    private static Settings settings = new Settings();
    /**
     * Set by requestConfigSave and cleared by flushConfigSave, so several changes in one tick cost
     * one write.
     */
    private static boolean configSaveRequested;
    /**
     * Null once the newest overlay's screen is removed; removing an older screen leaves a newer
     * overlay in place.
     */
    private static CountOverlay activeOverlay;

    @Override
    public void onInitializeClient() {
        // Runs before the key and events are registered, so settings are in place before any
        // screen opens.
        loadConfig();
        OPEN_CONFIG_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.counteasy.open_config",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_K,
                "key.categories.counteasy"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Drains every queued press; the config screen opens with no parent, and only when no
            // screen is open.
            while (OPEN_CONFIG_KEY.method_1436()) {
                if (client.field_1755 == null) {
                    client.method_1507(new CountEasyConfigScreen(null));
                }
            }
            flushConfigSave();
        });

        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            if (screen instanceof class_465<?> handledScreen) {
                CountOverlay overlay = new CountOverlay(handledScreen);
                activeOverlay = overlay;
                ScreenEvents.afterRender(screen).register((rendered, context, mouseX, mouseY, delta) -> overlay.render(context, mouseX, mouseY));
                ScreenEvents.remove(screen).register(removed -> {
                    // The identity check keeps a late removal of a replaced screen from clearing
                    // the newer overlay.
                    if (activeOverlay == overlay) {
                        activeOverlay = null;
                    }
                });
                // Each allow listener returns the negation, so an event the overlay handles never
                // reaches the screen.
                ScreenMouseEvents.allowMouseClick(screen).register((clicked, mouseX, mouseY, button) ->
                        !overlay.mouseClicked(mouseX, mouseY, button));
                ScreenMouseEvents.allowMouseRelease(screen).register((released, mouseX, mouseY, button) ->
                        !overlay.mouseReleased(mouseX, mouseY, button));
                ScreenMouseEvents.allowMouseScroll(screen).register((scrolled, mouseX, mouseY, horizontalAmount, verticalAmount) ->
                        !overlay.mouseScrolled(mouseX, mouseY, verticalAmount));
            }
        });
    }

    /**
     * While the search box has focus, every key is consumed: Escape is not passed to the box and
     * the screen's method_25395 is called with null instead, while other keys go to the box.
     * Otherwise the config key opens the config screen with the current screen as parent. True
     * means the key was used here.
     */
    public static boolean captureOverlaySearchKeyPress(class_437 screen, int keyCode, int scanCode, int modifiers) {
        if (isOverlaySearchInputActive()) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
                screen.method_25395(null);
            } else {
                activeOverlay.searchBox.method_25404(keyCode, scanCode, modifiers);
            }
            return true;
        }
        if (OPEN_CONFIG_KEY != null && OPEN_CONFIG_KEY.method_1417(keyCode, scanCode)) {
            class_310.method_1551().method_1507(new CountEasyConfigScreen(screen));
            return true;
        }
        return false;
    }

    public static boolean isOverlaySearchInputActive() {
        return activeOverlay != null && activeOverlay.searchBox.method_25370();
    }

    private static Path configPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("counteasy.json");
    }

    /**
     * A missing file or any read or parse error falls back to defaults, and an empty file, for
     * which Gson gives null, does too. Fields absent from the file keep their initializer values,
     * as Gson builds Settings through its no-argument constructor. The scale is clamped last, so a
     * stored 300 becomes 150.
     */
    private static void loadConfig() {
        try (Reader reader = Files.newBufferedReader(configPath())) {
            Settings loaded = GSON.fromJson(reader, Settings.class);
            settings = loaded != null ? loaded : new Settings();
        } catch (IOException | RuntimeException e) {
            settings = new Settings();
        }
        settings.textScalePercent = clamp(settings.textScalePercent, MIN_TEXT_SCALE_PERCENT, MAX_TEXT_SCALE_PERCENT);
    }

    public static void requestConfigSave() {
        configSaveRequested = true;
    }

    /**
     * The flag is cleared before writing, so a failed write is logged once and not retried until
     * the next request.
     */
    public static void flushConfigSave() {
        if (!configSaveRequested) {
            return;
        }
        configSaveRequested = false;
        try {
            // Creates the config folder when it does not exist yet.
            Files.createDirectories(configPath().getParent());
            Files.writeString(configPath(), GSON.toJson(settings));
        } catch (IOException e) {
            System.err.println("[CountEasy] Could not save " + configPath() + ": " + e);
        }
    }

    /**
     * If min is above max, min is returned.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static String tr(String key, Object... args) {
        return class_1074.method_4662(key, args);
    }

    public static int getMinTextScalePercent() {
        return MIN_TEXT_SCALE_PERCENT;
    }

    public static int getMaxTextScalePercent() {
        return MAX_TEXT_SCALE_PERCENT;
    }

    public static int getTextScalePercent() {
        return settings.textScalePercent;
    }

    public static void setTextScalePercent(int percent) {
        settings.textScalePercent = clamp(percent, MIN_TEXT_SCALE_PERCENT, MAX_TEXT_SCALE_PERCENT);
    }

    public static boolean isIncludePlayerInventory() {
        return settings.includePlayerInventory;
    }

    public static void setIncludePlayerInventory(boolean value) {
        settings.includePlayerInventory = value;
    }

    public static boolean isIncludeAdventureBag() {
        return settings.includeAdventureBag;
    }

    public static void setIncludeAdventureBag(boolean value) {
        settings.includeAdventureBag = value;
    }

    public static boolean isIncludeCollectionItems() {
        return settings.includeCollectionItems;
    }

    public static void setIncludeCollectionItems(boolean value) {
        settings.includeCollectionItems = value;
    }

    public static boolean isHighlightMatchingSlots() {
        return settings.highlightMatchingSlots;
    }

    public static void setHighlightMatchingSlots(boolean value) {
        settings.highlightMatchingSlots = value;
    }

    public static boolean isTruncateLongItemNames() {
        return settings.truncateLongItemNames;
    }

    public static void setTruncateLongItemNames(boolean value) {
        settings.truncateLongItemNames = value;
    }

    /**
     * In screen pixels; null means layout uses the default place beside the container.
     */
    static PanelDragState.Position getOverlayPosition() {
        return settings.overlayPosition;
    }

    static void setOverlayPosition(PanelDragState.Position position) {
        settings.overlayPosition = position;
    }

    public static void resetOverlayPosition() {
        settings.overlayPosition = null;
    }

    /**
     * Written field by field by Gson; a null overlayPosition is left out of the JSON, as Gson
     * skips nulls by default.
     */
    @Environment(EnvType.CLIENT)
    private static final class Settings {
        private int textScalePercent = 100;
        private boolean includePlayerInventory = false;
        private boolean includeAdventureBag = false;
        private boolean includeCollectionItems = true;
        private boolean highlightMatchingSlots = true;
        private boolean truncateLongItemNames = true;
        private PanelDragState.Position overlayPosition;
    }
}

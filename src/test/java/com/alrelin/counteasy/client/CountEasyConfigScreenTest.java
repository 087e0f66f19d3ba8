/*
 * Drives the CountEasy settings screen end to end through KnotClient, using key presses, clicks,
 * typing and scrolling on a fresh client, then checks the open screen, the values CounteasyClient
 * reports and the saved config/counteasy.json. Each test gets its own temporary game folder, so no
 * saved file carries over between tests, and calling KnotClient.start() again reloads the settings
 * from that folder's file. The text and clickText helpers render a frame and find controls by the
 * start of their label, so a changed label makes the lookup throw.
 */
package com.alrelin.counteasy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.impl.launch.knot.KnotClient;
import net.minecraft.class_1703;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class CountEasyConfigScreenTest {
    /**
     * A new folder per test; start() points fabric.gameDir at it, and the config folder resolves
     * to config/ under it.
     */
    @TempDir
    Path gameDir;

    private class_310 client;

    @BeforeEach
    void start() throws Exception {
        System.setProperty("fabric.gameDir", gameDir.toString());
        client = KnotClient.start();
    }

    /**
     * Renders a fresh frame and takes the first drawn text with this prefix; orElseThrow makes a
     * bare call, as in the keyOpens test, an assertion that the label is on screen.
     */
    static class_332.DrawnText text(String prefix) {
        return KnotClient.render().texts.stream().filter(text -> text.text().startsWith(prefix)).findFirst().orElseThrow();
    }

    /**
     * Presses and releases one pixel inside the label's top-left corner, so the point lands on the
     * control and the click completes.
     */
    static void clickText(String prefix) {
        class_332.DrawnText text = text(prefix);
        KnotClient.click(text.x() + 1, text.y() + 1);
        KnotClient.release(text.x() + 1, text.y() + 1);
    }

    @Test
    void keyOpensSettingsWhereAToggledOptionIsSavedAndReadBack() throws Exception {
        KnotClient.press(GLFW.GLFW_KEY_K, 0);
        KnotClient.render();
        // field_1755 is the screen that method_1507 last set, and field_1842 stays true only while
        // the settings screen is open.
        assertInstanceOf(CountEasyConfigScreen.class, client.field_1755);
        assertTrue(client.field_1690.field_1842);

        clickText("Include player inventory: OFF");
        assertTrue(CounteasyClient.isIncludePlayerInventory());
        text("Include player inventory: ON");

        // Escape closes the screen, clears field_1842 and writes the file; the check on the next
        // lines matches the exact JSON spacing, a space after the colon.
        KnotClient.press(GLFW.GLFW_KEY_ESCAPE, 0);
        assertNull(client.field_1755);
        assertFalse(client.field_1690.field_1842);
        assertTrue(Files.readString(gameDir.resolve("config/counteasy.json")).contains("\"includePlayerInventory\": true"));
        // A restart reads the option back from the saved file, not from memory.
        KnotClient.start();
        assertTrue(CounteasyClient.isIncludePlayerInventory());
    }

    @Test
    void keyInContainerOpensSettingsOverItAndClosingReturnsOnlyWhileItsHandlerIsOpen() {
        class_465<?> chest = KnotClient.openChest("1:Oak Log");
        KnotClient.press(GLFW.GLFW_KEY_K, 0);
        assertInstanceOf(CountEasyConfigScreen.class, client.field_1755);
        // A second K returns to the very chest screen object rather than closing.
        KnotClient.press(GLFW.GLFW_KEY_K, 0);
        assertSame(chest, client.field_1755);

        KnotClient.press(GLFW.GLFW_KEY_K, 0);
        // With a different handler in field_7512 the chest is no longer the open container, so
        // Escape closes to no screen instead of going back.
        client.field_1724.field_7512 = new class_1703() { };
        KnotClient.press(GLFW.GLFW_KEY_ESCAPE, 0);
        assertNull(client.field_1755);
    }

    @Test
    void modMenuFactoryOpensSettingsOverItsParent() {
        class_437 modList = new class_437(class_2561.method_43470("Mods")) { };
        client.method_1507(modList);
        client.method_1507(new ModMenuIntegration().getModConfigScreenFactory().create(modList));
        assertInstanceOf(CountEasyConfigScreen.class, client.field_1755);
        KnotClient.press(GLFW.GLFW_KEY_ESCAPE, 0);
        assertSame(modList, client.field_1755);
    }

    @Test
    void scaleBoxTakesInRangeNumbersOnlyAndPresetsAndSliderSetTheScale() {
        client.method_1507(new CountEasyConfigScreen(null));
        // The scale box is found by its drawn text "100", and a click at its corner focuses it for
        // typing.
        class_332.DrawnText box = KnotClient.render().texts.stream().filter(text -> text.text().equals("100")).findFirst().orElseThrow();
        KnotClient.click(box.x(), box.y());
        // each text typed replaces the whole box; "999" leaves its in-range prefix "99", not a clamped 150
        String[][] typedAndScale = {{"120", "120"}, {"999", "99"}, {"abc", "99"}};
        for (String[] typed : typedAndScale) {
            // Ctrl+A selects the whole box first, so each typed string replaces the old text;
            // "abc" is rejected and the scale stays at 99.
            KnotClient.press(GLFW.GLFW_KEY_A, GLFW.GLFW_MOD_CONTROL);
            KnotClient.type(typed[0]);
            assertEquals(Integer.parseInt(typed[1]), CounteasyClient.getTextScalePercent());
        }

        clickText("130");
        assertEquals(130, CounteasyClient.getTextScalePercent());
        // A click at x 66 on the slider's row must set 50, and the label must follow.
        KnotClient.click(66, text("Text scale: 130%").y());
        assertEquals(50, CounteasyClient.getTextScalePercent());
        text("Text scale: 50%");
    }

    @Test
    void optionListScrollsWhenTheWindowIsShort() {
        CountEasyConfigScreen screen = new CountEasyConfigScreen(null);
        client.method_1507(screen);
        // Re-inits at height 160 instead of 240, so the last option no longer fits and frame()
        // must lack it.
        screen.method_25423(client, class_310.SCALED_WIDTH, 160);
        assertTrue(KnotClient.frame().stream().noneMatch(line -> line.startsWith("Reset panel position")));

        class_332.DrawnText first = text("Include player inventory");
        // Scrolling by -10 over the first option must bring the last option into view, or text()
        // throws.
        KnotClient.scroll(first.x(), first.y(), -10);
        text("Reset panel position");
    }

    @Test
    void malformedOrOutOfRangeSettingsFileGivesTheDefaults() throws Exception {
        // The folder must exist before the file is written, because the file is written before the
        // client starts.
        Files.createDirectories(gameDir.resolve("config"));
        // Truncated JSON gives every option its default: player inventory off, collection items
        // on.
        Files.writeString(gameDir.resolve("config/counteasy.json"), "{\"includePlayerInventory\": tru");
        KnotClient.start();
        assertFalse(CounteasyClient.isIncludePlayerInventory());
        assertTrue(CounteasyClient.isIncludeCollectionItems());

        // An out-of-range 999 must read back as 150, and options missing from the file, such as
        // highlighting, stay on.
        Files.writeString(gameDir.resolve("config/counteasy.json"), "{\"textScalePercent\": 999}");
        KnotClient.start();
        assertEquals(150, CounteasyClient.getTextScalePercent());
        assertTrue(CounteasyClient.isHighlightMatchingSlots());
    }
}

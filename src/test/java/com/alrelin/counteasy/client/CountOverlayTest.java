package com.alrelin.counteasy.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.loader.impl.launch.knot.KnotClient;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_465;
import net.minecraft.class_9276;
import net.minecraft.class_9334;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

class CountOverlayTest {
    @TempDir
    Path gameDir;

    private class_1661 inventory;

    @BeforeEach
    void start() throws Exception {
        System.setProperty("fabric.gameDir", gameDir.toString());
        inventory = KnotClient.start().field_1724.method_31548();
    }

    private static class_332.DrawnText text(String prefix) {
        return KnotClient.render().texts.stream().filter(text -> text.text().startsWith(prefix)).findFirst().orElse(null);
    }

    private static class_332.DrawnFill panel() {
        return KnotClient.render().fills.stream().filter(fill -> fill.color() == 0xC0101010).findFirst().orElseThrow();
    }

    @Test
    void chestItemsAreCountedByName() {
        KnotClient.openChest("64:Oak Log", "3:Oak Log", "5:Stone");
        List<String> lines = KnotClient.frame();
        assertEquals(List.of("Chest", "CountEasy", "Search...", "Oak Log  67", "Stone  5"), lines);
    }

    @Test
    void playerInventoryAndAdventureBagsAreCountedOnlyWithTheirOptions() {
        inventory.field_7547.set(0, KnotClient.stack("5:Oak Log"));
        inventory.field_7548.set(0, KnotClient.stack("1:Oak Log"));
        class_1799 bag = KnotClient.stack("1:Adventure Bag@minecraft:bundle");
        bag.method_57379(class_9334.field_49650, new class_9276(List.of(KnotClient.stack("3:Gem"), KnotClient.stack("4:Oak Log"))));
        inventory.field_7547.set(9, bag);

        KnotClient.openChest("2:Oak Log");
        assertEquals(List.of("Chest", "CountEasy", "Search...", "Oak Log  2"), KnotClient.frame());

        CounteasyClient.setIncludePlayerInventory(true);
        KnotClient.openChest("2:Oak Log");
        assertEquals(List.of("Chest", "CountEasy", "Search...", "Oak Log  7", "Adventure Bag  1"), KnotClient.frame());

        CounteasyClient.setIncludePlayerInventory(false);
        CounteasyClient.setIncludeAdventureBag(true);
        KnotClient.openChest("2:Oak Log");
        assertEquals(List.of("Chest", "CountEasy", "Search...", "Oak Log  6", "Gem  3"), KnotClient.frame());
    }

    @Test
    void sailingPointsAreShownPerRowAndSummed() {
        KnotClient.openChest("5:탈리세르의 나뭇잎", "2:데르무스의 가죽", "1:Stone");
        assertEquals(List.of("Chest", "CountEasy", "Search...", "탈리세르의 나뭇잎  5 (500 SP)", "데르무스의 가죽  2 (400 SP)", "Stone  1",
                "Sailing points: 900"), KnotClient.frame());
    }

    @Test
    void collectionItemsGetTheirColourOnlyWithTheOption() {
        KnotClient.openChest("1:석탄", "1:Stone");
        assertEquals(0x55FFFF, text("석탄").color());
        assertEquals(0xFFFFFF, text("Stone").color());

        CounteasyClient.setIncludeCollectionItems(false);
        KnotClient.openChest("1:석탄");
        assertEquals(0xFFFFFF, text("석탄").color());
    }

    @Test
    void gradedNamesAndMusicDiscsGetTheirLabels() {
        KnotClient.openChest("1:Music Disc@minecraft:music_disc_cat");
        class_1799 sword = KnotClient.stack("2:Sword");
        sword.method_57379(class_9334.field_49631, class_2561.method_43470("\uA001 Sword ").method_10852(class_2561.method_43470("\u5C71")
                .method_10862(class_2583.field_24360.method_27704(class_2960.method_60654("minecraft:item/icon/grade")))));
        class_310.method_1551().field_1724.field_7512.field_7761.get(1).field_7871.method_5447(1, sword);
        assertEquals(List.of("Chest", "CountEasy", "Search...", "Music Disc - cat  1", "Sword \u2605\u2605  2"), KnotClient.frame());
    }

    @Test
    void panelRecountsAfterASlotChangesAndNotBefore() {
        class_1799 logs = KnotClient.stack("2:Oak Log");
        inventory.field_7547.set(0, KnotClient.stack("5:Oak Log"));
        KnotClient.openChest();
        class_310.method_1551().field_1724.field_7512.field_7761.get(0).field_7871.method_5447(0, logs);
        assertEquals("Oak Log  2", KnotClient.frame().get(3));

        CounteasyClient.setIncludePlayerInventory(true);
        assertEquals("Oak Log  2", KnotClient.frame().get(3));
        logs.method_7939(3);
        assertEquals("Oak Log  8", KnotClient.frame().get(3));
    }

    @Test
    void panelStaysOnScreenAndTruncatesOrWidensForLongNames() {
        String longName = "A remarkably long item name that cannot fit";
        KnotClient.openChest("1:" + longName);
        class_332.DrawnFill panel = panel();
        assertTrue(panel.x2() <= class_310.SCALED_WIDTH - 4 && panel.y2() <= class_310.SCALED_HEIGHT - 4);
        assertEquals(150, panel.x2() - panel.x1());
        assertTrue(text("A remarkably").text().endsWith("..."));

        CounteasyClient.setTruncateLongItemNames(false);
        KnotClient.openChest("1:" + longName);
        assertTrue(panel().x2() - panel().x1() > 150);
        assertEquals(longName, text("A remarkably").text());

        CounteasyClient.setTextScalePercent(150);
        KnotClient.openChest("1:" + longName);
        assertTrue(panel().x1() >= 0 && panel().x2() <= class_310.SCALED_WIDTH);
    }

    @Test
    void wheelScrollsAListTallerThanTheScreen() {
        String[] items = new String[27];
        for (int index = 0; index < items.length; index++) {
            items[index] = "1:Item " + (char) ('A' + index);
        }
        KnotClient.openChest(items);
        class_332.DrawnFill panel = panel();
        assertNull(text("Item Z"));

        for (int step = 0; step < 30; step++) {
            KnotClient.scroll(panel.x1() + 5, panel.y1() + 5, -1);
        }
        assertNull(text("Item A"));
        assertTrue(text("Item Z") != null);
    }

    private static void search(String typed) {
        class_332.DrawnText box = text("Search...");
        KnotClient.click(box.x(), box.y());
        KnotClient.type(typed);
    }

    private static Set<String> highlightedSlots() {
        return KnotClient.render().fills.stream().filter(fill -> fill.color() == 0x80FFFF00)
                .map(fill -> fill.x1() + "," + fill.y1() + "," + (fill.x2() - fill.x1())).collect(Collectors.toSet());
    }

    @Test
    void typingInTheSearchBoxNarrowsTheRows() {
        KnotClient.openChest("64:Oak Log", "5:탈리세르의 나뭇잎", "2:Stone");
        search("OA kl");
        assertEquals(List.of("Chest", "CountEasy", "OA kl", "Oak Log  64"), KnotClient.frame());
    }

    @Test
    void focusedSearchBoxTakesTheContainerShortcutsUntilEscape() {
        class_465<?> chest = KnotClient.openChest("1:Oak Log");
        search("e");
        assertTrue(CounteasyClient.isOverlaySearchInputActive());
        KnotClient.type("k");
        KnotClient.press(GLFW.GLFW_KEY_BACKSPACE, 0);
        assertSame(chest, class_310.method_1551().field_1755);
        assertEquals("e", text("e").text());

        KnotClient.press(GLFW.GLFW_KEY_ESCAPE, 0);
        assertSame(chest, class_310.method_1551().field_1755);
        assertFalse(CounteasyClient.isOverlaySearchInputActive());
        KnotClient.press(GLFW.GLFW_KEY_E, 0);
        assertNull(class_310.method_1551().field_1755);
    }

    @Test
    void matchingSlotsAreHighlightedOnlyWithAQueryAndTheOption() {
        KnotClient.openChest("1:Oak Log", "1:Stone", "1:Oak Log");
        assertEquals(Set.of(), highlightedSlots());
        search("oak");
        assertEquals(Set.of("133,55,16", "169,55,16"), highlightedSlots());

        KnotClient.press(GLFW.GLFW_KEY_A, GLFW.GLFW_MOD_CONTROL);
        KnotClient.press(GLFW.GLFW_KEY_BACKSPACE, 0);
        assertEquals(Set.of(), highlightedSlots());

        CounteasyClient.setHighlightMatchingSlots(false);
        KnotClient.type("oak");
        assertEquals(Set.of(), highlightedSlots());
    }

    @Test
    void draggedPanelIsSavedReopensThereAndResetBringsItBack() throws Exception {
        KnotClient.openChest("1:Oak Log");
        class_332.DrawnFill start = panel();
        class_332.DrawnText title = text("CountEasy");
        KnotClient.click(title.x(), title.y());
        KnotClient.drag(title.x() - 100, title.y() + 50);
        assertEquals(start.x1() - 100, panel().x1());
        KnotClient.release(title.x() - 100, title.y() + 50);
        KnotClient.render();
        assertTrue(Files.readString(gameDir.resolve("config/counteasy.json")).contains("\"overlayPosition\""));

        KnotClient.openChest("1:Oak Log");
        assertEquals(start.x1() - 100, panel().x1());
        assertEquals(start.y1() + 50, panel().y1());

        KnotClient.press(GLFW.GLFW_KEY_K, 0);
        class_332.DrawnText firstOption = text("Include player inventory");
        KnotClient.scroll(firstOption.x(), firstOption.y(), -10);
        class_332.DrawnText reset = text("Reset panel position");
        KnotClient.click(reset.x() + 1, reset.y() + 1);
        KnotClient.press(GLFW.GLFW_KEY_ESCAPE, 0);
        assertEquals(start, panel());
    }

    @Test
    void nameRulesCleanNamesReadGradesAndNormaliseSearches() {
        assertEquals("탈리세르의 나뭇잎", ItemNameRules.cleanDisplayName("\uA001\uE000 \u2605  탈리세르의   나뭇잎\u7523"));
        assertEquals("U+7B97", ItemNameRules.findKnownGradeCode("Bow\u7B97"));
        assertNull(ItemNameRules.findKnownGradeCode("Bow"));
        assertEquals("\u2605\u2605\u2605", ItemNameRules.gradeCodeToLabel("U+7B97"));
        assertEquals("oaklog", ItemNameRules.normalizeSearchText(" Oak\tLOG "));
        assertEquals("ab", ItemNameRules.sanitizeSearchText("a\u0007b"));
        assertEquals(ItemNameRules.MAX_SEARCH_LENGTH, ItemNameRules.sanitizeSearchText("x".repeat(100)).length());
    }

    @Test
    void serverRulesMatchCollectionNamesAndSailingPoints() {
        assertTrue(ServerItemRules.isCollectionItem("음반", "음반(Creator 오르골)"));
        assertTrue(ServerItemRules.isCollectionItem("푸른 얼음", "푸른 얼음"));
        assertFalse(ServerItemRules.isCollectionItem("Oak Log", "Oak Log"));
        assertEquals(5000, ServerItemRules.getSailingPointPerItem("아르데온의 반지", "아르데온의 반지"));
        assertEquals(300, ServerItemRules.getSailingPointPerItem("Other", "에르칼의 장갑"));
        assertEquals(0, ServerItemRules.getSailingPointPerItem("Oak Log", "Oak Log"));
    }
}

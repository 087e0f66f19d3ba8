/*
 * Lists item totals in a panel beside a container screen, with a search box, a header that drags
 * the panel and wheel scrolling. Each render feeds every slot of the player's current handler to
 * the tracker and rebuilds the merged entries and the slot-id map only when tracker.end() returns
 * true. It then filters by the query, lays out the panel and draws it inside a scale transform,
 * and places the search box in screen pixels after the transform is popped. The mouse handlers
 * read the left, top, width, height and maxScroll left by the last layout, so they act on the
 * previous frame's geometry. A drag runs from a header press to the left-button release, is
 * followed live by layout, and ends by storing the position in screen pixels and asking for a
 * config save.
 */
package com.alrelin.counteasy.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alrelin.counteasy.client.mixin.HandledScreenAccessor;
import com.alrelin.counteasy.client.mixin.ScreenSelectableAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4587;
import net.minecraft.class_465;
import net.minecraft.class_9276;
import net.minecraft.class_9334;

/** The count panel of one container screen. Positions and sizes are in panel units: screen pixels divided by the text scale. */
@Environment(EnvType.CLIENT)
final class CountOverlay {
    private static final int PANEL_GAP = 4;
    private static final int SCREEN_MARGIN = 4;
    /**
     * Used only for the default top, together with the y of the first container slot, through
     * OverlayGeometry.inventoryTop.
     */
    private static final int PANEL_TOP_OFFSET = -12;
    private static final int PADDING = 4;
    private static final int HEADER_HEIGHT = 14;
    private static final int ROW_HEIGHT = 18;
    private static final int FOOTER_HEIGHT = 12;
    private static final int SEARCH_BOX_HEIGHT = 12;
    private static final int SLOT_SIZE = 16;
    private static final int ICON_SIZE = 16;
    private static final int DEFAULT_PANEL_WIDTH = 150;
    /**
     * The fill colors carry an alpha byte (0xC0 for the background, 0x80 for highlights); the text
     * colors are plain RGB values.
     */
    private static final int BACKGROUND_COLOR = 0xC0101010;
    private static final int TEXT_COLOR = 0xFFFFFF;
    private static final int COLLECTION_COLOR = 0x55FFFF;
    private static final int SAILING_POINT_COLOR = 0xFFD966;
    private static final int HIGHLIGHT_COLOR = 0x80FFFF00;

    private final class_465<?> screen;
    /**
     * Reused every frame by refresh; entries are rebuilt only on frames where its end() returns
     * true.
     */
    private final StackSnapshotTracker tracker = new StackSnapshotTracker();
    /**
     * Package-private because CounteasyClient reads its focus and forwards key presses to it.
     */
    final class_342 searchBox;
    /**
     * Non-null only between a left press on the header and the next left-button release.
     */
    private PanelDragState drag;
    /**
     * Merged rows in first-seen order; starts empty and is replaced as a whole by rebuild.
     */
    private List<ItemCounter.CountEntry> entries = List.of();
    /**
     * Identity key to slot ids of the current handler, used only for highlighting; bag contents
     * add no ids.
     */
    private Map<String, List<Integer>> slotIdsByKey = Map.of();
    /**
     * Geometry in panel units, written by layout and place each frame and read by the mouse
     * handlers.
     */
    private int left;
    private int top;
    private int width;
    private int height;
    private int visibleRows;
    private int maxScroll;
    /**
     * Index of the first shown row; layout keeps it within 0..maxScroll, so scroll + visibleRows
     * never passes shown.size().
     */
    private int scroll;

    /**
     * The box starts at 0,0 with zero width; render sets its position and width each frame, and it
     * is added to the screen's selectable children through the accessor.
     */
    CountOverlay(class_465<?> screen) {
        this.screen = screen;
        class_2561 placeholder = class_2561.method_43471("counteasy.overlay.search");
        this.searchBox = new class_342(class_310.method_1551().field_1772, 0, 0, 0, SEARCH_BOX_HEIGHT, placeholder);
        this.searchBox.method_1880(ItemNameRules.MAX_SEARCH_LENGTH);
        this.searchBox.method_47404(placeholder);
        ((ScreenSelectableAccessor) screen).counteasy$addSelectableChild(this.searchBox);
    }

    void render(class_332 context, int mouseX, int mouseY) {
        class_310 client = class_310.method_1551();
        // Must run before filtering, since rebuild replaces entries and slotIdsByKey.
        refresh(client);

        float scale = scale();
        class_327 textRenderer = client.field_1772;
        // Entries match when their searchLabel contains the sanitized, normalized query, so an
        // empty query keeps every entry.
        String query = ItemNameRules.normalizeSearchText(ItemNameRules.sanitizeSearchText(searchBox.method_1882()));
        List<ItemCounter.CountEntry> shown = entries.stream().filter(entry -> entry.searchLabel().contains(query)).toList();
        // Summed over the filtered rows only, so the footer follows the search.
        long sailingPointSum = shown.stream().mapToLong(ItemCounter.CountEntry::sailingPointTotal).sum();
        // The box keeps a fixed pixel height, so its row in panel units shrinks as scale grows: at
        // 50% it is ceil(12 / 0.5) + 2 = 26, at 150% ceil(8) + 2 = 10.
        int searchRowHeight = (int) Math.ceil(SEARCH_BOX_HEIGHT / scale) + 2;
        // The footer height is reserved only when the sailing-point sum is positive, matching the
        // draw below.
        layout(textRenderer, shown, scale, searchRowHeight + (sailingPointSum > 0 ? FOOTER_HEIGHT : 0), mouseX, mouseY);

        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        // Everything up to the pop is drawn in panel units and multiplied by scale.
        matrices.method_22905(scale, scale, 1.0F);
        context.method_25294(left, top, left + width, top + height, BACKGROUND_COLOR);
        context.method_51433(textRenderer, CounteasyClient.tr("counteasy.overlay.title"), left + PADDING, top + 3, TEXT_COLOR, true);
        int y = top + HEADER_HEIGHT + searchRowHeight;
        // Layout's clamp keeps this sublist in range even after the filter shrinks the list.
        for (ItemCounter.CountEntry entry : shown.subList(scroll, scroll + visibleRows)) {
            drawRow(context, textRenderer, entry, y);
            y += ROW_HEIGHT;
        }
        if (sailingPointSum > 0) {
            // Drawn just below the last shown row, since y has already advanced past it.
            context.method_51433(textRenderer, CounteasyClient.tr("counteasy.overlay.sailing_points", sailingPointSum),
                    left + PADDING, y + 2, SAILING_POINT_COLOR, true);
        }
        matrices.method_22909();

        // The box is drawn after the pop, so panel units are converted back: left 200, top 50 at
        // 75% gives x = round(204 * 0.75) = 153 and y = round(64 * 0.75) = 48.
        searchBox.method_48229(Math.round((left + PADDING) * scale), Math.round((top + HEADER_HEIGHT) * scale));
        searchBox.method_25358(Math.round((width - PADDING * 2) * scale));
        searchBox.method_25394(context, mouseX, mouseY, 0.0F);
        // With an empty query nothing is highlighted, even with the setting on.
        if (CounteasyClient.isHighlightMatchingSlots() && !query.isEmpty()) {
            highlightSlots(context, client, shown);
        }
    }

    /**
     * Slot positions from the handler are offsets added to the screen's x and y from the accessor,
     * giving screen pixels, as no scale transform is active here.
     */
    private void highlightSlots(class_332 context, class_310 client, List<ItemCounter.CountEntry> shown) {
        HandledScreenAccessor accessor = (HandledScreenAccessor) screen;
        for (ItemCounter.CountEntry entry : shown) {
            for (int slotId : slotIdsByKey.getOrDefault(entry.identityKey(), List.of())) {
                class_1735 slot = client.field_1724.field_7512.field_7761.get(slotId);
                int x = accessor.counteasy$getX() + slot.field_7873;
                int y = accessor.counteasy$getY() + slot.field_7872;
                context.method_25294(x, y, x + SLOT_SIZE, y + SLOT_SIZE, HIGHLIGHT_COLOR);
            }
        }
    }

    /**
     * Converts to panel units first: at 50% a press at (300, 40) tests (600, 80). Only a left
     * press inside the header strip starts a drag, and returning true makes CounteasyClient's
     * listener withhold the click from the screen.
     */
    boolean mouseClicked(double mouseX, double mouseY, int button) {
        float scale = scale();
        double x = mouseX / scale;
        double y = mouseY / scale;
        if (button != 0 || x < left || x >= left + width || y < top || y >= top + HEADER_HEIGHT) {
            return false;
        }
        drag = new PanelDragState();
        drag.begin(x, y, left, top);
        return true;
    }

    /**
     * Places the panel at the release point, then stores left and top in screen pixels: left 120
     * at 150% is saved as 180, which layout divides by the scale then in use.
     */
    boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (drag == null || button != 0) {
            return false;
        }
        float scale = scale();
        PanelDragState.Position position = drag.position(mouseX / scale, mouseY / scale);
        place(position.x(), position.y(), scale);
        drag = null;
        CounteasyClient.setOverlayPosition(new PanelDragState.Position(Math.round(left * scale), Math.round(top * scale)));
        // Only requested here; CounteasyClient writes the file at the end of the next client tick.
        CounteasyClient.requestConfigSave();
        return true;
    }

    /**
     * Moves one row per event whatever the amount's size; a positive amount lowers scroll. Returns
     * true only when scroll changed, so at either end the event reaches the screen.
     */
    boolean mouseScrolled(double mouseX, double mouseY, double verticalAmount) {
        float scale = scale();
        double x = mouseX / scale;
        double y = mouseY / scale;
        if (x < left || x >= left + width || y < top || y >= top + height) {
            return false;
        }
        int previous = scroll;
        scroll = CounteasyClient.clamp(scroll - (int) Math.signum(verticalAmount), 0, maxScroll);
        return scroll != previous;
    }

    private static float scale() {
        // loadConfig and the setter clamp the percent to 50..150, so the factor stays within
        // 0.5..1.5.
        return CounteasyClient.getTextScalePercent() / 100.0F;
    }

    private void refresh(class_310 client) {
        tracker.begin();
        for (class_1735 slot : client.field_1724.field_7512.field_7761) {
            tracker.accept(slot.field_7874, slot.method_7677());
        }
        if (tracker.end()) {
            rebuild(client);
        }
    }

    /**
     * Container counts come first, then the player snapshot and each bag's contents when their
     * settings are on; the LinkedHashMap keeps first-seen order, so container items lead the list.
     */
    private void rebuild(class_310 client) {
        ItemCounter counter = new ItemCounter(CounteasyClient.isIncludeCollectionItems());
        Map<String, ItemCounter.CountEntry> merged = new LinkedHashMap<>();
        Map<String, List<Integer>> slotIds = new HashMap<>();
        merge(merged, slotIds, counter.buildContainerSnapshot(client));
        if (CounteasyClient.isIncludePlayerInventory()) {
            merge(merged, slotIds, counter.buildPlayerSnapshot(client));
        }
        if (CounteasyClient.isIncludeAdventureBag()) {
            for (class_1799 stack : client.field_1724.method_31548().field_7547) {
                class_9276 contents = stack.method_57824(class_9334.field_49650);
                if (contents != null) {
                    // Bag contents have no slots, so they come with an empty slot map and are
                    // never highlighted.
                    merge(merged, slotIds, new ItemCounter.SnapshotBuildResult(counter.countStacks(contents.method_57421()), Map.of()));
                }
            }
        }
        // Both fields are set only after all merging, so render never sees a partly built list.
        this.entries = List.copyOf(merged.values());
        this.slotIdsByKey = slotIds;
    }

    /**
     * Entries with the same identityKey keep the first one's label, display stack, per-item rate
     * and collection flag and add the totals: 32 with 64 points plus 16 with 32 points gives 48
     * with 96 points.
     */
    private static void merge(
            Map<String, ItemCounter.CountEntry> merged,
            Map<String, List<Integer>> slotIds,
            ItemCounter.SnapshotBuildResult result
    ) {
        for (ItemCounter.CountEntry entry : result.entries()) {
            merged.merge(entry.identityKey(), entry, (first, added) -> new ItemCounter.CountEntry(
                    first.identityKey(),
                    first.label(),
                    first.searchLabel(),
                    first.total() + added.total(),
                    first.displayStack(),
                    first.sailingPointPerItem(),
                    first.sailingPointTotal() + added.sailingPointTotal(),
                    first.collectionItem()
            ));
        }
        // Slot-id lists are appended, so a key found in both container and inventory highlights
        // both sets.
        result.slotIdsByKey().forEach((key, ids) -> slotIds.computeIfAbsent(key, ignored -> new ArrayList<>()).addAll(ids));
    }

    /**
     * Width stays 150 when names are truncated; otherwise it grows to the widest row, capped at
     * screen width minus two margins, e.g. a 480-pixel screen at 150% gives 320 - 8 = 312.
     * Position is taken from a live drag, else the saved pixel position divided by scale, else
     * right of the container background by PANEL_GAP.
     */
    private void layout(class_327 textRenderer, List<ItemCounter.CountEntry> shown, float scale, int extraHeight, int mouseX, int mouseY) {
        HandledScreenAccessor accessor = (HandledScreenAccessor) screen;
        int screenWidth = (int) (screen.field_22789 / scale);

        width = DEFAULT_PANEL_WIDTH;
        if (!CounteasyClient.isTruncateLongItemNames()) {
            for (ItemCounter.CountEntry entry : shown) {
                width = Math.max(width, rowWidth(textRenderer, entry.label(), amountText(entry)));
            }
            width = Math.min(width, screenWidth - SCREEN_MARGIN * 2);
        }

        PanelDragState.Position saved = CounteasyClient.getOverlayPosition();
        if (drag != null) {
            PanelDragState.Position position = drag.position(mouseX / scale, mouseY / scale);
            place(position.x(), position.y(), scale);
        } else if (saved != null) {
            place((int) (saved.x() / scale), (int) (saved.y() / scale), scale);
        } else {
            place((int) ((accessor.counteasy$getX() + accessor.counteasy$getBackgroundWidth() + PANEL_GAP) / scale),
                    (int) (OverlayGeometry.inventoryTop(accessor.counteasy$getY(), firstContainerSlotY(), PANEL_TOP_OFFSET) / scale),
                    scale);
        }

        int usableBottom = OverlayGeometry.usableBottom((int) (screen.field_22790 / scale), SCREEN_MARGIN);
        // Rows that fit below the header and above the extra height, at least 0 and at most the
        // entry count: usableBottom 250, top 40, extra 26 gives (250 - 40 - 14 - 26) / 18 = 9.
        visibleRows = Math.max(0, Math.min(shown.size(), (usableBottom - top - HEADER_HEIGHT - extraHeight) / ROW_HEIGHT));
        maxScroll = shown.size() - visibleRows;
        // Re-clamped each frame because typing can shrink the filtered list below the old scroll.
        scroll = CounteasyClient.clamp(scroll, 0, maxScroll);
        height = HEADER_HEIGHT + visibleRows * ROW_HEIGHT + extraHeight;
    }

    /**
     * Reads the current width, so width must be set before it is called; clampTop gets
     * HEADER_HEIGHT + ROW_HEIGHT (32) along with the usable bottom.
     */
    private void place(int requestedX, int requestedY, float scale) {
        int usableBottom = OverlayGeometry.usableBottom((int) (screen.field_22790 / scale), SCREEN_MARGIN);
        left = OverlayGeometry.clampLeft(requestedX, (int) (screen.field_22789 / scale), width, SCREEN_MARGIN);
        top = OverlayGeometry.clampTop(requestedY, usableBottom, HEADER_HEIGHT + ROW_HEIGHT);
    }

    /**
     * Y of the first slot in the screen's handler whose inventory is not a class_1661; 0 when
     * every slot's is.
     */
    private int firstContainerSlotY() {
        for (class_1735 slot : screen.method_17577().field_7761) {
            if (!(slot.field_7871 instanceof class_1661)) {
                return slot.field_7872;
            }
        }
        return 0;
    }

    /**
     * Icon at the left, amount right-aligned, label between; a label wider than the gap is cut to
     * the gap minus the width of "..." before "..." is added, so the result still fits.
     */
    private void drawRow(class_332 context, class_327 textRenderer, ItemCounter.CountEntry entry, int y) {
        context.method_51427(entry.displayStack(), left + PADDING, y + 1);
        String amount = amountText(entry);
        int amountX = left + width - PADDING - textRenderer.method_1727(amount);
        int labelX = left + PADDING + ICON_SIZE + PADDING;
        String label = entry.label();
        int labelWidth = amountX - PADDING - labelX;
        if (textRenderer.method_1727(label) > labelWidth) {
            label = textRenderer.method_27523(label, labelWidth - textRenderer.method_1727("...")) + "...";
        }
        context.method_51433(textRenderer, label, labelX, y + 5, entry.collectionItem() ? COLLECTION_COLOR : TEXT_COLOR, true);
        context.method_51433(textRenderer, amount, amountX, y + 5, TEXT_COLOR, true);
    }

    /**
     * Four paddings plus icon and both texts mirror drawRow's positions: with this width,
     * drawRow's label gap equals the label's width exactly, so the label is not cut.
     */
    private static int rowWidth(class_327 textRenderer, String label, String amount) {
        return PADDING * 4 + ICON_SIZE + textRenderer.method_1727(label) + textRenderer.method_1727(amount);
    }

    /**
     * Rows with a positive per-item rate show the total and the sailing-point total through a
     * translated format; others show just the total.
     */
    private static String amountText(ItemCounter.CountEntry entry) {
        return entry.sailingPointPerItem() > 0
                ? CounteasyClient.tr("counteasy.overlay.row_sailing_points", entry.total(), entry.sailingPointTotal())
                : String.valueOf(entry.total());
    }
}

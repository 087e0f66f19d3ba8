package com.alrelin.counteasy.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alrelin.counteasy.client.mixin.HandledScreenAccessor;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_465;
import net.minecraft.class_9276;
import net.minecraft.class_9334;

/** The count panel of one container screen. Positions and sizes are in panel units: screen pixels divided by the text scale. */
@Environment(EnvType.CLIENT)
final class CountOverlay {
    private static final int PANEL_GAP = 4;
    private static final int SCREEN_MARGIN = 4;
    private static final int PANEL_TOP_OFFSET = -12;
    private static final int PADDING = 4;
    private static final int HEADER_HEIGHT = 14;
    private static final int ROW_HEIGHT = 18;
    private static final int FOOTER_HEIGHT = 12;
    private static final int ICON_SIZE = 16;
    private static final int DEFAULT_PANEL_WIDTH = 150;
    private static final int BACKGROUND_COLOR = 0xC0101010;
    private static final int TEXT_COLOR = 0xFFFFFF;
    private static final int COLLECTION_COLOR = 0x55FFFF;
    private static final int SAILING_POINT_COLOR = 0xFFD966;

    private final class_465<?> screen;
    private final StackSnapshotTracker tracker = new StackSnapshotTracker();
    private List<ItemCounter.CountEntry> entries = List.of();
    private Map<String, List<Integer>> slotIdsByKey = Map.of();
    private int left;
    private int top;
    private int width;
    private int height;
    private int visibleRows;
    private int maxScroll;
    private int scroll;

    CountOverlay(class_465<?> screen) {
        this.screen = screen;
    }

    void render(class_332 context, int mouseX, int mouseY) {
        class_310 client = class_310.method_1551();
        refresh(client);

        float scale = scale();
        class_327 textRenderer = client.field_1772;
        List<ItemCounter.CountEntry> shown = entries;
        long sailingPointSum = shown.stream().mapToLong(ItemCounter.CountEntry::sailingPointTotal).sum();
        layout(textRenderer, shown, scale, sailingPointSum > 0);

        class_4587 matrices = context.method_51448();
        matrices.method_22903();
        matrices.method_22905(scale, scale, 1.0F);
        context.method_25294(left, top, left + width, top + height, BACKGROUND_COLOR);
        context.method_51433(textRenderer, CounteasyClient.tr("counteasy.overlay.title"), left + PADDING, top + 3, TEXT_COLOR, true);
        int y = top + HEADER_HEIGHT;
        for (ItemCounter.CountEntry entry : shown.subList(scroll, scroll + visibleRows)) {
            drawRow(context, textRenderer, entry, y);
            y += ROW_HEIGHT;
        }
        if (sailingPointSum > 0) {
            context.method_51433(textRenderer, CounteasyClient.tr("counteasy.overlay.sailing_points", sailingPointSum),
                    left + PADDING, y + 2, SAILING_POINT_COLOR, true);
        }
        matrices.method_22909();
    }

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
                    merge(merged, slotIds, new ItemCounter.SnapshotBuildResult(counter.countStacks(contents.method_57421()), Map.of()));
                }
            }
        }
        this.entries = List.copyOf(merged.values());
        this.slotIdsByKey = slotIds;
    }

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
        result.slotIdsByKey().forEach((key, ids) -> slotIds.computeIfAbsent(key, ignored -> new ArrayList<>()).addAll(ids));
    }

    private void layout(class_327 textRenderer, List<ItemCounter.CountEntry> shown, float scale, boolean footer) {
        HandledScreenAccessor accessor = (HandledScreenAccessor) screen;
        int screenWidth = (int) (screen.field_22789 / scale);
        int screenHeight = (int) (screen.field_22790 / scale);

        width = DEFAULT_PANEL_WIDTH;
        if (!CounteasyClient.isTruncateLongItemNames()) {
            for (ItemCounter.CountEntry entry : shown) {
                width = Math.max(width, rowWidth(textRenderer, entry.label(), amountText(entry)));
            }
            width = Math.min(width, screenWidth - SCREEN_MARGIN * 2);
        }

        int requestedX = (int) ((accessor.counteasy$getX() + accessor.counteasy$getBackgroundWidth() + PANEL_GAP) / scale);
        int requestedY = (int) (OverlayGeometry.inventoryTop(accessor.counteasy$getY(), firstContainerSlotY(), PANEL_TOP_OFFSET) / scale);
        int usableBottom = OverlayGeometry.usableBottom(screenHeight, SCREEN_MARGIN);
        left = OverlayGeometry.clampLeft(requestedX, screenWidth, width, SCREEN_MARGIN);
        top = OverlayGeometry.clampTop(requestedY, usableBottom, HEADER_HEIGHT + ROW_HEIGHT);

        int footerHeight = footer ? FOOTER_HEIGHT : 0;
        visibleRows = Math.max(0, Math.min(shown.size(), (usableBottom - top - HEADER_HEIGHT - footerHeight) / ROW_HEIGHT));
        maxScroll = shown.size() - visibleRows;
        scroll = CounteasyClient.clamp(scroll, 0, maxScroll);
        height = HEADER_HEIGHT + visibleRows * ROW_HEIGHT + footerHeight;
    }

    private int firstContainerSlotY() {
        for (class_1735 slot : screen.method_17577().field_7761) {
            if (!(slot.field_7871 instanceof class_1661)) {
                return slot.field_7872;
            }
        }
        return 0;
    }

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

    private static int rowWidth(class_327 textRenderer, String label, String amount) {
        return PADDING * 4 + ICON_SIZE + textRenderer.method_1727(label) + textRenderer.method_1727(amount);
    }

    private static String amountText(ItemCounter.CountEntry entry) {
        return entry.sailingPointPerItem() > 0
                ? CounteasyClient.tr("counteasy.overlay.row_sailing_points", entry.total(), entry.sailingPointTotal())
                : String.valueOf(entry.total());
    }
}

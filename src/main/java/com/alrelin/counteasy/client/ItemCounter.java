/*
 * Groups stacks into per-identity totals for the client. countStacks takes any iterable of stacks,
 * buildContainerSnapshot walks the open handler's slots that are not backed by class_1661, and
 * buildPlayerSnapshot walks the class_1661 stack list plus its main slots. createCountIdentity
 * gives each stack a key, which decides grouping, and a label, which is shown; stacks with an
 * empty label are dropped. Totals gather in CountAccumulator objects kept in a LinkedHashMap in
 * first-seen order and then become an immutable CountEntry list. The snapshot methods also record,
 * per identity key, the slot ids (field_7874) holding that identity.
 */
package com.alrelin.counteasy.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;

@Environment(EnvType.CLIENT)
final class ItemCounter {
    private static final int PLAYER_MAIN_INVENTORY_SLOT_COUNT = 36;

    /**
     * When false, every entry's collectionItem is false and ServerItemRules.isCollectionItem is
     * never called.
     */
    private final boolean includeCollectionItems;

    ItemCounter(boolean includeCollectionItems) {
        this.includeCollectionItems = includeCollectionItems;
    }

    /**
     * Grouping follows createCountIdentity only, so stacks with the same cleaned name and grade
     * merge even if they differ in other ways; no slot ids are produced here.
     */
    List<CountEntry> countStacks(Iterable<class_1799> stacks) {
        Map<String, CountAccumulator> counts = new LinkedHashMap<>();
        for (class_1799 stack : stacks) {
            if (!stack.method_7960()) {
                addStackToCountMap(counts, stack);
            }
        }
        return toCountEntries(counts);
    }

    SnapshotBuildResult buildContainerSnapshot(class_310 client) {
        // With no client.field_1724, both snapshot methods return an entry list and slot map that
        // are both empty.
        if (client.field_1724 == null) {
            return SnapshotBuildResult.empty();
        }

        class_1703 handler = client.field_1724.field_7512;
        Map<String, CountAccumulator> counts = new LinkedHashMap<>();
        Map<String, List<Integer>> slotIdsByKey = new LinkedHashMap<>();
        for (class_1735 slot : handler.field_7761) {
            // Slots backed by class_1661 are left to buildPlayerSnapshot, so a container snapshot
            // does not count them.
            if (slot.field_7871 instanceof class_1661) {
                continue;
            }

            class_1799 stack = slot.method_7677();
            if (stack.method_7960()) {
                continue;
            }

            addStackToSnapshot(counts, slotIdsByKey, stack, slot.field_7874);
        }

        return new SnapshotBuildResult(toCountEntries(counts), freezeSlotIndex(slotIdsByKey));
    }

    SnapshotBuildResult buildPlayerSnapshot(class_310 client) {
        if (client.field_1724 == null) {
            return SnapshotBuildResult.empty();
        }

        Map<String, CountAccumulator> counts = new LinkedHashMap<>();
        // Identities are indexed like field_7547 so the slot pass below can reuse them rather than
        // rebuild them; indexes whose stack was skipped stay null.
        CountIdentity[] identities = new CountIdentity[client.field_1724.method_31548().field_7547.size()];
        for (int index = 0; index < identities.length; index++) {
            class_1799 stack = client.field_1724.method_31548().field_7547.get(index);
            if (!stack.method_7960()) {
                identities[index] = createCountIdentity(stack);
                addStackToCountMap(counts, stack, identities[index]);
            }
        }

        // Counts come from the list above, while slot ids come from the handler's slots, and only
        // for slots that pass isMainPlayerInventorySlot.
        Map<String, List<Integer>> slotIdsByKey = new LinkedHashMap<>();
        for (class_1735 slot : client.field_1724.field_7512.field_7761) {
            if (!isMainPlayerInventorySlot(slot)) {
                continue;
            }

            class_1799 stack = slot.method_7677();
            if (stack.method_7960()) {
                continue;
            }

            // A slot backed by this same class_1661 object reuses the identity at its method_34266
            // index, which isMainPlayerInventorySlot keeps in 0 to 35; a slot backed by any other
            // class_1661 builds a fresh identity.
            CountIdentity identity = slot.field_7871 == client.field_1724.method_31548()
                    ? identities[slot.method_34266()]
                    : createCountIdentity(stack);
            // A null identity means the list stack at that index was skipped in the first pass; an
            // empty label mirrors the rule in addStackToCountMap, so no slot id is recorded for an
            // identity that has no entry.
            if (identity != null && !identity.label().isEmpty()) {
                addSlotId(slotIdsByKey, identity.key(), slot.field_7874);
            }
        }

        return new SnapshotBuildResult(toCountEntries(counts), freezeSlotIndex(slotIdsByKey));
    }

    private boolean isMainPlayerInventorySlot(class_1735 slot) {
        // Main inventory and hotbar only; armor, offhand and other slots are excluded.
        return slot.field_7871 instanceof class_1661
                && slot.method_34266() >= 0
                && slot.method_34266() < PLAYER_MAIN_INVENTORY_SLOT_COUNT;
    }

    /**
     * The label check comes first so a stack is either both counted and given a slot id, or
     * neither.
     */
    private void addStackToSnapshot(
            Map<String, CountAccumulator> counts,
            Map<String, List<Integer>> slotIdsByKey,
            class_1799 stack,
            int slotId
    ) {
        CountIdentity identity = createCountIdentity(stack);
        if (identity.label().isEmpty()) {
            return;
        }

        addStackToCountMap(counts, stack, identity);
        addSlotId(slotIdsByKey, identity.key(), slotId);
    }

    private void addSlotId(Map<String, List<Integer>> slotIdsByKey, String identityKey, int slotId) {
        slotIdsByKey.computeIfAbsent(identityKey, ignored -> new ArrayList<>()).add(slotId);
    }

    /**
     * Each list is copied with List.copyOf and the map with Map.copyOf, so callers get
     * unmodifiable data that later snapshots cannot change; lookups are by identity key.
     */
    private Map<String, List<Integer>> freezeSlotIndex(Map<String, List<Integer>> source) {
        if (source.isEmpty()) {
            return Map.of();
        }

        Map<String, List<Integer>> frozen = new LinkedHashMap<>();
        for (Map.Entry<String, List<Integer>> entry : source.entrySet()) {
            frozen.put(entry.getKey(), List.copyOf(entry.getValue()));
        }
        return Map.copyOf(frozen);
    }

    private void addStackToCountMap(Map<String, CountAccumulator> counts, class_1799 stack) {
        addStackToCountMap(counts, stack, createCountIdentity(stack));
    }

    /**
     * The first stack seen for a key fixes the entry's label, display stack, point rate and
     * collection flag; each later stack with that key only adds its method_7947 count.
     */
    private void addStackToCountMap(
            Map<String, CountAccumulator> counts,
            class_1799 stack,
            CountIdentity identity
    ) {
        if (identity.label().isEmpty()) {
            return;
        }

        CountAccumulator accumulator = counts.get(identity.key());
        if (accumulator == null) {
            // Looked up once per key from cleanName and label, not once per stack.
            int sailingPointPerItem = ServerItemRules.getSailingPointPerItem(identity.cleanName(), identity.label());
            boolean collectionItem = includeCollectionItems
                    && ServerItemRules.isCollectionItem(identity.cleanName(), identity.label());
            class_1799 displayStack = stack.method_7972();
            // The display stack is taken from the first stack and method_7939(1) is applied to it.
            displayStack.method_7939(1);
            counts.put(identity.key(), new CountAccumulator(
                    identity.key(),
                    identity.label(),
                    stack.method_7947(),
                    displayStack,
                    sailingPointPerItem,
                    collectionItem
            ));
        } else {
            accumulator.add(stack.method_7947());
        }
    }

    /**
     * searchLabel is the label with whitespace removed and lowercased, e.g. "Iron Sword" gives
     * "ironsword".
     */
    private List<CountEntry> toCountEntries(Map<String, CountAccumulator> counts) {
        List<CountEntry> result = new ArrayList<>(counts.size());
        for (CountAccumulator accumulator : counts.values()) {
            result.add(new CountEntry(
                    accumulator.identityKey(),
                    accumulator.label(),
                    ItemNameRules.normalizeSearchText(accumulator.label()),
                    accumulator.total(),
                    accumulator.displayStack(),
                    accumulator.sailingPointPerItem(),
                    accumulator.sailingPointTotal(),
                    accumulator.collectionItem()
            ));
        }
        return List.copyOf(result);
    }

    /**
     * Example: a display name that cleans to "Sword" and carries no grade code gives key
     * "name|Sword" and label "Sword"; with code "U+7523" it gives key "graded|Sword|grade:U+7523".
     */
    CountIdentity createCountIdentity(class_1799 stack) {
        class_2561 displayName = stack.method_7964();
        String rawDisplayName = displayName.getString();
        String cleanName = ItemNameRules.cleanDisplayName(rawDisplayName);
        // If cleaning removes everything, the trimmed raw name is used; only the plain-name branch
        // can still end with an empty label, which the callers then drop.
        if (cleanName.isEmpty()) {
            cleanName = rawDisplayName.trim();
        }

        class_2960 itemId = class_7923.field_41178.method_10221(stack.method_7909());
        // Discs are keyed by item id, not by name, so discs with the same display name but
        // different tracks stay separate; the label appends the track, e.g. "Music Disc - cat".
        if (isVanillaMusicDisc(itemId)) {
            String discName = formatMusicDiscName(itemId);
            String label = cleanName + " - " + discName;
            String key = "music_disc|" + itemId;
            return new CountIdentity(key, label, cleanName);
        }

        String gradeCode = extractGradeCode(displayName);
        String gradeLabel = ItemNameRules.gradeCodeToLabel(gradeCode);

        String key;
        String label;
        if (gradeCode != null) {
            key = "graded|" + cleanName + "|grade:" + gradeCode;
            label = gradeLabel == null
                    ? cleanName + " [" + gradeCode + "]"
                    : cleanName + " " + gradeLabel;
        } else {
            key = "name|" + cleanName;
            label = cleanName;
        }
        return new CountIdentity(key, label, cleanName);
    }

    private boolean isVanillaMusicDisc(class_2960 itemId) {
        if (itemId == null) {
            return false;
        }
        return "minecraft".equals(itemId.method_12836()) && itemId.method_12832().startsWith("music_disc_");
    }

    private String formatMusicDiscName(class_2960 itemId) {
        // The listed paths map to fixed names; any other path has "music_disc_" removed, e.g.
        // "music_disc_xyz" gives "xyz".
        return switch (itemId.method_12832()) {
            case "music_disc_13" -> "13";
            case "music_disc_cat" -> "cat";
            case "music_disc_blocks" -> "blocks";
            case "music_disc_chirp" -> "chirp";
            case "music_disc_far" -> "far";
            case "music_disc_mall" -> "mall";
            case "music_disc_mellohi" -> "mellohi";
            case "music_disc_stal" -> "stal";
            case "music_disc_strad" -> "strad";
            case "music_disc_ward" -> "ward";
            case "music_disc_11" -> "11";
            case "music_disc_creator_music_box" -> "Creator \uC624\uB974\uACE8";
            case "music_disc_wait" -> "wait";
            case "music_disc_creator" -> "Creator";
            case "music_disc_precipice" -> "Precipice";
            case "music_disc_otherside" -> "otherside";
            case "music_disc_relic" -> "Relic";
            case "music_disc_5" -> "5";
            case "music_disc_pigstep" -> "Pigstep";
            default -> itemId.method_12832().replace("music_disc_", "");
        };
    }

    /**
     * Searches depth first: first this segment when its font marks it as a grade icon, then each
     * sibling in order, and last this node's full text. A sibling's own full-text fallback can
     * therefore return a code before later siblings are checked.
     */
    private String extractGradeCode(class_2561 text) {
        if (text == null) {
            return null;
        }

        String gradeCode = extractGradeCodeFromSegment(text);
        if (gradeCode != null) {
            return gradeCode;
        }

        for (class_2561 sibling : text.method_10855()) {
            String result = extractGradeCode(sibling);
            if (result != null) {
                return result;
            }
        }

        return ItemNameRules.findKnownGradeCode(text.getString());
    }

    private String extractGradeCodeFromSegment(class_2561 text) {
        class_2583 style = text.method_10866();
        String font = style.method_27708().toString();
        // Only segments whose style font id contains "item/icon/grade" are searched here; other
        // segments fall through to the sibling and full-text checks.
        if (!font.contains("item/icon/grade")) {
            return null;
        }

        return ItemNameRules.findKnownGradeCode(text.getString());
    }

    @Environment(EnvType.CLIENT)
    private static class CountAccumulator {
        private final String identityKey;
        private final String label;
        private final class_1799 displayStack;
        private final int sailingPointPerItem;
        private final boolean collectionItem;
        private int total;

        private CountAccumulator(
                String identityKey,
                String label,
                int total,
                class_1799 displayStack,
                int sailingPointPerItem,
                boolean collectionItem
        ) {
            this.identityKey = identityKey;
            this.label = label;
            this.total = total;
            this.displayStack = displayStack;
            this.sailingPointPerItem = sailingPointPerItem;
            this.collectionItem = collectionItem;
        }

        private void add(int count) {
            this.total += count;
        }

        private String identityKey() {
            return identityKey;
        }

        private String label() {
            return label;
        }

        private int total() {
            return total;
        }

        private class_1799 displayStack() {
            return displayStack;
        }

        private int sailingPointPerItem() {
            return sailingPointPerItem;
        }

        /**
         * Computed in long, so a total of 2,000,000 at 2,000 points each gives 4,000,000,000,
         * which is beyond the int range.
         */
        private long sailingPointTotal() {
            return (long) total * sailingPointPerItem;
        }

        private boolean collectionItem() {
            return collectionItem;
        }
    }

    @Environment(EnvType.CLIENT)
    record CountIdentity(String key, String label, String cleanName) {
    }

    @Environment(EnvType.CLIENT)
    record CountEntry(
            String identityKey,
            String label,
            String searchLabel,
            int total,
            class_1799 displayStack,
            int sailingPointPerItem,
            long sailingPointTotal,
            boolean collectionItem
    ) {
    }

    @Environment(EnvType.CLIENT)
    record SnapshotBuildResult(List<CountEntry> entries, Map<String, List<Integer>> slotIdsByKey) {
        private static SnapshotBuildResult empty() {
            return new SnapshotBuildResult(List.of(), Map.of());
        }
    }
}

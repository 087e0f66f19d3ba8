/*
 * Runs a settings panel centred in the window, with a text-scale slider, a three-character numeric
 * input and six preset buttons at the top, and a scrollable column of six option buttons below.
 * calculateLayout turns the window size into the panel and row coordinates that every widget and
 * draw call reads, so it runs before any widget is built. The slider, the input and the presets
 * all go through applyTextScalePercent, which stores the value in CounteasyClient, syncs the other
 * controls and requests a save. The optionScroll offset drives both the button positions and the
 * scrollbar. HUD hiding and a config flush are tied to opening and closing.
 */
package com.alrelin.counteasy.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_465;

/**
 * Settings screen whose layout is recomputed and whose widgets are rebuilt each time method_25426
 * runs.
 */
@Environment(EnvType.CLIENT)
public class CountEasyConfigScreen extends class_437 {
    /**
     * Pixel sizes. The panel uses its preferred size only when the window has room beyond the
     * margins.
     */
    private static final int PREFERRED_PANEL_WIDTH = 320;
    private static final int PREFERRED_PANEL_HEIGHT = 254;
    private static final int PANEL_SIDE_MARGIN = 12;
    private static final int PANEL_TOP_BOTTOM_MARGIN = 12;
    private static final int PANEL_PADDING = 12;
    private static final int SCALE_LABEL_OFFSET = 12;
    private static final int SCALE_SLIDER_OFFSET = 30;
    /**
     * Rows are chained from the top: the slider sits 30 below the panel top, the presets 28 below
     * the slider, and the options viewport 34 below the presets.
     */
    private static final int PRESET_ROW_OFFSET = 28;
    private static final int OPTIONS_TOP_GAP = 34;
    private static final int OPTION_BUTTON_HEIGHT = 20;
    private static final int OPTION_BUTTON_GAP = 6;
    private static final int OPTION_BUTTON_PREFERRED_WIDTH = 220;
    private static final int OPTION_SCROLL_STEP = 18;
    private static final int SCROLLBAR_WIDTH = 4;
    private static final int SCROLLBAR_GAP = 8;
    private static final int MIN_SCROLLBAR_THUMB_HEIGHT = 18;

    /**
     * Screen to return to on close, subject to the handler check in method_25419.
     */
    private final class_437 parentScreen;

    private TextScaleSlider textScaleSlider;
    private class_342 textScaleInput;
    /**
     * Set while code writes the input text itself, so the change listener does not feed that value
     * back in.
     */
    private boolean updatingTextInput = false;

    private boolean previousHudHidden = false;
    /**
     * Makes the saved HUD flag be taken only once, so a rebuild while the HUD is already hidden
     * does not record "hidden" as the value to restore.
     */
    private boolean hudStateSaved = false;
    private boolean draggingOptionScrollbar = false;

    /**
     * Filled by calculateLayout; widget creation and every draw or hit test read these, so they
     * must be current before either runs.
     */
    private int panelLeft;
    private int panelTop;
    private int panelRight;
    private int panelBottom;
    private int panelWidth;
    private int panelHeight;
    private int sliderY;
    private int presetY;
    private int optionsViewportTop;
    private int optionsViewportBottom;
    private int optionButtonX;
    private int optionButtonWidth;
    /**
     * Pixel offset of the option list, kept between 0 and getMaxOptionScroll by every writer.
     */
    private int optionScroll;

    private class_4185 includeInventoryButton;
    private class_4185 includeAdventureBagButton;
    private class_4185 includeCollectionItemsButton;
    private class_4185 highlightMatchingSlotsButton;
    private class_4185 truncateLongItemNamesButton;
    private class_4185 resetOverlayPositionButton;

    private final List<class_4185> presetButtons = new ArrayList<>();
    /**
     * Creation order is the top-to-bottom order that updateOptionButtonPositions uses, and the
     * list size feeds the content height.
     */
    private final List<class_4185> scrollableOptionButtons = new ArrayList<>();

    public CountEasyConfigScreen(class_437 parentScreen) {
        super(class_2561.method_43471("screen.counteasy.config"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void method_25426() {
        // Hides the HUD before anything else; hudStateSaved keeps the original flag if this method
        // runs again.
        hideHudWhileOpen();

        // Both lists are only appended to, so a rebuild without clearing would keep the old
        // buttons and inflate the content height.
        presetButtons.clear();
        scrollableOptionButtons.clear();
        draggingOptionScrollbar = false;

        // Must run before any widget is built, because the widgets take their coordinates from the
        // fields it sets.
        calculateLayout();

        int contentLeft = panelLeft + PANEL_PADDING;
        int contentRight = panelRight - PANEL_PADDING;
        int contentWidth = Math.max(1, contentRight - contentLeft);

        int inputWidth = 54;
        int suffixWidth = 14;
        int scaleRowGap = 8;
        // With the preferred 320 panel the content width is 296, so the slider is 296 - 54 - 14 -
        // 8 = 220 wide and the input starts 228 px into the content. The 80 floor keeps the slider
        // usable in narrow windows even if the row then overflows.
        int sliderWidth = Math.max(80, contentWidth - inputWidth - suffixWidth - scaleRowGap);
        int inputX = contentLeft + sliderWidth + scaleRowGap;

        this.textScaleSlider = new TextScaleSlider(contentLeft, sliderY, sliderWidth, 20);
        this.method_37063(this.textScaleSlider);

        this.textScaleInput = new class_342(
                this.field_22793,
                inputX,
                sliderY,
                inputWidth,
                20,
                class_2561.method_43471("screen.counteasy.text_scale")
        );
        // Three characters allow up to 999; the range check below decides what is accepted.
        this.textScaleInput.method_1880(3);
        this.textScaleInput.method_1852(String.valueOf(CounteasyClient.getTextScalePercent()));
        // Only whole numbers inside the allowed range are applied. Other text stays in the box and
        // leaves the setting unchanged. Passing false avoids rewriting the box while the user is
        // typing.
        this.textScaleInput.method_1863(value -> {
            if (this.updatingTextInput) {
                return;
            }

            try {
                int percent = Integer.parseInt(value);
                if (percent >= CounteasyClient.getMinTextScalePercent() && percent <= CounteasyClient.getMaxTextScalePercent()) {
                    this.applyTextScalePercent(percent, false);
                }
            } catch (NumberFormatException ignored) {
            }
        });
        this.method_37063(this.textScaleInput);

        int presetGap = 4;
        int[] presetValues = {50, 70, 90, 110, 130, 150};
        // For a 296 content width, (296 - 20) / 6 = 46, which is capped to 36. The row is then 6 ×
        // 36 + 5 × 4 = 236 wide and is centred on the screen.
        int presetButtonWidth = Math.max(28, Math.min(36, (contentWidth - presetGap * (presetValues.length - 1)) / presetValues.length));
        int totalPresetWidth = presetButtonWidth * presetValues.length + presetGap * (presetValues.length - 1);
        int presetStartX = this.field_22789 / 2 - totalPresetWidth / 2;

        for (int index = 0; index < presetValues.length; index++) {
            addPresetButton(presetStartX + index * (presetButtonWidth + presetGap), presetY, presetButtonWidth, presetValues[index]);
        }

        // Each toggle flips its flag, requests a save and rebuilds its own label from the new
        // state. The order of these calls sets the order of the rows.
        this.includeInventoryButton = createOptionButton(getIncludeInventoryButtonText(), button -> {
            CounteasyClient.setIncludePlayerInventory(!CounteasyClient.isIncludePlayerInventory());
            CounteasyClient.requestConfigSave();
            button.method_25355(getIncludeInventoryButtonText());
        });

        this.includeAdventureBagButton = createOptionButton(getIncludeAdventureBagButtonText(), button -> {
            CounteasyClient.setIncludeAdventureBag(!CounteasyClient.isIncludeAdventureBag());
            CounteasyClient.requestConfigSave();
            button.method_25355(getIncludeAdventureBagButtonText());
        });

        this.includeCollectionItemsButton = createOptionButton(getIncludeCollectionItemsButtonText(), button -> {
            CounteasyClient.setIncludeCollectionItems(!CounteasyClient.isIncludeCollectionItems());
            CounteasyClient.requestConfigSave();
            button.method_25355(getIncludeCollectionItemsButtonText());
        });

        this.highlightMatchingSlotsButton = createOptionButton(getHighlightMatchingSlotsButtonText(), button -> {
            CounteasyClient.setHighlightMatchingSlots(!CounteasyClient.isHighlightMatchingSlots());
            CounteasyClient.requestConfigSave();
            button.method_25355(getHighlightMatchingSlotsButtonText());
        });

        this.truncateLongItemNamesButton = createOptionButton(getTruncateLongItemNamesButtonText(), button -> {
            CounteasyClient.setTruncateLongItemNames(!CounteasyClient.isTruncateLongItemNames());
            CounteasyClient.requestConfigSave();
            button.method_25355(getTruncateLongItemNamesButtonText());
        });

        // Has no on/off state, so its label never changes.
        this.resetOverlayPositionButton = createOptionButton(
                class_2561.method_43471("screen.counteasy.reset_overlay_position"),
                button -> {
                    CounteasyClient.resetOverlayPosition();
                    CounteasyClient.requestConfigSave();
                }
        );

        // Runs after all buttons exist, because the maximum scroll depends on their count. An
        // offset kept from before a rebuild is pulled back into range.
        clampOptionScroll();
        updateOptionButtonPositions();
    }

    private void calculateLayout() {
        // A 300-wide window gives min(320, 300 - 24) = 276. The floor of 1 keeps the width
        // positive in tiny windows.
        this.panelWidth = Math.min(PREFERRED_PANEL_WIDTH, Math.max(1, this.field_22789 - PANEL_SIDE_MARGIN * 2));
        this.panelHeight = Math.min(PREFERRED_PANEL_HEIGHT, Math.max(1, this.field_22790 - PANEL_TOP_BOTTOM_MARGIN * 2));

        int centerX = this.field_22789 / 2;
        this.panelLeft = centerX - this.panelWidth / 2;
        this.panelRight = this.panelLeft + this.panelWidth;
        // The panel top never rises above the margin, even if the panel is taller than the window
        // allows.
        this.panelTop = Math.max(PANEL_TOP_BOTTOM_MARGIN, (this.field_22790 - this.panelHeight) / 2);
        this.panelBottom = this.panelTop + this.panelHeight;

        this.sliderY = this.panelTop + SCALE_SLIDER_OFFSET;
        this.presetY = this.sliderY + PRESET_ROW_OFFSET;
        this.optionsViewportTop = this.presetY + OPTIONS_TOP_GAP;
        // The viewport bottom is kept at or below the top, so the viewport height is never
        // negative.
        this.optionsViewportBottom = Math.max(this.optionsViewportTop, this.panelBottom - PANEL_PADDING);

        // At full size the viewport is 254 - 92 - 12 = 150 tall, exactly the 150 px the options
        // need, so no scrollbar is shown and the buttons get min(220, 296) = 220.
        int scrollbarReservation = shouldShowOptionScrollbar() ? PANEL_PADDING : 0;
        int availableOptionWidth = Math.max(80, this.panelWidth - PANEL_PADDING * 2 - scrollbarReservation);
        this.optionButtonWidth = Math.min(OPTION_BUTTON_PREFERRED_WIDTH, availableOptionWidth);
        this.optionButtonX = this.field_22789 / 2 - this.optionButtonWidth / 2;
    }

    /**
     * Placed at the viewport top for now; the real positions come from
     * updateOptionButtonPositions.
     */
    private class_4185 createOptionButton(class_2561 text, class_4185.class_4241 action) {
        class_4185 button = class_4185.method_46430(text, action)
                .method_46434(this.optionButtonX, this.optionsViewportTop, this.optionButtonWidth, OPTION_BUTTON_HEIGHT)
                .method_46431();

        this.scrollableOptionButtons.add(button);
        this.method_37063(button);
        return button;
    }

    private void updateOptionButtonPositions() {
        // Rows start at the viewport top shifted up by the scroll offset and step down by 26 px.
        int y = this.optionsViewportTop - this.optionScroll;

        for (class_4185 button : this.scrollableOptionButtons) {
            button.method_48229(this.optionButtonX, y);
            // A button counts as visible only if it fits wholly inside the viewport, so partly
            // clipped rows get false.
            button.field_22764 = isVerticallyVisible(y, OPTION_BUTTON_HEIGHT);
            y += OPTION_BUTTON_HEIGHT + OPTION_BUTTON_GAP;
        }
    }

    private boolean isVerticallyVisible(int y, int height) {
        return y >= this.optionsViewportTop && y + height <= this.optionsViewportBottom;
    }

    private int getOptionContentHeight() {
        if (this.scrollableOptionButtons.isEmpty()) {
            return 0;
        }

        // n buttons and n - 1 gaps: six give 6 × 20 + 5 × 6 = 150.
        return this.scrollableOptionButtons.size() * OPTION_BUTTON_HEIGHT + (this.scrollableOptionButtons.size() - 1) * OPTION_BUTTON_GAP;
    }

    private int getOptionViewportHeight() {
        return Math.max(0, this.optionsViewportBottom - this.optionsViewportTop);
    }

    private int getMaxOptionScroll() {
        // A 100 px viewport with 150 px of content allows scrolling by up to 50.
        return Math.max(0, getOptionContentHeight() - getOptionViewportHeight());
    }

    private boolean shouldShowOptionScrollbar() {
        // Uses the fixed option count so it also works during layout, before the buttons exist
        int optionCount = 6;
        int contentHeight = optionCount * OPTION_BUTTON_HEIGHT + (optionCount - 1) * OPTION_BUTTON_GAP;
        int viewportHeight = Math.max(0, this.optionsViewportBottom - this.optionsViewportTop);
        return contentHeight > viewportHeight;
    }

    private void clampOptionScroll() {
        this.optionScroll = CounteasyClient.clamp(this.optionScroll, 0, getMaxOptionScroll());
    }

    /**
     * Every scroll change goes through here so the clamp and the repositioning always happen
     * together.
     */
    private void setOptionScroll(int scroll) {
        this.optionScroll = CounteasyClient.clamp(scroll, 0, getMaxOptionScroll());
        updateOptionButtonPositions();
    }

    /**
     * Fills the label's translation key with the on or off text for the current flag. It runs at
     * creation and again after each toggle; the four getters below do the same for their own
     * flags.
     */
    private class_2561 getIncludeInventoryButtonText() {
        return class_2561.method_43469(
                "screen.counteasy.include_player_inventory",
                CounteasyClient.isIncludePlayerInventory()
                        ? class_2561.method_43471("screen.counteasy.option.on")
                        : class_2561.method_43471("screen.counteasy.option.off")
        );
    }

    private class_2561 getIncludeAdventureBagButtonText() {
        return class_2561.method_43469(
                "screen.counteasy.include_adventure_bag",
                CounteasyClient.isIncludeAdventureBag()
                        ? class_2561.method_43471("screen.counteasy.option.on")
                        : class_2561.method_43471("screen.counteasy.option.off")
        );
    }

    private class_2561 getIncludeCollectionItemsButtonText() {
        return class_2561.method_43469(
                "screen.counteasy.include_collection_items",
                CounteasyClient.isIncludeCollectionItems()
                        ? class_2561.method_43471("screen.counteasy.option.on")
                        : class_2561.method_43471("screen.counteasy.option.off")
        );
    }

    private class_2561 getHighlightMatchingSlotsButtonText() {
        return class_2561.method_43469(
                "screen.counteasy.highlight_matching_slots",
                CounteasyClient.isHighlightMatchingSlots()
                        ? class_2561.method_43471("screen.counteasy.option.on")
                        : class_2561.method_43471("screen.counteasy.option.off")
        );
    }

    private class_2561 getTruncateLongItemNamesButtonText() {
        return class_2561.method_43469(
                "screen.counteasy.truncate_long_item_names",
                CounteasyClient.isTruncateLongItemNames()
                        ? class_2561.method_43471("screen.counteasy.option.on")
                        : class_2561.method_43471("screen.counteasy.option.off")
        );
    }

    /**
     * Each lambda captures its own percent and passes true so the input box shows the new value.
     */
    private void addPresetButton(int x, int y, int width, int percent) {
        class_4185 button = class_4185.method_46430(
                class_2561.method_43470(String.valueOf(percent)),
                ignored -> applyTextScalePercent(percent, true)
        ).method_46434(x, y, width, 20).method_46431();

        this.presetButtons.add(button);
        this.method_37063(button);
    }

    /**
     * The slider and the input show the value CounteasyClient holds after the set, not the
     * requested one. The null checks let this run before either widget is assigned.
     */
    private void applyTextScalePercent(int percent, boolean updateInputText) {
        CounteasyClient.setTextScalePercent(percent);

        if (this.textScaleSlider != null) {
            this.textScaleSlider.setPercent(CounteasyClient.getTextScalePercent());
        }

        if (updateInputText && this.textScaleInput != null) {
            // The flag brackets the text write so the change listener ignores the event it raises.
            this.updatingTextInput = true;
            this.textScaleInput.method_1852(String.valueOf(CounteasyClient.getTextScalePercent()));
            this.updatingTextInput = false;
        }

        // A save is requested on every change; method_25419 and method_25432 flush it.
        CounteasyClient.requestConfigSave();
    }

    /**
     * Left empty; method_25394 draws its own dimming instead.
     */
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Translucent black over the whole window, in ARGB.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xA0000000);
        drawPanel(context);
        context.method_27534(
                this.field_22793,
                class_2561.method_43471("screen.counteasy.text_scale"),
                this.field_22789 / 2,
                this.panelTop + SCALE_LABEL_OFFSET,
                0xFFFFFF
        );

        // The super method is not called, so each widget group is drawn here by hand. The
        // scrollbar is drawn last so it sits on top.
        renderFixedControls(context, mouseX, mouseY, delta);
        renderScrollableOptions(context, mouseX, mouseY, delta);
        renderOptionScrollbar(context);
    }

    private void drawPanel(class_332 context) {
        // A filled body, then four one-pixel border strips along its edges.
        context.method_25294(this.panelLeft, this.panelTop, this.panelRight, this.panelBottom, 0xE6192229);
        context.method_25294(this.panelLeft, this.panelTop, this.panelRight, this.panelTop + 1, 0xFF78909C);
        context.method_25294(this.panelLeft, this.panelBottom - 1, this.panelRight, this.panelBottom, 0xFF78909C);
        context.method_25294(this.panelLeft, this.panelTop, this.panelLeft + 1, this.panelBottom, 0xFF78909C);
        context.method_25294(this.panelRight - 1, this.panelTop, this.panelRight, this.panelBottom, 0xFF78909C);
    }

    private void renderFixedControls(class_332 context, int mouseX, int mouseY, float delta) {
        if (this.textScaleSlider != null) {
            this.textScaleSlider.method_25394(context, mouseX, mouseY, delta);
        }

        if (this.textScaleInput != null) {
            this.textScaleInput.method_25394(context, mouseX, mouseY, delta);
            // Puts the percent sign 5 px right of the input box, level with the slider row.
            context.method_51433(this.field_22793, "%", this.textScaleInput.method_46426() + this.textScaleInput.method_25368() + 5, this.sliderY + 5, 0xFFFFFF, true);
        }

        for (class_4185 button : this.presetButtons) {
            button.method_25394(context, mouseX, mouseY, delta);
        }
    }

    private void renderScrollableOptions(class_332 context, int mouseX, int mouseY, float delta) {
        // Nothing to draw when the viewport has no height.
        if (this.optionsViewportBottom <= this.optionsViewportTop) {
            return;
        }

        // The region pushed here and popped by method_44380 keeps scrolled buttons from drawing
        // outside the viewport between the padding edges.
        context.method_44379(this.panelLeft + PANEL_PADDING, this.optionsViewportTop, this.panelRight - PANEL_PADDING, this.optionsViewportBottom);

        for (class_4185 button : this.scrollableOptionButtons) {
            button.method_25394(context, mouseX, mouseY, delta);
        }

        context.method_44380();
    }

    private void renderOptionScrollbar(class_332 context) {
        // Uses the same fixed-count check as calculateLayout, so the track appears only when space
        // was reserved for it.
        if (!shouldShowOptionScrollbar()) {
            return;
        }

        int trackX = getScrollbarTrackX();
        int trackTop = this.optionsViewportTop;
        int trackBottom = this.optionsViewportBottom;
        int thumbTop = getScrollbarThumbTop();
        int thumbBottom = thumbTop + getScrollbarThumbHeight();

        context.method_25294(trackX, trackTop, trackX + SCROLLBAR_WIDTH, trackBottom, 0x553C4B55);
        context.method_25294(trackX, thumbTop, trackX + SCROLLBAR_WIDTH, thumbBottom, 0xFF90A4AE);
    }

    private int getScrollbarTrackX() {
        // Sits 8 px right of the buttons but no further right than the inner padding. In a 320
        // panel, centre + 118 is used rather than centre + 144.
        return Math.min(this.panelRight - PANEL_PADDING - SCROLLBAR_WIDTH, this.optionButtonX + this.optionButtonWidth + SCROLLBAR_GAP);
    }

    private int getScrollbarThumbHeight() {
        int trackHeight = getOptionViewportHeight();
        int contentHeight = Math.max(1, getOptionContentHeight());
        // The thumb is the viewport squared divided by the content height: a 100 px viewport over
        // 150 px gives 66. It is never under 18 and never longer than the track.
        return Math.min(trackHeight, Math.max(MIN_SCROLLBAR_THUMB_HEIGHT, (trackHeight * trackHeight) / contentHeight));
    }

    private int getScrollbarThumbTop() {
        int maxScroll = getMaxOptionScroll();
        int trackHeight = getOptionViewportHeight();
        int thumbHeight = getScrollbarThumbHeight();

        // With nothing to scroll, or a thumb that fills the track, the thumb rests at the top.
        if (maxScroll <= 0 || trackHeight <= thumbHeight) {
            return this.optionsViewportTop;
        }

        int travel = trackHeight - thumbHeight;
        // Maps the scroll share onto the free travel: 34 px of travel at scroll 25 of 50 puts the
        // thumb 17 px down.
        return this.optionsViewportTop + Math.round(travel * ((float) this.optionScroll / maxScroll));
    }

    private boolean isOverOptionScrollbar(double mouseX, double mouseY) {
        if (!shouldShowOptionScrollbar()) {
            return false;
        }

        int trackX = getScrollbarTrackX();
        // Widens the hit area by 2 px on each side of the 4 px track.
        return mouseX >= trackX - 2
                && mouseX <= trackX + SCROLLBAR_WIDTH + 2
                && mouseY >= this.optionsViewportTop
                && mouseY <= this.optionsViewportBottom;
    }

    private void scrollFromScrollbarMouse(double mouseY) {
        int maxScroll = getMaxOptionScroll();
        int trackHeight = getOptionViewportHeight();
        int thumbHeight = getScrollbarThumbHeight();

        if (maxScroll <= 0 || trackHeight <= thumbHeight) {
            setOptionScroll(0);
            return;
        }

        // Centres the thumb on the cursor. With a 66 px thumb, a cursor 50 px below the top gives
        // 17 / 34 = 0.5, which is scroll 25 of 50. The ratio is clamped so drags past either end
        // stop at the limits.
        float thumbCenter = thumbHeight / 2.0F;
        float targetThumbTop = (float) mouseY - this.optionsViewportTop - thumbCenter;
        float travel = trackHeight - thumbHeight;
        float normalized = Math.max(0.0F, Math.min(1.0F, targetThumbTop / travel));
        setOptionScroll(Math.round(normalized * maxScroll));
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // A left click on the track starts a drag and jumps straight to the clicked spot.
        if (button == 0 && isOverOptionScrollbar(mouseX, mouseY)) {
            this.draggingOptionScrollbar = true;
            scrollFromScrollbarMouse(mouseY);
            return true;
        }

        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Keeps following the cursor while the drag flag is set, even after the cursor leaves the
        // track.
        if (this.draggingOptionScrollbar && button == 0) {
            scrollFromScrollbarMouse(mouseY);
            return true;
        }

        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        // Consumes the release that ends a drag, so the super method never sees it.
        if (button == 0 && this.draggingOptionScrollbar) {
            this.draggingOptionScrollbar = false;
            return true;
        }

        return super.method_25406(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // The scroll zone spans the full panel width, not just the buttons.
        boolean insideOptions = mouseX >= this.panelLeft
                && mouseX <= this.panelRight
                && mouseY >= this.optionsViewportTop
                && mouseY <= this.optionsViewportBottom;

        if (insideOptions && getMaxOptionScroll() > 0) {
            // A positive vertical amount moves the list up by 18 px per unit; 1.0 lowers the
            // offset by 18.
            setOptionScroll(this.optionScroll - (int) Math.round(verticalAmount * OPTION_SCROLL_STEP));
            return true;
        }

        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // The key bound to opening this screen also closes it.
        if (CounteasyClient.OPEN_CONFIG_KEY != null && CounteasyClient.OPEN_CONFIG_KEY.method_1417(keyCode, scanCode)) {
            this.method_25419();
            return true;
        }

        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private void hideHudWhileOpen() {
        // Only the first call records the current flag, then forces the HUD hidden.
        if (this.field_22787 != null && !this.hudStateSaved) {
            this.previousHudHidden = this.field_22787.field_1690.field_1842;
            this.hudStateSaved = true;
            this.field_22787.field_1690.field_1842 = true;
        }
    }

    private void restoreHudState() {
        if (this.field_22787 != null && this.hudStateSaved) {
            // Clearing the flag makes a second restore do nothing.
            this.field_22787.field_1690.field_1842 = this.previousHudHidden;
            this.hudStateSaved = false;
        }
    }

    @Override
    public void method_25419() {
        // Flushes the pending save and restores the HUD before the screen is switched.
        CounteasyClient.flushConfigSave();
        restoreHudState();

        if (this.field_22787 != null) {
            class_437 destination = this.parentScreen;

            // A parent of type class_465 is reopened only if a player exists and its field_7512
            // handler is the one that screen holds; otherwise null is passed instead.
            if (destination instanceof class_465<?> handled
                    && (this.field_22787.field_1724 == null || this.field_22787.field_1724.field_7512 != handled.method_17577())) {
                destination = null;
            }

            this.field_22787.method_1507(destination);
        }
    }

    @Override
    public void method_25432() {
        // Also covers removal without method_25419. If method_25419 already restored the HUD,
        // hudStateSaved makes this restore do nothing.
        CounteasyClient.flushConfigSave();
        restoreHudState();
        super.method_25432();
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Not static, so it can call applyTextScalePercent and keep the input box in step.
     */
    @Environment(EnvType.CLIENT)
    private class TextScaleSlider extends class_357 {
        public TextScaleSlider(int x, int y, int width, int height) {
            // Starts at the stored percent, and the label is set at once instead of waiting for
            // the first change.
            super(x, y, width, height, class_2561.method_43470(""), percentToSliderValue(CounteasyClient.getTextScalePercent()));
            method_25346();
        }

        @Override
        protected void method_25346() {
            // The label reads the stored percent rather than the raw slider fraction.
            this.method_25355(class_2561.method_43470(CounteasyClient.tr("screen.counteasy.text_scale") + ": " + CounteasyClient.getTextScalePercent() + "%"));
        }

        @Override
        protected void method_25344() {
            // Converts the slider fraction back to a whole percent and also rewrites the input
            // box.
            int percent = sliderValueToPercent(this.field_22753);
            applyTextScalePercent(percent, true);
        }

        /**
         * Writes the fraction directly, so method_25344 is not triggered and no second apply
         * happens.
         */
        public void setPercent(int percent) {
            this.field_22753 = percentToSliderValue(percent);
            method_25346();
        }
    }

    private static double percentToSliderValue(int percent) {
        int min = CounteasyClient.getMinTextScalePercent();
        int max = CounteasyClient.getMaxTextScalePercent();
        // Maps min..max onto 0..1; over a range of 50 to 150, a percent of 100 gives 0.5.
        return (double) (percent - min) / (max - min);
    }

    private static int sliderValueToPercent(double value) {
        int min = CounteasyClient.getMinTextScalePercent();
        int max = CounteasyClient.getMaxTextScalePercent();
        // Rounds to the nearest whole percent, then clamps so fractions outside 0..1 still land
        // inside the range.
        int percent = min + (int) Math.round(value * (max - min));
        return CounteasyClient.clamp(percent, min, max);
    }
}

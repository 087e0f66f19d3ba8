/*
 * Computes overlay panel pixel coordinates from screen and GUI sizes, flooring every result at
 * zero so small screens or large margins never give negative positions.
 */
package com.alrelin.counteasy.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
final class OverlayGeometry {

    private OverlayGeometry() {
    }

    static int usableBottom(int screenHeight, int margin) {
        return Math.max(0, screenHeight - margin);
    }

    static int inventoryTop(int guiTop, int firstSlotY, int offset) {
        return Math.max(0, guiTop + firstSlotY + offset);
    }

    static int clampTop(int requestedY, int usableBottom, int minimumPanelHeight) {
        // For example, requestedY 300, usableBottom 250 and minimumPanelHeight 60 give 190, so a
        // panel of that height still fits above the bottom.
        return Math.max(0, Math.min(requestedY, Math.max(0, usableBottom - minimumPanelHeight)));
    }

    static int clampLeft(int requestedX, int screenWidth, int panelWidth, int margin) {
        return Math.max(0, Math.min(requestedX, Math.max(0, screenWidth - panelWidth - margin)));
    }
}

/*
 * Keeps a dragged panel at a fixed offset from the cursor: begin stores the cursor-to-corner
 * offset, and position subtracts it from later cursor coordinates.
 */
package com.alrelin.counteasy.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
final class PanelDragState {

    private double offsetX;
    private double offsetY;

    void begin(double mouseX, double mouseY, int panelX, int panelY) {
        this.offsetX = mouseX - panelX;
        this.offsetY = mouseY - panelY;
    }

    Position position(double mouseX, double mouseY) {
        // Before any begin call both offsets are zero, so this returns the rounded cursor
        // position.
        return new Position((int) Math.round(mouseX - offsetX), (int) Math.round(mouseY - offsetY));
    }

    @Environment(EnvType.CLIENT)
    record Position(int x, int y) {
    }
}

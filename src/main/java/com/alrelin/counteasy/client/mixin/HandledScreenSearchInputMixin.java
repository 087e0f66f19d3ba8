/*
 * Runs at the start of class_465's method_25404, and when
 * CounteasyClient.captureOverlaySearchKeyPress accepts the key for this screen, it ends the method
 * early with a result of true.
 */
package com.alrelin.counteasy.client.mixin;

import com.alrelin.counteasy.client.CounteasyClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public abstract class HandledScreenSearchInputMixin {
	@Inject(method = "method_25404", at = @At("HEAD"), cancellable = true)
	private void counteasy$consumeContainerShortcutWhileSearching(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
		if (CounteasyClient.captureOverlaySearchKeyPress((class_437) (Object) this, keyCode, scanCode, modifiers)) {
			// Setting a return value on the cancellable callback skips the rest of method_25404,
			// so the screen's own key handling never sees a key that the search overlay has taken.
			cir.setReturnValue(true);
		}
	}
}

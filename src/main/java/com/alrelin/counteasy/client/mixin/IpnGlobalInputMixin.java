/*
 * Hooks the start of onKey in GlobalInputHandler, a target named by string with remapping off, and
 * makes it return false whenever CounteasyClient reports that overlay search input is active.
 */
package com.alrelin.counteasy.client.mixin;

import com.alrelin.counteasy.client.CounteasyClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(targets = "org.anti_ad.mc.common.input.GlobalInputHandler", remap = false)
public abstract class IpnGlobalInputMixin {
	@Inject(method = "onKey(IIIIZJ)Z", at = @At("HEAD"), cancellable = true, remap = false)
	private void counteasy$ignoreIpnGlobalHotkeysWhileSearching(int keyCode, int scanCode, int action, int modifiers, boolean firstInput, long window, CallbackInfoReturnable<Boolean> cir) {
		if (CounteasyClient.isOverlaySearchInputActive()) {
			// Setting a value on the cancellable callback skips the rest of onKey; when search is
			// inactive, the original method runs unchanged.
			cir.setReturnValue(false);
		}
	}
}

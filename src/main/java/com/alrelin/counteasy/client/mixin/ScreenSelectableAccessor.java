/*
 * Exposes class_437's method_25429 as an invoker that is called by casting a screen to this
 * interface; the child must implement both class_364 and class_6379.
 */
package com.alrelin.counteasy.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_6379;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_437.class)
public interface ScreenSelectableAccessor {
	@Invoker("method_25429")
	<T extends class_364 & class_6379> T counteasy$addSelectableChild(T child);
}

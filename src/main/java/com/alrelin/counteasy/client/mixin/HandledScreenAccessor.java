/*
 * Client-only Mixin accessor that gives read access to four int fields of class_465, named by
 * their intermediary field names.
 */
package com.alrelin.counteasy.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_465.class)
public interface HandledScreenAccessor {
	/**
	 * Mixin generates each getter body to return that field's current value on the screen
	 * instance.
	 */
	@Accessor("field_2776")
	int counteasy$getX();

	@Accessor("field_2800")
	int counteasy$getY();

	@Accessor("field_2792")
	int counteasy$getBackgroundWidth();

	@Accessor("field_2779")
	int counteasy$getBackgroundHeight();
}

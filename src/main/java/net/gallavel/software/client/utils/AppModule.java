/*
 * Registers the app's Glide module without overrides, keeping Glide's defaults.
 */
package net.gallavel.software.client.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class AppModule extends AppGlideModule {}

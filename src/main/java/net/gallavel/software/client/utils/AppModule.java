package net.gallavel.software.client.utils;

import com.bumptech.glide.module.AppGlideModule;

/**
 * An empty subclass keeps Glide's default configuration.
 */
public final class AppModule extends AppGlideModule {}

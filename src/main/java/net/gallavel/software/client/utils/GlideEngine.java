package net.gallavel.software.client.utils;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * The image engine handed to Matisse. The picker used here loads its own thumbnails, so the
 * engine interface declares nothing to implement.
 */
public class GlideEngine implements ImageEngine {
}

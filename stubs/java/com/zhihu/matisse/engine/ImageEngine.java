// Stand-in for Matisse (not served by the Maven registry): the thumbnail loader Matisse's grid would use.
// The system picker draws its own thumbnails, so nothing here is called.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}

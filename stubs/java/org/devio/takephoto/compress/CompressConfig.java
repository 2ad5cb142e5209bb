// Stand-in for TakePhoto 4.x (not served by Maven Central): only the members this project calls.
package org.devio.takephoto.compress;

import java.io.Serializable;

/** Limits a taken photo is compressed to: a file size in bytes and a longest side in pixels. */
public class CompressConfig implements Serializable {
    /**
     * Here 0 means no limit, while the library defaults to 100 KB and 1200 px.
     */
    private int maxSize;
    private int maxPixel;

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}

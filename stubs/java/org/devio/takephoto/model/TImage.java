// Stand-in for TakePhoto 4.x (not served by Maven Central): only the members this project calls.
package org.devio.takephoto.model;

/** One taken photo. */
public class TImage {
    /**
     * The library's TImage also carries originalPath.
     */
    private final String compressPath;

    /** compressPath is the compressed copy, or null when compression was off. */
    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}

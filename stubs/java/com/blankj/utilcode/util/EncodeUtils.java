// Stand-in for blankj utilcode 1.x (not served by Maven Central in a 1.x support-library form): only the members this project calls.
package com.blankj.utilcode.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class EncodeUtils {
    private EncodeUtils() {
    }

    /** URL-encodes input in the named charset. */
    public static String urlEncode(String input, String charsetName) {
        try {
            return URLEncoder.encode(input, charsetName);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}

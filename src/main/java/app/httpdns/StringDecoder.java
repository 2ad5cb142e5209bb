/*
 * Hands back each string exactly as it was passed, as the same reference, null included.
 */
package app.httpdns;

/**
 * Stands where the SDK read its hidden strings. The string table was stripped from this code
 * (every caller passes ""), and nothing is decoded here: decode gives back its argument unchanged,
 * so each caller gets "" (no string available).
 */
public final class StringDecoder {

    public static String decode(String encoded) {
        return encoded;
    }
}

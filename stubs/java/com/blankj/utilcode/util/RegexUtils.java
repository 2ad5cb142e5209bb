// Stand-in for blankj utilcode 1.x (not served by Maven Central in a 1.x support-library form): only the members this project calls.
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

/** Checks for mainland China resident ID numbers. */
public final class RegexUtils {
    /** Area code (not starting with 0), YYMMDD birth date, 3-digit sequence. */
    private static final Pattern ID15 = Pattern.compile("[1-9]\\d{5}\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}");
    /** Area code, YYYYMMDD birth date (18xx-20xx), 3-digit sequence, check character. */
    private static final Pattern ID18 = Pattern.compile("[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    private RegexUtils() {
    }

    public static boolean isIDCard15(CharSequence input) {
        return input != null && ID15.matcher(input).matches();
    }

    /** Also checks the last character against the ISO 7064 MOD 11-2 checksum of the first 17. */
    public static boolean isIDCard18(CharSequence input) {
        if (input == null || !ID18.matcher(input).matches()) {
            return false;
        }
        // Checking the last character against this weighted sum goes beyond blankj's isIDCard18,
        // which only matches the pattern, so a number with a wrong check character passes there
        // but fails here.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (input.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(input.charAt(17)) == CHECK_CHARS.charAt(sum % 11);
    }
}

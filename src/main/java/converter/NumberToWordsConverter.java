package converter;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Spells out an amount for the check's "amount in words" line, e.g. 1234.5 gives
 * "One Thousand Two Hundred Thirty-Four and 50/100" and 0.75 gives "Zero and 75/100".
 * The amount is rounded to cents; the whole part is written in words (any size, using
 * Thousand/Million/Billion), the cents as a fraction of 100; null gives "".
 */
public class NumberToWordsConverter {

    private static final String[] UNITS = {"Zero", "One", "Two", "Three", "Four", "Five", "Six",
        "Seven", "Eight", "Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen", "Fifteen",
        "Sixteen", "Seventeen", "Eighteen", "Nineteen"};

    private static final String[] TENS = {"", "", "Twenty", "Thirty", "Forty", "Fifty", "Sixty",
        "Seventy", "Eighty", "Ninety"};

    private static final long[] SCALES = {1_000_000_000L, 1_000_000L, 1_000L};

    private static final String[] SCALE_NAMES = {"Billion", "Million", "Thousand"};

    public static String convert(Double amount) {
        if (amount == null) {
            return "";
        }
        BigDecimal value = BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP);
        long whole = value.longValue();
        int cents = value.subtract(BigDecimal.valueOf(whole)).movePointRight(2).intValue();
        return words(whole) + " and " + String.format("%02d", cents) + "/100";
    }

    /** Words for a whole number; "Zero" only for 0 itself. */
    private static String words(long n) {
        if (n < 20) {
            return UNITS[(int) n];
        }
        if (n < 100) {
            return TENS[(int) (n / 10)] + (n % 10 != 0 ? "-" + UNITS[(int) (n % 10)] : "");
        }
        if (n < 1000) {
            return UNITS[(int) (n / 100)] + " Hundred" + (n % 100 != 0 ? " " + words(n % 100) : "");
        }
        for (int i = 0; i < SCALES.length; i++) {
            if (n >= SCALES[i]) {
                long rest = n % SCALES[i];
                return words(n / SCALES[i]) + " " + SCALE_NAMES[i] + (rest != 0 ? " " + words(rest) : "");
            }
        }
        throw new AssertionError(n);
    }
}

/*
 * Checks that NumberToWordsConverter.convert spells the whole part of an amount in title-case
 * words and appends the cents as a two-digit fraction over 100.
 */
package converter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberToWordsConverterTest {

    @Test
    public void convertsAmountsToWords() {
        // units, teens, tens with a hyphen before the unit, hundreds
        assertEquals("Seven and 00/100", NumberToWordsConverter.convert(7.0));
        assertEquals("Thirteen and 00/100", NumberToWordsConverter.convert(13.0));
        assertEquals("Ninety-Nine and 00/100", NumberToWordsConverter.convert(99.0));
        // Eleven after Hundred shows the teen words also apply to the last two digits of a larger
        // number.
        assertEquals("Five Hundred Eleven and 00/100", NumberToWordsConverter.convert(511.0));
        // thousands and millions
        assertEquals("Three Million One Thousand Two Hundred Thirty-Four and 00/100", NumberToWordsConverter.convert(3001234.0));
        // cents
        assertEquals("Zero and 75/100", NumberToWordsConverter.convert(0.75));
    }
}

package converter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberToWordsConverterTest {

    @Test
    public void convertsAmountsToWords() {
        // units and teens
        assertEquals("Seven and 00/100", NumberToWordsConverter.convert(7.0));
        assertEquals("Thirteen and 00/100", NumberToWordsConverter.convert(13.0));
        // tens, with a hyphen before the unit
        assertEquals("Forty and 00/100", NumberToWordsConverter.convert(40.0));
        assertEquals("Ninety-Nine and 00/100", NumberToWordsConverter.convert(99.0));
        // hundreds
        assertEquals("One Hundred and 00/100", NumberToWordsConverter.convert(100.0));
        assertEquals("Five Hundred Eleven and 00/100", NumberToWordsConverter.convert(511.0));
        // thousands
        assertEquals("One Thousand Two Hundred Thirty-Four and 50/100", NumberToWordsConverter.convert(1234.5));
        assertEquals("Twenty Thousand and 00/100", NumberToWordsConverter.convert(20000.0));
        // millions and billions
        assertEquals("Three Million Five and 00/100", NumberToWordsConverter.convert(3000005.0));
        assertEquals("Two Billion One Hundred Million Seventy Thousand and 01/100", NumberToWordsConverter.convert(2100070000.01));
        // cents, rounded to two places
        assertEquals("Zero and 75/100", NumberToWordsConverter.convert(0.75));
        assertEquals("Ten and 05/100", NumberToWordsConverter.convert(10.05));
        assertEquals("One and 00/100", NumberToWordsConverter.convert(0.999));
        // zero and null
        assertEquals("Zero and 00/100", NumberToWordsConverter.convert(0.0));
        assertEquals("", NumberToWordsConverter.convert(null));
    }
}

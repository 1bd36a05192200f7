/*
 * Checks that turning a displayed loan type name into its key and back yields the same name.
 */
package converter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoanTypeConverterTest {

    @Test
    public void aLoanTypePickedInTheComboShowsAgain() {
        LoanTypeConverter converter = new LoanTypeConverter();
        Object key = converter.convertReverse("Fixed Rate");
        assertEquals(2, key);
        assertEquals("Fixed Rate", converter.convertForward(key));
    }
}

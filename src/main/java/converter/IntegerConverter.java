/*
 * Passes values forward unchanged; on the way back turns any Number into an int, e.g. 3.9 becomes
 * 3, else null.
 */
package converter;

import org.jdesktop.beansbinding.Converter;

public class IntegerConverter extends Converter {

    @Override
    public Object convertForward(Object arg) {
        return arg;
    }

    @Override
    public Object convertReverse(Object arg) {
        if (arg instanceof Number) {
            return ((Number) arg).intValue();
        }
        return null;
    }
}

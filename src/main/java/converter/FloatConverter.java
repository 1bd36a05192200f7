/*
 * Passes values forward unchanged; on the way back narrows any Number to a float and gives null
 * for anything else.
 */
package converter;

import org.jdesktop.beansbinding.Converter;

public class FloatConverter extends Converter {

    @Override
    public Object convertForward(Object arg) {
        return arg;
    }

    @Override
    public Object convertReverse(Object arg) {
        if (arg instanceof Number) {
            return ((Number) arg).floatValue();
        }
        return null;
    }
}

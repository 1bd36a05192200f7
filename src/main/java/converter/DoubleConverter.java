/*
 * Passes values through unchanged toward the display, and on the way back widens Long or Float to
 * Double.
 */
package converter;

import org.jdesktop.beansbinding.Converter;

public class DoubleConverter extends Converter {

    @Override
    public Object convertForward(Object arg) {
        if (arg == null) {
            return null;
        }
        return arg;
    }

    @Override
    public Object convertReverse(Object arg) {
        // Any other type, including Integer, String and null, gives null; for example 5L becomes
        // 5.0.
        if (arg instanceof Double) {
            return arg;
        } else if (arg instanceof Long) {
            return ((Long)arg).doubleValue();
        } else if (arg instanceof Float) {
            return ((Float)arg).doubleValue();
        } else {
            return null;
        }
    }
}

/*
 * Maps Integer codes 0, 1 and 2 to "Self Drive", "Hourly Rental" and "Fixed Rate" and back, and
 * lists the labels for a combo box. Unlike the character-keyed converters, the keys here are boxed
 * Integers and the whole argument is the lookup key.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class LoanTypeConverter extends BaseConverter {

    BidiMap map = new DualHashBidiMap();

    public LoanTypeConverter() {
        map.put(0, "Self Drive");
        map.put(1, "Hourly Rental");
        map.put(2, "Fixed Rate");
    }

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }
        // The argument must be an Integer equal to a key; the String "1" or a Long 1 does not
        // match and gives null.
        Object result = map.get(arg);
        if (result == null) {
            return null;
        }
        return result.toString();
    }

    @Override
    public Object convertReverse(Object arg) {
        if (arg == null) {
            return ' ';
        }

        // "Fixed Rate" returns Integer 2, and the key is returned as it is; null input instead
        // returns a space Character.
        Object result = map.getKey(arg.toString());

        if (result == null) {
            return null;
        }

        return result;
    }

    @Override
    public ComboBoxModel getModel() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        Object[] values = map.values().toArray();
        for (int i = 0; i < values.length; i++) {
            model.addElement(values[i].toString());
        }
        return model;
    }
}

/*
 * Maps the single-character change type codes 'C' and 'O' to the labels "Cash" and "Online" and
 * back, and offers those labels as a combo box model. Each instance owns its own two-way map,
 * filled once in the constructor and read by both conversion directions.
 */
package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;

public class ChangeTypeConverter extends BaseConverter {

    BidiMap map = new DualHashBidiMap();

    public ChangeTypeConverter() {
        map.put('C', "Cash");
        map.put('O', "Online");
    }

    @Override
    public Object convertForward(Object arg) {
        // Null, empty or blank input gives null before charAt could throw on an empty string.
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }
        Object result = map.get(arg.toString().charAt(0));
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

        // The label must match exactly and in case: "Cash" gives 'C', "cash" gives null.
        Object result = map.getKey(arg.toString());

        if (result == null) {
            return null;
        }

        return result.toString().charAt(0);
    }

    @Override
    public ComboBoxModel getModel() {
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        // Each call builds a fresh model, so edits to one returned model do not reach another.
        Object[] values = map.values().toArray();
        for (int i = 0; i < values.length; i++) {
            model.addElement(values[i].toString());
        }
        return model;
    }
}

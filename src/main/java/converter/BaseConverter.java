package converter;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import org.apache.commons.collections.BidiMap;
import org.apache.commons.collections.bidimap.DualHashBidiMap;
import org.jdesktop.beansbinding.Converter;

/**
 * Converts a one-character code into its description and back; subclasses fill the map. The
 * descriptions also serve as the items of a combo box through getModel.
 */
public abstract class BaseConverter extends Converter {

    protected BidiMap map = new DualHashBidiMap();

    @Override
    public Object convertForward(Object arg) {
        if (arg == null || arg.toString().trim().isEmpty()) {
            return null;
        }
        return map.get(arg.toString().charAt(0));
    }

    @Override
    public Object convertReverse(Object arg) {
        if (arg == null) {
            return ' ';
        }
        return map.getKey(arg.toString());
    }

    public ComboBoxModel getModel() {
        return new DefaultComboBoxModel(map.values().toArray());
    }
}

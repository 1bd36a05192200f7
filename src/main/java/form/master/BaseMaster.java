package form.master;

import converter.StatusConverter;

import form.BaseForm;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * A master file form: a list of one entity's rows and its edit panel. Status codes show as
 * their descriptions.
 */
public abstract class BaseMaster extends BaseForm {

    public BaseMaster() {
        statusConverter = new StatusConverter();
        statusRenderer = new DefaultTableCellRenderer() {
            @Override
            protected void setValue(Object value) {
                super.setValue(statusConverter.convertForward(value));
            }
        };
    }
}

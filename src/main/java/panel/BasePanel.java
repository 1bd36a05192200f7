package panel;

import converter.BaseConverter;
import converter.StatusConverter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * An edit panel for one entity. Its fields are listed as editable on add only (the key) or
 * always; the form that holds the panel enables them by its state.
 */
public abstract class BasePanel extends JPanel {

    protected BaseConverter statusConverter = new StatusConverter();
    private List<Component> baseEditableOnAdd = new ArrayList<Component>();
    private List<Component> baseEditableAlways = new ArrayList<Component>();

    public abstract Object getEntity();

    public abstract void setEntity(Object o);

    public List<Component> getBaseEditableOnAdd() {
        return baseEditableOnAdd;
    }

    public List<Component> getBaseEditableAlways() {
        return baseEditableAlways;
    }

    protected void addBaseEditableOnAdd(Component component) {
        baseEditableOnAdd.add(component);
    }

    protected void addBaseEditableAlways(Component component) {
        baseEditableAlways.add(component);
    }
}

/*
 * Shows one head account for editing: its number, description and status. initComponents creates
 * the three controls disabled and binds each read-write to a path under the headaccount property
 * of a private EntityContainer, so setEntity swaps the shown record and edits go straight into it.
 * The constructor then lists the number as editable only when adding, and the description and
 * status as editable always, which needs the controls initComponents made.
 */
package panel;

import entity.Headaccount;

import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class HeadAccountPanel extends BasePanel {

    /**
     * Source of every binding here; setEntity and getEntity go through its headaccount property.
     */
    private EntityContainer entityContainer;
    private JTextField headAccountDescField;
    private JTextField headAccountNoField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JComboBox statusField;
    private BindingGroup bindingGroup;

    /**
     * Registration must follow initComponents, which is where the fields are created; registering
     * first would put null components in the lists.
     */
    public HeadAccountPanel() {
        initComponents();

        addBaseEditableOnAdd(headAccountNoField);
        addBaseEditableAlways(headAccountDescField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns the head account last set, or null; bound edits are already in it.
        return entityContainer.getHeadaccount();
    }

    @Override
    public void setEntity(Object o) {
        // A non-Headaccount object throws ClassCastException; null clears the text fields to empty
        // strings and leaves no status selected.
        entityContainer.setHeadaccount((Headaccount) o);
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jLabel1 = new JLabel();
        headAccountNoField = new JTextField();
        jLabel2 = new JLabel();
        headAccountDescField = new JTextField();
        jLabel3 = new JLabel();
        statusField = new JComboBox();

        jLabel1.setText("Head Account No :");
        jLabel1.setName("jLabel1"); // NOI18N

        headAccountNoField.setEnabled(false);
        headAccountNoField.setName("headAccountNoField"); // NOI18N

        // Both ways: a number typed while adding is written into the head account; null or
        // unreadable shows as empty text.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, ELProperty.create("${headaccount.headAccountNo}"), headAccountNoField, BeanProperty.create("text"), "headAccountNoFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Description :");
        jLabel2.setName("jLabel2"); // NOI18N

        headAccountDescField.setEnabled(false);
        headAccountDescField.setName("headAccountDescField"); // NOI18N

        // Description edits go straight back into the head account, with the same empty-text
        // fallback for null or unreadable values.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, ELProperty.create("${headaccount.headAccountDesc}"), headAccountDescField, BeanProperty.create("text"), "headAccountDescFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Status :");
        jLabel3.setName("jLabel3"); // NOI18N

        // Model and binding converter are one object, so the combo items and the converted status
        // values come from the same place.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, ELProperty.create("${headaccount.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels sit right-aligned in one column, and fields in a second column that prefers 400
        // pixels and stretches with the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(headAccountNoField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(headAccountDescField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(statusField, 0, 400, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Each row aligns on the text baseline; the trailing gap can grow, so extra height stays
        // below the status row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(headAccountNoField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(headAccountDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Starts all three bindings at once, copying the still-null head account into the
        // controls, which leaves the text fields empty.
        bindingGroup.bind();
    }
}

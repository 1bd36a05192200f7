/*
 * Shows and edits one User: code, password, access group, a confidential flag and status, each
 * bound READ_WRITE to a property path under a private EntityContainer. setEntity only puts the
 * user into that holder, and getEntity returns what the holder has, with edits the bindings wrote
 * back from the fields. The user code is registered through addBaseEditableOnAdd while every other
 * field goes through addBaseEditableAlways. The holder exists only after initComponents, which the
 * constructor runs first.
 */
package panel;

import entity.User;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class UserPanel extends BasePanel {

    private BindingGroup bindingGroup;
    private JCheckBox confiField;
    private EntityContainer entityContainer;
    /**
     * A BaseLookup set in initComponents to the Usergroup lookup type; its entity property carries
     * the user's groupCode object.
     */
    private BaseLookup groupCodeLookup;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPasswordField passwordField;
    private JComboBox statusField;
    private JTextField userCodeField;

    public UserPanel() {
        initComponents();

        // Registration needs the components built, so it follows initComponents; all five fields
        // start disabled and nothing in this class enables them.
        addBaseEditableOnAdd(userCodeField);
        addBaseEditableAlways(passwordField);
        addBaseEditableAlways(groupCodeLookup);
        addBaseEditableAlways(confiField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        return entityContainer.getUser();
    }

    @Override
    public void setEntity(Object o) {
        // Any object that is not a User throws ClassCastException; null is accepted and makes
        // every bound path unreadable, so the fields fall back to the unreadable values set below.
        entityContainer.setUser((User) o);
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jLabel1 = new JLabel();
        userCodeField = new JTextField();
        jLabel2 = new JLabel();
        passwordField = new JPasswordField();
        jLabel3 = new JLabel();
        groupCodeLookup = new BaseLookup();
        confiField = new JCheckBox();
        jLabel4 = new JLabel();
        statusField = new JComboBox();

        jLabel1.setText("User Code :");
        jLabel1.setName("jLabel1"); // NOI18N

        userCodeField.setEnabled(false);
        userCodeField.setName("userCodeField"); // NOI18N

        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, ELProperty.create("${user.userCode}"), userCodeField, BeanProperty.create("text"), "userCodeFieldText");
        // A null code, or no user in the holder, shows as an empty field.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel2.setText("Password :");
        jLabel2.setName("jLabel2"); // NOI18N

        passwordField.setEnabled(false);
        passwordField.setName("passwordField"); // NOI18N

        // The password goes through the field's text property like the plain text fields, with the
        // same empty-string fallback.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, ELProperty.create("${user.password}"), passwordField, BeanProperty.create("text"), "passwordFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel3.setText("Access Group :");
        jLabel3.setName("jLabel3"); // NOI18N

        groupCodeLookup.setLookupType(BaseLookup.LookupType.Usergroup);
        groupCodeLookup.setEnabled(false);
        groupCodeLookup.setName("groupCodeLookup"); // NOI18N

        // Binding the lookup's entity property to groupCode moves the whole group object between
        // user and lookup; a null group, or no user, sets that property to null.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, ELProperty.create("${user.groupCode}"), groupCodeLookup, BeanProperty.create("entity"), "groupCodeLookupEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        confiField.setText("Confidential");
        confiField.setEnabled(false);
        confiField.setName("confiField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, ELProperty.create("${user.confi}"), confiField, BeanProperty.create("selected"), "confiFieldSelected");
        // The checkbox needs a boolean, so a null confi, or no user, shows as unchecked rather
        // than handing null to the selected property.
        binding.setSourceNullValue(false);
        binding.setSourceUnreadableValue(false);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Status :");
        jLabel4.setName("jLabel4"); // NOI18N

        // Items come from statusConverter, also used as the binding's converter below, so each
        // converted status matches an entry of this model.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, ELProperty.create("${user.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        // With a null status or no user the combo has no selection.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels share a right-aligned column; the fields' column is 400 wide by preference, and
        // its last row puts the status combo, 300 preferred, beside the Confidential checkbox
        // after an unrelated gap, so that row roughly matches the wider fields.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabel1)
                                .addComponent(jLabel2)
                                .addComponent(jLabel3)
                                .addComponent(jLabel4))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(userCodeField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                                .addComponent(passwordField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                                .addComponent(groupCodeLookup, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(statusField, 0, 300, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(confiField)))
                        .addContainerGap())
        );
        // Rows align on baselines except the access group row, which centres its label on the
        // lookup, held at a fixed height of 30 because its preferred size is also its minimum and
        // maximum; the stretchable trailing gap keeps extra height below the rows.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(userCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel2)
                                .addComponent(passwordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(jLabel3)
                                .addComponent(groupCodeLookup, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel4)
                                .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(confiField))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Called once all five bindings are added; until now none of them copies values either
        // way.
        bindingGroup.bind();
    }
}

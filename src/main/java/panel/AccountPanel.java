/*
 * Shows one account for editing: head account and sub account pickers, the account code, name,
 * nature and status. initComponents creates each control disabled and binds it to a path under the
 * account property of a private EntityContainer, so setEntity swaps the shown account and every
 * bound control follows it, while edits flow back through the read-write bindings. The constructor
 * then registers which controls the holding form may enable, which must come after initComponents
 * has created them. The account code is shown but never written back, since its binding only
 * reads.
 */
package panel;

import entity.Account;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class AccountPanel extends BasePanel {

    private JTextField accountCodeField;
    private JTextField accountNameField;
    /**
     * Source of every binding in this panel, so it must be the same instance that setEntity and
     * getEntity go through.
     */
    private EntityContainer entityContainer;
    private BaseLookup headAccountLookup;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JComboBox natureField;
    private JComboBox statusField;
    private BaseLookup subAccountLookup;
    /**
     * Collects every binding so they all start together at the single bind call that ends
     * initComponents.
     */
    private BindingGroup bindingGroup;

    /**
     * The lookups become editable only when adding, and the name, nature and status at any time;
     * the account code field is in neither list, so it stays disabled in every state.
     */
    public AccountPanel() {
        initComponents();

        addBaseEditableOnAdd(headAccountLookup);
        addBaseEditableOnAdd(subAccountLookup);
        addBaseEditableAlways(accountNameField);
        addBaseEditableAlways(natureField);
        addBaseEditableAlways(statusField);
    }

    @Override
    public Object getEntity() {
        // Returns the account setEntity last stored, or null before any was set; edits made
        // through the read-write bindings are already applied to that object.
        return entityContainer.getAccount();
    }

    @Override
    public void setEntity(Object o) {
        // Anything but an Account or null throws ClassCastException. The container fires an
        // account change, which makes each binding reread its path; with null, text fields fall
        // back to empty strings and the combos and lookups to null.
        entityContainer.setAccount((Account) o);
    }

    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        jLabel1 = new JLabel();
        headAccountLookup = new BaseLookup();
        jLabel2 = new JLabel();
        subAccountLookup = new BaseLookup();
        jLabel3 = new JLabel();
        accountCodeField = new JTextField();
        jLabel4 = new JLabel();
        accountNameField = new JTextField();
        jLabel5 = new JLabel();
        natureField = new JComboBox();
        jLabel6 = new JLabel();
        statusField = new JComboBox();

        jLabel1.setText("Head Account :");
        jLabel1.setName("jLabel1"); // NOI18N

        headAccountLookup.setLookupType(BaseLookup.LookupType.Headaccount);
        headAccountLookup.setEnabled(false);
        headAccountLookup.setName("headAccountLookup"); // NOI18N

        // Ties the lookup's entity property to the account's headAccountID in both directions, so
        // a pick in the lookup is written into the account; an unreadable path gives the lookup
        // null.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, ELProperty.create("${account.headAccountID}"), headAccountLookup, BeanProperty.create("entity"), "headAccountLookupEntity");
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("Sub Account :");
        jLabel2.setName("jLabel2"); // NOI18N

        subAccountLookup.setLookupType(BaseLookup.LookupType.Subaccount);
        subAccountLookup.setEnabled(false);
        subAccountLookup.setName("subAccountLookup"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, ELProperty.create("${account.subAccountID}"), subAccountLookup, BeanProperty.create("entity"), "subAccountLookupEntity");
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Account Code :");
        jLabel3.setName("jLabel3"); // NOI18N

        accountCodeField.setEnabled(false);
        accountCodeField.setName("accountCodeField"); // NOI18N

        // READ only: the code is copied from the account into the field, but nothing in the field
        // ever goes back; a null or unreadable code shows as an empty field.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ,
                entityContainer, ELProperty.create("${account.accountCode}"), accountCodeField, BeanProperty.create("text"), "accountCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel4.setText("Account Name :");
        jLabel4.setName("jLabel4"); // NOI18N

        accountNameField.setEnabled(false);
        accountNameField.setName("accountNameField"); // NOI18N

        // Name edits are written back into the account; a null or unreadable name shows as an
        // empty field.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, ELProperty.create("${account.accountName}"), accountNameField, BeanProperty.create("text"), "accountNameFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel5.setText("Nature :");
        jLabel5.setName("jLabel5"); // NOI18N

        // The list is fixed to these two strings and bound without a converter, so the account's
        // nature must equal one of them to be selected; a non-editable Swing combo ignores a
        // selection that is not in its list.
        natureField.setModel(new DefaultComboBoxModel(new String[] { "DR", "CR" }));
        natureField.setEnabled(false);
        natureField.setName("natureField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, ELProperty.create("${account.nature}"), natureField, BeanProperty.create("selectedItem"), "natureFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status :");
        jLabel6.setName("jLabel6"); // NOI18N

        // The combo's model and the binding's converter are one object, so the listed items and
        // the converted status values come from the same place.
        statusField.setModel(statusConverter.getModel());
        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, ELProperty.create("${account.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        // Translates between the account's stored status and the combo item in both directions;
        // without it the raw status would be handed to the combo as its selected item.
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels share one right-aligned column and fields a second column that prefers 400 pixels
        // and stretches with the panel; the combos allow 0 as minimum width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(headAccountLookup, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(subAccountLookup, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(accountCodeField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(accountNameField, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                    .addComponent(natureField, 0, 400, Short.MAX_VALUE)
                    .addComponent(statusField, 0, 400, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Lookup rows are centred against their labels while text and combo rows align on the text
        // baseline; the last gap can grow, so extra height collects below the status row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(headAccountLookup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel2)
                    .addComponent(subAccountLookup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(accountCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(accountNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(natureField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Starts every binding in the group, copying the still-null account into the controls; it
        // runs last so every binding added above is included.
        bindingGroup.bind();
    }
}

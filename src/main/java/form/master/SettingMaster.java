/*
 * Lets the user view and edit Setting records: a read-only table lists every row returned by an
 * unsorted JPA query, and below it two date choosers and three sub-account lookups edit the
 * selected row. The selection is copied into an EntityContainer's setting property, and each field
 * is bound read-write to a property path under that setting, so a field edit changes the selected
 * Setting object directly. The constructor hands the table, list, entity manager and the Edit,
 * Save and Cancel buttons to BaseMaster and registers all five fields as always editable; no add,
 * delete or filter controls are created. After a save or a cancel, the entity returned by
 * fetchEntityFromList is published through Variables.setSetting.
 */
package form.master;

import com.toedter.calendar.JDateChooser;

import common.Variables;

import entity.Setting;

import java.awt.event.ActionEvent;
import java.beans.Beans;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;

import lookup.BaseLookup;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.EntityContainer;

public class SettingMaster extends BaseMaster {

    private BindingGroup bindingGroup;
    private BaseLookup accountsPayableLookup;
    private BaseLookup accountsReceivableLookup;
    private BaseLookup advancesLookup;
    private JButton cancelButton;
    private JButton editButton;
    private JDateChooser endDateField;
    /**
     * Intermediate holder between the table selection and the fields; every field binding reads
     * and writes through its setting property, so changing the selected row refreshes all five
     * fields at once.
     */
    private EntityContainer entityContainer;
    private EntityManager entityManager;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    private List<Setting> settingList;
    private Query settingQuery;
    private JTable settingTable;
    private JDateChooser startDateField;

    /**
     * Creates new form SettingMaster
     */
    public SettingMaster() {
        // Must run before the setters below, because every component passed to them is still null
        // until initComponents creates it.
        initComponents();

        setBaseTable(settingTable);
        setBaseList(settingList);
        setBaseClass(Setting.class);
        setBaseEntityManager(entityManager);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseEditButton(editButton);
        // The five editing fields are registered as always editable; they start disabled in
        // initComponents, and nothing in this class enables them.
        addBaseEditableAlways(startDateField);
        addBaseEditableAlways(endDateField);
        addBaseEditableAlways(accountsReceivableLookup);
        addBaseEditableAlways(accountsPayableLookup);
        addBaseEditableAlways(advancesLookup);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityContainer = new EntityContainer();
        entityManager = Variables.getEntityManager();
        // With no ORDER BY the table shows rows in whatever order the database returns; in design
        // mode no query runs and the list is empty, so the form can be shown without a database.
        settingQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Setting s");
        // The observable wrapper lets the table binding notice rows added to or removed from this
        // list; the same instance is given to setBaseList.
        settingList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(settingQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        settingTable = new JTable();
        jLabel1 = new JLabel();
        startDateField = new JDateChooser();
        jLabel2 = new JLabel();
        endDateField = new JDateChooser();
        jLabel3 = new JLabel();
        accountsReceivableLookup = new BaseLookup();
        jLabel4 = new JLabel();
        accountsPayableLookup = new BaseLookup();
        jLabel5 = new JLabel();
        advancesLookup = new BaseLookup();
        editButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        settingTable.setName("settingTable"); // NOI18N

        // READ keeps the table display-only; each addColumnBinding call appends the next column,
        // so start and end date end up as columns 0 and 1.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, settingList, settingTable, "settingTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${startDate}"));
        columnBinding.setColumnName("Start Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${endDate}"));
        columnBinding.setColumnName("End Date");
        columnBinding.setColumnClass(Date.class);
        columnBinding.setEditable(false);
        // These three columns reach through the related sub-account of each Setting and show its
        // subAccountDesc text rather than the related object.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${accountsReceivableID.subAccountDesc}"));
        columnBinding.setColumnName("Accounts Receivable");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${accountsPayableID.subAccountDesc}"));
        columnBinding.setColumnName("Accounts Payable");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${advancesID.subAccountDesc}"));
        columnBinding.setColumnName("Advances");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(settingTable);
        // The renderer goes on columns 0 and 1 only because of the column binding order above;
        // reordering those bindings would put the date renderer on the wrong columns. The count
        // check keeps getColumn from failing when the model has no columns.
        if (settingTable.getColumnModel().getColumnCount() > 0) {
            settingTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
            settingTable.getColumnModel().getColumn(1).setCellRenderer(dateRenderer);
        }

        // READ only: the selection flows into the container, but the container never changes the
        // table's selection. The names given to these bindings identify them within the group.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, settingTable, ELProperty.create("${selectedElement}"), entityContainer, BeanProperty.create("setting"), "entityContainerSetting");
        // With no row selected, or the selection unreadable, the container receives null instead
        // of keeping the previous Setting.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel1.setText("Start Date :");
        jLabel1.setName("jLabel1"); // NOI18N

        // Uses the inherited dateFormat pattern, so both choosers display dates the same way.
        startDateField.setDateFormatString(dateFormat);
        startDateField.setEnabled(false);
        startDateField.setName("startDateField"); // NOI18N

        // READ_WRITE: picking a date writes into startDate of the selected Setting, and a new
        // selection refreshes the chooser. When the container holds no setting the path is
        // unreadable, and the source values set below make the chooser show null instead of the
        // last row's date.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${setting.startDate}"), startDateField, BeanProperty.create("date"), "startDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel2.setText("End Date :");
        jLabel2.setName("jLabel2"); // NOI18N

        endDateField.setDateFormatString(dateFormat);
        endDateField.setEnabled(false);
        endDateField.setName("endDateField"); // NOI18N

        // Mirrors the start-date binding for endDate, with the same null handling.
        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${setting.endDate}"), endDateField, BeanProperty.create("date"), "endDateFieldDate");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel3.setText("Accounts Receivable :");
        jLabel3.setName("jLabel3"); // NOI18N

        // All three lookups use the Subaccount lookup type; each one's entity property is bound to
        // the matching ID property of the Setting, the same object whose subAccountDesc the table
        // shows.
        accountsReceivableLookup.setLookupType(BaseLookup.LookupType.Subaccount);
        accountsReceivableLookup.setEnabled(false);
        accountsReceivableLookup.setName("accountsReceivableLookup"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${setting.accountsReceivableID}"), accountsReceivableLookup, BeanProperty.create("entity"), "accountsReceivableLookupEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel4.setText("Accounts Payable :");
        jLabel4.setName("jLabel4"); // NOI18N

        accountsPayableLookup.setLookupType(BaseLookup.LookupType.Subaccount);
        accountsPayableLookup.setEnabled(false);
        accountsPayableLookup.setName("accountsPayableLookup"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${setting.accountsPayableID}"), accountsPayableLookup, BeanProperty.create("entity"), "accountsPayableLookupEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        jLabel5.setText("Advances :");
        jLabel5.setName("jLabel5"); // NOI18N

        advancesLookup.setLookupType(BaseLookup.LookupType.Subaccount);
        advancesLookup.setEnabled(false);
        advancesLookup.setName("advancesLookup"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, entityContainer, ELProperty.create("${setting.advancesID}"), advancesLookup, BeanProperty.create("entity"), "advancesLookupEntity");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        // Labels form a right-aligned column next to a left-aligned field column; the date
        // choosers are fixed at 150 pixels, while the lookups start at 400 and widen with the
        // frame; the three buttons sit at the right edge.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                .addComponent(jLabel1)
                                                .addComponent(jLabel2)
                                                .addComponent(jLabel3)
                                                .addComponent(jLabel4)
                                                .addComponent(jLabel5))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(startDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(endDateField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(accountsReceivableLookup, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                                                .addComponent(accountsPayableLookup, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                                                .addComponent(advancesLookup, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)))
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addComponent(editButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(saveButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(cancelButton)))
                        .addContainerGap())
        );
        // The table starts at 60 pixels and is the only vertically growing part; each label is
        // centered against its field, with the date rows 25 and the lookup rows 30 pixels tall.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(jLabel1)
                                .addComponent(startDateField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(jLabel2)
                                .addComponent(endDateField, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(jLabel3)
                                .addComponent(accountsReceivableLookup, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(jLabel4)
                                .addComponent(accountsPayableLookup, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(jLabel5)
                                .addComponent(advancesLookup, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(editButton)
                                .addComponent(saveButton)
                                .addComponent(cancelButton))
                        .addContainerGap())
        );

        // Activates the group's remaining bindings, which completes the chain from selection to
        // container to fields; it comes after every binding has been added, since a binding added
        // later would not be bound by this call.
        bindingGroup.bind();

        pack();
    }

    /**
     * Publishes the entity returned by fetchEntityFromList through Variables.setSetting, so code
     * that reads the setting from Variables sees the values just saved.
     */
    @Override
    protected void afterSave() {
        Variables.setSetting((Setting) fetchEntityFromList());
    }

    @Override
    protected void performCancel(ActionEvent evt) {
        // The base cancel handling runs first, so the entity published afterwards is the one as it
        // stands once that handling has finished.
        super.performCancel(evt);
        Variables.setSetting((Setting) fetchEntityFromList());
    }

}

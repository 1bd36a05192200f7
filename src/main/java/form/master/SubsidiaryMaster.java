/*
 * Builds a master form for subsidiaries. Every Subsidiary, ordered by subsidiaryName, is loaded
 * into an observable list and shown read-only in a four-column table, and the selected row is
 * pushed into a SubsidiaryPanel. The constructor runs initComponents before registering the
 * widgets (Print included), the list, the entity class and the entity manager with the inherited
 * BaseMaster setters. Print passes the selected subsidiary's type description to
 * ReportLoader.showSubsidiary. canDelete answers false, after a message, while any Voucher or
 * Vouchersummary references the subsidiary, and canSave adds no condition of its own.
 */
package form.master;

import common.ReportLoader;
import common.Variables;

import entity.Subsidiary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.observablecollections.ObservableCollections;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import panel.SubsidiaryPanel;

public class SubsidiaryMaster extends BaseMaster {

    /**
     * Gathers the table binding and the selection-to-panel binding so that they can be bound
     * together once the layout is built.
     */
    private BindingGroup bindingGroup;
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Taken from Variables in initComponents. It runs the list query and both count queries, is
     * passed to ReportLoader on Print, and is registered with the base class.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    /**
     * Wired to printButtonActionPerformed in initComponents and also registered through
     * setBasePrintButton.
     */
    private JButton printButton;
    private JButton saveButton;
    /**
     * An observable wrapper over the query result at run time and an empty list at design time.
     * The table binding reads from it, and setBaseList receives the same object.
     */
    private List<Subsidiary> subsidiaryList;
    private SubsidiaryPanel subsidiaryPanel;
    private Query subsidiaryQuery;
    private JTable subsidiaryTable;

    /**
     * Creates new form SubsidiaryMaster
     */
    public SubsidiaryMaster() {
        // Must run before the setters below, since every object they receive is created inside
        // initComponents.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(subsidiaryTable);
        setBaseList(subsidiaryList);
        setBaseClass(Subsidiary.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // Of the buttons in this form, Print is the only one that also gets a listener of its own
        // in initComponents.
        setBasePrintButton(printButton);
        addBaseEditableOnAdd(subsidiaryPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(subsidiaryPanel.getBaseEditableAlways());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityManager = Variables.getEntityManager();
        // Skipped at design time so that the form can be shown without a database. At run time the
        // JPQL orders subsidiaries by subsidiaryName.
        subsidiaryQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT s FROM Subsidiary s ORDER BY s.subsidiaryName");
        // The query executes once, here. ObservableCollections wraps the result so that the table
        // binding reacts when elements are later added to or removed from the list.
        subsidiaryList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(subsidiaryQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        subsidiaryTable = new JTable();
        filterComboBox = new JComboBox();
        filterField = new JTextField();
        filterButton = new JButton();
        printButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        cancelButton = new JButton();
        saveButton = new JButton();
        addButton = new JButton();
        subsidiaryPanel = new SubsidiaryPanel();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        subsidiaryTable.setName("subsidiaryTable"); // NOI18N

        // READ copies list values into the table in one direction. Every column is also marked
        // non-editable, so cells cannot be changed in place.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, subsidiaryList, subsidiaryTable, "subsidiaryTableElements");
        // Column model indexes follow the order of addition: 0 Code, 1 Name, 2 Type, 3 Status; the
        // width and renderer settings below target index 3.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${subsidiaryCode}"));
        columnBinding.setColumnName("Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${subsidiaryName}"));
        columnBinding.setColumnName("Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // A nested EL path that reads subsidiarytypeDesc through the subsidiaryTypeID association
        // of each row.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${subsidiaryTypeID.subsidiarytypeDesc}"));
        columnBinding.setColumnName("Type");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Bound immediately so that the four columns exist in the column model before index 3 is
        // configured below.
        jTableBinding.bind();
        jScrollPane1.setViewportView(subsidiaryTable);
        // Skips the column tweaks if the column model is empty, where getColumn would throw.
        if (subsidiaryTable.getColumnModel().getColumnCount() > 0) {
            // A preferred width of 20 keeps the one-character Status column narrow, leaving room
            // for the text columns.
            subsidiaryTable.getColumnModel().getColumn(3).setPreferredWidth(20);
            // Status values are drawn with the inherited statusRenderer.
            subsidiaryTable.getColumnModel().getColumn(3).setCellRenderer(statusRenderer);
        }

        filterComboBox.setName("filterComboBox"); // NOI18N

        filterField.setName("filterField"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        // An anonymous listener forwards each click to printButtonActionPerformed.
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        editButton.setMnemonic('E');
        editButton.setText("Edit");
        editButton.setName("editButton"); // NOI18N

        deleteButton.setMnemonic('D');
        deleteButton.setText("Delete");
        deleteButton.setName("deleteButton"); // NOI18N

        cancelButton.setMnemonic('C');
        cancelButton.setText("Cancel");
        cancelButton.setName("cancelButton"); // NOI18N

        saveButton.setMnemonic('S');
        saveButton.setText("Save");
        saveButton.setName("saveButton"); // NOI18N

        addButton.setMnemonic('A');
        addButton.setText("Add");
        addButton.setName("addButton"); // NOI18N

        subsidiaryPanel.setName("subsidiaryPanel"); // NOI18N

        // Pushes the table's selectedElement into the panel's entity property. The binding is
        // named "subsidiaryPanelEntity" within the group and only becomes active when
        // bindingGroup.bind() runs.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, subsidiaryTable, ELProperty.create("${selectedElement}"), subsidiaryPanel, BeanProperty.create("entity"), "subsidiaryPanelEntity");
        // When there is no selected row, or selectedElement cannot be read, the panel's entity is
        // set to null.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the table has a preferred width of 560 and can grow. The filter combo is
        // fixed at 228 pixels. In the button row, Print sits at the leading edge, and a gap that
        // can stretch to Short.MAX_VALUE pushes the other five buttons to the trailing edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(filterField)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(filterButton))
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(printButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(addButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(editButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(deleteButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(saveButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(cancelButton))
                                .addComponent(subsidiaryPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
        );
        // Vertically, the filter row comes first, then the table with a preferred height of 174
        // that absorbs extra height. The panel follows at its preferred height, and all six
        // buttons sit last on one baseline.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(filterButton)
                                .addComponent(filterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(subsidiaryPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(printButton)
                                .addComponent(saveButton)
                                .addComponent(editButton)
                                .addComponent(addButton)
                                .addComponent(cancelButton)
                                .addComponent(deleteButton))
                        .addContainerGap())
        );

        // Activates the group's still-unbound binding, the link from the selection to the panel.
        bindingGroup.bind();

        // Packs the window to its preferred size once the layout and the bindings are complete.
        pack();
    }

    /**
     * Handles Print, with or without a selection. If fetchEntityFromList returns null, or the
     * subsidiary has no type, the description stays null and is still passed to
     * ReportLoader.showSubsidiary along with the entity manager.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        Subsidiary subsidiary = (Subsidiary) fetchEntityFromList();
        String subsidiarytypeDesc = null;
        // Both tests are needed: the first avoids calling a method on a missing selection, and the
        // second avoids one on a subsidiary without a type.
        if (subsidiary != null && subsidiary.getSubsidiaryTypeID() != null) {
            subsidiarytypeDesc = subsidiary.getSubsidiaryTypeID().getSubsidiarytypeDesc();
        }
        ReportLoader.showSubsidiary(subsidiarytypeDesc, entityManager);
    }

    /**
     * Blocks deletion while voucher data references the subsidiary. Both queries are created up
     * front, but || short-circuits, so the Vouchersummary count runs only when the Voucher count
     * is 0. Example: zero Voucher rows and two Vouchersummary rows give 0 and then 2, so the
     * message is shown and false is returned.
     */
    @Override
    protected boolean canDelete() {
        Subsidiary subsidiary = (Subsidiary) fetchEntityFromList();

        // The selected Subsidiary entity itself is the parameter, so the JPQL compares the
        // subsidiaryID association against it.
        Query voucherQuery = entityManager.createQuery("SELECT COUNT(v) FROM Voucher v WHERE v.subsidiaryID = :subsidiary");
        voucherQuery.setParameter("subsidiary", subsidiary);
        Query vouchersummaryQuery = entityManager.createQuery("SELECT COUNT(v) FROM Vouchersummary v WHERE v.subsidiaryID = :subsidiary");
        vouchersummaryQuery.setParameter("subsidiary", subsidiary);

        // Counts are read through Number, which avoids depending on the provider's exact result
        // type; any value above zero blocks the delete.
        if (((Number) voucherQuery.getSingleResult()).longValue() > 0
                || ((Number) vouchersummaryQuery.getSingleResult()).longValue() > 0) {
            // One message covers both tables.
            JOptionPane.showMessageDialog(this, "Subsidiary is being used in Voucher and cannot be deleted.");
            return false;
        }

        // Reached only when neither table references the subsidiary.
        return true;
    }

    /**
     * Adds no save condition: this override accepts every save.
     */
    @Override
    protected boolean canSave() {
        return true;
    }

}

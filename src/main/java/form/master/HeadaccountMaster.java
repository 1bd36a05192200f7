/*
 * Builds the window for maintaining head accounts: a table of every Headaccount ordered by head
 * account number, a filter row, a HeadAccountPanel editor and Add, Edit, Delete, Save and Cancel
 * buttons. initComponents loads the rows through the EntityManager from Variables, binds them
 * read-only into the table and feeds the selected row to the panel. The constructor then passes
 * the components and the list to the base form. canDelete overrides the base form's hook and
 * refuses the delete while any Account still uses the head account.
 */
package form.master;

import common.Variables;

import entity.Headaccount;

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

import panel.HeadAccountPanel;

public class HeadaccountMaster extends BaseMaster {

    /**
     * Collects every binding made in initComponents so that a single bind() call at the end binds
     * them.
     */
    private BindingGroup bindingGroup;
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Obtained from Variables.getEntityManager(); it is used both for loading the table and for
     * the delete check.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    /**
     * An observable wrapper over the loaded rows, so the table follows additions and removals. The
     * base form receives this same list.
     */
    private List<Headaccount> headAccountList;
    private HeadAccountPanel headAccountPanel;
    /**
     * Null at design time; at run time it runs once in initComponents, and later changes in the
     * database are not picked up from this query again.
     */
    private Query headAccountQuery;
    private JTable headAccountTable;
    private JScrollPane jScrollPane1;
    private JButton saveButton;

    /**
     * Creates new form HeadaccountMaster
     */
    public HeadaccountMaster() {
        // Runs first, because the fields passed to the base form below are created inside it.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(headAccountTable);
        setBaseList(headAccountList);
        // Tells the base form which entity class this form edits.
        setBaseClass(Headaccount.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // Hands over the panel's group of fields named for adding and its group named for every
        // edit; no Print button is registered on this form.
        addBaseEditableOnAdd(headAccountPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(headAccountPanel.getBaseEditableAlways());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityManager = Variables.getEntityManager();
        // At design time the query stays null and the list is empty, so a GUI builder can draw the
        // form without a database. At run time the rows are sorted by headAccountNo.
        headAccountQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT h FROM Headaccount h ORDER BY h.headAccountNo");
        headAccountList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(headAccountQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        headAccountTable = new JTable();
        filterComboBox = new JComboBox();
        filterField = new JTextField();
        filterButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        cancelButton = new JButton();
        saveButton = new JButton();
        addButton = new JButton();
        headAccountPanel = new HeadAccountPanel();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        headAccountTable.setName("headAccountTable"); // NOI18N

        // READ only: the table mirrors the list and never writes to it, and each of the three
        // columns is marked not editable.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, headAccountList, headAccountTable, "headAccountTableElements");
        // The head account number is shown through a String column class.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${headAccountNo}"));
        columnBinding.setColumnName("Head Account No");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${headAccountDesc}"));
        columnBinding.setColumnName("Description");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(headAccountTable);
        // Three columns are bound, so index 2 is Status. Its cells use statusRenderer from
        // BaseMaster's constructor, which has already run by this point, so stored status chars
        // appear as StatusConverter descriptions.
        if (headAccountTable.getColumnModel().getColumnCount() > 0) {
            headAccountTable.getColumnModel().getColumn(2).setCellRenderer(statusRenderer);
        }

        filterComboBox.setName("filterComboBox"); // NOI18N

        filterField.setName("filterField"); // NOI18N

        filterButton.setMnemonic('F');
        filterButton.setText("Filter");
        filterButton.setName("filterButton"); // NOI18N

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

        headAccountPanel.setName("headAccountPanel"); // NOI18N

        // Selecting a row puts that Headaccount into the panel's entity property, so the editor
        // follows the selection.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, headAccountTable, ELProperty.create("${selectedElement}"), headAccountPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The filter combo keeps a fixed width of 228 and the field stretches beside it. With no
        // Print button, the five action buttons form a trailing group aligned to the right.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane1)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(filterComboBox, GroupLayout.PREFERRED_SIZE, 228, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(filterField)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(filterButton))
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addComponent(addButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(editButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(deleteButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(saveButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(cancelButton))
                                .addComponent(headAccountPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
        );
        // The table's preferred height is 174 and it takes any extra height, while the panel stays
        // at its preferred height.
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
                        .addComponent(headAccountPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(saveButton)
                                .addComponent(editButton)
                                .addComponent(addButton)
                                .addComponent(cancelButton)
                                .addComponent(deleteButton))
                        .addContainerGap())
        );

        // Binds every binding in the group that is not yet bound, including the link from the
        // selection to the panel.
        bindingGroup.bind();

        // Sizes the window to its components' preferred sizes.
        pack();
    }

    @Override
    protected boolean canDelete() {
        // Counts Account rows whose headAccountID is the current head account; the entity itself
        // is passed as the parameter, not its number.
        Query accountQuery = entityManager.createQuery("SELECT COUNT(a) FROM Account a WHERE a.headAccountID = :headAccountID");
        accountQuery.setParameter("headAccountID", fetchEntityFromList());

        // Any count above zero shows the message and returns false, so the row stays. For example,
        // a head account used by 2 accounts cannot be deleted, while one used by 0 returns true.
        if (((Number) accountQuery.getSingleResult()).longValue() > 0) {
            JOptionPane.showMessageDialog(this, "Head Account is being used in Account.");
            return false;
        }

        return true;
    }

}

/*
 * Builds a master form for users. All User rows, ordered by userCode, are loaded into an
 * observable list and shown read-only in a three-column table of code, access group and status,
 * and the selected row is pushed into a UserPanel. The constructor runs initComponents before
 * handing the created widgets, the list, the entity class and the entity manager to the inherited
 * BaseMaster setters. canDelete answers false, after a message, for a user who appears as
 * preparedBy on any Vouchersummary row, and canSave imposes no condition.
 */
package form.master;

import common.Variables;

import entity.User;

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

import panel.UserPanel;

public class UserMaster extends BaseMaster {

    /**
     * Holds the table binding and the selection-to-panel binding so that both are active after the
     * single group bind at the end of initComponents.
     */
    private BindingGroup bindingGroup;
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Comes from Variables in initComponents. It runs the user query and the count in canDelete,
     * and is registered with the base class.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    private JScrollPane jScrollPane1;
    private JButton saveButton;
    /**
     * Filled from the query as an observable list at run time, or empty at design time. The table
     * reads from it, and setBaseList receives the same object.
     */
    private List<User> userList;
    private UserPanel userPanel;
    private Query userQuery;
    private JTable userTable;

    /**
     * Creates new form UserMaster
     */
    public UserMaster() {
        // Has to precede the setters, which pass fields that initComponents creates.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(userTable);
        setBaseList(userList);
        setBaseClass(User.class);
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        addBaseEditableOnAdd(userPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(userPanel.getBaseEditableAlways());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityManager = Variables.getEntityManager();
        // No query exists at design time, which keeps the form usable in a GUI builder. At run
        // time the JPQL sorts users by userCode.
        userQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT u FROM User u ORDER BY u.userCode");
        // Runs the query once, here, and wraps the rows with ObservableCollections so that the
        // table binding follows later additions to and removals from the list.
        userList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(userQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        userTable = new JTable();
        filterComboBox = new JComboBox();
        filterField = new JTextField();
        filterButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        cancelButton = new JButton();
        saveButton = new JButton();
        addButton = new JButton();
        userPanel = new UserPanel();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        userTable.setName("userTable"); // NOI18N

        // READ pushes list values into the table only. Each column is also non-editable, so
        // nothing is changed from a table cell.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, userList, userTable, "userTableElements");
        // Columns are numbered in the order added: 0 User Code, 1 Access Group, 2 Status; the
        // tweaks below use index 2.
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${userCode}"));
        columnBinding.setColumnName("User Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // Shows the groupCode of the user's groupCode association rather than the associated
        // object itself.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${groupCode.groupCode}"));
        columnBinding.setColumnName("Access Group");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        // Binding now creates the column model entries that the width and renderer calls below
        // depend on.
        jTableBinding.bind();
        jScrollPane1.setViewportView(userTable);
        // Protects against an empty column model, where getColumn(2) would throw.
        if (userTable.getColumnModel().getColumnCount() > 0) {
            // Keeps the single-character Status column narrow at a preferred width of 20.
            userTable.getColumnModel().getColumn(2).setPreferredWidth(20);
            userTable.getColumnModel().getColumn(2).setCellRenderer(statusRenderer);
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

        userPanel.setName("userPanel"); // NOI18N

        // Loads the selected table row into the panel's entity property. The binding is named
        // "userPanelEntity" and becomes active with bindingGroup.bind().
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, userTable, ELProperty.create("${selectedElement}"), userPanel, BeanProperty.create("entity"), "userPanelEntity");
        // With no selected row, or an unreadable selection, the panel's entity is set to null.
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the table has a preferred width of 560 and can grow, and the filter combo
        // stays at 228 pixels beside a stretching filterField. The five buttons are aligned to the
        // trailing edge.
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
                                .addComponent(userPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
        );
        // Vertically: the filter row, then the table with a preferred height of 174 that takes any
        // extra height, then the panel at its preferred height, then the buttons on one baseline.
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
                        .addComponent(userPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(saveButton)
                                .addComponent(editButton)
                                .addComponent(addButton)
                                .addComponent(cancelButton)
                                .addComponent(deleteButton))
                        .addContainerGap())
        );

        // Binds the remaining unbound binding in the group, the selection-to-panel link.
        bindingGroup.bind();

        // Packs the window after the layout and the bindings are set up.
        pack();
    }

    /**
     * Refuses to delete a user who prepared any voucher summary. Example: a user who prepared
     * three Vouchersummary rows gives a count of 3, so the message is shown and false is returned;
     * with a count of 0 the method returns true.
     */
    @Override
    protected boolean canDelete() {
        User user = (User) fetchEntityFromList();

        // preparedBy is compared against the User entity itself, which is bound as the named
        // parameter.
        Query vouchersummaryQuery = entityManager.createQuery("SELECT COUNT(v) FROM Vouchersummary v WHERE v.preparedBy = :user");
        vouchersummaryQuery.setParameter("user", user);

        // The COUNT result is read through Number, and any value above zero means the user is
        // referenced.
        if (((Number) vouchersummaryQuery.getSingleResult()).longValue() > 0) {
            JOptionPane.showMessageDialog(this, "This user has prepared vouchers and cannot be deleted.");
            return false;
        }

        return true;
    }

    /**
     * Imposes no save condition: this override accepts every save.
     */
    @Override
    protected boolean canSave() {
        return true;
    }

}

/*
 * Builds the window for maintaining accounts: a table of every Account ordered by account code, a
 * filter row, an AccountPanel editor and Add, Edit, Delete, Save, Cancel and Print buttons.
 * initComponents loads the rows through the EntityManager from Variables, binds them read-only
 * into the table and binds the selected row into the panel. The constructor then passes each
 * component and the list to the base form through the setBase methods. canDelete and customSave
 * override hooks of that base form, and Print is the only button this class handles itself.
 */
package form.master;

import common.ReportLoader;
import common.Variables;

import entity.Account;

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

import panel.AccountPanel;

public class AccountMaster extends BaseMaster {

    /**
     * Collects the bindings made in initComponents so they can be bound together at its end.
     */
    private BindingGroup bindingGroup;
    private JButton addButton;
    private JButton cancelButton;
    private JButton deleteButton;
    private JButton editButton;
    /**
     * Obtained from Variables.getEntityManager(). The load query, the print call and the delete
     * check all use this same manager.
     */
    private EntityManager entityManager;
    private JButton filterButton;
    private JComboBox filterComboBox;
    private JTextField filterField;
    /**
     * An observable wrapper over the query result. The table binding watches it, so rows added to
     * or removed from it appear in the table, and the base form gets the same list through
     * setBaseList.
     */
    private List<Account> accountList;
    private AccountPanel accountPanel;
    private Query accountQuery;
    private JTable accountTable;
    private JScrollPane jScrollPane1;
    private JButton printButton;
    private JButton saveButton;

    /**
     * Creates new form AccountMaster
     */
    public AccountMaster() {
        // Must run first, because every field passed to the base form below is null until
        // initComponents creates it.
        initComponents();

        setBaseFilterCombo(filterComboBox);
        setBaseFilterField(filterField);
        setBaseFilterButton(filterButton);
        setBaseTable(accountTable);
        setBaseList(accountList);
        setBaseClass(Account.class);
        // The base form receives the same manager that loaded the list, so any work it does with
        // it shares that persistence context.
        setBaseEntityManager(entityManager);
        setBaseAddButton(addButton);
        setBaseSaveButton(saveButton);
        setBaseCancelButton(cancelButton);
        setBaseDeleteButton(deleteButton);
        setBaseEditButton(editButton);
        // Unlike HeadaccountMaster, this form also registers a Print button with the base form.
        setBasePrintButton(printButton);
        // Hands the panel's two groups of fields to the base form: the group named for adding and
        // the group named for every edit.
        addBaseEditableOnAdd(accountPanel.getBaseEditableOnAdd());
        addBaseEditableAlways(accountPanel.getBaseEditableAlways());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        bindingGroup = new BindingGroup();

        entityManager = Variables.getEntityManager();
        // In a GUI builder at design time no database is touched: the query stays null and the
        // list is empty. At run time every account is loaded once, sorted by accountCode.
        accountQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT a FROM Account a ORDER BY a.accountCode");
        accountList = Beans.isDesignTime() ? Collections.emptyList() : ObservableCollections.observableList(accountQuery.getResultList());
        jScrollPane1 = new JScrollPane();
        accountTable = new JTable();
        filterComboBox = new JComboBox();
        filterField = new JTextField();
        filterButton = new JButton();
        editButton = new JButton();
        deleteButton = new JButton();
        cancelButton = new JButton();
        saveButton = new JButton();
        addButton = new JButton();
        printButton = new JButton();
        accountPanel = new AccountPanel();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        accountTable.setName("accountTable"); // NOI18N

        // With the READ strategy the table only mirrors the list and never writes back. Every
        // column is also marked not editable, so changes go through the panel.
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(AutoBinding.UpdateStrategy.READ, accountList, accountTable, "accountTableElements");
        JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${accountCode}"));
        columnBinding.setColumnName("Account Code");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${accountName}"));
        columnBinding.setColumnName("Account Name");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        // These nested paths show the description of the linked head account and sub account
        // rather than the linked entity itself.
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${headAccountID.headAccountDesc}"));
        columnBinding.setColumnName("Head Account");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${subAccountID.subAccountDesc}"));
        columnBinding.setColumnName("Sub Account");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${nature}"));
        columnBinding.setColumnName("Nature");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(ELProperty.create("${status}"));
        columnBinding.setColumnName("Status");
        columnBinding.setColumnClass(Character.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        jScrollPane1.setViewportView(accountTable);
        // The six column bindings create six columns, so index 5 is Status. Its cells use
        // statusRenderer, which BaseMaster's constructor builds before this code runs; it passes
        // each stored char through StatusConverter.convertForward.
        if (accountTable.getColumnModel().getColumnCount() > 0) {
            accountTable.getColumnModel().getColumn(5).setCellRenderer(statusRenderer);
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

        printButton.setMnemonic('P');
        printButton.setText("Print");
        printButton.setName("printButton"); // NOI18N
        // Only Print gets a listener in this class; the other buttons get none here and are handed
        // to the base form instead.
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });

        accountPanel.setName("accountPanel"); // NOI18N

        // Selecting a row puts that Account into the panel's entity property, so the editor always
        // shows the current row.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, accountTable, ELProperty.create("${selectedElement}"), accountPanel, BeanProperty.create("entity"));
        bindingGroup.addBinding(binding);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The filter combo has a fixed width of 228 and the filter field takes the rest of that
        // row. In the button row, Print sits on the left and a stretchable gap pushes the other
        // five buttons to the right.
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
                                .addComponent(accountPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
        );
        // The table's preferred height is 174 and it absorbs any extra height, while the panel
        // keeps its preferred height.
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
                        .addComponent(accountPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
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

        // Binds everything in the group that is still unbound, including the link from the
        // selection to the panel.
        bindingGroup.bind();

        // Sizes the window to the preferred sizes set above.
        pack();
    }

    private void printButtonActionPerformed(ActionEvent evt) {
        // Takes the current entity from fetchEntityFromList; the cast relies on this form's list
        // holding Account objects.
        Account account = (Account) fetchEntityFromList();
        // If there is no current account, or the account has no head account, null is passed to
        // the report. Otherwise the head account's description is passed, the same text the Head
        // Account column shows.
        String headAccountDesc = account == null || account.getHeadAccountID() == null ? null : account.getHeadAccountID().getHeadAccountDesc();
        // The report gets the same entity manager that loaded the table.
        ReportLoader.showChartOfAccounts(headAccountDesc, entityManager);
    }

    @Override
    protected boolean canDelete() {
        // Counts Voucher rows whose accountID is the current account; any count above zero blocks
        // the delete.
        Query voucherQuery = entityManager.createQuery("SELECT COUNT(v) FROM Voucher v WHERE v.accountID = :accountID");
        voucherQuery.setParameter("accountID", fetchEntityFromList());

        // The result is read as a Number and converted with longValue(), so the test does not
        // depend on the exact numeric type the provider returns. For example, a count of 3 shows
        // the message and returns false, and 0 falls through to true.
        if (((Number) voucherQuery.getSingleResult()).longValue() > 0) {
            JOptionPane.showMessageDialog(this, "Account is being used in Voucher.");
            return false;
        }

        return true;
    }

    @Override
    protected void customSave() {
        // A code is generated only for a new account; in edit mode the stored code is kept as it
        // is.
        if (formState == FormState.ADD) {
            Account account = (Account) fetchEntityFromList();
            // Builds the code with generateAccountSeries from the head account number and the sub
            // account number, with null as the third argument. Both links must be set on the new
            // account before saving, because their numbers are read here.
            account.setAccountCode(generateAccountSeries(account.getHeadAccountID().getHeadAccountNo(), account.getSubAccountID().getSubAccountNo(), null));
        }
    }

}

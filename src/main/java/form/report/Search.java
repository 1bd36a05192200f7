/*
 * Builds a voucher search window with filters for head account, sub account, account, subsidiary,
 * date range and amount range, a result table and a total field. Pressing Load assembles a SELECT
 * over vouchersummary, voucher and the account tables, adding one condition per filled filter. It
 * runs the query through the inherited getResultSet, loads the rows into the table and sums the
 * Amount column into the total field. Copy hands the table to the inherited clipboard copy. The
 * constructor must build the components before registering the table and entity manager with the
 * base form.
 */
package form.report;

import com.toedter.calendar.JDateChooser;

import common.Variables;

import control.ResultSetTable;

import entity.Account;
import entity.Headaccount;
import entity.Subaccount;
import entity.Subsidiary;

import java.awt.event.ActionEvent;
import java.text.DecimalFormat;
import java.util.Calendar;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import lookup.BaseLookup;

public class Search extends BaseReport {

    private BaseLookup accountField;
    /**
     * Read-only total of the loaded Amount column, shown with the #,##0.00 pattern set in
     * initComponents.
     */
    private JFormattedTextField amountField;
    private JButton copyButton;
    /**
     * Taken from Variables in initComponents and handed to the base form, which opens the
     * connection for each query through it.
     */
    private EntityManager entityManager;
    private JFormattedTextField fromAmountField;
    private JDateChooser fromDateField;
    private BaseLookup headAccountField;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JScrollPane jScrollPane1;
    private JButton loadButton;
    /**
     * Starts with an empty model; its columns come only from the result set loaded by the Load
     * button.
     */
    private ResultSetTable resultTable;
    private JTextField searchField;
    private BaseLookup subAccountField;
    private BaseLookup subsidiaryField;
    private JFormattedTextField toAmountField;
    private JDateChooser toDateField;

    public Search() {

        // initComponents creates resultTable and entityManager, so it must run first, or the two
        // set calls below would pass null to the base form.
        initComponents();
        setBaseTable(resultTable);
        setBaseFilterField(searchField);
        setBaseEntityManager(entityManager);

        // Truncates now to midnight on day 1 of this month, steps back one day into the previous
        // month, then sets day 1 again. From any day in month M this lands on midnight of day 1 of
        // month M-1, and Calendar rolls the year back when M is January.
        Calendar date = Calendar.getInstance();
        date.setTime(new java.util.Date());
        date.set(Calendar.DATE, 1);
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        date.add(Calendar.DAY_OF_MONTH, -1);
        date.set(Calendar.DATE, 1);
        fromDateField.setDate(date.getTime());

        setFieldProperties(fromDateField);
        setFieldProperties(toDateField);
    }

    /**
     * Sums column 9, which is Amount in the Load query's select list (Date 0, System # 1, Document
     * # 2, Particulars 3, Head Account 4, Sub Account 5, Account 6, Subsidiary 7, Nature 8, Amount
     * 9). Each cell must hold a Double for the cast to succeed. Rows of 1000.5 and 234 give
     * 1234.5, shown as 1,234.50; an empty table shows 0.00. The row sorter changes only row order,
     * so the sum is the same under any sort.
     */
    private void refreshTotal() {

        Double amount = 0D;

        if (resultTable.getRowCount() > 0) {
            for (int i = 0; i < resultTable.getRowCount(); i++) {
                amount += (Double) resultTable.getValueAt(i, 9);
            }
        }
        amountField.setValue(amount);
    }

    @SuppressWarnings({
        "unchecked", "UseOfObsoleteCollectionType"
    })
    private void initComponents() {

        // Fetched before any component is built so the constructor can pass it to the base form
        // straight after this method returns.
        entityManager = Variables.getEntityManager();

        jScrollPane1 = new JScrollPane();
        resultTable = new ResultSetTable();
        copyButton = new JButton();
        loadButton = new JButton();
        jLabel1 = new JLabel();
        fromDateField = new JDateChooser();
        toDateField = new JDateChooser();
        subAccountField = new BaseLookup();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        amountField = new JFormattedTextField();
        jLabel7 = new JLabel();
        headAccountField = new BaseLookup();
        jLabel9 = new JLabel();
        accountField = new BaseLookup();
        jLabel10 = new JLabel();
        subsidiaryField = new BaseLookup();
        jLabel11 = new JLabel();
        searchField = new JTextField();
        jLabel4 = new JLabel();
        fromAmountField = new JFormattedTextField();
        toAmountField = new JFormattedTextField();
        jLabel12 = new JLabel();
        jLabel13 = new JLabel();

        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        jScrollPane1.setName("jScrollPane1"); 

        resultTable.setAutoCreateRowSorter(true);
        // No rows and no columns until Load runs, so column-model lookups by index must wait until
        // a result set is loaded.
        resultTable.setModel(new DefaultTableModel(
                new Object[][]{
                },
                new String[]{
                }
        ));
        resultTable.setName("resultTable"); 
        jScrollPane1.setViewportView(resultTable);

        copyButton.setMnemonic('C');
        copyButton.setText("Copy");
        copyButton.setName("copyButton"); 
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        loadButton.setMnemonic('L');
        loadButton.setText("Load");
        loadButton.setName("loadButton"); 
        loadButton.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        jLabel1.setText("Date From:");
        jLabel1.setName("jLabel1"); 
        // dateFormat comes from the base form and only controls how the chooser displays the date;
        // the query formats dates separately with sqlDateFormat.
        fromDateField.setDateFormatString(dateFormat);
        fromDateField.setName("fromDateField"); 

        toDateField.setDateFormatString(dateFormat);
        toDateField.setName("toDateField"); 

        // Each lookup's type must match the entity class the Load handler casts it to (Subaccount,
        // Headaccount, Account, Subsidiary); changing one without the other breaks the cast.
        subAccountField.setLookupType(BaseLookup.LookupType.Subaccount);
        subAccountField.setName("subAccountField"); 

        jLabel3.setText("Sub Account:");
        jLabel3.setName("jLabel3"); 

        jLabel2.setText("Date To:");
        jLabel2.setName("jLabel2"); 

        // Two decimals with grouping, so a total of 1234.5 displays as 1,234.50.
        amountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter(new DecimalFormat("#,##0.00"))));
        amountField.setHorizontalAlignment(SwingConstants.RIGHT);
        amountField.setName("amountField"); 

        jLabel7.setText("Amount:");
        jLabel7.setName("jLabel7"); 

        headAccountField.setLookupType(BaseLookup.LookupType.Headaccount);
        headAccountField.setName("headAccountField"); 

        jLabel9.setText("Head Account:");
        jLabel9.setName("jLabel9"); 

        accountField.setLookupType(BaseLookup.LookupType.Account);
        accountField.setName("accountField"); 

        jLabel10.setText("Account:");
        jLabel10.setName("jLabel10"); 

        subsidiaryField.setLookupType(BaseLookup.LookupType.Subsidiary);
        subsidiaryField.setName("subsidiaryField"); 

        jLabel11.setText("Subsidiary:");
        jLabel11.setName("jLabel11"); 

        searchField.setName("searchField"); 

        jLabel4.setText("Search:");
        jLabel4.setName("jLabel4"); 

        // A plain NumberFormatter leaves the value null until a number is committed; the Load
        // handler skips the bound while it is null and writes the value's toString into the SQL.
        fromAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter()));
        fromAmountField.setName("fromAmountField"); 

        toAmountField.setFormatterFactory(new DefaultFormatterFactory(new NumberFormatter()));
        toAmountField.setName("toAmountField"); 

        jLabel12.setText("Amount From:");
        jLabel12.setName("jLabel12"); 

        jLabel13.setText("Amount To:");
        jLabel13.setName("jLabel13"); 

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the total and its label sit right-aligned on their own line. Load and Copy
        // sit in a left-aligned row. The table spans the full width of a filter grid with four
        // columns: right-aligned labels, lookups and search at least 347 wide, a 30-pixel gap,
        // then the date and amount labels and fields.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(amountField, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap())
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(loadButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(copyButton)
                                        .addGap(0, 0, Short.MAX_VALUE))
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(jScrollPane1)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addGap(12, 12, 12)
                                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                .addComponent(jLabel3)
                                                                .addComponent(jLabel9)
                                                                .addComponent(jLabel10)
                                                                .addComponent(jLabel11)
                                                                .addComponent(jLabel4))
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                .addComponent(searchField)
                                                                .addComponent(subAccountField, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE)
                                                                .addComponent(headAccountField, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE)
                                                                .addComponent(accountField, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE)
                                                                .addComponent(subsidiaryField, GroupLayout.DEFAULT_SIZE, 347, Short.MAX_VALUE))
                                                        .addGap(30, 30, 30)
                                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                .addComponent(jLabel2)
                                                                .addComponent(jLabel1)
                                                                .addComponent(jLabel12)
                                                                .addComponent(jLabel13))
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                .addComponent(fromDateField, GroupLayout.DEFAULT_SIZE, 198, Short.MAX_VALUE)
                                                                .addComponent(toDateField, GroupLayout.DEFAULT_SIZE, 198, Short.MAX_VALUE)
                                                                .addComponent(fromAmountField)
                                                                .addComponent(toAmountField))))
                                        .addContainerGap())))
        );
        // Vertically, the head and sub account rows stand beside the two date rows. The account
        // and subsidiary rows line up with the amount-from and amount-to rows. Search comes next,
        // then an 18-pixel gap before the buttons. The table, at least 203 high, takes any extra
        // height, and the total sits at the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(headAccountField, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel9))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(subAccountField, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel3)))
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                .addComponent(fromDateField, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel1))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(jLabel2)
                                                .addComponent(toDateField, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(accountField, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel10)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(fromAmountField, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel12)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel11)
                                .addComponent(subsidiaryField, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(toAmountField, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel13)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(searchField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel4))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(loadButton)
                                .addComponent(copyButton))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 203, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(amountField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel7))
                        .addContainerGap())
        );

        // Each label is given the same height as its field so the pair lines up as one row.
        layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[]{jLabel3, subAccountField});
        layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[]{fromDateField, jLabel1});
        layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[]{jLabel2, toDateField});
        layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[]{headAccountField, jLabel9});
        layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[]{accountField, jLabel10});
        layout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[]{jLabel11, subsidiaryField});

        // pack sizes the frame to the preferred sizes set above.
        pack();
    }

    private void copyButtonActionPerformed(ActionEvent evt) {

        // The inherited copy temporarily selects all rows and restores the previous single-row
        // selection afterwards.
        copyToClipboard();
    }

    private void loadButtonActionPerformed(ActionEvent evt) {

        StringBuilder sb = new StringBuilder();

        // The order of these selected columns fixes the indices used below: 0 gets the date
        // renderer, and 9 gets the amount renderer and is summed by refreshTotal.
        sb.append("   SELECT TransactionDate AS 'Date' ");
        sb.append("         ,vouchersummary.TransactionNo AS 'System #' ");
        sb.append("         ,DocumentNo AS 'Document #' ");
        sb.append("         ,Particulars ");
        sb.append("         ,HeadAccountDesc AS 'Head Account' ");
        sb.append("         ,SubAccountDesc AS 'Sub Account' ");
        sb.append("         ,AccountName AS 'Account' ");
        sb.append("         ,SubsidiaryName AS 'Subsidiary' ");
        sb.append("         ,voucher.Nature ");
        sb.append("         ,Amount ");
        sb.append("         ,Reference ");
        sb.append("         ,Explanation ");
        sb.append("     FROM vouchersummary ");
        sb.append("     JOIN voucher ");
        sb.append("       ON voucher.TransactionNo = vouchersummary.TransactionNo ");
        sb.append("     JOIN account ");
        sb.append("       ON account.AccountID = voucher.AccountID ");
        sb.append("     JOIN subaccount ");
        sb.append("       ON subaccount.SubAccountID = account.SubAccountID ");
        sb.append("     JOIN headaccount ");
        sb.append("       ON headaccount.HeadAccountID = account.HeadAccountID ");
        // LEFT JOIN keeps vouchers with no subsidiary, which show a null Subsidiary. A subsidiary
        // filter, once added, excludes those rows because the null ID never matches.
        sb.append("LEFT JOIN subsidiary ");
        sb.append("       ON subsidiary.SubsidiaryID = voucher.SubsidiaryID ");
        // 1 = 1 lets every optional condition be appended as "AND ..." no matter which filters are
        // set; with none set, all joined voucher rows are returned.
        sb.append("    WHERE 1 = 1 ");

        // Each lookup adds an equality on its ID only when an entity is chosen; empty lookups
        // leave that dimension unfiltered, and several can combine.
        if (headAccountField.getEntity() != null) {
            sb.append("  AND headaccount.HeadAccountID = ").append(((Headaccount) headAccountField.getEntity()).getHeadaccountID()).append(" ");
        }
        if (subAccountField.getEntity() != null) {
            sb.append("  AND subaccount.SubAccountID =  ").append(((Subaccount) subAccountField.getEntity()).getSubaccountID()).append(" ");
        }
        if (accountField.getEntity() != null) {
            sb.append("  AND account.AccountID = ").append(((Account) accountField.getEntity()).getAccountID()).append(" ");
        }
        if (subsidiaryField.getEntity() != null) {
            sb.append("  AND subsidiary.SubsidiaryID = ").append(((Subsidiary) subsidiaryField.getEntity()).getSubsidiaryID()).append(" ");
        }
        // Both date bounds are inclusive and quoted as year-month-day text via the inherited
        // sqlDateFormat.
        if (fromDateField.getDate() != null) {
            sb.append("  AND TransactionDate >= '").append(sqlDateFormat.format(fromDateField.getDate())).append("' ");
        }
        if (toDateField.getDate() != null) {
            sb.append("  AND TransactionDate <= '").append(sqlDateFormat.format(toDateField.getDate())).append("' ");
        }
        // The amount bounds are inclusive and end without a space, so every later appended piece
        // must begin with one, as the next AND and the ORDER BY do.
        if (fromAmountField.getValue() != null) {
            sb.append("  AND Amount >= ").append(fromAmountField.getValue().toString());
        }
        if (toAmountField.getValue() != null) {
            sb.append("  AND Amount <= ").append(toAmountField.getValue().toString());
        }

        // Sorts by date, then transaction number, then account name, so a voucher's lines stay
        // together in a stable order.
        sb.append(" ORDER BY TransactionDate, vouchersummary.TransactionNo, AccountName ");
        // If the query fails, getResultSet has already shown the error and passes null here.
        resultTable.loadResultSet(getResultSet(sb.toString()));
        // Renderers are set after loading because the table has no columns until the result set
        // supplies them.
        resultTable.getColumnModel().getColumn(0).setCellRenderer(dateRenderer);
        resultTable.getColumnModel().getColumn(9).setCellRenderer(amountRenderer);
        // The Search text narrows the rows just loaded.
        performFilter(evt);

        // Runs last so the total reflects the rows just loaded.
        refreshTotal();
    }
}

package form.transaction;

import common.Variables;

import entity.Account;
import entity.Subsidiary;

import form.transaction.VoucherEntry.FormFunction;

import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import javax.persistence.EntityManager;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.toedter.calendar.JDateChooser;

import lookup.BaseLookup;
import lookup.VoucherDialog;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import support.TestSupport;

public class VoucherEntryTest {

    /**
     * Admin's entity manager from login: the helpers find accounts and subsidiaries through it,
     * and the series test treats it as the first user.
     */
    private static EntityManager em;

    @BeforeClass
    public static void setUp() throws Exception {
        TestSupport.resetDatabase();
        TestSupport.execute(
                "INSERT INTO headaccount (HeadAccountID, HeadAccountNo, HeadAccountDesc) VALUES (1, '1', 'Assets'), (2, '2', 'Liabilities'), (4, '4', 'Income'), (5, '5', 'Expenses')",
                "INSERT INTO subaccount (SubAccountID, SubAccountNo, SubAccountDesc) VALUES (1, '01', 'Cash'), (2, '02', 'Payables'), (3, '03', 'Receivables'), (4, '04', 'Advances'), (5, '05', 'Supplies'), (6, '06', 'Sales')",
                "INSERT INTO account (AccountID, AccountCode, AccountName, Nature, HeadAccountID, SubAccountID) VALUES "
                + "(1, '1-01-001', 'Cash in Bank', 'DR', 1, 1), (2, '2-02-001', 'Accounts Payable', 'CR', 2, 2), "
                + "(3, '1-03-001', 'Accounts Receivable', 'DR', 1, 3), (4, '1-04-001', 'Advances to Employees', 'DR', 1, 4), "
                + "(5, '5-05-001', 'Supplies Expense', 'DR', 5, 5), (6, '4-06-001', 'Sales', 'CR', 4, 6)",
                "INSERT INTO subsidiarytype (SubsidiaryTypeID, SubsidiaryTypeDesc) VALUES (1, 'Supplier'), (2, 'Customer'), (3, 'Employee')",
                "INSERT INTO subsidiary (SubsidiaryID, SubsidiaryCode, SubsidiaryName, SubsidiaryTypeID) VALUES (1, 'SUP1', 'Supplier One', 1), (2, 'CUS1', 'Customer One', 2), (3, 'EMP1', 'Employee One', 3)",
                "INSERT INTO item VALUES ('IT1', 'Cement')",
                "INSERT INTO receivingsummary VALUES ('RR-001', '2026-02-01', 'SUP1', 0)",
                "INSERT INTO receiving (ReceivingNo, ItemCode, Amount) VALUES ('RR-001', 'IT1', 700)",
                // open vouchers for CV, OR and PV to reference
                "INSERT INTO vouchersummary (TransactionNo, TransactionDate, SubsidiaryID, DocumentNo, PreparedBy) VALUES "
                + "('AP2026-900', '2026-03-01', 1, 'SI-9', 'admin'), ('AR2026-900', '2026-03-01', 2, 'INV-9', 'admin'), ('CV2026-900', '2026-03-01', 3, 'CA-9', 'admin')",
                "INSERT INTO voucher (TransactionID, TransactionNo, AccountID, SubsidiaryID, Nature, Amount) VALUES "
                + "(900, 'AP2026-900', 5, 1, 'DR', 1000), (901, 'AP2026-900', 2, 1, 'CR', 1000), "
                + "(902, 'AR2026-900', 3, 2, 'DR', 500), (903, 'AR2026-900', 6, 2, 'CR', 500), "
                + "(904, 'CV2026-900', 4, 3, 'DR', 300), (905, 'CV2026-900', 1, 3, 'CR', 300)",
                "UPDATE setting SET AccountsPayableID = 2, AccountsReceivableID = 3, AdvancesID = 4 WHERE SettingID = 1");
        em = TestSupport.login("admin");
        TestSupport.watchDialogs();
    }

    @Test
    public void payableSavesNumberedAndRefusesUnbalancedOrOutOfRangeDates() throws Exception {
        VoucherEntry form = open(FormFunction.AP, "Accounts Payable");
        TestSupport.click(form, "addButton");
        header(form, "2026-03-10", 1);
        line(form, 5, 1, "DR", 700.0);
        // pick only arms the handler; the RR list it answers opens when referenceButton is
        // pressed, and the chosen RR # becomes the reference of the selected 700 line.
        pick("RR #", "RR-001");
        TestSupport.click(form, "referenceButton");
        line(form, 5, 1, "DR", 300.0);
        line(form, 2, 1, "CR", 1000.0);
        // the credit line's nature came after its amount
        assertEquals(1000.0, ((Number) ((JFormattedTextField) TestSupport.named(form, "totalCreditField")).getValue()).doubleValue(), 0);
        TestSupport.click(form, "saveButton");
        // The number is the function code, the voucher's year and a three-digit count, so the
        // first AP of that year is 001.
        assertEquals("AP2026-001", ((JTextField) TestSupport.named(form, "transactionNoField")).getText());
        // Three lines: the 700 and 300 debits and the 1000 credit.
        assertEquals(3L, TestSupport.value("SELECT COUNT(*) FROM voucher WHERE TransactionNo = 'AP2026-001'"));
        assertEquals("RR-001", TestSupport.value("SELECT Reference FROM voucher WHERE TransactionNo = 'AP2026-001' AND Amount = 700"));

        TestSupport.click(form, "addButton");
        header(form, "2026-03-11", 1);
        line(form, 5, 1, "DR", 100.0);
        line(form, 2, 1, "CR", 90.0);
        TestSupport.click(form, "saveButton");
        // A 100 debit against a 90 credit is refused, with both totals in the message.
        assertEquals("Debit: 100.00 is not equal to Credit: 90.00", TestSupport.lastMessage());
        edt(() -> {
            // Row 1 is the credit line and column 3 its amount; raising it to 100 balances the
            // voucher, so the date check is the next one reached.
            lines(form).setValueAt(100.0, 1, 3);
            ((JDateChooser) TestSupport.named(form, "dateField")).setDate(date("2025-12-31"));
        });
        TestSupport.click(form, "saveButton");
        // A date before the setting's start date is refused even when the voucher balances.
        assertEquals("Date cannot be before than start date in setting master", TestSupport.lastMessage());
        edt(() -> ((JDateChooser) TestSupport.named(form, "dateField")).setDate(date("2026-03-11")));
        TestSupport.click(form, "saveButton");
        assertEquals("AP2026-002", ((JTextField) TestSupport.named(form, "transactionNoField")).getText());
        // The list now holds AP2026-900 from setup plus the two vouchers saved here.
        assertEquals(3, ((JTable) TestSupport.named(form, "vouchersummaryTable")).getRowCount());
    }

    @Test
    public void checkVoucherPaysPartOfPayableWhichThenCannotBeDeleted() throws Exception {
        VoucherEntry form = open(FormFunction.CV, "Check Voucher");
        TestSupport.click(form, "addButton");
        header(form, "2026-03-15", 1);
        // An empty line is added first; pick then answers the list that referenceButton opens for
        // it.
        TestSupport.click(form, "addLineButton");
        // ID is compared with equals, so it is given as the Integer 901, the payable's credit
        // line.
        pick("ID", 901);
        TestSupport.click(form, "referenceButton");
        assertEquals("AP2026-900", lines(form).getValueAt(0, 5));
        // Paying a credit line gives a debit: the line takes the referenced voucher's number in
        // column 5 and the opposite nature.
        assertEquals("DR", lines(form).getValueAt(0, 2));
        // 600 pays only part of the 1000.
        edt(() -> lines(form).setValueAt(600.0, 0, 3));
        line(form, 1, 1, "CR", 600.0);
        TestSupport.click(form, "saveButton");
        assertEquals("CV2026-001", ((JTextField) TestSupport.named(form, "transactionNoField")).getText());
        // ReferenceID keeps the referenced line's ID, not only the voucher number.
        assertEquals(901, TestSupport.value("SELECT ReferenceID FROM voucher WHERE TransactionNo = 'CV2026-001' AND Nature = 'DR'"));

        VoucherDialog dialog = new VoucherDialog(null, "AP", 1, em);
        dialog.loadData();
        JTable table = TestSupport.named(dialog, "table");
        boolean found = false;
        for (int i = 0; i < table.getRowCount(); i++) {
            if (Integer.valueOf(901).equals(table.getValueAt(i, 0))) {
                assertEquals(400.0, ((Number) table.getValueAt(i, 6)).doubleValue(), 0);
                found = true;
            }
        }
        assertTrue(found);
        dialog.dispose();

        VoucherEntry payables = open(FormFunction.AP, "Accounts Payable");
        TestSupport.select(payables, "vouchersummaryTable", "AP2026-900");
        TestSupport.click(payables, "deleteButton");
        // AP2026-900 has a line referenced by CV2026-001, so its delete is refused and its summary
        // stays.
        assertEquals("This voucher is referenced by CV2026-001 and cannot be deleted.", TestSupport.lastMessage());
        assertEquals(1L, TestSupport.value("SELECT COUNT(*) FROM vouchersummary WHERE TransactionNo = 'AP2026-900'"));
    }

    @Test
    public void receiptAndPettyCashSaveAgainstTheLinesTheyReference() throws Exception {
        Object[][] cases = {{FormFunction.OR, "Official Receipt", 2, 902, 1}, {FormFunction.PV, "Petty Cash Voucher", 3, 904, 5}};
        for (Object[] c : cases) {
            VoucherEntry form = open((FormFunction) c[0], (String) c[1]);
            TestSupport.click(form, "addButton");
            header(form, "2026-04-01", (Integer) c[2]);
            TestSupport.click(form, "addLineButton");
            pick("ID", c[3]);
            TestSupport.click(form, "referenceButton");
            // Both referenced lines are debits, so the new line becomes a credit.
            assertEquals("CR", lines(form).getValueAt(0, 2));
            edt(() -> lines(form).setValueAt(200.0, 0, 3));
            line(form, (Integer) c[4], (Integer) c[2], "DR", 200.0);
            TestSupport.click(form, "saveButton");
            // c[0] turned to text, joined to the year and 001: each function counts on its own, so
            // OR and PV both start at 001.
            String no = c[0] + "2026-001";
            assertEquals(no, ((JTextField) TestSupport.named(form, "transactionNoField")).getText());
            assertEquals(c[3], TestSupport.value("SELECT ReferenceID FROM voucher WHERE TransactionNo = ? AND Nature = 'CR'", no));
        }
    }

    @Test
    public void receivableAndJournalVoucherSaveEditCancelAndDelete() throws Exception {
        VoucherEntry receivables = open(FormFunction.AR, "Accounts Receivable");
        TestSupport.click(receivables, "addButton");
        header(receivables, "2026-05-01", 2);
        line(receivables, 3, 2, "DR", 800.0);
        // A receivables debit and a sales credit, both for Customer One, balance at 800.
        line(receivables, 6, 2, "CR", 800.0);
        TestSupport.click(receivables, "saveButton");
        assertEquals(2L, TestSupport.value("SELECT COUNT(*) FROM voucher WHERE TransactionNo = 'AR2026-001'"));

        VoucherEntry form = open(FormFunction.JV, "Journal Voucher");
        TestSupport.click(form, "addButton");
        // The journal voucher is saved with no subsidiary on the header or on its lines.
        header(form, "2026-05-02", null);
        line(form, 5, null, "DR", 150.0);
        line(form, 1, null, "CR", 150.0);
        TestSupport.click(form, "saveButton");
        assertEquals("JV2026-001", ((JTextField) TestSupport.named(form, "transactionNoField")).getText());

        TestSupport.click(form, "editButton");
        edt(() -> {
            // Both rows are raised together so the voucher stays balanced: 250 + 250 = 500 in the
            // sum below.
            lines(form).setValueAt(250.0, 0, 3);
            lines(form).setValueAt(250.0, 1, 3);
        });
        TestSupport.click(form, "saveButton");
        assertEquals(500.0, ((Number) TestSupport.value("SELECT SUM(Amount) FROM voucher WHERE TransactionNo = 'JV2026-001'")).doubleValue(), 0);

        TestSupport.click(form, "editButton");
        edt(() -> lines(form).setValueAt(999.0, 0, 3));
        // Cancel puts the saved 250 back in the table and leaves the database unchanged.
        TestSupport.click(form, "cancelButton");
        assertEquals(250.0, lines(form).getValueAt(0, 3));
        assertEquals(500.0, ((Number) TestSupport.value("SELECT SUM(Amount) FROM voucher WHERE TransactionNo = 'JV2026-001'")).doubleValue(), 0);

        // A new, unsaved voucher with one line is dropped by Cancel, leaving one summary row and
        // two JV lines.
        TestSupport.click(form, "addButton");
        line(form, 5, null, "DR", 10.0);
        TestSupport.click(form, "cancelButton");
        assertEquals(1, ((JTable) TestSupport.named(form, "vouchersummaryTable")).getRowCount());
        assertEquals(2L, TestSupport.value("SELECT COUNT(*) FROM voucher WHERE TransactionNo LIKE 'JV%'"));

        TestSupport.select(form, "vouchersummaryTable", "JV2026-001");
        // Delete removes the summary together with its lines.
        TestSupport.click(form, "deleteButton");
        assertEquals(0, ((JTable) TestSupport.named(form, "vouchersummaryTable")).getRowCount());
        assertEquals(0L, TestSupport.value("SELECT COUNT(*) FROM voucher WHERE TransactionNo LIKE 'JV%'"));
        assertEquals(0L, TestSupport.value("SELECT COUNT(*) FROM vouchersummary WHERE TransactionNo LIKE 'JV%'"));
    }

    /** Two users numbering from one series: the second waits for the first, and a wait that times out is an error, not a blank number. */
    @Test
    public void usersNumberingFromOneSeriesAtOnceGetTheirOwnNumbers() throws Exception {
        // The series row says 41 was given last; SeriesLength 10 is the length of the whole
        // number, so the next one is JV2025- plus 042.
        TestSupport.execute("INSERT INTO series (SeriesCode, SeriesDesc, LastSeries, SeriesLength) VALUES ('JV2025-', 'JV2025-', 41, 10)");
        java.util.Date day = date("2025-06-01");
        VoucherEntry mine = open(FormFunction.JV, "Journal Voucher");
        // A second admin login stands for the other user, and theirs is opened after it.
        EntityManager other = TestSupport.login("admin");
        VoucherEntry theirs = open(FormFunction.JV, "Journal Voucher");
        // Variables is pointed back at em before either form is driven.
        Variables.setEntityManager(em);
        try {
            other.getTransaction().begin();
            // The other user takes 042 inside an open transaction and holds the series until it
            // commits.
            assertEquals("JV2025-042", theirs.generateTransactionSeries("JV", day));

            em.getTransaction().begin();
            try (Statement s = em.unwrap(Connection.class).createStatement()) {
                // MySQL's InnoDB lock wait is cut to one second for this session, so the blocked
                // call times out quickly.
                s.execute("SET SESSION innodb_lock_wait_timeout = 1");
            }
            try {
                // Any number returned here fails the test: a timed-out wait must surface as
                // IllegalStateException.
                fail("gave " + mine.generateTransactionSeries("JV", day));
            } catch (IllegalStateException e) {
                // the other user still holds the series
            }
            // Rolling back ends em's failed transaction before the next attempt.
            em.getTransaction().rollback();

            String[] number = new String[1];
            // The waiting call runs on its own thread because it blocks until the other user
            // commits; its result comes back through a one-element array.
            Thread waiting = new Thread(() -> {
                em.getTransaction().begin();
                number[0] = mine.generateTransactionSeries("JV", day);
                em.getTransaction().rollback();
            });
            waiting.start();
            // The sleep lets the thread reach the held series before the commit releases it.
            Thread.sleep(300);
            other.getTransaction().commit();
            waiting.join(5000);
            // After the commit 042 is taken, so the waiting user gets 043; if the thread is still
            // blocked after 5 seconds, number[0] stays null and the assertion fails.
            assertEquals("JV2025-043", number[0]);
        } finally {
            // Either manager may still hold a transaction after a failure, so both are rolled back
            // to free the series row for later tests.
            for (EntityManager user : new EntityManager[]{em, other}) {
                if (user.getTransaction().isActive()) {
                    user.getTransaction().rollback();
                }
            }
        }
    }

    /**
     * A Runnable that may throw checked exceptions, for use with edt.
     */
    private interface Action {
        void run() throws Exception;
    }

    /**
     * Runs the action on the event thread and waits for it; a checked exception is wrapped in
     * RuntimeException, which invokeAndWait reports to the caller as InvocationTargetException.
     */
    private static void edt(Action action) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                action.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    private static VoucherEntry open(FormFunction function, String title) throws Exception {
        // The one-element array lets the lambda hand the form back.
        VoucherEntry[] form = new VoucherEntry[1];
        edt(() -> {
            form[0] = new VoucherEntry(function);
            form[0].setBaseTitle(title);
        });
        return form[0];
    }

    private static JTable lines(VoucherEntry form) {
        // The line table: the tests use column 2 for nature, column 3 for amount and column 5 for
        // the referenced voucher number.
        return TestSupport.named(form, "voucherTable");
    }

    /**
     * A null subsidiaryID clears the header lookup, as the journal voucher needs.
     */
    private static void header(VoucherEntry form, String date, Integer subsidiaryID) throws Exception {
        edt(() -> {
            ((JDateChooser) TestSupport.named(form, "dateField")).setDate(date(date));
            ((BaseLookup) TestSupport.named(form, "subsidiaryLookup")).setEntity(subsidiaryID == null ? null : em.find(Subsidiary.class, subsidiaryID));
        });
    }

    /** Adds a line and fills it as a user would: lookups below the table, nature and amount in it. */
    private static void line(VoucherEntry form, int accountID, Integer subsidiaryID, String nature, double amount) throws Exception {
        TestSupport.click(form, "addLineButton");
        edt(() -> {
            JTable table = lines(form);
            // Relies on addLineButton having selected the new row; the lookups below the table
            // fill that selected row.
            int row = table.getSelectedRow();
            ((BaseLookup) TestSupport.named(form, "accountLookup")).setEntity(em.find(Account.class, accountID));
            ((BaseLookup) TestSupport.named(form, "lineSubsidiaryLookup")).setEntity(subsidiaryID == null ? null : em.find(Subsidiary.class, subsidiaryID));
            // Amount goes in before nature, the order the credit total check in the AP test relies
            // on.
            table.setValueAt(amount, row, 3);
            table.setValueAt(nature, row, 2);
        });
    }

    /** The next lookup list shown picks the row whose column holds the value, by Enter. */
    private static void pick(String column, Object value) {
        // Stored on TestSupport for the next dialog the watcher sees; when several rows match, the
        // last one stays selected.
        TestSupport.otherDialog = dialog -> {
            JTable table = TestSupport.named(dialog, "table");
            int col = table.getColumnModel().getColumnIndex(column);
            for (int i = 0; i < table.getRowCount(); i++) {
                if (value.equals(table.getValueAt(i, col))) {
                    table.setRowSelectionInterval(i, i);
                }
            }
            // Enter is sent to the table as a key press, the way a user confirms a row.
            table.dispatchEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        };
    }

    private static java.util.Date date(String date) throws Exception {
        // Parsed as midnight in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").parse(date);
    }

}

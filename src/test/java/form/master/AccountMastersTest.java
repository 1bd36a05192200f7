/*
 * Drives the account master forms through their buttons and fields as a user would: each test
 * opens a form in its own frame, fills fields by name, clicks buttons and checks the message shown
 * and the database rows. Setup data and checks go straight to the database through TestSupport,
 * whose otherDialog hook answers the lookup dialogs. The database is reset and admin logged in
 * once for the class, so rows added by one test stay for the next, and the tests use distinct
 * account numbers. After each test the frames are disposed and any open transaction on the shared
 * EntityManager is rolled back.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.Variables;

import form.BaseForm;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lookup.HeadaccountDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import support.TestSupport;

/** Head Account, Sub Account, Account and Series masters, and the head account lookup list. */
public class AccountMastersTest {

    /**
     * Frames opened by the current test, disposed in tearDown.
     */
    private final List<JFrame> frames = new ArrayList<>();

    @BeforeClass
    public static void setUpClass() throws Exception {
        TestSupport.resetDatabase();
        TestSupport.login("admin");
        TestSupport.watchDialogs();
    }

    @After
    public void tearDown() throws Exception {
        // From here on any dialog that teardown brings up is disposed unanswered.
        TestSupport.otherDialog = JDialog::dispose;
        SwingUtilities.invokeAndWait(() -> {
            frames.forEach(JFrame::dispose);
            // The forms share one EntityManager across tests, so a transaction left open by a
            // failed step is rolled back before the next test.
            if (Variables.getEntityManager().getTransaction().isActive()) {
                Variables.getEntityManager().getTransaction().rollback();
            }
        });
    }

    /** Opens the form as MainMDI.showMenu does, in a window whose desktop is its content pane. */
    private <T extends BaseForm> T open(Supplier<T> maker, String title) throws Exception {
        // The form is created on the event thread; the list carries it out of the lambda, which
        // cannot assign a local variable.
        List<T> made = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            T form = maker.get();
            form.setBaseTitle(title);
            JFrame frame = new JFrame(title);
            JDesktopPane desktop = new JDesktopPane();
            frame.setContentPane(desktop);
            frame.setSize(900, 700);
            desktop.add(form);
            form.setVisible(true);
            frame.setVisible(true);
            frames.add(frame);
            made.add(form);
        });
        return made.get(0);
    }

    /** Types the text into a lookup list's search field as a key release does. */
    private static void search(JDialog dialog, String text) {
        // The text is set before the listeners run, so they see the whole search string; listeners
        // are called directly on the current thread rather than through the event queue.
        JTextField field = TestSupport.named(dialog, "textField");
        field.setText(text);
        KeyEvent released = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a');
        for (KeyListener l : field.getKeyListeners()) {
            l.keyReleased(released);
        }
    }

    private static void pressEnter(JDialog dialog) {
        JTable table = TestSupport.named(dialog, "table");
        // Enter is delivered to the table's key listeners the same way, which is how the lookup
        // tests pick a row.
        KeyEvent pressed = new KeyEvent(table, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n');
        for (KeyListener l : table.getKeyListeners()) {
            l.keyPressed(pressed);
        }
    }

    @Test
    public void headAccountNeedsItsNumberAndStaysWhileAnAccountUsesIt() throws Exception {
        HeadaccountMaster master = open(HeadaccountMaster::new, "Head Account");
        TestSupport.click(master, "addButton");
        // Saving an empty new record must be refused with the required-field message.
        TestSupport.click(master, "saveButton");
        assertEquals("Value required for Head Account No", TestSupport.lastMessage());

        TestSupport.type(master, "headAccountNoField", "1");
        TestSupport.type(master, "headAccountDescField", "Assets");
        TestSupport.click(master, "saveButton");
        // The new row's ID is read back to link an account to it below.
        Object id = TestSupport.value("SELECT HeadAccountID FROM headaccount WHERE HeadAccountNo = ? AND HeadAccountDesc = ?", "1", "Assets");

        TestSupport.update("INSERT INTO subaccount (SubAccountNo, SubAccountDesc) VALUES (?, ?)", "11", "Cash on Hand");
        // An account referencing the head account is inserted directly, so delete must be refused
        // and the row must remain.
        TestSupport.update("INSERT INTO account (AccountName, Nature, HeadAccountID, SubAccountID) "
                + "SELECT ?, ?, ?, SubAccountID FROM subaccount WHERE SubAccountNo = ?", "Petty Cash", "DR", id, "11");
        TestSupport.click(master, "deleteButton");
        assertEquals("Head Account is being used in Account.", TestSupport.lastMessage());
        assertEquals(1L, ((Number) TestSupport.value("SELECT COUNT(*) FROM headaccount WHERE HeadAccountID = ?", id)).longValue());
    }

    @Test
    public void editOfAHeadAccountDeletedMeanwhileLeavesTheFormFreeToAdd() throws Exception {
        TestSupport.update("INSERT INTO headaccount (HeadAccountNo, HeadAccountDesc) VALUES (?, ?)", "9", "Suspense");
        HeadaccountMaster master = open(HeadaccountMaster::new, "Head Account");
        // another user deletes it
        TestSupport.update("DELETE FROM headaccount WHERE HeadAccountNo = ?", "9");
        TestSupport.select(master, "headAccountTable", "9");
        TestSupport.click(master, "editButton");
        // Edit on a vanished record must leave the form in NORMAL rather than EDIT, so Add still
        // works afterwards.
        assertEquals(BaseForm.FormState.NORMAL, master.getFormState());

        TestSupport.click(master, "addButton");
        assertEquals(BaseForm.FormState.ADD, master.getFormState());
    }

    @Test
    public void subAccountNeedsItsNumberAndStaysWhileTheSettingUsesIt() throws Exception {
        SubaccountMaster master = open(SubaccountMaster::new, "Sub Account");
        TestSupport.click(master, "addButton");
        TestSupport.click(master, "saveButton");
        assertEquals("Value required for Sub Account No", TestSupport.lastMessage());

        TestSupport.type(master, "subAccountNoField", "30");
        TestSupport.type(master, "subAccountDescField", "Advances to Officers");
        TestSupport.click(master, "saveButton");
        Object id = TestSupport.value("SELECT SubAccountID FROM subaccount WHERE SubAccountNo = ? AND SubAccountDesc = ?", "30", "Advances to Officers");

        // Pointing setting row 1 at the new sub account puts it in use.
        TestSupport.update("UPDATE setting SET AdvancesID = ? WHERE SettingID = ?", id, 1);
        TestSupport.click(master, "deleteButton");
        assertEquals("Sub Account is being used in Setting.", TestSupport.lastMessage());
        assertEquals(1L, ((Number) TestSupport.value("SELECT COUNT(*) FROM subaccount WHERE SubAccountID = ?", id)).longValue());
    }

    @Test
    public void accountTakesHeadAndSubFromTheLookupsAndGetsTheNextCode() throws Exception {
        TestSupport.update("INSERT INTO headaccount (HeadAccountNo, HeadAccountDesc) VALUES (?, ?)", "5", "Expenses");
        TestSupport.update("INSERT INTO subaccount (SubAccountNo, SubAccountDesc) VALUES (?, ?)", "20", "Office Costs");
        AccountMaster master = open(AccountMaster::new, "Account");
        TestSupport.click(master, "addButton");
        TestSupport.click(master, "saveButton");
        // With nothing filled, the head account is the field reported.
        assertEquals("Value required for Head Account", TestSupport.lastMessage());

        // Each lookup button opens a list dialog; the hook searches it and picks a row with Enter.
        TestSupport.otherDialog = dialog -> {
            search(dialog, "expenses");
            pressEnter(dialog);
        };
        // The search text is lowercase while the row reads Expenses, so the list must match
        // regardless of case.
        TestSupport.click(TestSupport.named(master, "headAccountLookup"), "selectButton");
        TestSupport.otherDialog = dialog -> {
            search(dialog, "costs");
            pressEnter(dialog);
        };
        TestSupport.click(TestSupport.named(master, "subAccountLookup"), "selectButton");
        TestSupport.type(master, "accountNameField", "Office Supplies");
        SwingUtilities.invokeAndWait(() -> ((JComboBox) TestSupport.named(master, "natureField")).setSelectedItem("DR"));
        TestSupport.click(master, "saveButton");
        // The expected code is the series code 5-20, built from head no 5 and sub no 20, followed
        // by its first number 1 written as 001; the series row then holds LastSeries 1.
        assertEquals("5-20001", TestSupport.value("SELECT AccountCode FROM account WHERE AccountName = ? AND Nature = ?", "Office Supplies", "DR"));
        assertEquals(1L, ((Number) TestSupport.value("SELECT LastSeries FROM series WHERE SeriesCode = ?", "5-20")).longValue());

        Object id = TestSupport.value("SELECT AccountID FROM account WHERE AccountName = ?", "Office Supplies");
        // A voucher line using the account puts it in use, so delete must be refused.
        TestSupport.update("INSERT INTO vouchersummary (TransactionNo, TransactionDate) VALUES (?, ?)", "JV2026-001", "2026-02-01");
        TestSupport.update("INSERT INTO voucher (TransactionNo, AccountID, Nature, Amount) VALUES (?, ?, ?, ?)", "JV2026-001", id, "DR", 100.0);
        TestSupport.click(master, "deleteButton");
        assertEquals("Account is being used in Voucher.", TestSupport.lastMessage());
    }

    @Test
    public void seriesNeedsItsCodeThenSavesNumbers() throws Exception {
        SeriesMaster master = open(SeriesMaster::new, "Series");
        TestSupport.click(master, "addButton");
        TestSupport.click(master, "saveButton");
        assertEquals("Value required for Series Code", TestSupport.lastMessage());

        TestSupport.type(master, "seriesCodeField", "INV");
        TestSupport.type(master, "seriesDescField", "Invoices");
        // Formatted fields are set on the event thread; save must turn their text into the numeric
        // columns checked below.
        SwingUtilities.invokeAndWait(() -> {
            ((JFormattedTextField) TestSupport.named(master, "lastSeriesField")).setText("42");
            ((JFormattedTextField) TestSupport.named(master, "seriesLengthField")).setText("10");
        });
        TestSupport.click(master, "saveButton");
        assertEquals(42L, ((Number) TestSupport.value("SELECT LastSeries FROM series WHERE SeriesCode = ? AND SeriesDesc = ?", "INV", "Invoices")).longValue());
        assertEquals(10, ((Number) TestSupport.value("SELECT SeriesLength FROM series WHERE SeriesCode = ?", "INV")).intValue());
    }

    @Test
    public void headAccountListNarrowsOnEveryPartTypedAndEnterPicksTheKey() throws Exception {
        // Three rows: two share Listed, two share Bank, and one has brackets in its description.
        TestSupport.update("INSERT INTO headaccount (HeadAccountNo, HeadAccountDesc) VALUES (?, ?), (?, ?), (?, ?)",
                "81", "Listed Cash", "82", "Listed Bank", "83", "Other Bank (Old)");
        Object id = TestSupport.value("SELECT HeadAccountID FROM headaccount WHERE HeadAccountNo = ?", "82");
        List<HeadaccountDialog> made = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            HeadaccountDialog dialog = new HeadaccountDialog(null, null, Variables.getEntityManager());
            dialog.loadData();
            made.add(dialog);
        });
        HeadaccountDialog dialog = made.get(0);
        JTable table = TestSupport.named(dialog, "table");
        // At least three, since head accounts from earlier tests in the class may also be listed.
        assertTrue(table.getRowCount() >= 3);

        // typed text is taken as it is, brackets too
        SwingUtilities.invokeAndWait(() -> search(dialog, "(old"));
        // Only Other Bank (Old) contains "(old", so the bracket is matched as a plain character.
        assertEquals(1, table.getRowCount());

        // Each part around & must match: only Listed Bank holds both bank and listed.
        SwingUtilities.invokeAndWait(() -> search(dialog, "bank&listed"));
        assertEquals(1, table.getRowCount());
        // Column 2 holds the description.
        assertEquals("Listed Bank", table.getValueAt(0, 2));

        SwingUtilities.invokeAndWait(() -> pressEnter(dialog));
        // Enter must make the dialog's primary key the ID of the single remaining row.
        assertEquals(id, dialog.getPrimaryKey());
        SwingUtilities.invokeAndWait(dialog::dispose);
    }
}

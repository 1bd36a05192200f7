/*
 * Loads the Reports Search form over six voucher lines, three vouchers each with a debit and a
 * credit. It checks how each filter narrows the rows and the Amount total, what Copy puts on the
 * system clipboard and what ExcelExporter writes. Setup inserts two head accounts, two accounts,
 * one subsidiary and the vouchers, then logs in as admin. Each test opens a fresh form with the
 * From date cleared and presses Load through load, which returns the total as shown.
 */
package form.report;

import static org.junit.Assert.assertEquals;

import control.ResultSetTable;

import entity.Headaccount;
import entity.Subsidiary;

import exporter.ExcelExporter;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.persistence.EntityManager;
import javax.swing.JFormattedTextField;

import com.toedter.calendar.JDateChooser;

import lookup.BaseLookup;

import org.junit.BeforeClass;
import org.junit.Test;

import support.TestSupport;

/** Reports > Search: load with filters, the total, copy, and the tab-separated export. */
public class SearchTest {

    /**
     * The logged-in entity manager, used to find the entities the lookups are set to.
     */
    private static EntityManager em;

    @BeforeClass
    public static void setUpData() throws Exception {
        TestSupport.resetDatabase();
        TestSupport.execute(
                "INSERT INTO headaccount VALUES (1, '1', 'Assets', 'A', 'admin', NOW(), NULL, NULL), (2, '5', 'Expenses', 'A', 'admin', NOW(), NULL, NULL)",
                "INSERT INTO subaccount VALUES (1, '10', 'Cash', 'A', 'admin', NOW(), NULL, NULL), (2, '50', 'Operating', 'A', 'admin', NOW(), NULL, NULL)",
                "INSERT INTO account (AccountID, AccountCode, AccountName, Nature, HeadAccountID, SubAccountID, Status) VALUES "
                + "(1, '1-10001', 'Cash on Hand', 'DR', 1, 1, 'A'), (2, '5-50001', 'Fuel', 'DR', 2, 2, 'A')",
                "INSERT INTO subsidiary (SubsidiaryID, SubsidiaryName, Status) VALUES (1, 'Project One', 'A')",
                "INSERT INTO vouchersummary (TransactionNo, TransactionDate, DocumentNo, Particulars, Status) VALUES "
                + "('JV2026-001', '2026-03-01', 'D1', 'March fuel', 'A'), ('JV2026-002', '2026-04-10', 'D2', 'April fuel', 'A'), "
                + "('JV2026-003', '2026-03-31 14:30:00', 'D3', 'Petty cash replenish', 'A')",
                "INSERT INTO voucher (TransactionNo, AccountID, SubsidiaryID, Nature, Amount, Reference, Explanation, Status) VALUES "
                + "('JV2026-001', 2, 1, 'DR', 1000.5, 'R1', 'fuel', 'A'), ('JV2026-001', 1, NULL, 'CR', 1000.5, 'R1', 'cash', 'A'), "
                + "('JV2026-002', 2, 1, 'DR', 234, 'R2', 'fuel', 'A'), ('JV2026-002', 1, NULL, 'CR', 234, 'R2', 'cash', 'A'), "
                + "('JV2026-003', 2, NULL, 'DR', 600, 'R3', 'fuel', 'A'), ('JV2026-003', 1, NULL, 'CR', 600, 'R3', 'cash', 'A')");
        em = TestSupport.login("admin");
        TestSupport.watchDialogs();
    }

    /** Opens Search with no From date: it starts at the first of last month, and these vouchers are older. */
    private static Search open() {
        Search search = new Search();
        ((JDateChooser) TestSupport.named(search, "fromDateField")).setDate(null);
        return search;
    }

    /**
     * Returns the Amount field's text as displayed, with grouping and two decimals, so totals are
     * compared as formatted strings.
     */
    private static String load(Search search) throws Exception {
        TestSupport.click(search, "loadButton");
        return ((JFormattedTextField) TestSupport.named(search, "amountField")).getText();
    }

    @Test
    public void loadNarrowsByEachFilterAndTotalsTheAmount() throws Exception {
        Search search = open();
        ResultSetTable table = TestSupport.named(search, "resultTable");

        // With no filters all six lines count: 1000.50 + 1000.50 + 234 + 234 + 600 + 600 =
        // 3669.00.
        assertEquals("3,669.00", load(search));
        assertEquals(6, table.getRowCount());
        // Amount is the tenth column, at index 9.
        assertEquals("Amount", table.getColumnName(9));

        ((BaseLookup) TestSupport.named(search, "headAccountField")).setEntity(em.find(Headaccount.class, 2));
        ((BaseLookup) TestSupport.named(search, "subsidiaryField")).setEntity(em.find(Subsidiary.class, 1));
        // The Expenses head and Project One leave the two Fuel debits that carry subsidiary 1:
        // 1000.50 + 234 = 1234.50. The third voucher's Fuel line has no subsidiary and drops out.
        assertEquals("1,234.50", load(search));

        ((JDateChooser) TestSupport.named(search, "fromDateField")).setDate(new SimpleDateFormat("yyyy-MM-dd").parse("2026-04-01"));
        // A From date after both March vouchers leaves only the April line of 234.
        assertEquals("234.00", load(search));
        assertEquals(1, table.getRowCount());

        ((JDateChooser) TestSupport.named(search, "fromDateField")).setDate(null);
        ((JFormattedTextField) TestSupport.named(search, "fromAmountField")).setValue(500);
        // With no date limit, a From Amount of 500 drops the 234 line and keeps the 1000.50 line.
        assertEquals("1,000.50", load(search));

        TestSupport.click(search, "copyButton");
        // Copy puts the loaded rows on the system clipboard as text, one line per row with tabs
        // between columns.
        String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertEquals(1, copied.trim().split("\n").length);
        // Field 1 of the copied line is the System # column.
        assertEquals("JV2026-001", copied.split("\t")[1]);

        // Date To keeps that day's vouchers, whatever the time of day the calendar gives
        ((BaseLookup) TestSupport.named(search, "headAccountField")).setEntity(null);
        ((BaseLookup) TestSupport.named(search, "subsidiaryField")).setEntity(null);
        ((JFormattedTextField) TestSupport.named(search, "fromAmountField")).setValue(null);
        SimpleDateFormat calendar = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        ((JDateChooser) TestSupport.named(search, "fromDateField")).setDate(calendar.parse("2026-02-01 09:15"));
        ((JDateChooser) TestSupport.named(search, "toDateField")).setDate(calendar.parse("2026-03-31 09:15"));
        // The To time is earlier in the day than the third voucher's 14:30, yet both March
        // vouchers count: 1000.50 × 2 + 600 × 2 = 3201.00 over four lines.
        assertEquals("3,201.00", load(search));
        assertEquals(4, table.getRowCount());

        // the Search text narrows the loaded rows, in any column and any case; empty shows them all
        TestSupport.type(search, "searchField", "petty");
        // Only the third voucher's two lines contain petty, typed here in lower case against the
        // capitalised Particulars: 600 + 600 = 1200.00, so the total follows the narrowed rows.
        assertEquals("1,200.00", load(search));
        assertEquals(2, table.getRowCount());
        // Row 1 is the second matching line.
        assertEquals("JV2026-003", table.getValueAt(1, 1));
        TestSupport.type(search, "searchField", "");
        assertEquals("3,201.00", load(search));
        assertEquals(4, table.getRowCount());
    }

    @Test
    public void exporterWritesHeaderAndRowsTabSeparated() throws Exception {
        // Loaded with no filters, so the table holds all six lines.
        Search search = open();
        load(search);
        File file = File.createTempFile("search", ".tsv");
        new ExcelExporter().exportTable(TestSupport.named(search, "resultTable"), file);

        List<String> lines = Files.readAllLines(file.toPath());
        // One header line plus six rows.
        assertEquals(7, lines.size());
        // The first 36 characters are exactly the first four headers and their three tabs: 4 + 8 +
        // 10 + 11 characters plus 3 tabs.
        assertEquals("Date\tSystem #\tDocument #\tParticulars", lines.get(0).substring(0, 36));
        assertEquals("JV2026-001", lines.get(1).split("\t")[1]);
    }
}

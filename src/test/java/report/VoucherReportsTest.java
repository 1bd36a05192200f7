/*
 * Seeds a company database with one ordinary voucher, a 60-line voucher, three petty cash vouchers
 * and one journal voucher. It then fills the voucher forms, the check and the list reports through
 * TestSupport, and checks the printed texts and page counts. TST-0001 drives every voucher form,
 * LONG-0001 forces page overflow, and the PV and JV rows test the petty cash date range and
 * selection. All tests only read the seeded rows and share one connection opened in setUp.
 */
package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.fill;
import static support.TestSupport.map;
import static support.TestSupport.texts;

import converter.NumberToWordsConverter;

import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import support.TestSupport;

/**
 * Fills the voucher forms, the check, and the Subsidiary, ChartAccounts and PettyCashReport
 * reports as ReportLoader does (compiled report/<Name>.jasper from the system class path, the same
 * parameter map) against a freshly seeded company database, and checks the printed values.
 */
public class VoucherReportsTest {

    /**
     * Shared by all fills, opened in setUp and closed in tearDown.
     */
    private static Connection connection;

    @BeforeClass
    public static void setUp() throws Exception {
        // Recreates the company database from its script, so counts such as "Total subsidiaries:
        // 3" see only the rows inserted here.
        TestSupport.resetDatabase();
        connection = TestSupport.connection();
        try (Statement s = connection.createStatement()) {
            s.execute("INSERT INTO headaccount (HeadAccountID, HeadAccountNo, HeadAccountDesc) VALUES (1,'1000','Assets'), (2,'2000','Liabilities'), (3,'5000','Expenses')");
            s.execute("INSERT INTO subaccount (SubAccountID, SubAccountNo, SubAccountDesc) VALUES (1,'1100','Cash'), (2,'2100','Payables'), (3,'5100','Operating')");
            s.execute("INSERT INTO account (AccountID, AccountCode, AccountName, Nature, HeadAccountID, SubAccountID) VALUES "
                    + "(1,'1101','Cash in Bank','DR',1,1), (2,'1103','Petty Cash Fund','DR',1,1), (3,'2101','Accounts Payable','CR',2,2), "
                    + "(4,'5101','Office Supplies','DR',3,3), (5,'5102','Transportation','DR',3,3)");
            s.execute("INSERT INTO subsidiarytype (SubsidiaryTypeID, SubsidiaryTypeDesc) VALUES (1,'Supplier'), (2,'Employee')");
            // Acme has a Payee that differs from its name, and the receipt is expected to print
            // it. Best Paper and Juan Cruz leave Payee null.
            s.execute("INSERT INTO subsidiary (SubsidiaryID, SubsidiaryCode, SubsidiaryName, SubsidiaryTypeID, Address, Payee, Terms) VALUES "
                    + "(1,'S-1','Acme Supply',1,'Manila','Acme Supply Corp.','30 days'), (2,'S-2','Best Paper',1,'Cebu',NULL,'COD'), "
                    + "(3,'E-1','Juan Cruz',2,'Quezon City',NULL,NULL)");
            // PV-0001 at 10:30 and PV-0002 at 23:15 sit on the edge days of the petty cash range
            // test. JV-0001 on 03/06 is inside that range but must not be picked up.
            s.execute("INSERT INTO vouchersummary (TransactionNo, TransactionDate, SubsidiaryID, DocumentNo, Particulars, PreparedBy) VALUES "
                    + "('TST-0001','2026-03-02',1,'INV-77','Office supplies for March','admin'), "
                    + "('LONG-0001','2026-03-03',1,'INV-LONG','Sixty lines','admin'), "
                    + "('PV-0001','2026-03-05 10:30:00',3,'PCV-1','Taxi','admin'), "
                    + "('PV-0002','2026-03-10 23:15:00',3,'PCV-2','Late taxi','admin'), "
                    + "('PV-0003','2026-03-11',3,'PCV-3','Next day','admin'), "
                    + "('JV-0001','2026-03-06',NULL,NULL,'Not petty cash','admin')");
            // TST-0001 balances, with debits of 1,234.50 + 500.25 against a 1,734.75 credit.
            // PV-0001 to PV-0003 debit Transportation and credit Petty Cash Fund for 250.75, 99.25
            // and 40.
            s.execute("INSERT INTO voucher (TransactionNo, AccountID, SubsidiaryID, Nature, Amount, Reference, Explanation) VALUES "
                    + "('TST-0001',4,1,'DR',1234.5,'RR-1','Bond paper'), ('TST-0001',5,NULL,'DR',500.25,NULL,'Delivery'), "
                    + "('TST-0001',3,1,'CR',1734.75,'INV-77',NULL), "
                    + "('PV-0001',5,NULL,'DR',250.75,'OR-1','Taxi'), ('PV-0001',2,NULL,'CR',250.75,NULL,NULL), "
                    + "('PV-0002',5,NULL,'DR',99.25,'OR-2','Taxi'), ('PV-0002',2,NULL,'CR',99.25,NULL,NULL), "
                    + "('PV-0003',5,NULL,'DR',40,NULL,NULL), ('PV-0003',2,NULL,'CR',40,NULL,NULL), "
                    + "('JV-0001',5,NULL,'DR',7,NULL,NULL), ('JV-0001',4,NULL,'CR',7,NULL,NULL)");
            // 59 debit lines of 100 plus the credit line make 60 lines, enough to overflow one
            // page of the short forms.
            for (int i = 1; i <= 59; i++) {
                s.execute("INSERT INTO voucher (TransactionNo, AccountID, Nature, Amount, Explanation) VALUES ('LONG-0001',4,'DR',100,'Line " + i + "')");
            }
            // The credit of 59 × 100 = 5,900 balances the loop's debits.
            s.execute("INSERT INTO voucher (TransactionNo, AccountID, Nature, Amount) VALUES ('LONG-0001',3,'CR',5900)");
        }
    }

    @AfterClass
    public static void tearDown() throws Exception {
        if (connection != null) {
            connection.close();
        }
    }

    @Test
    public void voucherFormsShowHeaderLinesAndTotals() throws Exception {
        // Pairs of report name and the title each form must print.
        String[][] forms = {{"AccountsPayable", "ACCOUNTS PAYABLE VOUCHER"}, {"JournalVoucher", "JOURNAL VOUCHER"},
            {"CheckVoucher", "CHECK VOUCHER"}, {"CashVoucher", "CASH VOUCHER"}, {"LiquidationVoucher", "LIQUIDATION VOUCHER"},
            {"PettyCashVoucher", "PETTY CASH VOUCHER"}, {"DepositSlip", "DEPOSIT SLIP"}, {"BankTransmittal", "BANK TRANSMITTAL"}};
        for (String[] form : forms) {
            JasperPrint print = fill(form[0], map("TransactionNo", "TST-0001"), connection);
            List<String> t = texts(print);
            String at = form[0] + " " + t;
            // TST-0001 has only three lines, so each form must fit on a single page.
            assertEquals(at, 1, print.getPages().size());
            assertTrue(at, t.contains(form[1]));
            // These values come from the summary row, the Acme subsidiary and the first debit
            // line. 500.25 checks that a line with no reference or subsidiary still prints.
            assertTrue(at, t.containsAll(Arrays.asList("TST-0001", "03/02/2026", "Acme Supply", "INV-77",
                    "Office supplies for March", "admin", "5101", "Office Supplies", "RR-1", "Bond paper", "1,234.50", "500.25")));
            // the credit line, the debit total and the credit total
            assertEquals(at, 3, Collections.frequency(t, "1,734.75"));
        }
    }

    @Test
    public void longVoucherSwitchesToFullAndReceiptUsesPaymentID() throws Exception {
        for (String name : new String[]{"AccountsPayable", "CheckVoucher"}) {
            // With 60 lines the short forms run past one page; the Full variants must also
            // paginate.
            assertTrue(name, fill(name, map("TransactionNo", "LONG-0001"), connection).getPages().size() > 1);
            JasperPrint full = fill(name + "Full", map("TransactionNo", "LONG-0001"), connection);
            List<String> t = texts(full);
            assertTrue(name, full.getPages().size() > 1);
            assertTrue(name, t.contains("Page 2 of") && t.contains("Line 59"));
            assertEquals(name, 3, Collections.frequency(t, "5,900.00")); // the credit line and both totals
        }
        // Passing paymentID and an amount instead of TransactionNo makes CheckVoucher print as an
        // official receipt for that transaction.
        List<String> receipt = texts(fill("CheckVoucher", map("paymentID", "TST-0001", "amount", 1734.75), connection));
        // The receipt prints Acme's Payee column rather than its name. 1,734.75 appears three
        // times on its own, besides the "Amount received" line.
        assertTrue(receipt.toString(), receipt.contains("TST-0001") && receipt.contains("Amount received: 1,734.75")
                && receipt.contains("Acme Supply Corp.") && Collections.frequency(receipt, "1,734.75") == 3);
        // "Received from:" twice and no "CHECK VOUCHER" text mean the whole form, not just its
        // header, uses receipt wording.
        assertTrue(receipt.toString(), receipt.contains("OFFICIAL RECEIPT") && receipt.contains("OFFICIAL RECEIPT No. TST-0001")
                && Collections.frequency(receipt, "Received from:") == 2 && !receipt.toString().contains("CHECK VOUCHER"));
        // Without paymentID the same report keeps its check voucher wording.
        List<String> check = texts(fill("CheckVoucher", map("TransactionNo", "TST-0001"), connection));
        assertFalse(check.toString().contains("Amount received") || check.toString().contains("OFFICIAL RECEIPT"));
        assertTrue(check.toString(), check.containsAll(Arrays.asList("CHECK VOUCHER", "CHECK VOUCHER No. TST-0001", "Payee:", "Pay to:")));
    }

    @Test
    public void checkPrintsPayeeDateAndAmounts() throws Exception {
        // A date at midnight; the check must print it in the long month form built below.
        Date date = new SimpleDateFormat("yyyy-MM-dd").parse("2026-03-02");
        // amountInWords comes from the converter, so this also checks the converter's output for
        // 1,234.50.
        List<String> t = texts(fill("PBCOM", map("supplierName", "Acme Supply Corp.", "date", date, "amount", 1234.5,
                "amountInWords", NumberToWordsConverter.convert(1234.5)), connection));
        // Payee, amount and words are framed by asterisks. The expected date uses the default
        // locale, as the fill does when no report locale is passed.
        assertTrue(t.toString(), t.contains("**Acme Supply Corp.**") && t.contains("**1,234.50**")
                && t.contains("***One Thousand Two Hundred Thirty-Four and 50/100***")
                && t.contains(new SimpleDateFormat("MMMM dd, yyyy").format(date)));
    }

    @Test
    public void subsidiaryListFiltersByType() throws Exception {
        // A type description limits the list to that subsidiary type, and Supplier covers Acme and
        // Best Paper only.
        List<String> t = texts(fill("Subsidiary", map("SubsidiaryTypeDesc", "Supplier"), connection));
        assertTrue(t.toString(), t.contains("Acme Supply") && t.contains("Best Paper") && t.contains("Manila")
                && t.contains("Total subsidiaries: 2") && t.contains("Subsidiary type: Supplier"));
        assertFalse(t.contains("Juan Cruz"));
        // A null type lists all three subsidiaries and prints "All" in the header.
        t = texts(fill("Subsidiary", map("SubsidiaryTypeDesc", null), connection));
        assertTrue(t.toString(), t.contains("Juan Cruz") && t.contains("Total subsidiaries: 3") && t.contains("Subsidiary type: All"));
    }

    @Test
    public void chartOfAccountsFiltersByHeadAccount() throws Exception {
        // Filtering by head "Expenses" shows head 5000 and sub-account 5100, with accounts 5101
        // and 5102.
        List<String> t = texts(fill("ChartAccounts", map("HeadAccountDesc", "Expenses"), connection));
        assertTrue(t.toString(), t.contains("5000") && t.contains("5100") && t.contains("Operating") && t.contains("5102")
                && t.contains("Transportation") && t.contains("Total accounts: 2"));
        assertFalse(t.contains("Cash in Bank"));
        t = texts(fill("ChartAccounts", map("HeadAccountDesc", null), connection));
        // "Credit" is expected for Accounts Payable, the only CR account.
        assertTrue(t.toString(), t.contains("Cash in Bank") && t.contains("Credit") && t.contains("Total accounts: 5"));
    }

    @Test
    public void pettyCashReportCoversWholeDays() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The range starts at 18:00 and ends at 08:00, yet PV-0001 (10:30 on 03/05) and PV-0002
        // (23:15 on 03/10) must appear, so both ends cover whole days.
        List<String> t = texts(fill("PettyCashReport", map("fromDate", f.parse("2026-03-05 18:00"), "toDate", f.parse("2026-03-10 08:00")), connection));
        // 250.75 + 99.25 = 350.00, printed twice.
        assertTrue(t.toString(), t.contains("PV-0001") && t.contains("PV-0002") && t.contains("2 petty cash vouchers")
                && Collections.frequency(t, "350.00") == 2);
        // PV-0003 on 03/11 is past the range. JV-0001 is in range but is not a petty cash voucher.
        assertFalse(t.contains("PV-0003") || t.contains("JV-0001"));
        // Null dates mean no bound, so all three PV vouchers count: 250.75 + 99.25 + 40 = 390.00.
        t = texts(fill("PettyCashReport", map("fromDate", null, "toDate", null), connection));
        assertTrue(t.toString(), t.contains("PV-0003") && t.contains("3 petty cash vouchers") && Collections.frequency(t, "390.00") == 2);
    }
}

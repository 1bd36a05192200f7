/*
 * Seeds a small 2026 ledger once for the whole class into a freshly reset company database, then
 * fills each compiled analytic report through TestSupport with a parameter map and asserts on the
 * flat list of printed texts. Every test only reads the rows set up in setUp, so the tests can run
 * in any order. Expected figures are hand totals of the seeded vouchers. Several assertions count
 * how often a formatted amount appears, because a total and its matching subtotal print the same
 * text. Dates are passed at 10:00 while some vouchers fall later in the day, which checks that the
 * date filters cover whole days.
 */
package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.map;

import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import support.TestSupport;

/**
 * Fills the analytic reports (trial balance, balance sheet, income statement, ledgers, project
 * reports, weekly report, aging) as ReportLoader does, from report/<Name>.jasper on the system
 * class path with the same parameter map, against a freshly seeded company database plus a small
 * ledger, and checks figures worked out by hand.
 *
 * Ledger (2026): capital 100,000 cash; AP-0001 01/10 materials 12,000 for project PRJ1 from Alpha
 * (SUP1), paid 5,000 by CV-0001 02/15; AR-0001 01/20 Gamma 30,000 revenue PRJ1, collected 10,000 by
 * OR-0001 02/28 23:00; AP-0002 02/05 Beta (SUP2) materials 8,000 + supplies 500 for PRJ1, paid by
 * CV-0002 04/10; AR-0002 03/01 Gamma 20,000 revenue PRJ1; AP-0003 03/20 Alpha materials 3,000 for
 * the confidential PRJ2; JV-0002/0003 03/31 18:00 equipment 24,000 and depreciation 400;
 * JV-0004 04/05 supplies 250 for PRJ1.
 */
public class AnalyticReportsTest {

    /**
     * One connection shared by every fill in the class, opened in setUp and closed in tearDown.
     */
    private static Connection connection;

    @BeforeClass
    public static void setUp() throws Exception {
        // Must run before any fill so amounts print as "212,900.00" and dates as "03/31/2026", the
        // forms the assertions compare against.
        Locale.setDefault(Locale.US);
        // Recreates the company database from its script, so the explicit IDs inserted below
        // cannot clash with rows from an earlier run.
        TestSupport.resetDatabase();
        connection = TestSupport.connection();
        try (Statement s = connection.createStatement()) {
            s.execute("INSERT INTO headaccount (HeadAccountID, HeadAccountNo, HeadAccountDesc) VALUES (1,'100','Current Assets'), "
                    + "(2,'150','Fixed Assets'), (3,'200','Current Liabilities'), (4,'300','Equity'), (5,'400','Revenue'), "
                    + "(6,'500','Project Costs'), (7,'600','Operating Expenses')");
            s.execute("INSERT INTO subaccount (SubAccountID, SubAccountNo, SubAccountDesc) VALUES (1,'10','Cash'), (2,'11','Receivables'), "
                    + "(3,'20','Payables'), (4,'30','Capital'), (5,'40','Sales'), (6,'50','Materials'), (7,'60','Administrative'), "
                    + "(8,'12','Advances'), (9,'15','Equipment')");
            // Points the receivable, payable and advances settings at sub-accounts 2, 3 and 8
            // inserted just above, so these IDs must match those subaccount rows.
            s.execute("UPDATE setting SET AccountsReceivableID = 2, AccountsPayableID = 3, AdvancesID = 8 WHERE SettingID = 1");
            // Nature gives each account's normal side. Accumulated Depreciation is a CR account
            // filed under Fixed Assets, so it offsets Equipment there.
            s.execute("INSERT INTO account (AccountID, AccountCode, AccountName, Nature, HeadAccountID, SubAccountID) VALUES "
                    + "(1,'1001','Cash in Bank','DR',1,1), (2,'1101','Accounts Receivable','DR',1,2), (3,'1501','Equipment','DR',2,9), "
                    + "(4,'1502','Accumulated Depreciation','CR',2,9), (5,'2001','Accounts Payable','CR',3,3), "
                    + "(6,'3001','Owner Capital','CR',4,4), (7,'4001','Contract Revenue','CR',5,5), "
                    + "(8,'5001','Construction Materials','DR',6,6), (9,'6001','Office Supplies','DR',7,7), "
                    + "(10,'6002','Depreciation Expense','DR',7,7)");
            s.execute("INSERT INTO subsidiarytype (SubsidiaryTypeID, SubsidiaryTypeDesc) VALUES (1,'Supplier'), (2,'Customer'), (3,'Project')");
            // PRJ2 alone has Confi = 1; its lines are the ones the CONFI parameter and the project
            // reports are expected to leave out.
            s.execute("INSERT INTO subsidiary (SubsidiaryID, SubsidiaryCode, SubsidiaryName, SubsidiaryTypeID, Confi) VALUES "
                    + "(1,'SUP1','Alpha Hardware',1,0), (2,'SUP2','Beta Lumber',1,0), (3,'CUS1','Gamma Corp',2,0), "
                    + "(4,'PRJ1','Tower Project',3,0), (5,'PRJ2','Secret Project',3,1)");
            // Times such as 23:00 on 02/28 and 18:00 or 18:30 on 03/31 fall after the 10:00 that
            // date() gives, so a report comparing full timestamps would drop them.
            s.execute("INSERT INTO vouchersummary (TransactionNo, TransactionDate, SubsidiaryID, DocumentNo, Particulars) VALUES "
                    + "('JV-0001','2026-01-02 09:15',NULL,NULL,'Initial capital'), ('AP-0001','2026-01-10 14:30',1,'INV-A1','Cement'), "
                    + "('AR-0001','2026-01-20',3,'SI-1','Billing 1'), ('AP-0002','2026-02-05',2,'INV-B1','Lumber'), "
                    + "('CV-0001','2026-02-15',1,'CHK-101','Pay Alpha'), ('OR-0001','2026-02-28 23:00',3,'OR-55','Collection'), "
                    + "('AR-0002','2026-03-01',3,'SI-2','Billing 2'), ('AP-0003','2026-03-20',1,'INV-A2','Secret materials'), "
                    + "('JV-0002','2026-03-31 18:00',NULL,NULL,'Equipment'), ('JV-0003','2026-03-31 18:30',NULL,NULL,'Depreciation'), "
                    + "('JV-0004','2026-04-05',NULL,NULL,'Supplies'), ('CV-0002','2026-04-10',2,'CHK-102','Pay Beta')");
            // Each voucher's DR and CR lines balance. ReferenceID links a payment line to the line
            // it settles: CV-0001's debit points at TransactionID 4 (the AP-0001 payable),
            // OR-0001's credit at 5 (the AR-0001 receivable), and CV-0002's debit at 9 (the
            // AP-0002 payable). The aging figures below, such as 12,000 - 5,000 = 7,000, rest on
            // these links.
            s.execute("INSERT INTO voucher (TransactionID, TransactionNo, AccountID, SubsidiaryID, ReferenceID, Nature, Amount) VALUES "
                    + "(1,'JV-0001',1,NULL,NULL,'DR',100000), (2,'JV-0001',6,NULL,NULL,'CR',100000), "
                    + "(3,'AP-0001',8,4,NULL,'DR',12000), (4,'AP-0001',5,1,NULL,'CR',12000), "
                    + "(5,'AR-0001',2,3,NULL,'DR',30000), (6,'AR-0001',7,4,NULL,'CR',30000), "
                    + "(7,'AP-0002',8,4,NULL,'DR',8000), (8,'AP-0002',9,4,NULL,'DR',500), (9,'AP-0002',5,2,NULL,'CR',8500), "
                    + "(10,'CV-0001',5,1,4,'DR',5000), (11,'CV-0001',1,NULL,NULL,'CR',5000), "
                    + "(12,'OR-0001',1,NULL,NULL,'DR',10000), (13,'OR-0001',2,3,5,'CR',10000), "
                    + "(14,'AR-0002',2,3,NULL,'DR',20000), (15,'AR-0002',7,4,NULL,'CR',20000), "
                    + "(16,'AP-0003',8,5,NULL,'DR',3000), (17,'AP-0003',5,1,NULL,'CR',3000), "
                    + "(18,'JV-0002',3,NULL,NULL,'DR',24000), (19,'JV-0002',1,NULL,NULL,'CR',24000), "
                    + "(20,'JV-0003',10,NULL,NULL,'DR',400), (21,'JV-0003',4,NULL,NULL,'CR',400), "
                    + "(22,'JV-0004',9,4,NULL,'DR',250), (23,'JV-0004',1,NULL,NULL,'CR',250), "
                    + "(24,'CV-0002',5,2,9,'DR',8500), (25,'CV-0002',1,NULL,NULL,'CR',8500)");
        }
    }

    @AfterClass
    public static void tearDown() throws Exception {
        // Guarded because setUp may fail before the connection opens.
        if (connection != null) {
            connection.close();
        }
    }

    /** A date as the date choosers give it, with a time of day. */
    private static Date date(String yyyyMMdd) throws Exception {
        // Appends 10:00 to mimic a date chooser value, so "2026-03-31" becomes 03/31/2026 10:00. A
        // report must widen this to the whole day to include the 18:00 lines.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(yyyyMMdd + " 10:00");
    }

    /** Fills report/<name>.jasper as ReportLoader.loadReport does and returns every printed text. */
    private static List<String> fill(String name, HashMap<String, Object> map) throws Exception {
        // Returns text element by element, page after page, with blank text fields as null.
        return TestSupport.texts(TestSupport.fill(name, map, connection));
    }

    private static void assertCount(List<String> texts, String text, int count) {
        // Collections.frequency counts exact string matches only, and the failure message prints
        // the whole list to show what did print.
        assertEquals(text + " in " + texts, count, Collections.frequency(texts, text));
    }

    @Test
    public void trialBalance() throws Exception {
        List<String> t = fill("TrialBalance", map("transDate", date("2026-03-31")));
        assertTrue(t.contains("As of 03/31/2026"));
        // 212,900 is every debit dated through 03/31: 100,000 + 12,000 + 30,000 + 8,500 + 5,000 +
        // 10,000 + 20,000 + 3,000 + 24,000 + 400. The credits sum to the same figure.
        assertCount(t, "212,900.00", 2);  // debit and credit totals, 03/31 18:00 lines included
        // Debit balances are 81,000 cash + 40,000 receivables + 24,000 equipment + 23,000
        // materials + 500 supplies + 400 depreciation. Credit balances are 400 + 18,500 payables +
        // 100,000 capital + 50,000 revenue.
        assertCount(t, "168,900.00", 2);  // debit and credit balance totals
        // The cash debits of 100,000 and 10,000 less the credits of 5,000 and 24,000. The April
        // credits of 250 and 8,500 fall after the date.
        assertTrue(t.contains("81,000.00"));  // cash 110,000 - 29,000
    }

    @Test
    public void balanceSheet() throws Exception {
        List<String> t = fill("BalanceSheet", map("Date", date("2026-03-31"), "CONFI", true));
        // Assets are 81,000 + 40,000 + 24,000 - 400. Liabilities and equity are 18,500 + 100,000 +
        // 26,100.
        assertCount(t, "144,600.00", 2);  // total assets = total liabilities and equity
        assertTrue(t.contains("(400.00)"));  // accumulated depreciation reduces fixed assets
        // Expenses are 23,000 materials + 500 supplies + 400 depreciation.
        assertTrue(t.contains("26,100.00"));  // net income 50,000 - 23,900
        t = fill("BalanceSheet", map("Date", date("2026-03-31"), "CONFI", false));
        // Without the 3,000, materials drop to 20,000, so net income is 50,000 - 20,900.
        assertTrue(t.contains("29,100.00"));  // the confidential 3,000 materials line left out
        // The total is 18,500 payables + 100,000 capital + 29,100. Payables stay at 18,500 because
        // AP-0003's credit line carries Alpha rather than PRJ2.
        assertTrue(t.contains("147,600.00"));
    }

    @Test
    public void incomeStatement() throws Exception {
        // Only PRJ1 lines count here: revenue of 30,000 + 20,000, materials of 12,000 + 8,000, and
        // 500 of supplies. The 250 JV-0004 line falls in April.
        List<String> t = fill("IncomeStatement", map("subsidiaryID", 4, "fromDate", date("2026-01-01"), "toDate", date("2026-03-31")));
        assertTrue(t.contains("Subsidiary: PRJ1 - Tower Project"));
        assertCount(t, "50,000.00", 4);  // account, head total, section total, summary
        assertCount(t, "20,500.00", 2);  // expenses 20,000 + 500
        // Net income is 50,000 - 20,500.
        assertTrue(t.contains("29,500.00"));
        // A null subsidiaryID means all subsidiaries. April holds only the 250 supplies debit of
        // JV-0004, since CV-0002 touches no income account, so the net prints negative in
        // parentheses.
        t = fill("IncomeStatement", map("subsidiaryID", null, "fromDate", date("2026-04-01"), "toDate", date("2026-04-30")));
        assertTrue(t.contains("Subsidiary: All"));
        assertTrue(t.contains("(250.00)"));  // net loss in April
    }

    @Test
    public void generalLedger() throws Exception {
        // From 02/01, the January 100,000 capital deposit becomes the opening balance. Running
        // balances then go to 95,000 after CV-0001, 105,000 after OR-0001 at 23:00, and 81,000
        // after JV-0002's 24,000 at 18:00 on 03/31.
        List<String> t = fill("GeneralLedger", map("accountID", 1, "fromDate", date("2026-02-01"), "toDate", date("2026-03-31")));
        assertTrue(t.contains("100,000.00"));  // beginning balance
        // 29,000.00 is the credit total, 5,000 + 24,000.
        for (String balance : new String[]{"95,000.00", "105,000.00", "29,000.00"}) {
            assertTrue(balance, t.contains(balance));
        }
        assertCount(t, "81,000.00", 2);  // last running balance and ending balance
        // JV-0004 on 04/05 is past toDate.
        assertFalse(t.contains("JV-0004"));
    }

    @Test
    public void subsidiaryLedger() throws Exception {
        // Payables (account 5) narrowed to Alpha (SUP1): the credits are AP-0001 12,000 and
        // AP-0003 3,000, and the debit is CV-0001 5,000.
        List<String> t = fill("SubsidiaryLedger", map("accountID", 5, "fromDate", date("2026-01-01"), "toDate", date("2026-03-31"), "subsidiaryID", 1));
        assertTrue(t.contains("Subsidiary: SUP1 - Alpha Hardware"));
        assertTrue(t.contains("7,000.00"));  // 12,000 - 5,000
        // 7,000 + 3,000 gives the last running balance, which is also the ending balance.
        assertCount(t, "10,000.00", 2);  // + 3,000, and the ending balance
        assertCount(t, "15,000.00", 2);  // credit totals
        // AP-0002 is Beta's, so the subsidiary filter excludes it even though it hits the same
        // account.
        assertFalse(t.contains("AP-0002"));  // Beta's line
    }

    @Test
    public void projectSummary() throws Exception {
        // No date or CONFI parameter is passed, so every PRJ1 line is expected, including April's
        // JV-0004.
        List<String> t = fill("ProjectSummary", map("subsidiaryID", 4));
        assertTrue(t.contains("750.00"));  // office supplies 500 + 250
        // Materials of 20,000 + supplies of 750.
        assertCount(t, "20,750.00", 2);  // project and grand debit totals
        // Debits less credits, 20,750 - 50,000 revenue, shown as a negative.
        assertCount(t, "(29,250.00)", 2);
        // PRJ2 is confidential and is also not the requested project.
        assertFalse(t.contains("Secret Project"));
    }

    @Test
    public void projectExpensesPerSupplier() throws Exception {
        List<String> t = fill("ProjectExpensesPerSupplier", map("SubsidiaryID", 4));
        // indexOf finds the first occurrence. The +2 offsets rely on each row printing name, line
        // count and amount in that order.
        int alpha = t.indexOf("Alpha Hardware"), beta = t.indexOf("Beta Lumber");
        assertTrue(alpha >= 0 && beta >= 0);
        // Alpha's 3,000 on AP-0003 belongs to PRJ2 and is not counted.
        assertEquals("12,000.00", t.get(alpha + 2));  // name, line count, amount
        // Beta's 8,000 materials and 500 supplies from AP-0002.
        assertEquals("8,500.00", t.get(beta + 2));
        // Equals the 20,750 project debit total checked in projectSummary.
        assertTrue(t.contains("20,750.00"));
    }

    @Test
    public void weeklyReport() throws Exception {
        // 03/01 is a Sunday, so its week starts Monday 02/23. 03/31 falls in the week ending
        // 04/05, yet JV-0004 on 04/05 is past toDate.
        List<String> t = fill("WeeklyReport", map("subsidiaryID", null, "fromDate", date("2026-03-01"), "toDate", date("2026-03-31")));
        assertTrue(t.contains("Week of 02/23/2026 to 03/01/2026"));
        assertTrue(t.contains("Week of 03/30/2026 to 04/05/2026"));
        // JV-0002 24,000 + JV-0003 400, both on the evening of 03/31.
        assertCount(t, "24,400.00", 2);  // debit and credit of the 03/31 week
        // All of March: AR-0002 20,000 + AP-0003 3,000 + 24,400.
        assertCount(t, "47,400.00", 2);
    }

    @Test
    public void agingWithDetails() throws Exception {
        // The offsets below count printed texts after the transaction number in its row, so they
        // depend on the report's column layout.
        List<String> t = fill("AgingWithDetails", map("Type", "AP", "Date", date("2026-03-31")));
        int ap1 = t.indexOf("AP-0001");
        // The 21 remaining January days + 28 + 31.
        assertEquals("80", t.get(ap1 + 3));  // days since 01/10
        assertEquals("7,000.00", t.get(ap1 + 6));  // balance 12,000 - 5,000
        assertEquals("7,000.00", t.get(ap1 + 9));  // in 61-90
        // Open payables at 03/31 are AP-0001 7,000, AP-0002 8,500 (unpaid until 04/10) and AP-0003
        // 3,000.
        assertTrue(t.contains("18,500.00"));  // 7,000 + 8,500 + 3,000
        t = fill("AgingWithDetails", map("Type", "AP", "Date", date("2026-04-30")));
        assertFalse(t.contains("AP-0002"));  // paid 04/10
        // By 04/30, AP-0001 is 110 days old, so its balance moves one column right, into over 90.
        assertEquals("7,000.00", t.get(t.indexOf("AP-0001") + 10));  // over 90
        t = fill("AgingWithDetails", map("Type", "AR", "Date", date("2026-03-31")));
        assertTrue(t.contains("Accounts Receivable Aging"));
        // AR-0001's 30,000 less the 10,000 collected, plus AR-0002's 20,000.
        assertCount(t, "40,000.00", 2);  // subtotal and grand balance
    }
}

/*
 * Fills compiled JasperReports templates from the classpath folder report, using a parameter map
 * and the JDBC connection behind a JPA EntityManager. The result is shown in a viewer panel,
 * opened as a PDF, or printed as plain text. Each public show method builds the map for one report
 * and hands it to loadReport or loadReportAsPDF. Most of them catch any error and show its message
 * in a dialog, while showReceipt and showCheck pass it to the caller. All three private loaders
 * follow one pattern: start a transaction only when none is active, fill the report, then roll
 * back that transaction.
 */
package common;

import control.JasperViewPanel;

import converter.NumberToWordsConverter;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;

import javax.persistence.EntityManager;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;

public class ReportLoader {

    /**
     * Unlike most show methods, this one passes JRException to the caller instead of showing a
     * dialog. It fills the same CheckVoucher template as showCheckVoucher, but keyed by paymentID
     * and amount rather than TransactionNo.
     */
    public static void showReceipt(String paymentID, EntityManager entityManager, Object amount) throws JRException {
        HashMap map = new HashMap();
        map.put("paymentID", paymentID);
        map.put("amount", amount);
        loadReport("CheckVoucher", map, entityManager);
    }

    public static void showSubsidiary(String subsidiarytypeDesc, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("SubsidiaryTypeDesc", subsidiarytypeDesc);
            loadReport("Subsidiary", map, entityManager);
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showChartOfAccounts(String headAccountDesc, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("HeadAccountDesc", headAccountDesc);
            loadReportAsPDF("ChartAccounts", map, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showProjectSummary(Integer subsidiaryID, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("subsidiaryID", subsidiaryID);
            loadReport("ProjectSummary", map, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showProjectExpensesPerSupplier(Integer subsidiaryID, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            // The key here is SubsidiaryID, while ProjectSummary uses subsidiaryID. Each key has
            // to match the parameter name declared in its own template, including case.
            map.put("SubsidiaryID", subsidiaryID);
            loadReport("ProjectExpensesPerSupplier", map, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    /**
     * Loads report/<reportName>.jasper through the system class loader, fills it from
     * entityManager's connection, names the print after the report and hands it to JasperViewPanel
     * for display.
     */
    private static void loadReport(String reportName, HashMap map, EntityManager entityManager) throws JRException {

        boolean ownTransaction = false;
        // A transaction is started only if the caller has none, and ownTransaction records this.
        // The finally block then rolls back only a transaction opened here and leaves a caller's
        // transaction open.
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            ownTransaction = true;
        }
        try {
            JasperReport jasperReport
                    = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            // The template's own queries run on the JDBC connection unwrapped from entityManager,
            // not through JPA queries.
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(Connection.class));

            jasperPrint.setName(reportName);
            JasperViewPanel.viewReport(jasperPrint);
        } finally {
            // Runs even when loading or filling throws, so a transaction begun here does not stay
            // open after an exception.
            if (ownTransaction) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    /**
     * Same as the four-argument form with pages 0, which keeps the first fill and never switches
     * to a Full template.
     */
    private static void loadReportAsPDF(String reportName, HashMap map, EntityManager entityManager) throws JRException, IOException {
        loadReportAsPDF(reportName, map, entityManager, 0);
    }

    private static void loadReportAsPDF(String reportName, HashMap map, EntityManager entityManager, int pages) throws JRException, IOException {

        boolean ownTransaction = false;
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            ownTransaction = true;
        }
        try {
            JasperReport jasperReport
                    = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));
            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(Connection.class));

            // When pages is positive and the first fill has more pages than that, the report is
            // loaded again as <reportName>Full.jasper and refilled with the same map. For example,
            // showCheckVoucher passes 1, so a CheckVoucher that fills two pages is rebuilt from
            // CheckVoucherFull.
            if (pages > 0 && jasperPrint.getPages().size() > pages) {
                jasperReport = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + "Full" + ".jasper"));
                jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(Connection.class));
            }

            // The PDF goes to a fixed name in the system temp folder, so each run of the same
            // report overwrites the previous file. Desktop.browse then opens it with whatever
            // program the system links to that file URI.
            File file = new File(System.getProperty("java.io.tmpdir") + "/" + reportName + ".pdf");
            JasperExportManager.exportReportToPdfFile(jasperPrint, file.getPath());
            Desktop.getDesktop().browse(file.toURI());
        } finally {
            if (ownTransaction) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    /**
     * Fills the report like the other loaders, then exports it as plain text to a new temp file.
     * The export uses the given character cell width and height, and the file is sent to the
     * default printer through printFile.
     */
    private static void printReportLX300(String reportName, HashMap map, EntityManager entityManager, float width, float height) throws JRException, IOException, PrintException {

        boolean ownTransaction = false;
        if (!entityManager.getTransaction().isActive()) {
            entityManager.getTransaction().begin();
            ownTransaction = true;
        }
        try {
            JasperReport jasperReport
                    = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + reportName + ".jasper"));

            JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, map, entityManager.unwrap(Connection.class));

            File file = File.createTempFile("temp", ".txt");
            JRTextExporter exporter = new JRTextExporter();
            exporter.setParameter(JRTextExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRTextExporterParameter.OUTPUT_FILE, file);
            exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, width);
            exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, height);
            exporter.exportReport();
            printFile(file);
        } finally {
            if (ownTransaction) {
                entityManager.getTransaction().rollback();
            }
        }
    }

    /**
     * Sends the file's bytes to the default print service with an autosensed document type, then
     * deletes the file once job.print returns.
     */
    private static void printFile(File file) throws PrintException, FileNotFoundException {
        // set flavor
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
        // set print request
        PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
        // find printer
        PrintService printService = PrintServiceLookup.lookupDefaultPrintService();
        // lookupDefaultPrintService returns null when no default printer is set, and then this
        // call throws NullPointerException.
        DocPrintJob job = printService.createPrintJob();
        // create input stream
        FileInputStream fis = new FileInputStream(file);
        Doc doc = new SimpleDoc(fis, flavor, null);
        // print
        job.print(doc, pras);
        file.delete();
    }

    public static void showTrialBalance(Date transDate, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("transDate", transDate);
            loadReport("TrialBalance", map, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showBalanceSheet(Date date, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("Date", date);
            // Reads the signed-in user from LoginInfo, so LoginInfo.setUser must have run before
            // this report. The user's isConfi value reaches the template as CONFI.
            map.put("CONFI", LoginInfo.getUser().isConfi());
            loadReport("BalanceSheet", map, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showAging(String type, Date date, EntityManager entityManager) {
        try {

            HashMap map = new HashMap();
            map.put("Type", type);
            map.put("Date", date);
            loadReport("AgingWithDetails", map, entityManager);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showIncomeStatement(Integer subsidiaryID, Date fromDate, Date toDate, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("subsidiaryID", subsidiaryID);
            map.put("fromDate", fromDate);
            map.put("toDate", toDate);
            loadReport("IncomeStatement", map, entityManager);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showWeeklyReport(Integer subsidiaryID, Date fromDate, Date toDate, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("subsidiaryID", subsidiaryID);
            map.put("fromDate", fromDate);
            map.put("toDate", toDate);
            loadReport("WeeklyReport", map, entityManager);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showGeneralLedger(Integer accountID, Date fromDate, Date toDate, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("accountID", accountID);
            map.put("fromDate", fromDate);
            map.put("toDate", toDate);
            loadReport("GeneralLedger", map, entityManager);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showSubsidiaryLedger(Integer accountID, Date fromDate, Date toDate, Integer subsidiaryID, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("accountID", accountID);
            map.put("fromDate", fromDate);
            map.put("toDate", toDate);
            map.put("subsidiaryID", subsidiaryID);
            loadReport("SubsidiaryLedger", map, entityManager);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showAccountsPayable(String transactionNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("TransactionNo", transactionNo);
            // Passes 1 as the page limit, so an AccountsPayable that fills more than one page is
            // rebuilt from AccountsPayableFull.
            loadReportAsPDF("AccountsPayable", map, entityManager, 1);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showJournalVoucher(String transactionNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("TransactionNo", transactionNo);
            loadReportAsPDF("JournalVoucher", map, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showCheckVoucher(String transactionNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("TransactionNo", transactionNo);
            loadReportAsPDF("CheckVoucher", map, entityManager, 1);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showCashVoucher(String transactionNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("TransactionNo", transactionNo);
            loadReport("CashVoucher", map, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showLiquidationVoucher(String transactionNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("TransactionNo", transactionNo);
            loadReport("LiquidationVoucher", map, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showPettyCashVoucher(String transactionNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("TransactionNo", transactionNo);
            loadReportAsPDF("PettyCashVoucher", map, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    /**
     * Throws IOException and JRException to the caller instead of showing a dialog. The PBCOM
     * template receives the amount both as a number and as words from NumberToWordsConverter, then
     * opens as a PDF.
     */
    public static void showCheck(String supplierName, Date date, Double amount, EntityManager entityManager) throws IOException, JRException {
        HashMap map = new HashMap();
        map.put("supplierName", supplierName);
        map.put("date", date);
        map.put("amount", amount);
        map.put("amountInWords", NumberToWordsConverter.convert(amount));
        loadReportAsPDF("PBCOM", map, entityManager);
    }

    public static void showDepositSlip(String transactionNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("TransactionNo", transactionNo);

            loadReport("DepositSlip", map, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showBankTransmittal(String transactionNo, EntityManager entityManager) {
        try {
            HashMap map = new HashMap();
            map.put("TransactionNo", transactionNo);
            loadReport("BankTransmittal", map, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }

    public static void showPettyCashReport(Date fromDate, Date toDate, EntityManager entityManager) {
        try {
            HashMap reportParams = new HashMap();
            // The order of puts has no effect, since the template reads each parameter by its key.
            reportParams.put("toDate", toDate);
            reportParams.put("fromDate", fromDate);
            loadReport("PettyCashReport", reportParams, entityManager);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, e.getMessage());
        }
    }
}

/*
 * Drives the report viewer end to end: it opens a trial balance through ReportLoader, finds the
 * viewer window by its title, and clicks its PDF and Excel buttons while a dialog hook answers
 * each file chooser with a chosen file. The tests check the written files, that exporting into a
 * missing folder shows one message per export naming the file, and that a PDF report is written to
 * the temp folder. Both tests share one admin EntityManager opened once per class, and each checks
 * that no transaction is left open.
 */
package control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import common.ReportLoader;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import support.TestSupport;

/** A report shown by ReportLoader in the viewer, its PDF and Excel buttons, and a PDF report. */
public class JasperViewPanelTest {

    private static EntityManager em;

    @BeforeClass
    public static void setUp() throws Exception {
        TestSupport.resetDatabase();
        em = TestSupport.login("admin");
        TestSupport.watchDialogs();
    }

    /**
     * Searches the component tree depth first for a button whose text equals the label, returning
     * null when none matches.
     */
    private static JButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof JButton && text.equals(((JButton) k).getText())) {
                return (JButton) k;
            }
            if (k instanceof Container && button((Container) k, text) != null) {
                return button((Container) k, text);
            }
        }
        return null;
    }

    /**
     * Installs the dialog hook before clicking, so the file chooser the button opens is answered
     * with the given file; invokeAndWait runs the click on the event thread and waits for it to
     * finish.
     */
    private static File export(JFrame frame, String button, File file) throws Exception {
        TestSupport.otherDialog = dialog -> {
            JFileChooser chooser = TestSupport.find(dialog, JFileChooser.class);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        };
        SwingUtilities.invokeAndWait(() -> button(frame.getContentPane(), button).doClick());
        return file;
    }

    @Test
    public void viewerShowsTheReportAndWritesPdfAndExcel() throws Exception {
        // The viewer opens in its own frame, which is then found among all frames by its title.
        ReportLoader.showTrialBalance(new Date(), em);
        JFrame frame = null;
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && "TrialBalance".equals(f.getTitle())) {
                frame = (JFrame) f;
            }
        }
        File dir = Files.createTempDirectory("viewer").toFile();
        // Both exports get the same base name; the assertions expect the extension to be appended,
        // giving tb.pdf and tb.xls.
        export(frame, "PDF", new File(dir, "tb"));
        export(frame, "Excel", new File(dir, "tb"));

        // A PDF starts with the bytes %PDF, and ISO-8859-1 maps each byte to one char, so the
        // first four chars are those bytes.
        assertEquals("%PDF", new String(Files.readAllBytes(new File(dir, "tb.pdf").toPath()), "ISO-8859-1").substring(0, 4));
        assertTrue(new File(dir, "tb.xls").length() > 0);

        // a folder that isn't there: each export says why instead of nothing
        TestSupport.messages.clear();
        export(frame, "PDF", new File(dir, "gone/tb"));
        export(frame, "Excel", new File(dir, "gone/tb"));
        assertEquals(2, TestSupport.messages.size());
        assertTrue(TestSupport.messages.get(0).contains("tb.pdf"));
        assertTrue(TestSupport.messages.get(1).contains("tb.xls"));
        // Failed exports must not leave the shared EntityManager inside a transaction.
        assertFalse(em.getTransaction().isActive());
        frame.dispose();
    }

    @Test
    public void pdfReportIsWrittenToTheTempFolderEvenWithoutAViewer() throws Exception {
        File file = new File(System.getProperty("java.io.tmpdir"), "JournalVoucher.pdf");
        // Deleted first so the length check proves this call wrote the file.
        file.delete();
        ReportLoader.showJournalVoucher("JV2026-001", em);
        assertTrue(file.length() > 0);
        assertFalse(em.getTransaction().isActive());

        String tmp = System.getProperty("java.io.tmpdir");
        File spaced = Files.createTempDirectory("with space").toFile();
        try {
            // The temp folder is swapped through the system property; the finally block restores
            // it so later tests see the original.
            System.setProperty("java.io.tmpdir", spaced.getPath());
            ReportLoader.showJournalVoucher("JV2026-001", em);
            assertTrue(new File(spaced, "JournalVoucher.pdf").length() > 0);

            // A temp folder that does not exist makes the write fail, and the message shown must
            // name the report file.
            System.setProperty("java.io.tmpdir", new File(spaced, "gone").getPath());
            ReportLoader.showChartOfAccounts(null, em);
            assertTrue(TestSupport.lastMessage().contains("ChartAccounts.pdf"));
        } finally {
            System.setProperty("java.io.tmpdir", tmp);
        }
    }
}

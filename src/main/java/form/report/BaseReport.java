/*
 * Shared report behaviour for forms that show query results in the base table: copying the whole
 * table to the clipboard, saving it to a chosen file and running raw SQL through the base entity
 * manager. Subclasses set the base table and entity manager before using these.
 */
package form.report;

import exporter.ExcelExporter;

import form.BaseForm;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;
import javax.swing.filechooser.FileFilter;

public class BaseReport extends BaseForm {

    /**
     * Formats a Date as year, month and day joined by hyphens, for quoting as a literal in SQL
     * built by subclasses.
     */
    SimpleDateFormat sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    protected void copyToClipboard() {

        // selectAll replaces the selection so the handler copies every row, not just the selected
        // one; the old row is restored afterwards, and if none was selected everything stays
        // selected.
        int row = baseTable.getSelectedRow();
        baseTable.selectAll();
        TransferHandler th = baseTable.getTransferHandler();
        if (th != null) {
            Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
            th.exportToClipboard(baseTable, cb, TransferHandler.COPY);
        }
        if (row != -1) {
            baseTable.setRowSelectionInterval(row, row);
        }
    }

    protected void exportToExcel() {

        ExcelExporter exporter = new ExcelExporter();
        JFileChooser fc = new JFileChooser();
        // Lists directories, so the user can navigate, and files ending in .tsv; the chosen file
        // goes to the exporter exactly as picked, with no extension added.
        fc.setFileFilter(new FileFilter() {

            @Override
            public boolean accept(File file) {
                boolean result = true;
                if (file.isDirectory()) {
                } else {
                    String filename = file.getName();
                    result = filename.endsWith(".tsv");
                }
                return result;
            }

            @Override
            public String getDescription() {
                return "*.tsv";
            }

        });
        if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            exporter.exportTable(baseTable, file);
        }
    }

    protected ResultSet getResultSet(String query) {

        ResultSet rs = null;
        // The query runs inside a transaction that is always rolled back, so nothing is committed;
        // on SQLException the message is shown, the statement closed and null is returned.
        baseEntityManager.getTransaction().begin();
        Connection conn = baseEntityManager.unwrap(Connection.class);
        Statement stmt = null;
        try {
            stmt = conn.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            rs = stmt.executeQuery(query);
        } catch (SQLException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage());
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }
        baseEntityManager.getTransaction().rollback();

        return rs;
    }
}

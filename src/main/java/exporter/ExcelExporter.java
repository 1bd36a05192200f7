package exporter;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Writes a table as tab-separated text that spreadsheets open: a header line with the column
 * names, then one line per row as the table shows it.
 */
public class ExcelExporter {

    public void exportTable(JTable table, File file) {
        if (file == null) {
            return;
        }
        try (PrintWriter out = new PrintWriter(file, "UTF-8")) {
            for (int j = 0; j < table.getColumnCount(); j++) {
                out.print((j > 0 ? "\t" : "") + table.getColumnName(j));
            }
            out.println();
            for (int i = 0; i < table.getRowCount(); i++) {
                for (int j = 0; j < table.getColumnCount(); j++) {
                    Object value = table.getValueAt(i, j);
                    out.print((j > 0 ? "\t" : "") + (value == null ? "" : value.toString()));
                }
                out.println();
            }
        } catch (IOException e) {
            JOptionPane.showMessageDialog(table, e.getMessage());
        }
    }
}

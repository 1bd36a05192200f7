/*
 * Fills a read-only JTable from a JDBC result set. loadResultSet reads the column labels from the
 * metadata, copies each row into vectors and then installs a new DefaultTableModel built from
 * them. Both constructors leave the table empty until loadResultSet is called. Each column's class
 * is taken from its first non-null cell, so JTable can choose a matching renderer.
 */
package control;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import lookup.BaseLookup;

/**
 * A read-only table filled from a result set: one column per result set label, the values kept
 * with their JDBC types (dates and times as java.sql dates and timestamps).
 */
public class ResultSetTable extends JTable {

    public ResultSetTable() {
    }

    /** The lookup dialogs' form: every lookup type shows its result set the same way. */
    public ResultSetTable(BaseLookup.LookupType lookupType) {
    }

    /**
     * Moves the cursor past the last row, so the rows are read only once. A null result set
     * returns at once and leaves the current model in place.
     */
    public void loadResultSet(ResultSet resultSet) {
        if (resultSet == null) {
            return;
        }
        try {
            ResultSetMetaData metaData = resultSet.getMetaData();
            int count = metaData.getColumnCount();
            Vector<String> columns = new Vector<>();
            // JDBC numbers columns from 1, so both loops run from 1 to count inclusive.
            for (int i = 1; i <= count; i++) {
                columns.add(metaData.getColumnLabel(i));
            }
            Vector<Vector<Object>> rows = new Vector<>();
            while (resultSet.next()) {
                Vector<Object> row = new Vector<>();
                for (int i = 1; i <= count; i++) {
                    // DATE and TIMESTAMP columns are read with their typed getters so cells hold
                    // java.sql.Date and Timestamp values. Every other type goes through getObject.
                    switch (metaData.getColumnType(i)) {
                        case Types.DATE:
                            row.add(resultSet.getDate(i));
                            break;
                        case Types.TIMESTAMP:
                            row.add(resultSet.getTimestamp(i));
                            break;
                        default:
                            row.add(resultSet.getObject(i));
                    }
                }
                rows.add(row);
            }
            // Drops any sorter tied to the old model before the new model with different columns
            // replaces it.
            setRowSorter(null);
            setModel(new DefaultTableModel(rows, columns) {
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }

                @Override
                public Class<?> getColumnClass(int column) {
                    // Takes the class of the first non-null value in the column, e.g. Integer when
                    // rows 0 and 1 are null and row 2 holds 5. An empty or all-null column gives
                    // Object.
                    for (int i = 0; i < getRowCount(); i++) {
                        if (getValueAt(i, column) != null) {
                            return getValueAt(i, column).getClass();
                        }
                    }
                    return Object.class;
                }
            });
        } catch (SQLException e) {
            // An SQLException before setModel keeps the previous model and shows the driver's
            // message in a dialog.
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }
}

/*
 * Renders table cells so that any Number value appears right-aligned as grouped text with exactly
 * two decimals, while other values keep the default label rendering.
 */
package renderer;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class AmountRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // The super call has already set colors and default text, so only numbers get new text;
        // e.g. 1234.5 becomes "1,234.50" in a comma-grouping locale.
        if (value instanceof Number) {
            this.setHorizontalAlignment(SwingConstants.RIGHT);
            this.setText(new DecimalFormat("#,##0.00").format(((Number) value).doubleValue()));
        }

        return this;
    }
}

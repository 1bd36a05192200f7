/*
 * Renders numeric table cells as right-aligned amounts with grouping and two decimals, and blanks
 * any cell whose text equals zero in that same format; other values keep the default rendering.
 */
package renderer;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class AmountRendererBlankZero extends DefaultTableCellRenderer {

	public AmountRendererBlankZero() {

	}

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

    	super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    	String strAmount;

    	// BigDecimal and Float are converted with doubleValue before formatting.
    	if(value instanceof BigDecimal) {
    		strAmount = new DecimalFormat("#,##0.00").format(((BigDecimal)value).doubleValue());
    		this.setHorizontalAlignment(SwingConstants.RIGHT);
    		this.setText(strAmount);
    	}

    	if(value instanceof Float) {
    		strAmount = new DecimalFormat("#,##0.00").format(((Float)value).doubleValue());
    		this.setHorizontalAlignment(SwingConstants.RIGHT);
    		this.setText(strAmount);
    	}

    	if(value instanceof Double) {
    		strAmount = new DecimalFormat("#,##0.00").format((Double)value);
    		this.setHorizontalAlignment(SwingConstants.RIGHT);
    		this.setText(strAmount);
    	}

    	// The test compares text, so a value that rounds to zero is blanked too: 0.004 formats as
    	// 0.00. It also blanks non-numeric values whose default text matches.
    	if(this.getText().equals(new DecimalFormat("#,##0.00").format(0))) {
    		this.setText(null);
    	}

        return this;

    }

}

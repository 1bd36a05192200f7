/*
 * Shows a short plain version of HTML cell text. Text from the first image or table tag onward is
 * cut off, a value that starts with such a tag shows just "image" or "table", and bold and italic
 * tags are stripped.
 */
package renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class HTMLRenderer extends DefaultTableCellRenderer {

	public HTMLRenderer() {

	}
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        if(value != null) {
            String str = value.toString();
            String[] parts = new String[0];
            // The image tag is checked first, so it wins when both tags are present. For example,
            // "Total <img src=x/>" shows "Total ", while "<img src=x/>done" shows "image".
            if(str.contains("<img")) {
                if(str.indexOf("<img") > 0) {
                    parts = str.split("<img");
                } else {
                    parts = str.split("/\">");
                }
                if(parts[0].startsWith("<img")) {
                    str = "image";
                } else {
                    str = parts[0];
                }
            } else if(str.contains("<table")) {
                if(str.indexOf("<table") > 0) {
                    parts = str.split("<table");
                } else {
                    parts = str.split("</table>");
                }
                if(parts[0].startsWith("<table")) {
                    str = "table";
                } else {
                    str = parts[0];
                }
            }
            // Only these four exact tags are removed and other markup stays; a null value renders
            // as empty text.
            String[] toReplace = { "<b>", "</b>", "<i>", "</i>" };
            for(String s : toReplace) {
                str = str.replaceAll(s, "");
            }
            this.setText(str);
        } else {
            this.setText("");
        }

        return this;

    }

}

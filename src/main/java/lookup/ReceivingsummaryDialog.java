/*
 * Builds the receiving report lookup: one row per receiving number not yet sent, with its received
 * date, its distinct item descriptions joined in order and the summed amount. An optional supplier
 * code is bound as a query parameter, and format then sets date and amount renderers and widens
 * the description column.
 */
package lookup;

import entity.Subaccount;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class ReceivingsummaryDialog extends LookupDialog
{
    public ReceivingsummaryDialog(Frame parent, String supplierCode, EntityManager entityManager)
    {
        super(parent, entityManager);
        setTitle("RR List");

        query.append("SELECT receivingsummary.ReceivingNo 'RR #' ");
        query.append(",ActualReceivedDate 'Date' ");
        query.append(",GROUP_CONCAT(DISTINCT ItemDesc ORDER BY ItemDesc) AS 'Description' ");
        query.append(",SUM(Amount) AS 'Amount' ");
        query.append("FROM receivingsummary ");
        query.append("JOIN receiving ");
        query.append("ON receiving.ReceivingNo = receivingsummary.ReceivingNo ");
        query.append("JOIN item ");
        query.append("ON item.ItemCode = receiving.ItemCode ");
        // IFNULL counts a null Sent as 0, so rows never marked are listed too.
        query.append("WHERE IFNULL(Sent, 0) = 0 ");
        
        // Restrict the list to the given supplier
        if (supplierCode != null)
        {
            query.append("AND SupplierCode = ? ");
            parameters.add(supplierCode);
        }
        
        // Placed after the optional AND so the whole WHERE clause comes before the grouping.
        query.append("GROUP BY receivingsummary.ReceivingNo ");

        entityClass = Subaccount.class;
    }
    
    @Override
    protected void format()
    {
        super.format();
        
        // Indexes follow the SELECT order: 0 number, 1 date, 2 description, 3 amount.
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(2).setPreferredWidth(300);
    }
}

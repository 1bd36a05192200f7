/*
 * Builds the voucher lookup of entries that still have a positive balance, with columns and ledger
 * subaccount chosen by type. AP shows the joined RR references of its debit lines, other types
 * show the document number, and PV labels the applied sum Liquidated instead of Paid. Balance is
 * the amount minus the sum of all vouchers whose ReferenceID points at this one.
 */
package lookup;

import entity.Voucher;

import java.awt.Frame;

import javax.persistence.EntityManager;

import renderer.AmountRenderer;
import renderer.DateRenderer;

public class VoucherDialog extends LookupDialog
{
    public VoucherDialog(Frame parent, String type, Integer subsidiaryID, EntityManager em)
    {
        super(parent, em);
        setTitle("Voucher List");

        query.append("SELECT TransactionID 'ID' ");
        query.append(",main.TransactionNo 'Trans #' ");
        query.append(",SubsidiaryName 'Subsidiary' ");
        // type is compared with equals, so it must not be null.
        if(type.equals("AP")){
            query.append(",IFNULL((SELECT GROUP_CONCAT(Reference) from voucher as secondary where left(secondary.TransactionNo,2) = 'AP' and secondary.nature = 'DR' and secondary.TransactionNo = main.TransactionNo),'') as 'RR#'");
        }
        else{
            query.append(",DocumentNo as 'Reference'");
        }
        query.append(",Amount 'Amount' ");
        if (!type.equals("PV")){
            query.append(",(SELECT SUM(Amount) FROM voucher WHERE ReferenceID = main.TransactionID) AS 'Paid' ");
        }
        else{
            query.append(",(SELECT SUM(Amount) FROM voucher WHERE ReferenceID = main.TransactionID) AS 'Liquidated' ");
        }
        // IFNULL makes a voucher with nothing applied show its full amount as balance; e.g. amount
        // 500 with 200 applied gives Paid 200 and Balance 300.
        query.append(", Amount - IFNUll((SELECT SUM(Amount) FROM voucher WHERE ReferenceID = main.TransactionID),0) as 'Balance'");
        query.append("FROM voucher main ");
        query.append("JOIN vouchersummary ");
        query.append("ON main.TransactionNo = vouchersummary.TransactionNo ");
        
        query.append("JOIN subsidiary ");
        query.append("ON subsidiary.SubsidiaryID = main.SubsidiaryID ");
        
        query.append("JOIN account ");
        query.append("ON account.AccountID = main.AccountID ");
        
        query.append("JOIN setting ");
        // Joining on 1 = 1 attaches the setting row's columns to every voucher so the subaccount
        // checks below can use them.
        query.append("ON 1 = 1 ");
        
        query.append("WHERE (Amount - IFNUll((SELECT SUM(Amount) FROM voucher WHERE ReferenceID = main.TransactionID),0)) > 0 ");
        
        query.append("AND main.Nature = account.Nature ");
        
        // AR compares against AccountsReceivableID, AP against AccountsPayableID, and any other
        // type, PV included, against AdvancesID.
        if (type.equals("AR"))
            query.append("AND AccountsReceivableID = SubAccountID ");
        else if (type.equals("AP"))
            query.append("AND AccountsPayableID = SubAccountID ");
        else
            query.append("AND AdvancesID = SubAccountID ");
        
        // A null subsidiary lists vouchers of every subsidiary.
        if (subsidiaryID != null)
        {
            query.append("AND main.SubsidiaryID = ").append(subsidiaryID);
        }
        entityClass = Voucher.class;
    }

    @Override
    protected void format()
    {
        table.getColumnModel().getColumn(1).setCellRenderer(new DateRenderer());
        // Amount, the paid or liquidated sum and Balance sit at indexes 4, 5 and 6, after ID,
        // Trans #, Subsidiary and the reference column.
        table.getColumnModel().getColumn(4).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(new AmountRenderer());
        table.getColumnModel().getColumn(6).setCellRenderer(new AmountRenderer());        
    }
}

/*
 * Builds the sub account lookup: IDs, numbers and descriptions, where the ID is the key.
 */
package lookup;

import entity.Subaccount;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SubaccountDialog extends LookupDialog
{
    public SubaccountDialog(Frame parent, String filter, EntityManager entityManager)
    {
        super(parent, entityManager);
        setTitle("Sub Account List");

        query.append("SELECT SubAccountID 'ID' ");
        query.append(",SubAccountNo 'No' ");
        query.append(",SubAccountDesc 'Description' ");
        query.append("FROM subaccount ");
        query.append("ORDER BY SubAccountNo ");

        entityClass = Subaccount.class;
    }
}

/*
 * Builds the head account lookup: IDs, numbers and descriptions, where the ID is the key.
 */
package lookup;

import entity.Headaccount;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class HeadaccountDialog extends LookupDialog
{
    public HeadaccountDialog(Frame parent, String filter, EntityManager entityManager)
    {
        super(parent, entityManager);
        setTitle("Head Account List");

        query.append("SELECT HeadAccountID 'ID' ");
        query.append(",HeadAccountNo 'No' ");
        query.append(",HeadAccountDesc 'Description' ");
        query.append("FROM headaccount ");
        query.append("ORDER BY HeadAccountNo ");

        entityClass = Headaccount.class;
    }
}

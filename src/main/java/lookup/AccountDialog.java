/*
 * Builds the account lookup: a list of account IDs and names, where the ID column becomes the key
 * later fetched as an Account entity.
 */
package lookup;

import entity.Account;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class AccountDialog extends LookupDialog
{
    public AccountDialog(Frame parent, String filter, EntityManager entityManager)
    {
        super(parent, entityManager);
        setTitle("Account List");

        query.append("SELECT AccountID 'ID' ");
        query.append(",AccountName 'Description' ");
        query.append("FROM account ");

        // A non-null filter is a complete clause such as a WHERE condition, ending in a space.
        if (filter != null)
        {
            query.append(filter);
        }

        entityClass = Account.class;
    }
}

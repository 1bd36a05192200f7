/*
 * Builds the user lookup: user codes and their groups, where the code is the key.
 */
package lookup;

import entity.User;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class UserDialog extends LookupDialog
{
    public UserDialog(Frame parent, String filter, EntityManager entityManager)
    {
        super(parent, entityManager);
        setTitle("User List");

        query.append("SELECT UserCode 'Code' ");
        query.append(",GroupCode 'Group' ");
        query.append("FROM user ");
        query.append("ORDER BY UserCode ");

        entityClass = User.class;
    }
}

/*
 * Builds the subsidiary lookup, listing ID, type and name from the subsidiary and type tables,
 * sorted by name.
 */
package lookup;

import entity.Subsidiary;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SubsidiaryDialog extends LookupDialog
{
    public SubsidiaryDialog(Frame parent, String filter, EntityManager entityManager)
    {
        super(parent, entityManager);
        setTitle("Subsidiary List");

        query.append("SELECT SubsidiaryID 'ID' ");
        query.append(",SubsidiaryTypeDesc 'Type' ");
        query.append(",SubsidiaryName 'Description' ");
        query.append("FROM subsidiary ");
        query.append("JOIN subsidiarytype ");
        query.append("ON subsidiarytype.SubsidiaryTypeID = subsidiary.SubsidiaryTypeID ");

        // A non-null filter is inserted as is between the join and ORDER BY, so it must be a
        // complete clause such as a WHERE condition, ending in a space.
        if (filter != null)
        {
            query.append(filter);
        }

        query.append("ORDER BY SubsidiaryName ");

        entityClass = Subsidiary.class;
    }
}

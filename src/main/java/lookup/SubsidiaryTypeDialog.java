/*
 * Builds the subsidiary type lookup: type IDs and descriptions, where the ID is the key.
 */
package lookup;

import entity.Subsidiarytype;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class SubsidiaryTypeDialog extends LookupDialog
{
    public SubsidiaryTypeDialog(Frame parent, String filter, EntityManager entityManager)
    {
        super(parent, entityManager);
        setTitle("Subsidiary Type List");

        query.append("SELECT SubsidiaryTypeID 'ID' ");
        query.append(",SubsidiaryTypeDesc 'Description' ");
        query.append("FROM subsidiarytype ");
        query.append("ORDER BY SubsidiaryTypeDesc ");

        entityClass = Subsidiarytype.class;
    }
}

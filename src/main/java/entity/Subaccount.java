/*
 * Persists the subaccount table as a bound bean: a number, a description and a status. Account and
 * Setting join to it through SubAccountID. The database generates the id on insert. Setters notify
 * listeners through changeSupport, except the two date setters, which only assign. getSaveError
 * requires the number and the description.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "subaccount")
public class Subaccount extends BaseEntity implements Serializable {

    /**
     * Maps to SubAccountID, the column referenced by Account's join and by Setting's three joins.
     * It is null until the row is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SubAccountID")
    private Integer subaccountID;

    /**
     * Column length is 10 for the number and 100 for the description below.
     */
    @Column(name = "SubAccountNo", length = 10)
    private String subAccountNo;

    @Column(name = "SubAccountDesc", length = 100)
    private String subAccountDesc;

    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    @Column(name = "CreatedID")
    private String createdID;

    @Column(name = "UpdatedID")
    private String updatedID;

    @Column(name = "CreatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;

    /**
     * Calls create() first, then sets status to 'A', shown as Active by StatusConverter.
     */
    public Subaccount() {
        create();
        this.status = 'A';
    }

    public Integer getSubaccountID() {
        return subaccountID;
    }

    /**
     * The property name fired is subaccountID with a lowercase a, so bindings must match it
     * exactly.
     */
    public void setSubaccountID(Integer subaccountID) {
        Integer oldSubaccountID = this.subaccountID;
        this.subaccountID = subaccountID;
        changeSupport.firePropertyChange("subaccountID", oldSubaccountID, subaccountID);
    }

    public String getSubAccountNo() {
        return subAccountNo;
    }

    public void setSubAccountNo(String subAccountNo) {
        String oldSubAccountNo = this.subAccountNo;
        this.subAccountNo = subAccountNo;
        changeSupport.firePropertyChange("subAccountNo", oldSubAccountNo, subAccountNo);
    }

    public String getSubAccountDesc() {
        return subAccountDesc;
    }

    public void setSubAccountDesc(String subAccountDesc) {
        String oldSubAccountDesc = this.subAccountDesc;
        this.subAccountDesc = subAccountDesc;
        changeSupport.firePropertyChange("subAccountDesc", oldSubAccountDesc, subAccountDesc);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        changeSupport.firePropertyChange("createdID", oldCreatedID, createdID);
    }

    @Override
    public String getUpdatedID() {
        return updatedID;
    }

    @Override
    public void setUpdatedID(String updatedID) {
        String oldUpdatedID = this.updatedID;
        this.updatedID = updatedID;
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * Unlike the setters above, the date setters fire no property change.
     */
    @Override
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    @Override
    public Date getUpdatedDate() {
        return updatedDate;
    }

    @Override
    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }

    /**
     * Returns the description, which is null until entered.
     */
    @Override
    public String toString() {
        return subAccountDesc;
    }

    /**
     * Returns null for an unsaved sub-account, because the identity id is set only on insert.
     */
    @Override
    public Object getPrimarykey() {
        return subaccountID;
    }

    /**
     * The number is checked before the description. Null or whitespace-only fails, and only the
     * first failure is returned.
     */
    @Override
    public String getSaveError() {
        if (subAccountNo == null || subAccountNo.trim().isEmpty()) {
            return msgValueRequired("Sub Account No");
        }
        if (subAccountDesc == null || subAccountDesc.trim().isEmpty()) {
            return msgValueRequired("Description");
        }
        return msgNoError();
    }


}

/*
 * Persists the headaccount table as a bound bean: a number, a description and a status. Account
 * rows reference it through their HeadAccountID join. The database generates the id on insert.
 * Setters notify listeners through changeSupport, except the two date setters, which only assign.
 * getSaveError requires the number and the description before saving.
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
@Table(name = "headaccount")
public class Headaccount extends BaseEntity implements Serializable {

    /**
     * Maps to HeadAccountID, the column that Account's join references. It stays null until the
     * database inserts the row.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "HeadAccountID")
    private Integer headaccountID;

    /**
     * Column length is 10 for the number and 100 for the description below.
     */
    @Column(name = "HeadAccountNo", length = 10)
    private String headAccountNo;

    @Column(name = "HeadAccountDesc", length = 100)
    private String headAccountDesc;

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
     * Calls create() and then forces status to 'A', shown as Active.
     */
    public Headaccount() {
        create();
        this.status = 'A';
    }

    public Integer getHeadaccountID() {
        return headaccountID;
    }

    /**
     * The property name fired is headaccountID with a lowercase a, so bindings must use that exact
     * name.
     */
    public void setHeadaccountID(Integer headaccountID) {
        Integer oldHeadaccountID = this.headaccountID;
        this.headaccountID = headaccountID;
        changeSupport.firePropertyChange("headaccountID", oldHeadaccountID, headaccountID);
    }

    public String getHeadAccountNo() {
        return headAccountNo;
    }

    public void setHeadAccountNo(String headAccountNo) {
        String oldHeadAccountNo = this.headAccountNo;
        this.headAccountNo = headAccountNo;
        changeSupport.firePropertyChange("headAccountNo", oldHeadAccountNo, headAccountNo);
    }

    public String getHeadAccountDesc() {
        return headAccountDesc;
    }

    public void setHeadAccountDesc(String headAccountDesc) {
        String oldHeadAccountDesc = this.headAccountDesc;
        this.headAccountDesc = headAccountDesc;
        changeSupport.firePropertyChange("headAccountDesc", oldHeadAccountDesc, headAccountDesc);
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
     * Returns the description, the text shown wherever this entity is rendered through toString.
     */
    @Override
    public String toString() {
        return headAccountDesc;
    }

    /**
     * Returns null until the row is inserted and the identity id is set.
     */
    @Override
    public Object getPrimarykey() {
        return headaccountID;
    }

    /**
     * The number is checked before the description. Whitespace-only counts as missing, so "   "
     * for the number yields the Head Account No message.
     */
    @Override
    public String getSaveError() {
        if (headAccountNo == null || headAccountNo.trim().isEmpty()) {
            return msgValueRequired("Head Account No");
        }
        if (headAccountDesc == null || headAccountDesc.trim().isEmpty()) {
            return msgValueRequired("Description");
        }
        return msgNoError();
    }


}

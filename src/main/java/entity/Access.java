/*
 * Persists the access table as a bound bean. The user types the string key, and there is no
 * generated id. Setters notify listeners through changeSupport, except the two date setters, which
 * only assign. A new instance starts with status 'A'. getSaveError checks the code before saving.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "access")
public class Access extends BaseEntity implements Serializable {

    /**
     * The key is assigned by the caller rather than generated, so it must be set before the entity
     * is saved.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "AccessCode", length = 100)
    private String accessCode;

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
     * Calls create() before setting status, so status ends as 'A' whatever create() does with it.
     * StatusConverter shows 'A' as Active.
     */
    public Access() {
        create();
        this.status = 'A';
    }

    public String getAccessCode() {
        return accessCode;
    }

    public void setAccessCode(String accessCode) {
        String oldAccessCode = this.accessCode;
        this.accessCode = accessCode;
        // Sends the old and new value so bound components refresh. The same pattern repeats in
        // every setter below that fires an event.
        changeSupport.firePropertyChange("accessCode", oldAccessCode, accessCode);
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
     * Unlike the setters above, the date setters fire no property change, so listeners are not
     * told when the audit dates change.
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
     * Returns the code, which is null for a new instance until setAccessCode runs.
     */
    @Override
    public String toString() {
        return accessCode;
    }

    @Override
    public Object getPrimarykey() {
        return accessCode;
    }

    /**
     * Whitespace counts as empty, so "  " fails with the Access Code message. The code is the only
     * value checked.
     */
    @Override
    public String getSaveError() {
        if (accessCode == null || accessCode.trim().isEmpty()) {
            return msgValueRequired("Access Code");
        }
        return msgNoError();
    }


}

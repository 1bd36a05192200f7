/*
 * Maps the usergroup table to a JPA entity keyed by a group code that the caller supplies. It
 * holds a description, a status, audit fields and the group's Usergroupaccess rows. The code,
 * description, status and audit-ID setters fire property changes through changeSupport; the list
 * and date setters do not. getSaveError requires both the code and the description before a save.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "usergroup")
public class Usergroup extends BaseEntity implements Serializable {

    /**
     * Nothing generates this key; User rows point at it through their GroupCode join column.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "GroupCode", length = 15)
    private String groupCode;

    @Column(name = "GroupDesc", length = 100)
    private String groupDesc;

    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    /**
     * Starts as an empty list, so a new group can collect access rows before it is saved. Every
     * operation cascades: persisting, merging or removing the group does the same to each listed
     * Usergroupaccess, whose groupCode field owns the link.
     */
    @OneToMany(cascade = CascadeType.ALL, mappedBy = "groupCode")
    private List<Usergroupaccess> usergroupaccessList = new ArrayList<>();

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
     * create() runs first, then status starts at 'A'. JPA overwrites both when it loads a row.
     */
    public Usergroup() {
        create();
        this.status = 'A';
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        String oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        String oldGroupDesc = this.groupDesc;
        this.groupDesc = groupDesc;
        changeSupport.firePropertyChange("groupDesc", oldGroupDesc, groupDesc);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public List<Usergroupaccess> getUsergroupaccessList() {
        return usergroupaccessList;
    }

    /**
     * Swaps the collection that the cascade works over, and fires no event. Passing null drops the
     * starting empty list.
     */
    public void setUsergroupaccessList(List<Usergroupaccess> usergroupaccessList) {
        this.usergroupaccessList = usergroupaccessList;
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

    @Override
    public String toString() {
        // Returns the code, not the description, so text views of a group show its code.
        return groupCode;
    }

    @Override
    public Object getPrimarykey() {
        return groupCode;
    }

    @Override
    public String getSaveError() {
        // The code is checked before the description, and only the first failure's message is
        // returned.
        if (groupCode == null || groupCode.trim().isEmpty()) {
            return msgValueRequired("Group Code");
        }
        if (groupDesc == null || groupDesc.trim().isEmpty()) {
            return msgValueRequired("Description");
        }
        return msgNoError();
    }


}

/*
 * Maps one row of the subsidiarytype table to a JPA entity with a description, a one-character
 * status, audit fields and the Subsidiary rows that point at it. The ID, description, status and
 * audit-ID setters store the value and then fire a property change through changeSupport with the
 * old and new values. The list and date setters fire nothing. getSaveError checks the description
 * before a save, and getPrimarykey and toString give BaseEntity callers the generated ID and the
 * description.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "subsidiarytype")
public class Subsidiarytype extends BaseEntity implements Serializable {

    /**
     * The database assigns this on insert (IDENTITY), so it stays null on a new object until the
     * row is saved, and getPrimarykey returns null until then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SubsidiaryTypeID")
    private Integer subsidiarytypeID;

    @Column(name = "SubsidiaryTypeDesc", length = 100)
    private String subsidiarytypeDesc;

    /**
     * A primitive char can never be null; the constructor starts it at 'A'.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    /**
     * Subsidiary owns this link through its subsidiaryTypeID field. Only refresh cascades, so
     * saving or removing a type neither saves nor removes its subsidiaries.
     */
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "subsidiaryTypeID")
    private List<Subsidiary> subsidiaryList;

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
     * Calls BaseEntity's create() first and then sets status to 'A'. JPA also uses this
     * no-argument constructor when it loads a row, and then overwrites status with the stored
     * value.
     */
    public Subsidiarytype() {
        create();
        this.status = 'A';
    }

    public Integer getSubsidiarytypeID() {
        return subsidiarytypeID;
    }

    public void setSubsidiarytypeID(Integer subsidiarytypeID) {
        Integer oldSubsidiarytypeID = this.subsidiarytypeID;
        this.subsidiarytypeID = subsidiarytypeID;
        changeSupport.firePropertyChange("subsidiarytypeID", oldSubsidiarytypeID, subsidiarytypeID);
    }

    public String getSubsidiarytypeDesc() {
        return subsidiarytypeDesc;
    }

    public void setSubsidiarytypeDesc(String subsidiarytypeDesc) {
        String oldSubsidiarytypeDesc = this.subsidiarytypeDesc;
        this.subsidiarytypeDesc = subsidiarytypeDesc;
        changeSupport.firePropertyChange("subsidiarytypeDesc", oldSubsidiarytypeDesc, subsidiarytypeDesc);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public List<Subsidiary> getSubsidiaryList() {
        return subsidiaryList;
    }

    /**
     * Replaces the list without firing a change event, unlike the scalar setters.
     */
    public void setSubsidiaryList(List<Subsidiary> subsidiaryList) {
        this.subsidiaryList = subsidiaryList;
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
     * No change event here or in setUpdatedDate, so changeSupport listeners do not see date
     * changes.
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
     * Returns the description, or null while none is set, wherever the object is turned into text.
     */
    @Override
    public String toString() {
        return subsidiarytypeDesc;
    }

    @Override
    public Object getPrimarykey() {
        return subsidiarytypeID;
    }

    @Override
    public String getSaveError() {
        // A value of only spaces trims to "" and fails just like null; otherwise the result of
        // msgNoError() is returned.
        if (subsidiarytypeDesc == null || subsidiarytypeDesc.trim().isEmpty()) {
            return msgValueRequired("Subsidiary Type Description");
        }
        return msgNoError();
    }


}

/*
 * Maps one row of the subsidiary table: a required name, an optional code, address, contact, payee
 * and terms, a type reference, a one-character status and a confi flag, plus the audit fields that
 * BaseEntity declares abstract. Most setters keep the old value and fire a property change through
 * the inherited changeSupport, so a listener added with addUpdateListener() restamps the updater
 * and update time. The constructor stamps creation from the logged-in user and sets status to 'A'.
 * getSaveError() supplies the validation text that BaseEntity.getSaveError(List) reads for each
 * row.
 */
package entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "subsidiary")
public class Subsidiary extends BaseEntity implements Serializable {
    
    /**
     * Assigned by the database identity column on insert, so it is null on a new instance until
     * persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "SubsidiaryID")
    private Integer subsidiaryID;
    
    @Column(name = "SubsidiaryCode",length = 45)
    private String subsidiaryCode;

    @Basic(optional = false)
    @Column(name = "SubsidiaryName",length = 100)
    private String subsidiaryName;

    /**
     * Foreign key to Subsidiarytype through its SubsidiaryTypeID column; the relation is not
     * marked non-optional, so it may be null.
     */
    @JoinColumn(name = "SubsidiaryTypeID", referencedColumnName = "SubsidiaryTypeID")
    @ManyToOne
    private Subsidiarytype subsidiaryTypeID;

    /**
     * Single-character code set to 'A' by the constructor; other codes come only through
     * setStatus.
     */
    @Basic(optional = false)
    @Column(name = "Status", nullable = false)
    private char status;

    @Basic(optional = false)
    @Column(name = "CreatedID")
    private String createdID;

    @Column(name = "UpdatedID")
    private String updatedID;

    @Basic(optional = false)
    @Column(name = "CreatedDate", nullable = false)
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @Column(name = "UpdatedDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date updatedDate;
    
    @Column(name = "Address",length = 255)
    private String subsidiaryAddress;
        
    @Column(name = "ContactNo",length = 45)
    private String subsidiaryContactNo;
    
    @Column(name = "Payee",length = 100)
    private String subsidiaryPayee;
    
    @Column(name = "Terms",length = 255)
    private String subsidiaryTerms;

    /**
     * Primitive, so it is false on a new instance and can never be null.
     */
    @Column(name = "Confi")
    private boolean confi;
    
    /**
     * Inverse side owned by Voucher's subsidiaryID field; loaded lazily on first access within an
     * open persistence context, and only refresh cascades from here.
     */
    @OneToMany(cascade = CascadeType.REFRESH, mappedBy = "subsidiaryID",fetch = FetchType.LAZY)
    private List<Voucher> voucherList;
    
    /**
     * create() runs after BaseEntity's initializer has built changeSupport; its setCreatedID fires
     * an event, but no listener is registered yet, so update() is not triggered.
     */
    public Subsidiary(){
        create();
        this.status = 'A';
    }

    public Integer getSubsidiaryID() {
        return subsidiaryID;
    }

    public void setSubsidiaryID(Integer subsidiaryID) {
        Integer oldSubsidiaryID = this.subsidiaryID;
        this.subsidiaryID = subsidiaryID;
        // PropertyChangeSupport skips the event when old and new are equal and non-null, so
        // setting the same id again notifies nobody.
        changeSupport.firePropertyChange("subsidiaryID", oldSubsidiaryID, subsidiaryID);
    }

    public String getSubsidiaryCode() {
        return subsidiaryCode;
    }

    public void setSubsidiaryCode(String subsidiaryCode) {
        String oldSubsidiaryCode = this.subsidiaryCode;
        this.subsidiaryCode = subsidiaryCode;
        changeSupport.firePropertyChange("subsidiaryCode", oldSubsidiaryCode, subsidiaryCode);
    }

    public String getSubsidiaryName() {
        return subsidiaryName;
    }

    public void setSubsidiaryName(String subsidiaryName) {
        String oldSubsidiaryName = this.subsidiaryName;
        this.subsidiaryName = subsidiaryName;
        changeSupport.firePropertyChange("subsidiaryName", oldSubsidiaryName, subsidiaryName);
    }

    public Subsidiarytype getSubsidiaryTypeID() {
        return subsidiaryTypeID;
    }

    public void setSubsidiaryTypeID(Subsidiarytype subsidiaryTypeID) {
        Subsidiarytype oldSubsidiaryTypeID = this.subsidiaryTypeID;
        this.subsidiaryTypeID = subsidiaryTypeID;
        changeSupport.firePropertyChange("subsidiaryTypeID", oldSubsidiaryTypeID, subsidiaryTypeID);
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        char oldStatus = this.status;
        this.status = status;
        // The chars are boxed to Character, so setting the same code again fires nothing.
        changeSupport.firePropertyChange("status", oldStatus, status);
    }

    public String getSubsidiaryAddress() {
        return subsidiaryAddress;
    }

    public void setSubsidiaryAddress(String subsidiaryAddress) {
        String oldSubsidiaryAddress = this.subsidiaryAddress;
        this.subsidiaryAddress = subsidiaryAddress;
        changeSupport.firePropertyChange("subsidiaryAddress", oldSubsidiaryAddress, subsidiaryAddress);
    }

    public String getSubsidiaryContactNo() {
        return subsidiaryContactNo;
    }

    public void setSubsidiaryContactNo(String subsidiaryContactNo) {
        String oldSubsidiaryContactNo = this.subsidiaryContactNo;
        this.subsidiaryContactNo = subsidiaryContactNo;
        changeSupport.firePropertyChange("subsidiaryContactNo", oldSubsidiaryContactNo, subsidiaryContactNo);
    }

    public String getSubsidiaryPayee() {
        return subsidiaryPayee;
    }

    public void setSubsidiaryPayee(String subsidiaryPayee) {
        String oldSubsidiaryPayee = this.subsidiaryPayee;
        this.subsidiaryPayee = subsidiaryPayee;
        changeSupport.firePropertyChange("subsidiaryPayee", oldSubsidiaryPayee, subsidiaryPayee);
    }

    public String getSubsidiaryTerms() {
        return subsidiaryTerms;
    }

    public void setSubsidiaryTerms(String subsidiaryTerms) {
        String oldSubsidiaryTerms = this.subsidiaryTerms;
        this.subsidiaryTerms = subsidiaryTerms;
        changeSupport.firePropertyChange("subsidiaryTerms", oldSubsidiaryTerms, subsidiaryTerms);
    }

    public List<Voucher> getVoucherList() {
        return voucherList;
    }

    /**
     * Unlike the other setters this fires no event, so replacing the list does not restamp the
     * update fields.
     */
    public void setVoucherList(List<Voucher> voucherList) {
        this.voucherList = voucherList;
    }

    public boolean isConfi() {
        return confi;
    }

    public void setConfi(boolean confi) {
        boolean oldConfi = this.confi;
        this.confi = confi;
        // Uses the boolean overload, which fires only when the value actually flips.
        changeSupport.firePropertyChange("confi", oldConfi, confi);
    }
    
    @Override
    public String getCreatedID() {
        return createdID;
    }

    @Override
    public void setCreatedID(String createdID) {
        String oldCreatedID = this.createdID;
        this.createdID = createdID;
        // Fires a createdID event; once addUpdateListener() is active, changing the creator also
        // stamps the updater.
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
        // Fires updatedID, which the listener from addUpdateListener() ignores so stamping does
        // not loop.
        changeSupport.firePropertyChange("updatedID", oldUpdatedID, updatedID);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        return hash;
    }

    @Override
    public String toString() {
        // Returns the name alone, which is null until one is set.
        return this.subsidiaryName;
    }

    @Override
    public Object getPrimarykey() {
        return this.subsidiaryID;
    }

    @Override
    public String getSaveError() {
        // Only the name is checked; a string of spaces passes, because isEmpty() looks at length
        // only.
        if(this.subsidiaryName == null || this.subsidiaryName.isEmpty()){
            return this.msgValueRequired("Subsidiary Name");
        }

        // Returns exactly msgNoError(), so BaseEntity.getSaveError(List) treats this row as valid.
        return this.msgNoError();
    }

    @Override
    public Date getCreatedDate() {
        return this.createdDate;
    }

    @Override
    public void setCreatedDate(Date date) {
        // Plain assignment with no event, so create() setting the date notifies no listener.
        this.createdDate = date;
    }

    @Override
    public Date getUpdatedDate() {
        return this.updatedDate;
    }

    @Override
    public void setUpdatedDate(Date date) {
        // No event here either; the listener also filters updatedDate by name, so update() cannot
        // re-enter through this setter.
        this.updatedDate = date;
    }
    
}

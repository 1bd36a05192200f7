/*
 * Maps one ledger line of the voucher table: an account, an optional subsidiary, a nature of "DR"
 * or "CR", an amount, and the summary it belongs to. Each bound setter reports its change through
 * the inherited changeSupport. Linking objects also refreshes derived state: setAccountID and
 * setSubsidiaryID refresh the transient display strings, and setTransactionNo moves this line
 * between summaries' voucherList. setReferenceID copies fields from another voucher and flips the
 * nature, and setAmount also reports the summary's new debit and credit totals. getSaveError gates
 * saving on the required fields.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

/**
 * The raw Comparable lets compareTo take any Object, and it orders vouchers by createdDate only.
 */
@Entity
@Table(name = "voucher")
@NamedQueries({@NamedQuery(name = "Voucher.findAll", query = "SELECT v FROM Voucher v")})
public class Voucher extends BaseEntity implements Serializable, Comparable{
    // The database fills this identity column on insert, so it stays null, and so does
    // getPrimarykey, until the voucher is persisted.
    @Id
    @Basic(optional = false)
    @Column(name = "TransactionID")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer transactionID;
    
    @JoinColumn(name = "SubsidiaryID", referencedColumnName = "SubsidiaryID")
    @ManyToOne
    private Subsidiary subsidiaryID;
    
    @JoinColumn(name = "AccountID", referencedColumnName = "AccountID")
    @ManyToOne
    private Account accountID;
    
    // A voucher may point to another voucher it settles or reverses; voucherList below is the
    // other side of this link.
    @JoinColumn(name = "ReferenceID", referencedColumnName = "TransactionID")
    @ManyToOne
    private Voucher referenceID;
    
    // Joins on the summary's string key TransactionNo, not on a generated number.
    @JoinColumn(name = "TransactionNo", referencedColumnName = "TransactionNo")
    @ManyToOne
    private Vouchersummary transactionNo;
    
    // Held in upper case by setNature, so the checks against "DR" and "CR" here and in
    // Vouchersummary match regardless of the case given.
    @Basic(optional = false)
    @Column(name = "Nature", nullable = false)
    private String nature;
    
    @Basic(optional = false)
    @Column(name = "Amount")
    private Double amount;

    @Basic(optional = false)
    @Column(name = "DueDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date dueDate;
            
    @Basic(optional = false)
    @Column(name = "Reference", length = 100)
    private String reference;
    
    @Basic(optional = false)
    @Column(name = "Explanation", length = 250)
    private String explanation;
     
    // The constructor sets this to 'A'.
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
    
    // Not persisted; setAccountID keeps it equal to accountID's toString, or null when accountID
    // is null.
    @Transient
    private String account;
    
    @Transient
    private String subsidiary;
    
    // The cascade covers persist, merge and refresh but not remove, so deleting a voucher does not
    // delete the vouchers that reference it.
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "referenceID")
    private List<Voucher> voucherList;

    // create() is inherited; status is set after it.
    public Voucher(){
        create();
        status = 'A';
    }

    public Integer getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(Integer transactionID) {
        Integer oldtransactionID = this.transactionID;
        this.transactionID = transactionID;
        changeSupport.firePropertyChange("transactionID", oldtransactionID, transactionID);
    }

//<editor-fold defaultstate="collapsed" desc="Account">
    public String getAccount() {
        return account;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }
    

    public void setAccount(String account) {
        String oldAccount = this.account;
        this.account = account;
        changeSupport.firePropertyChange("account", oldAccount, account);
    }

    public Account getAccountID() {
        return accountID;
    }

    // The display string is updated first, so listeners see the "account" event before the
    // "accountID" event.
    public void setAccountID(Account accountID) {
        if (accountID != null) {
            this.setAccount(accountID.toString());
        } else {
            this.setAccount(null);
        }
        Account oldAccountID = this.accountID;
        this.accountID = accountID;
        changeSupport.firePropertyChange("accountID", oldAccountID, accountID);
    }
//</editor-fold>

    public String getSubsidiary() {
        return subsidiary;
    }

    public void setSubsidiary(String subsidiary) {
        String oldSubsidiary = this.subsidiary;
        this.subsidiary = subsidiary;
        // The new value is read back through getSubsidiary(), which returns the value just
        // assigned.
        changeSupport.firePropertyChange("subsidiary", oldSubsidiary, getSubsidiary());
    }

    public Subsidiary getSubsidiaryID() {
        return subsidiaryID;
    }

    public void setSubsidiaryID(Subsidiary subsidiaryID) {
        if (subsidiaryID != null) {
            this.setSubsidiary(subsidiaryID.toString());
        } else {
            this.setSubsidiary(null);
        }
        Subsidiary oldsubsidiaryID = this.subsidiaryID;
        this.subsidiaryID = subsidiaryID;
        changeSupport.firePropertyChange("subsidiaryID", oldsubsidiaryID, subsidiaryID);
    }

    public Voucher getReferenceID() {
        return referenceID;
    }

    // With a non-null reference, account and subsidiary are copied, reference takes the referenced
    // summary's transactionNo, and explanation takes its documentNo. The nature is set to the
    // opposite side, for example CR becomes DR. The referenced voucher must have a summary and a
    // nature, or a NullPointerException is thrown before the link is stored. Passing null only
    // clears the link and leaves the copied fields as they are.
    public void setReferenceID(Voucher referenceID) {
        if (referenceID != null) {
            this.setAccountID(referenceID.getAccountID());
            this.setReference(referenceID.getTransactionNo().getTransactionNo());
            this.setExplanation(referenceID.getTransactionNo().getDocumentNo());
            this.setSubsidiaryID(referenceID.getSubsidiaryID());
            
            // Any nature other than "CR", including "DR", yields "CR".
            if(referenceID.getNature().equals("CR"))
                this.setNature("DR");
            else
                this.setNature("CR");
        }
        Voucher oldReferenceID = this.referenceID;
        this.referenceID = referenceID;
        changeSupport.firePropertyChange("referenceID", oldReferenceID, referenceID);
    }

    public Vouchersummary getTransactionNo() {
        return transactionNo;
    }

    // The voucher is removed from the old summary's list before the field changes, and added to
    // the new one after. Setting the same summary again removes and re-adds it, so it appears
    // once. Both summaries must have a non-null voucherList.
    public void setTransactionNo(Vouchersummary transactionNo) {
        if(this.transactionNo != null)
            this.transactionNo.getVoucherList().remove(this);
        
        Vouchersummary oldTransactionNo = this.transactionNo;
        this.transactionNo = transactionNo;
        changeSupport.firePropertyChange("transactionNo", oldTransactionNo, transactionNo);
        
        if(transactionNo != null){
             transactionNo.getVoucherList().add(this);
        }
    }

    public String getNature() {
        return nature;
    }

    // For example, "dr" is stored as "DR"; null is stored as null.
    public void setNature(String nature) {
        if(nature != null)
            nature = nature.toUpperCase();
        String oldNature = this.nature;
        this.nature = nature;
        changeSupport.firePropertyChange("nature", oldNature, nature);
    }

    public Double getAmount() {
        return amount;
    }

    // The totals are read before the amount changes, because getTotalDRAmount and getTotalCRAmount
    // sum the live amounts of the summary's list. Those totals only move if this voucher is in
    // that list, which setTransactionNo ensures.
    public void setAmount(Double amount) {
        // Only a non-null amount goes through round2; null is stored as null, and getSaveError
        // rejects it.
        if(amount != null)
        amount = round2(amount);
        Double oldTotalDRAmount = null;
        Double oldTotalCRAmount = null;
        
        if(transactionNo != null){
            oldTotalDRAmount = transactionNo.getTotalDRAmount();
            oldTotalCRAmount = transactionNo.getTotalCRAmount();
        }
        
        Double oldAmount = this.amount;
        this.amount = amount;
        changeSupport.firePropertyChange("amount", oldAmount, amount);    
       
        if(transactionNo != null){
            transactionNo.firePropertyChange("totalDRAmount", oldTotalDRAmount, transactionNo.getTotalDRAmount());
            transactionNo.firePropertyChange("totalCRAmount", oldTotalCRAmount, transactionNo.getTotalCRAmount());
        }
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        String oldExplanation = this.explanation;
        this.explanation = explanation;
        changeSupport.firePropertyChange("explanation", oldExplanation, explanation);
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        String oldReference = this.reference;
        this.reference = reference;
        changeSupport.firePropertyChange("reference", oldReference, reference);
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

    public List<Voucher> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(List<Voucher> voucherList) {
        this.voucherList = voucherList;
    }

    // Every voucher hashes to 0, so hash-based collections place all vouchers in one bucket and
    // rely on equals alone.
    @Override
    public int hashCode() {
        int hash = 0;
        return hash;
    }

    // Returns the reference, which can be null on a new voucher.
    @Override
    public String toString() {
        return reference;
    }

    @Override
    public Object getPrimarykey() {
        return transactionID;
    }

    @Override
    public Date getCreatedDate() {
        return createdDate;
    }

    // Unlike the bound setters, the date setters fire no change event.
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

    // The checks run in order, account then nature then amount, and only the first missing value
    // is reported. Due date, reference and explanation are not checked here.
    @Override
    public String getSaveError() {
        if(accountID == null)
            return msgValueRequired("Account");
        else if(nature == null)
            return msgValueRequired("Nature");
        else if(amount == null)
            return msgValueRequired("Amount");
        else
            return msgNoError();
    }
    
        // Throws ClassCastException for a non-Voucher, and NullPointerException if this voucher's
        // createdDate is null.
        @Override
    public int compareTo(Object o) {
        return createdDate.compareTo(((Voucher)o).getCreatedDate());
    }

    
}

/*
 * Maps the header of one transaction in the vouchersummary table: a string key, a date, a document
 * number, particulars, the preparing user, and the Voucher lines in voucherList. Bound setters
 * report changes through the inherited changeSupport, and Voucher.setTransactionNo and
 * Voucher.setAmount keep this list and its totals current. Debit and credit figures are summed
 * over the list by each line's nature. getSaveError requires a date, equal debits and credits, and
 * a date inside the configured setting period, and then checks the lines.
 */
package entity;

import common.LoginInfo;
import common.Variables;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "vouchersummary")
public class Vouchersummary extends BaseEntity implements Serializable {
    /**
     * The key is not generated; it must be assigned before saving, within 25 characters.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "TransactionNo", length = 25)
    private String transactionNo;
    
    @Basic(optional = false)
    @Column(name = "TransactionDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date transactionDate;

    @JoinColumn(name = "SubsidiaryID", referencedColumnName = "SubsidiaryID")
    @ManyToOne
    private Subsidiary subsidiaryID;
    
    @Basic(optional = false)
    @Column(name = "DocumentNo", length = 100)
    private String documentNo;
    
    @Basic(optional = false)
    @Column(name = "Particulars", length = 250)
    private String particulars;
    
    /**
     * Joins the user by UserCode; the constructor fills it in.
     */
    @JoinColumn(name = "PreparedBy", referencedColumnName = "UserCode")
    @ManyToOne
    private User preparedBy;
    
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
    
    /**
     * The other side of Voucher.transactionNo, changed by Voucher.setTransactionNo. The
     * constructor leaves it null, so it must be set before any total or getSaveError is called.
     */
    @OneToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH}, mappedBy = "transactionNo")
    private List<Voucher> voucherList;

    /**
     * The preparer defaults to the user held by LoginInfo when the summary is built.
     */
    public Vouchersummary(){
        create();
        status = 'A';
        preparedBy = LoginInfo.getUser();
    }
    
    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        String oldtransactionNo = this.transactionNo;
        this.transactionNo = transactionNo;
        changeSupport.firePropertyChange("transactionNo", oldtransactionNo, transactionNo);
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        Date oldTransactionDate = this.transactionDate;
        this.transactionDate = transactionDate;
        changeSupport.firePropertyChange("transactionDate", oldTransactionDate, transactionDate);
    }
    
    public Subsidiary getSubsidiaryID() {
        return subsidiaryID;
    }

    public void setSubsidiaryID(Subsidiary subsidiaryID) {
        Subsidiary oldSubsidiaryID = this.subsidiaryID;
        this.subsidiaryID = subsidiaryID;
        changeSupport.firePropertyChange("subsidiaryID", oldSubsidiaryID, subsidiaryID);
    }

    public String getDocumentNo() {
        return documentNo;
    }

    public void setDocumentNo(String documentNo) {
        String oldDocumentNo = this.documentNo;
        this.documentNo = documentNo;
        changeSupport.firePropertyChange("documentNo", oldDocumentNo, documentNo);
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        String oldParticulars = this.particulars;
        this.particulars = particulars;
        changeSupport.firePropertyChange("particulars", oldParticulars, particulars);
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

    public User getPreparedBy() {
        return preparedBy;
    }

    public void setPreparedBy(User preparedBy) {
        User oldPreparedBy = this.preparedBy;
        this.preparedBy = preparedBy;
        changeSupport.firePropertyChange("preparedBy", oldPreparedBy, preparedBy);
    }
    
    public List<Voucher> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(List<Voucher> voucherList) {
        this.voucherList = voucherList;
    }
    
    /**
     * Each debit amount goes through round2 before it is added, and lines missing an amount or a
     * nature are skipped.
     */
    public double getDebit(){
        double d = 0.0;
        for(Voucher v : voucherList){
            if(v.getAmount() == null || v.getNature() == null)
                continue;
            if(v.getNature().equals("DR"))
                d += round2(v.getAmount());
        }
        return d; 
    }
    
    /**
     * Mirrors getDebit for "CR" lines.
     */
    public double getCredit(){
        double d = 0.0;
        for(Voucher v : voucherList){
            if(v.getAmount() == null || v.getNature() == null)
                continue;
            if(v.getNature().equals("CR"))
                d += round2(v.getAmount());
        }
        return d; 
    }
    
    @Override
    public int hashCode() {
        int hash = 0;
        return hash;
    }

    @Override
    public String toString() {
        return particulars;
    }

    @Override
    public Object getPrimarykey() {
        return transactionNo;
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
    
    /**
     * Unlike getDebit, this adds the raw amounts and passes only the total through round2.
     * Voucher.setAmount reads it before and after a change to fire the "totalDRAmount" event.
     */
    public double getTotalDRAmount(){
        double total = 0.00;
        for(Voucher v: voucherList){
            if(v.getAmount() == null || v.getNature() == null)
                continue;
            if(v.getNature().equals("DR"))
                total += v.getAmount();
        }
        return round2(total);
    }
    
    /**
     * Mirrors getTotalDRAmount for "CR" lines, and feeds the "totalCRAmount" event.
     */
    public double getTotalCRAmount(){
        double total = 0.00;
        for(Voucher v: voucherList){
            if(v.getAmount() == null || v.getNature() == null)
                continue;
            if(v.getNature().equals("CR"))
                total += v.getAmount();
        }
        return round2(total);
    }
    
    /**
     * Only the first failure is returned. Debits and credits are compared after both pass through
     * round2. For example, DR 100 against CR 60 and CR 30 gives "Debit: 100.00 is not equal to
     * Credit: 90.00". A date equal to the setting's start or end date passes, since only before
     * and after are rejected. The last step is the inherited getSaveError overload applied to
     * voucherList.
     */
    @Override
    public String getSaveError() {
        if(transactionDate == null)
            return msgValueRequired("Date");
        else if(!round2(getDebit()).equals(round2(getCredit())))
            return "Debit: " + new DecimalFormat("#,##0.00").format(getDebit()) + " is not equal to Credit: " + new DecimalFormat("#,##0.00").format(getCredit());
        else if(transactionDate.before(Variables.getSetting().getStartDate()))
            return msgValueCannotBeBefore("Date", "start date in setting master");
        else if(transactionDate.after(Variables.getSetting().getEndDate()))
            return msgValueCannotBeLater("Date", "end date in setting master");
        else
            return getSaveError(voucherList);
    }
}

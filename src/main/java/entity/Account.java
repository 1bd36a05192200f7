/*
 * Persists the account table as a bound bean. An account links to one head account and one
 * sub-account and carries a code, a name and a two-character nature. The database assigns the id
 * on insert. Setters notify listeners through changeSupport, except the two date setters, which
 * only assign. getSaveError checks the head account, sub-account, name and nature in a fixed order
 * and reports only the first one missing. The code is not among the checked fields.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "account")
public class Account extends BaseEntity implements Serializable {

    /**
     * IDENTITY generation leaves this null on a new instance until the database inserts the row.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Basic(optional = false)
    @Column(name = "AccountID")
    private Integer accountID;

    @Column(name = "AccountCode", length = 25)
    private String accountCode;

    @Column(name = "AccountName", length = 100)
    private String accountName;

    /**
     * Column length is 2, so a nature longer than two characters does not fit the column.
     */
    @Column(name = "Nature", length = 2)
    private String nature;

    /**
     * Joins on the head account's HeadAccountID column, so the account holds the Headaccount
     * entity itself rather than a raw id. The property name still ends in ID.
     */
    @JoinColumn(name = "HeadAccountID", referencedColumnName = "HeadAccountID")
    @ManyToOne
    private Headaccount headAccountID;

    /**
     * Joins on SubAccountID in the same way and holds the Subaccount entity.
     */
    @JoinColumn(name = "SubAccountID", referencedColumnName = "SubAccountID")
    @ManyToOne
    private Subaccount subAccountID;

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
    public Account() {
        create();
        this.status = 'A';
    }

    public Integer getAccountID() {
        return accountID;
    }

    public void setAccountID(Integer accountID) {
        Integer oldAccountID = this.accountID;
        this.accountID = accountID;
        changeSupport.firePropertyChange("accountID", oldAccountID, accountID);
    }

    public String getAccountCode() {
        return accountCode;
    }

    public void setAccountCode(String accountCode) {
        String oldAccountCode = this.accountCode;
        this.accountCode = accountCode;
        changeSupport.firePropertyChange("accountCode", oldAccountCode, accountCode);
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        String oldAccountName = this.accountName;
        this.accountName = accountName;
        changeSupport.firePropertyChange("accountName", oldAccountName, accountName);
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        String oldNature = this.nature;
        this.nature = nature;
        changeSupport.firePropertyChange("nature", oldNature, nature);
    }

    public Headaccount getHeadAccountID() {
        return headAccountID;
    }

    /**
     * Fires with the old and new Headaccount objects, so listeners receive entities rather than
     * ids.
     */
    public void setHeadAccountID(Headaccount headAccountID) {
        Headaccount oldHeadAccountID = this.headAccountID;
        this.headAccountID = headAccountID;
        changeSupport.firePropertyChange("headAccountID", oldHeadAccountID, headAccountID);
    }

    public Subaccount getSubAccountID() {
        return subAccountID;
    }

    public void setSubAccountID(Subaccount subAccountID) {
        Subaccount oldSubAccountID = this.subAccountID;
        this.subAccountID = subAccountID;
        changeSupport.firePropertyChange("subAccountID", oldSubAccountID, subAccountID);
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
     * Returns the name, which may be null before it is entered.
     */
    @Override
    public String toString() {
        return accountName;
    }

    /**
     * Returns null for an unsaved account, because the identity id is assigned only on insert.
     */
    @Override
    public Object getPrimarykey() {
        return accountID;
    }

    /**
     * Checks run in this order and the first failure wins. An account with no head account, no
     * sub-account and no name reports only Head Account. Name and nature fail when null or
     * whitespace-only.
     */
    @Override
    public String getSaveError() {
        if (headAccountID == null) {
            return msgValueRequired("Head Account");
        }
        if (subAccountID == null) {
            return msgValueRequired("Sub Account");
        }
        if (accountName == null || accountName.trim().isEmpty()) {
            return msgValueRequired("Account Name");
        }
        if (nature == null || nature.trim().isEmpty()) {
            return msgValueRequired("Nature");
        }
        return msgNoError();
    }


}

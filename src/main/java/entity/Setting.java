/*
 * Persists the setting table: a start and end date plus three sub-account references held as
 * Subaccount entities. The id is not generated, so the caller supplies it. Setters notify
 * listeners through changeSupport, except the two date setters, which only assign. getSaveError
 * validates only the dates; none of the three sub-account links is checked.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "setting")
public class Setting extends BaseEntity implements Serializable {

    /**
     * There is no GeneratedValue, so the id must be set before saving or the key is null.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "SettingID")
    private Integer settingID;

    @Column(name = "StartDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date startDate;

    @Column(name = "EndDate")
    @Temporal(TemporalType.TIMESTAMP)
    private Date endDate;

    /**
     * Joins to a sub-account's SubAccountID. The two fields below do the same for payables and
     * advances, so all three reference the same subaccount table.
     */
    @JoinColumn(name = "AccountsReceivableID", referencedColumnName = "SubAccountID")
    @ManyToOne
    private Subaccount accountsReceivableID;

    @JoinColumn(name = "AccountsPayableID", referencedColumnName = "SubAccountID")
    @ManyToOne
    private Subaccount accountsPayableID;

    @JoinColumn(name = "AdvancesID", referencedColumnName = "SubAccountID")
    @ManyToOne
    private Subaccount advancesID;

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
     * Calls create() only, with no status default, since Setting has no status field.
     */
    public Setting() {
        create();
    }

    public Integer getSettingID() {
        return settingID;
    }

    public void setSettingID(Integer settingID) {
        Integer oldSettingID = this.settingID;
        this.settingID = settingID;
        changeSupport.firePropertyChange("settingID", oldSettingID, settingID);
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Fires with the old and new Date, so bound date fields refresh.
     */
    public void setStartDate(Date startDate) {
        Date oldStartDate = this.startDate;
        this.startDate = startDate;
        changeSupport.firePropertyChange("startDate", oldStartDate, startDate);
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        Date oldEndDate = this.endDate;
        this.endDate = endDate;
        changeSupport.firePropertyChange("endDate", oldEndDate, endDate);
    }

    public Subaccount getAccountsReceivableID() {
        return accountsReceivableID;
    }

    public void setAccountsReceivableID(Subaccount accountsReceivableID) {
        Subaccount oldAccountsReceivableID = this.accountsReceivableID;
        this.accountsReceivableID = accountsReceivableID;
        changeSupport.firePropertyChange("accountsReceivableID", oldAccountsReceivableID, accountsReceivableID);
    }

    public Subaccount getAccountsPayableID() {
        return accountsPayableID;
    }

    public void setAccountsPayableID(Subaccount accountsPayableID) {
        Subaccount oldAccountsPayableID = this.accountsPayableID;
        this.accountsPayableID = accountsPayableID;
        changeSupport.firePropertyChange("accountsPayableID", oldAccountsPayableID, accountsPayableID);
    }

    public Subaccount getAdvancesID() {
        return advancesID;
    }

    public void setAdvancesID(Subaccount advancesID) {
        Subaccount oldAdvancesID = this.advancesID;
        this.advancesID = advancesID;
        changeSupport.firePropertyChange("advancesID", oldAdvancesID, advancesID);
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
     * Unlike the setters above, the audit date setters fire no property change.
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
     * String.valueOf turns a null id into the text "null" rather than returning null.
     */
    @Override
    public String toString() {
        return String.valueOf(settingID);
    }

    @Override
    public Object getPrimarykey() {
        return settingID;
    }

    /**
     * Start is checked, then end, then order. before is strict, so equal start and end dates pass.
     * An end one day before the start fails with the End Date versus Start Date message.
     */
    @Override
    public String getSaveError() {
        if (startDate == null) {
            return msgValueRequired("Start Date");
        }
        if (endDate == null) {
            return msgValueRequired("End Date");
        }
        if (endDate.before(startDate)) {
            return msgValueCannotBeBefore("End Date", "Start Date");
        }
        return msgNoError();
    }


}

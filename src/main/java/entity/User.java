/*
 * Maps the user table to a JPA entity keyed by a user code that the caller supplies. It also holds
 * a password, a link to a Usergroup, a boolean confi flag, a status and audit fields. The code,
 * password, group, flag, status and audit-ID setters fire property changes through changeSupport,
 * while the date setters do not. Before a save, getSaveError checks the code, then the password,
 * then the group.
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
@Table(name = "user")
public class User extends BaseEntity implements Serializable {

    /**
     * Nothing generates this key, so it must be set before the row is saved. toString and
     * getPrimarykey both return it, and the column holds at most 15 characters.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "UserCode", length = 15)
    private String userCode;

    @Column(name = "Password", length = 45)
    private String password;

    /**
     * The GroupCode column holds the key of the linked Usergroup. No cascade is declared, so
     * saving a user does not save its group.
     */
    @JoinColumn(name = "GroupCode", referencedColumnName = "GroupCode")
    @ManyToOne
    private Usergroup groupCode;

    /**
     * A primitive boolean, so a new user starts with false and the value can never be null.
     */
    @Column(name = "Confi")
    private boolean confi;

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
     * Runs create() and starts status at 'A'. JPA also calls this constructor when it loads a row,
     * then overwrites the fields with the stored values.
     */
    public User() {
        create();
        this.status = 'A';
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        String oldUserCode = this.userCode;
        this.userCode = userCode;
        changeSupport.firePropertyChange("userCode", oldUserCode, userCode);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        String oldPassword = this.password;
        this.password = password;
        changeSupport.firePropertyChange("password", oldPassword, password);
    }

    public Usergroup getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(Usergroup groupCode) {
        Usergroup oldGroupCode = this.groupCode;
        this.groupCode = groupCode;
        // Fires with the Usergroup objects themselves as the old and new values, not with their
        // codes.
        changeSupport.firePropertyChange("groupCode", oldGroupCode, groupCode);
    }

    public boolean isConfi() {
        return confi;
    }

    public void setConfi(boolean confi) {
        boolean oldConfi = this.confi;
        this.confi = confi;
        changeSupport.firePropertyChange("confi", oldConfi, confi);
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
        // Text views of a user show the code, or null before one is set.
        return userCode;
    }

    @Override
    public Object getPrimarykey() {
        return userCode;
    }

    @Override
    public String getSaveError() {
        // The checks run in order and stop at the first failure. For example, with a blank code
        // and no group, only the "User Code" message comes back.
        if (userCode == null || userCode.trim().isEmpty()) {
            return msgValueRequired("User Code");
        }
        // A password made only of spaces fails as well, because trim() leaves "".
        if (password == null || password.trim().isEmpty()) {
            return msgValueRequired("Password");
        }
        // Only the presence of a group is checked here, not its status.
        if (groupCode == null) {
            return msgValueRequired("Group");
        }
        return msgNoError();
    }


}

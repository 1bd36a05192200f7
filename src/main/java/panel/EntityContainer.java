/*
 * Holds nine entity properties, one per edit panel's entity; each setter stores the new value and
 * fires a property change under the property's own name, which makes bindings on paths such as
 * account.accountName reread when the entity is swapped. Listeners register through the add and
 * remove methods, backed by one PropertyChangeSupport. AccountPanel and HeadAccountPanel each
 * build their own instance and use only the property for their entity.
 */
package panel;

import entity.Account;
import entity.Headaccount;
import entity.Series;
import entity.Setting;
import entity.Subaccount;
import entity.Subsidiary;
import entity.Subsidiarytype;
import entity.User;
import entity.Usergroup;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Holds the entity an edit panel shows, so the panel's bindings follow it as it changes.
 */
public class EntityContainer {

    /**
     * Fires events with this container as their source. PropertyChangeSupport drops an event whose
     * old and new values are equal and non-null, so setting the same entity again does not make
     * bindings reread it.
     */
    private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private Account account;
    private Headaccount headaccount;
    private Series series;
    private Setting setting;
    private Subaccount subaccount;
    private Subsidiary subsidiary;
    private Subsidiarytype subsidiarytype;
    private User user;
    private Usergroup usergroup;

    public Account getAccount() {
        return account;
    }

    /**
     * The old value is read before the assignment so the event carries both; when either side is
     * null the event always fires.
     */
    public void setAccount(Account account) {
        Account oldAccount = this.account;
        this.account = account;
        changeSupport.firePropertyChange("account", oldAccount, account);
    }

    public Headaccount getHeadaccount() {
        return headaccount;
    }

    public void setHeadaccount(Headaccount headaccount) {
        Headaccount oldHeadaccount = this.headaccount;
        this.headaccount = headaccount;
        changeSupport.firePropertyChange("headaccount", oldHeadaccount, headaccount);
    }

    public Series getSeries() {
        return series;
    }

    public void setSeries(Series series) {
        Series oldSeries = this.series;
        this.series = series;
        changeSupport.firePropertyChange("series", oldSeries, series);
    }

    public Setting getSetting() {
        return setting;
    }

    public void setSetting(Setting setting) {
        Setting oldSetting = this.setting;
        this.setting = setting;
        changeSupport.firePropertyChange("setting", oldSetting, setting);
    }

    public Subaccount getSubaccount() {
        return subaccount;
    }

    public void setSubaccount(Subaccount subaccount) {
        Subaccount oldSubaccount = this.subaccount;
        this.subaccount = subaccount;
        changeSupport.firePropertyChange("subaccount", oldSubaccount, subaccount);
    }

    public Subsidiary getSubsidiary() {
        return subsidiary;
    }

    public void setSubsidiary(Subsidiary subsidiary) {
        Subsidiary oldSubsidiary = this.subsidiary;
        this.subsidiary = subsidiary;
        changeSupport.firePropertyChange("subsidiary", oldSubsidiary, subsidiary);
    }

    public Subsidiarytype getSubsidiarytype() {
        return subsidiarytype;
    }

    public void setSubsidiarytype(Subsidiarytype subsidiarytype) {
        Subsidiarytype oldSubsidiarytype = this.subsidiarytype;
        this.subsidiarytype = subsidiarytype;
        changeSupport.firePropertyChange("subsidiarytype", oldSubsidiarytype, subsidiarytype);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        User oldUser = this.user;
        this.user = user;
        changeSupport.firePropertyChange("user", oldUser, user);
    }

    public Usergroup getUsergroup() {
        return usergroup;
    }

    public void setUsergroup(Usergroup usergroup) {
        Usergroup oldUsergroup = this.usergroup;
        this.usergroup = usergroup;
        changeSupport.firePropertyChange("usergroup", oldUsergroup, usergroup);
    }

    /**
     * Bindings that watch this container's properties subscribe here; a listener added twice is
     * notified twice.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes one registration of the listener; a listener that was never added is ignored.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}

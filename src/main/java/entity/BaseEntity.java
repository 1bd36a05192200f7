/*
 * Abstract base for persisted entities that supplies audit stamping, change notification and
 * save-validation helpers. Subclasses hold the created and updated fields and fire events through
 * the shared changeSupport. create() stamps the creator and creation time from the logged-in user,
 * and update() stamps the updater and update time the same way. addUpdateListener() connects the
 * two, so that a later real change to any other property restamps the update fields.
 * getSaveError(List) checks detail rows through each subclass's own getSaveError(), and the msg
 * helpers build the message texts.
 */
package entity;

import common.LoginInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;
import java.util.List;

public abstract class BaseEntity {
     /**
      * Built in the field initializer, so it exists before any subclass constructor body runs and
      * setters called from there can fire safely; each entity instance gets its own listener list.
      */
     protected PropertyChangeSupport changeSupport = 
            new PropertyChangeSupport(this);
     
    public abstract Object getPrimarykey();
    /**
     * Must return exactly msgNoError() when the entity is valid, because getSaveError(List) treats
     * any other text as a failing row.
     */
    public abstract String getSaveError();
    
    public abstract String getCreatedID();
    public abstract void setCreatedID(String string);
    
    public abstract Date getCreatedDate();
    public abstract void setCreatedDate(Date date);
    
    public abstract void setUpdatedID(String createdID);
    public abstract String getUpdatedID();
    
    public abstract Date getUpdatedDate();
    public abstract void setUpdatedDate(Date date);
    
    /**
     * Does nothing when no user is logged in, leaving creator and creation date null; being final,
     * subclasses cannot change how creation is stamped.
     */
    public final void create(){
        if(LoginInfo.getUser() != null){
            this.setCreatedID(LoginInfo.getUser().getUserCode());
            this.setCreatedDate(new Date());
        }
    }
    
    public void update(){
        if(LoginInfo.getUser() != null){
            this.setUpdatedID(LoginInfo.getUser().getUserCode());
            this.setUpdatedDate(new Date());
        }
    }
    
    /**
     * Each call registers another listener, so calling it twice makes every change run update()
     * twice.
     */
    public void addUpdateListener(){
        addPropertyChangeListener(new PropertyChangeListener(){
            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                // Skips the two audit properties that update() itself sets, so stamping does not
                // re-enter update().
                if(!(pce.getPropertyName().equals("updatedDate")) && !(pce.getPropertyName().equals("updatedID"))){
                    // A new value of null counts as a change even if the old one was null too,
                    // since PropertyChangeSupport still delivers null-to-null events.
                    if(pce.getNewValue() == null || !pce.getNewValue().equals(pce.getOldValue())){
                        update();
                    }
                }
            }
        });
    }

    public String msgNoError() {
        return "OK";
    }

    public String msgValueRequired(String valueRequired) {
        return "Value required for " + valueRequired;
    }

    public String msgValueCannotBeZero(String value) {
        return "Value for " + value + " cannot be zero";
    }

    public String msgValueCannotBeNegative(String value) {
        return "Value for " + value + " cannot be negative";
    }

    public String msgValueCannotBeBefore(String value1, String value2) {
        return value1 + " cannot be before than " + value2;
    }

    public String msgValueCannotBeLater(String value1, String value2) {
        return value1 + " cannot be later than " + value2;
    }

    public String msgValueCannotBeMoreThan(String value1, String value2){
        return value1 + " cannot be more than " + value2;
    }

    public String msgStringMustBeAtLeast(String value, String value2) {
        return value + " must be at least " + value2 + " characters long";
    }

    public String msgStringMustBeExactly(String value, String length) {
        return value + " must be exactly " + length + " characters long";
    }

    /**
     * Returns only the first failing row, numbered from 1: if the second of three rows lacks a
     * name the result is "Detail row # 2: Value required for Subsidiary Name"; an empty list gives
     * "OK". Every element must be a BaseEntity or the cast throws.
     */
    public String getSaveError(List list) {
        String noError = this.msgNoError();
        String rowError = "";
        for (int i = 0; i < list.size(); i++){
            rowError = ((BaseEntity) list.get(i)).getSaveError();
            if(!rowError.equals(noError)){
                return "Detail row # " + Integer.toString(i+1) + ": " + rowError;
            }
        }
        return msgNoError();
    }

    /*
    property change listener
    */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(String propertyName, Object oldValue, Object newValue){
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Rounds half up to two decimals by scaling: 1.236 becomes 123.6, rounds to 124, and 1.24 is
     * returned; null passes through as null.
     */
    public static Double round2(Double value) {
        if(value == null){
            return null;
        }
        double rounded = value * 100;
        rounded = Math.round(rounded);
        rounded = rounded / 100;
        return rounded;
    }

    /**
     * Same scaling scheme at five decimals, using 100000 as the factor.
     */
    public static Double round5(Double value) {
        if(value == null){
            return null;
        }
        double rounded = value * 100000;
        rounded = Math.round(rounded);
        rounded = rounded / 100000;
        return rounded;
    }
    
    /**
     * Rounds up to i decimals toward positive infinity: 1.231 with i = 2 scales to 123.1, ceils to
     * 124 and returns 1.24, while -1.239 gives -1.23.
     */
    public static double ceil(double d, int i){
        double dd = d * Math.pow(10, i);
        dd = Math.ceil(dd);
        dd = dd/Math.pow(10, i);
        return dd;
        
    }
}

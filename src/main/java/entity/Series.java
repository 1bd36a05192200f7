/*
 * Persists the series table: a code typed by the user, a description, the last number issued and a
 * length. New instances start at 0 with length 8. Setters notify listeners through changeSupport,
 * except the two date setters, which only assign. getSaveError requires the code and lastSeries
 * and refuses a length shorter than the code. Unlike the other entities here, Series has no status
 * field.
 */
package entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@Entity
@Table(name = "series")
public class Series extends BaseEntity implements Serializable {

    /**
     * The code is the key and is not generated, so it must be set before saving.
     */
    @Id
    @Basic(optional = false)
    @Column(name = "SeriesCode", length = 25)
    private String seriesCode;

    @Column(name = "SeriesDesc", length = 100)
    private String seriesDesc;

    /**
     * A Long so it can be null. getSaveError rejects null, and the constructor starts it at 0.
     */
    @Column(name = "LastSeries")
    private Long lastSeries;

    @Column(name = "SeriesLength")
    private int seriesLength;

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
     * Calls create() first, then sets lastSeries to 0 and seriesLength to 8.
     */
    public Series() {
        create();
        this.lastSeries = 0L;
        this.seriesLength = 8;
    }

    public String getSeriesCode() {
        return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
        String oldSeriesCode = this.seriesCode;
        this.seriesCode = seriesCode;
        changeSupport.firePropertyChange("seriesCode", oldSeriesCode, seriesCode);
    }

    public String getSeriesDesc() {
        return seriesDesc;
    }

    public void setSeriesDesc(String seriesDesc) {
        String oldSeriesDesc = this.seriesDesc;
        this.seriesDesc = seriesDesc;
        changeSupport.firePropertyChange("seriesDesc", oldSeriesDesc, seriesDesc);
    }

    public Long getLastSeries() {
        return lastSeries;
    }

    /**
     * Fires with boxed Long values; an int-based setter would lose the null case.
     */
    public void setLastSeries(Long lastSeries) {
        Long oldLastSeries = this.lastSeries;
        this.lastSeries = lastSeries;
        changeSupport.firePropertyChange("lastSeries", oldLastSeries, lastSeries);
    }

    public int getSeriesLength() {
        return seriesLength;
    }

    public void setSeriesLength(int seriesLength) {
        int oldSeriesLength = this.seriesLength;
        this.seriesLength = seriesLength;
        changeSupport.firePropertyChange("seriesLength", oldSeriesLength, seriesLength);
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

    @Override
    public String toString() {
        return seriesCode;
    }

    @Override
    public Object getPrimarykey() {
        return seriesCode;
    }

    /**
     * The length check runs only after the code is known to be non-null. It compares against the
     * untrimmed length. With code "CHECKNO001" (10 characters) and the default length 8, 8 < 10
     * fails and the message carries "10". A length of 10 or more passes.
     */
    @Override
    public String getSaveError() {
        if (seriesCode == null || seriesCode.trim().isEmpty()) {
            return msgValueRequired("Series Code");
        }
        if (lastSeries == null) {
            return msgValueRequired("Last Series");
        }
        if (seriesLength < seriesCode.length()) {
            return msgStringMustBeAtLeast("Series Length", String.valueOf(seriesCode.length()));
        }
        return msgNoError();
    }


}

/*
 * EventParam is an ObjectBox entity that stores one event payload string together with a creation
 * time, a failure counter and an install flag.
 */
package com.calvofen.tba.data;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
@Keep
@SuppressWarnings("unused")
public final class EventParam {
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * The id stays 0 until EventParamCursor.put writes back the id the store assigned.
     */
    @Id
    private long id;
    private String paramString;
    /**
     * The date is the creation time in epoch milliseconds, set by the constructor.
     */
    private long date;
    private int failCount;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public boolean isInstall() {
        return isInstall;
    }

    public void setInstall(boolean install) {
        isInstall = install;
    }

    private boolean isInstall;

    /**
     * The no-argument constructor stores an empty payload and still stamps the current time.
     */
    public EventParam() {
        this("");
    }

    public EventParam(@NonNull String paramString) {
        this.paramString = paramString;
        date = System.currentTimeMillis();
    }

    public String getParamString() {
        return paramString;
    }

    public void setParamString(@NonNull String paramString) {
        this.paramString = paramString;
    }

}

/*
 * Plain mutable record holding an id, a network type, a time value and three text values (download
 * speed, upload speed and ms). Each value is exposed both as a public field and through a matching
 * getter and setter, and none of them does any validation.
 */
package com.brarefen.basics.entitys;

public class ReferenceEntity {
    /**
     * Boxed, so it stays null until assigned; the no-argument constructor leaves it null.
     */
    public Long _id;
    public String networkType;
    /**
     * Primitive long, so an entity built with the empty constructor has time 0 rather than null.
     */
    public long time;
    public String downloadSpeed;
    public String uploadSpeed;
    public String ms;

    public ReferenceEntity(Long _id, String networkType, long time, String downloadSpeed, String uploadSpeed, String ms) {
        this._id = _id;
        this.networkType = networkType;
        this.time = time;
        this.downloadSpeed = downloadSpeed;
        this.uploadSpeed = uploadSpeed;
        this.ms = ms;
    }

    public ReferenceEntity() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setDownloadSpeed(String downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public String getUploadSpeed() {
        return uploadSpeed;
    }

    public void setUploadSpeed(String uploadSpeed) {
        this.uploadSpeed = uploadSpeed;
    }

    public String getMs() {
        return ms;
    }

    public void setMs(String ms) {
        this.ms = ms;
    }
}

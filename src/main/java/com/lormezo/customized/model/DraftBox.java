/*
 * greenDAO entity for a saved draft. Each field is a column: the owning user id, the local video
 * path, the title, an int visibility setting, a place name with its coordinates, and an update
 * time. All accessors read or write one field and do no checks.
 */
package com.lormezo.customized.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A recorded video not yet published: its file and the publish settings chosen so far.
 */
@Entity
public class DraftBox {

    /**
     * A Long that may be null: greenDAO assigns the next key when a row is inserted with a null
     * id.
     */
    @Id(autoincrement = true)
    private Long id;
    private String userId;
    private String videoPath;
    private String title;
    private int visible;
    private String location;
    /**
     * Primitive doubles cannot be null, so a draft saved without a location stores 0.0 for both
     * coordinates.
     */
    private double longitude;
    private double latitude;
    private long updateTime;

    /**
     * Takes every column in field order. Pass null as id for a draft that has not been stored yet.
     */
    public DraftBox(Long id, String userId, String videoPath, String title, int visible, String location, double longitude, double latitude, long updateTime) {
        this.id = id;
        this.userId = userId;
        this.videoPath = videoPath;
        this.title = title;
        this.visible = visible;
        this.location = location;
        this.longitude = longitude;
        this.latitude = latitude;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVisible() {
        return this.visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}

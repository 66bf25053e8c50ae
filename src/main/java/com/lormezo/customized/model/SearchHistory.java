/*
 * Maps one greenDAO row of search history: the searched text, the user it belongs to and a long
 * time value, with plain accessors only.
 */
package com.lormezo.customized.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A keyword a user searched, kept per user id; searching it again updates creatTime.
 */
@Entity
public class SearchHistory {

    @Id(autoincrement = true)
    private Long id;
    private String content;
    private String userId;
    /**
     * Changing this through setCreatTime alters only this object until the row is written back to
     * the database.
     */
    private long creatTime;

    /**
     * A null id lets the database assign the key on insert.
     */
    public SearchHistory(Long id, String content, String userId, long creatTime) {
        this.id = id;
        this.content = content;
        this.userId = userId;
        this.creatTime = creatTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getCreatTime() {
        return this.creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }
}

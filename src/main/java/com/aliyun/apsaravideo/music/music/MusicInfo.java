/*
 * Holds one track's details; the adapter reads name, artist and duration in milliseconds, and the
 * empty constructor builds its blank first entry.
 */
package com.aliyun.apsaravideo.music.music;

/**
 * 音乐信息
 */
public class MusicInfo {


    public int index;

    public String url;
    public String path;
    /**
     * 文件大小
     */
    public long fileSize;
    /**
     * 歌名
     */
    public String name;
    /**
     * 歌手
     */
    public String artist;
    /**
     * 专辑
     */
    public String album;
    /**
     * 时长 ms
     */
    public int duration;

    public MusicInfo(String name, String artist, String album) {
        this.name = name;
        this.artist = artist;
        this.album = album;
    }

    /**
     * Leaves every field at its default: null strings and zero numbers.
     */
    public MusicInfo() {

    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAlbum() {
        return album;
    }
}

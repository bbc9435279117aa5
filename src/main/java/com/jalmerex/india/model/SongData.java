/*
 * Holds one song's artist, title, data string, id, duration and Uri, filled in through setters
 * rather than from JSON. It is declared Serializable so it can be passed between components. Every
 * field starts as null or zero until its setter is called.
 */
package com.jalmerex.india.model;

import android.net.Uri;

import java.io.Serializable;

public class SongData implements Serializable {

    /**
     * Four string fields share one declaration; SongData here is also the name of the class
     * itself.
     */
    private String SongArtist, SongTitle, SongData, SongId;
    /**
     * A plain int that starts at 0 until setSongDuration is called.
     */
    private int SongDuration;
    private Uri SongUri;

    public void setSongId(String songId) {
        SongId = songId;
    }

    public String getSongArtist() {
        return SongArtist;
    }

    public void setSongArtist(String songArtist) {
        this.SongArtist = songArtist;
    }

    public String getSongTitle() {
        return SongTitle;
    }

    public void setSongTitle(String songTitle) {
        this.SongTitle = songTitle;
    }

    public String getSongData() {
        return SongData;
    }

    public void setSongData(String songData) {
        this.SongData = songData;
    }

    public int getSongDuration() {
        return SongDuration;
    }

    public void setSongDuration(int songDuration) {
        this.SongDuration = songDuration;
    }

    public Uri getSongUri() {
        return SongUri;
    }

    public void setSongUri(Uri songUri) {
        this.SongUri = songUri;
    }
}

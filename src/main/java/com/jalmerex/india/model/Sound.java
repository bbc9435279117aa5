/*
 * Holds a sound's url and name, both set through its two setters.
 */
package com.jalmerex.india.model;

public class Sound {

    private String url;
    private String name;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * One effect entry from the effect list reply: id, version, name, the effect and magicEffect
 * strings, a thumbnail and a sticker. It is read-only once Gson fills it.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EffectRowModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("version")
    @Expose
    private Integer version;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("effect")
    @Expose
    private String effect;
    @SerializedName("magicEffect")
    @Expose
    private String magicEffect;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("sticker")
    @Expose
    private String sticker;


    public String getSticker() {
        return sticker;
    }

    public String getId() {
        return id;
    }

    public Integer getVersion() {
        return version;
    }

    public String getName() {
        return name;
    }

    public String getEffect() {
        return effect;
    }

    public String getMagicEffect() {
        return magicEffect;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}

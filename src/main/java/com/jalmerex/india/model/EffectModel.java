/*
 * One page of effect rows as parsed by Gson, together with the page number and page size the reply
 * reports.
 */
package com.jalmerex.india.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EffectModel {
    @SerializedName("rows")
    @Expose
    private List<EffectRowModel> rows = null;
    @SerializedName("page")
    @Expose
    private Integer page;
    @SerializedName("pageSize")
    @Expose
    private Integer pageSize;

    public List<EffectRowModel> getRows() {
        return rows;
    }

    public void setRows(List<EffectRowModel> rows) {
        this.rows = rows;
    }

    public Integer getPage() {
        return page;
    }



    public Integer getPageSize() {
        return pageSize;
    }


}

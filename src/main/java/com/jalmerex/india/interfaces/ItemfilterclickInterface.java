/*
 * Listener for filter items: each callback gets a list position and a FilterRender, and
 * deselection gets the position that was selected before.
 */
package com.jalmerex.india.interfaces;

import cn.ezandroid.ezfilter.core.FilterRender;

public interface ItemfilterclickInterface {


    void onfilterClick(int pos ,FilterRender filterRender);

    void onEffectSelect(int pos, FilterRender filterRender);
    void oneffctDeselect(int previousSelectedpos, FilterRender filterRender);

}

// Stand-in for EZFilter's Sticker (not served by Maven): the components a sticker is made of.
package cn.ezandroid.ezfilter.extra.sticker.model;

import java.util.List;

public class Sticker {
    public List<Component> components;
}

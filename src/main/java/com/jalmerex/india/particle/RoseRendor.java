/*
 * Builds a sticker with one timed component taken from src and path, and installs it in a
 * StickerRender along with a screen anchor. The component and its texture anchor are filled in
 * first. ComponentConvert.convert is then applied to that same component with the path, and only
 * after that is the sticker set and the screen anchor assigned.
 */
package com.jalmerex.india.particle;

import android.content.Context;
import android.util.Log;

import cn.ezandroid.ezfilter.extra.sticker.StickerRender;
import cn.ezandroid.ezfilter.extra.sticker.model.AnchorPoint;
import cn.ezandroid.ezfilter.extra.sticker.model.Component;
import cn.ezandroid.ezfilter.extra.sticker.model.ScreenAnchor;
import cn.ezandroid.ezfilter.extra.sticker.model.Sticker;
import cn.ezandroid.ezfilter.extra.sticker.model.TextureAnchor;

import com.jalmerex.india.util.ComponentConvert;

import java.util.ArrayList;

public class RoseRendor extends StickerRender {

    public RoseRendor(Context context,String path,int duration, String src) {
        super(context);

        Log.e("TAG", "RoseRendor: Path==>"+path+"  src==>"+src );

        Sticker sticker = new Sticker();
        sticker.components = new ArrayList<>();

        Component component = new Component();
        // duration arrives in seconds and the component stores milliseconds, so 3 becomes 3000.
        // Arguments above about 2147483 overflow int.
        component.duration = duration * 1000;
        component.src = src;
        TextureAnchor textureAnchor = new TextureAnchor();
        textureAnchor.leftAnchor = new AnchorPoint(-1, 0, 0);
        textureAnchor.rightAnchor = new AnchorPoint(-2, 0, 0);
        // Copies the component's size as it stands before convert runs.
        textureAnchor.width = component.width;
        textureAnchor.height = component.height;
        component.textureAnchor = textureAnchor;

        sticker.components.add(component);

        ComponentConvert.convert(context, component,path);

        setSticker(sticker);

        ScreenAnchor screenAnchor1 = new ScreenAnchor();
        screenAnchor1.leftAnchor = new AnchorPoint(-1, 0, 0);
        screenAnchor1.rightAnchor = new AnchorPoint(-2, 0, 0);
        setScreenAnchor(screenAnchor1);
    }
}

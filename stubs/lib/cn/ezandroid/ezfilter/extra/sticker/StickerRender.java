// Stand-in for EZFilter's StickerRender (not served by Maven): a filter step drawing a sticker over the camera; no GL runs here.
package cn.ezandroid.ezfilter.extra.sticker;

import android.content.Context;

import cn.ezandroid.ezfilter.core.FilterRender;
import cn.ezandroid.ezfilter.extra.sticker.model.ScreenAnchor;
import cn.ezandroid.ezfilter.extra.sticker.model.Sticker;

public class StickerRender extends FilterRender {
    private final Context mContext;
    private Sticker mSticker;
    private ScreenAnchor mScreenAnchor;

    public StickerRender(Context context) {
        mContext = context;
    }

    public void setSticker(Sticker sticker) {
        mSticker = sticker;
    }

    public void setScreenAnchor(ScreenAnchor screenAnchor) {
        mScreenAnchor = screenAnchor;
    }
}

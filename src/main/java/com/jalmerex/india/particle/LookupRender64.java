package com.jalmerex.india.particle;

import android.content.Context;

/**
 * LookupRender over a drawable, named for its lookup image's width (64 px); the table's layout is
 * still read from the image itself.
 */
public class LookupRender64 extends LookupRender {
    public LookupRender64(Context context, int drawableRes) {
        super(context, drawableRes);
    }
}

package com.jalmerex.india.particle;

import android.content.Context;

/**
 * LookupRender over a drawable, named for its lookup image's width (512 px); the table's layout is
 * still read from the image itself.
 */
public class LookupRender512 extends LookupRender {
    public LookupRender512(Context context, int drawableRes) {
        super(context, drawableRes);
    }
}

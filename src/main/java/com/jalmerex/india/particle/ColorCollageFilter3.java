package com.jalmerex.india.particle;

import android.content.Context;

/**
 * Colour collage 9: ColorCollageFilter2's tinted tiles in a 3x3 grid.
 */
public class ColorCollageFilter3 extends ColorCollageFilter2 {
    public ColorCollageFilter3(Context context) {
        super(3);
    }
}

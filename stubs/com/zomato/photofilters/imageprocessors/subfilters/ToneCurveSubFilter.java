// Stand-in for the photo filter library (com.zomato.photofilters), which no registry serves.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.a.a;
import com.zomato.photofilters.a.b;
import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ToneCurveSubFilter implements SubFilter {

    private int[] red;
    private int[] green;
    private int[] blue;

    // Knots per channel; pass the same knots three times for one RGB curve.
    public ToneCurveSubFilter(b[] redKnots, b[] greenKnots, b[] blueKnots) {
        red = a.a(redKnots);
        green = a.a(greenKnots);
        blue = a.a(blueKnots);
    }

    @Override
    public void process(int[] pixels) {
        NativeImageProcessor.applyRGBCurve(pixels, red, green, blue);
    }
}

// Stand-in for the photo filter library (com.zomato.photofilters), which no registry serves.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.geometry.BezierSpline;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ToneCurveSubFilter implements SubFilter {

    private int[] red;
    private int[] green;
    private int[] blue;

    // Knots per channel; pass the same knots three times for one RGB curve.
    public ToneCurveSubFilter(Point[] redKnots, Point[] greenKnots, Point[] blueKnots) {
        red = BezierSpline.curveGenerator(redKnots);
        green = BezierSpline.curveGenerator(greenKnots);
        blue = BezierSpline.curveGenerator(blueKnots);
    }

    @Override
    public void process(int[] pixels) {
        NativeImageProcessor.applyRGBCurve(pixels, red, green, blue);
    }
}

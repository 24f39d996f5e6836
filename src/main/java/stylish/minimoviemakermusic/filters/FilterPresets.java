/*
 * Builds fixed filter presets, and each call returns a new Filter, so callers never share one
 * instance. Tone curve knots are (input, output) pairs on 0..255 levels, given once per colour
 * channel.
 */
package stylish.minimoviemakermusic.filters;

import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;

public class FilterPresets {

    // Brighter middle tones.
    public static Filter firstPreset() {
        // The same array serves all three channels, so each maps input 120 to 150 while 0 and 255
        // stay fixed.
        Point[] knots = {new Point(0, 0), new Point(120, 150), new Point(255, 255)};
        Filter filter = new Filter();
        filter.addSubFilter(new ToneCurveSubFilter(knots, knots, knots));
        return filter;
    }

    // Warm: more red, less blue.
    public static Filter secondPreset() {
        Filter filter = new Filter();
        // The middle channel gets only the end knots (0,0) and (255,255); the first lifts 125 to
        // 150 and the last lowers 130 to 105.
        filter.addSubFilter(new ToneCurveSubFilter(
                new Point[]{new Point(0, 0), new Point(125, 150), new Point(255, 255)},
                new Point[]{new Point(0, 0), new Point(255, 255)},
                new Point[]{new Point(0, 0), new Point(130, 105), new Point(255, 255)}));
        return filter;
    }

    public static Filter thirdPreset() {
        Filter filter = new Filter();
        filter.addSubFilter(new BrightnessSubFilter(40));
        return filter;
    }

    // Faded colours.
    public static Filter fourthPreset() {
        Filter filter = new Filter();
        filter.addSubFilter(new SaturationSubFilter(0.2f));
        return filter;
    }

    public static Filter fifthPreset() {
        Filter filter = new Filter();
        filter.addSubFilter(new ContrastSubFilter(1.6f));
        filter.addSubFilter(new SaturationSubFilter(1.4f));
        return filter;
    }

    // Blue tint.
    public static Filter sixthPreset() {
        Filter filter = new Filter();
        filter.addSubFilter(new ColorOverlaySubFilter(80, 0f, 0.2f, 0.6f));
        return filter;
    }
}

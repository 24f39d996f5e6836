// Stand-in for the photo filter library (com.zomato.photofilters), which no registry serves.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubFilter implements SubFilter {

    private int depth;
    private float red;
    private float green;
    private float blue;

    // Adds depth * red/green/blue (0..1) to each channel.
    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        this.depth = depth;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void process(int[] pixels) {
        NativeImageProcessor.doColorOverlay(pixels, depth, red, green, blue);
    }
}

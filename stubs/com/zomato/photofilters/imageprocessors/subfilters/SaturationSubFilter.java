// Stand-in for the photo filter library (com.zomato.photofilters), which no registry serves.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class SaturationSubFilter implements SubFilter {

    private float level;

    public SaturationSubFilter(float level) {
        this.level = level;
    }

    @Override
    public void process(int[] pixels) {
        NativeImageProcessor.doSaturation(pixels, level);
    }
}

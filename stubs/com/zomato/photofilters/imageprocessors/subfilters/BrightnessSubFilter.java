// Stand-in for the photo filter library (com.zomato.photofilters), which no registry serves.
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class BrightnessSubFilter implements SubFilter {

    private int value;

    public BrightnessSubFilter(int value) {
        this.value = value;
    }

    @Override
    public void process(int[] pixels) {
        NativeImageProcessor.doBrightness(pixels, value);
    }
}

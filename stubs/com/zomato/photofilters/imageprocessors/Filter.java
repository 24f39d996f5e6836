// Stand-in for the photo filter library (com.zomato.photofilters), which no registry serves.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {

    private List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    // Filters a mutable copy, so the given picture stays as it is.
    public Bitmap processFilter(Bitmap inputImage) {
        Bitmap outputImage = inputImage.copy(Bitmap.Config.ARGB_8888, true);
        int width = outputImage.getWidth();
        int height = outputImage.getHeight();
        int[] pixels = new int[width * height];
        outputImage.getPixels(pixels, 0, width, 0, 0, width, height);
        for (SubFilter subFilter : subFilters) {
            subFilter.process(pixels);
        }
        outputImage.setPixels(pixels, 0, width, 0, 0, width, height);
        return outputImage;
    }
}

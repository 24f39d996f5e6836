// Stand-in for the photo filter library (com.zomato.photofilters), which no registry serves.
package com.zomato.photofilters.imageprocessors;

public interface SubFilter {

    // Changes the ARGB pixels in place.
    void process(int[] pixels);
}

package stylish.minimoviemakermusic.filters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

public class FilterItem {

    public Bitmap image;
    // A filter with no subfilters leaves the picture as it is: the unfiltered choice.
    public Filter filter = new Filter();
}

/*
 * Callback through which a tapped filter preview hands its Filter on to be applied.
 */
package stylish.minimoviemakermusic.filters;

import com.zomato.photofilters.imageprocessors.Filter;

public interface FilterListener {

    void applyFilter(Filter filter);
}

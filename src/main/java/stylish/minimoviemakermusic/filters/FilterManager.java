/*
 * Keeps one static list of filter items for the whole app. Callers clear it, add items, then call
 * processItems to run each item's filter over its image and get the same list back.
 */
package stylish.minimoviemakermusic.filters;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FilterManager {

    private static List<FilterItem> filterItems = new ArrayList<>();

    public static void clearItems() {
        filterItems.clear();
    }

    public static void addItem(FilterItem item) {
        filterItems.add(item);
    }

    // processFilter works on a copy, so the items' shared image stays unfiltered.
    public static List<FilterItem> processItems(Context context) {
        // Each item's image is replaced by its filter's output, so a second call filters the
        // result of the first.
        for (FilterItem item : filterItems) {
            item.image = item.filter.processFilter(item.image);
        }
        return filterItems;
    }
}

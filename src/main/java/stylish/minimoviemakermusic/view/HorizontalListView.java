/*
 * A HorizontalScrollView with no added behaviour, exposing only the constructor used when
 * inflating from XML.
 */
package stylish.minimoviemakermusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalListView extends HorizontalScrollView {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

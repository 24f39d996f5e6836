/*
 * Extends GridView with an edit mode for moving one item. startEditMode records the start position
 * and tells the listener. While the mode is on, lifting the finger over another item reports the
 * start and end positions before the mode ends. setOnDragListener must come before startEditMode,
 * which calls the listener directly.
 */
package stylish.minimoviemakermusic.customdrag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class DynamicGridView extends GridView {

    private OnDragListener dragListener;
    private boolean editMode = false;
    private int startPosition;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    public void startEditMode(int position) {
        editMode = true;
        startPosition = position;
        dragListener.onDragStarted(position);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void stopEditMode() {
        editMode = false;
        invalidateViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside edit mode the grid scrolls and clicks as usual. Inside it, every event is
        // consumed, so nothing scrolls or clicks until the finger lifts or the gesture is
        // cancelled.
        if (!editMode) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                int endPosition = pointToPosition((int) event.getX(), (int) event.getY());
                // Dropping outside any item (INVALID_POSITION) or back on the start item reports
                // nothing.
                if (endPosition != INVALID_POSITION && endPosition != startPosition) {
                    dragListener.onDragPositionsChanged(startPosition, endPosition);
                }
                stopEditMode();
                break;
            case MotionEvent.ACTION_CANCEL:
                stopEditMode();
                break;
        }
        return true;
    }

    public interface OnDragListener {

        void onDragStarted(int position);

        void onDragPositionsChanged(int startPosition, int endPosition);
    }
}

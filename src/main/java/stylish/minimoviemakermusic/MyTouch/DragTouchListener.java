/*
 * Lets a view be dragged by setting its translation from raw screen coordinates, which the view's
 * own movement does not shift.
 */
package stylish.minimoviemakermusic.MyTouch;

import android.view.MotionEvent;
import android.view.View;

public class DragTouchListener implements View.OnTouchListener {

    private float startX;
    private float startY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the grab offset: with translation 50 and a touch at raw x 300, startX is
                // 250, and a move to 320 sets translation 70.
                startX = event.getRawX() - v.getTranslationX();
                startY = event.getRawY() - v.getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                v.setTranslationX(event.getRawX() - startX);
                v.setTranslationY(event.getRawY() - startY);
                break;
        }
        // Returning true for the down event keeps the move events coming to this view.
        return true;
    }
}

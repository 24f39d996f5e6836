/*
 * A draggable sticker: a square frame holding an image with a white border and a delete mark in
 * its top-right corner. Touching it first calls the listener, then shows its own border and mark
 * and records the finger's offset, so that later moves drag it by translation. Tapping the mark
 * removes the sticker from its parent. setControlItemsHidden switches the border and the mark
 * together.
 */
package stylish.minimoviemakermusic.sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import stylish.minimoviemakermusic.R;

/**
 * A FrameLayout holding the sticker image and its delete mark, so the activity's loops that set
 * every ImageView they find by id to GONE leave the sticker itself visible.
 */
public class StickerView extends FrameLayout {

    private ImageView image;
    private ImageView deleteMark;
    private GradientDrawable border;
    private StickerCallbacks.ControlsListener listener;
    /**
     * Raw finger position minus the translation at ACTION_DOWN; keeping this offset stops the
     * sticker jumping under the finger on the first move.
     */
    private float startX;
    private float startY;

    public StickerView(Context context, StickerCallbacks.ControlsListener listener) {
        super(context);
        this.listener = listener;
        // Thirty dp in pixels. The sticker is a square five times this size, with the image inset
        // by half of it on each side, so at density 1 that is 150 px with 15 px margins and a 30
        // px delete mark.
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setLayoutParams(new FrameLayout.LayoutParams(size * 5, size * 5, Gravity.CENTER));

        border = new GradientDrawable();
        border.setStroke(3, Color.WHITE);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setPadding(5, 5, 5, 5);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.setMargins(size / 2, size / 2, size / 2, size / 2);
        addView(image, imageParams);

        deleteMark = new ImageView(context);
        deleteMark.setImageResource(R.drawable.remove);
        // The sticker must be attached to a ViewGroup parent when the mark is tapped, since
        // getParent() is cast and used directly.
        deleteMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        addView(deleteMark, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        setControlItemsHidden(false);
    }

    public void setImageResource(int resId) {
        image.setImageResource(resId);
    }

    public void setControlItemsHidden(boolean hidden) {
        image.setBackground(hidden ? null : border);
        deleteMark.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The listener runs before this sticker shows its controls, so whatever the
                // listener hides, this sticker's border and mark end up visible.
                listener.onHideControls();
                setControlItemsHidden(false);
                startX = event.getRawX() - getTranslationX();
                startY = event.getRawY() - getTranslationY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With no translation, a down at raw (5, 5) stores start (5, 5); a move to (25,
                // 45) then sets translation (20, 40).
                setTranslationX(event.getRawX() - startX);
                setTranslationY(event.getRawY() - startY);
                break;
        }
        // Returning true for every action claims the gesture, which is what makes the following
        // ACTION_MOVE events arrive here.
        return true;
    }
}

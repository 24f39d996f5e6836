/*
 * Declares the single callback a sticker uses to ask its host to hide controls.
 */
package stylish.minimoviemakermusic.sticker;

public class StickerCallbacks {

    public interface ControlsListener {
        void onHideControls();
    }
}

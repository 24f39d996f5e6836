/*
 * Holds one slide position, starting at 0, in a static field shared across the app.
 */
package stylish.minimoviemakermusic;

public class SlideShowState {

    public static int position = 0;
}

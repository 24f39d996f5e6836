/*
 * Loads bundled font files from the app's assets folder, one static method per font, each taking a
 * Context only to reach its AssetManager. Every call builds a new Typeface from the asset with no
 * caching, so callers that apply a font repeatedly should keep the returned object. A path that
 * matches no asset makes Typeface.createFromAsset throw a RuntimeException rather than return
 * null.
 */
package stylish.minimoviemakermusic.utils;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

    /**
     * Asset paths are case-sensitive, so upper-case names such as this one must match the file
     * exactly.
     */
    public static Typeface blackJar(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/BLACKJAR.TTF");
    }

    public static Typeface blkChcry(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/BLKCHCRY.TTF");
    }

    public static Typeface constanb(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/constanb.ttf");
    }

    public static Typeface hemiHead(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/hemi_head.ttf");
    }

    public static Typeface hotPizza(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/hotpizza.ttf");
    }

    public static Typeface ringm(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/RINGM.TTF");
    }

    public static Typeface sportsNight(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/SFSportsNightNS.ttf");
    }

    public static Typeface shindler(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/ShindlerFont.ttf");
    }

    /**
     * fontStyle1 to fontStyle11 map to FontStyle1.ttf through FontStyle11.ttf, so adding another
     * means adding both the asset and a method.
     */
    public static Typeface fontStyle1(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/FontStyle1.ttf");
    }

    public static Typeface fontStyle2(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/FontStyle2.ttf");
    }

    public static Typeface fontStyle3(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/FontStyle3.ttf");
    }

    public static Typeface fontStyle4(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/FontStyle4.ttf");
    }

    public static Typeface fontStyle5(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/FontStyle5.ttf");
    }

    public static Typeface fontStyle6(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/FontStyle6.ttf");
    }

    public static Typeface fontStyle7(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/FontStyle7.ttf");
    }

    public static Typeface fontStyle8(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/FontStyle8.ttf");
    }

    public static Typeface fontStyle9(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/FontStyle9.ttf");
    }

    public static Typeface fontStyle10(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/FontStyle10.ttf");
    }

    public static Typeface fontStyle11(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/FontStyle11.ttf");
    }
}

/*
 * Extends Application to keep process-wide state: public static flags, ad unit identifier strings,
 * link strings and bitmap lists. It also has three instance bitmaps reached through plain getters
 * and setters. Static fields live as long as the class is loaded, so bitmaps stored there stay
 * referenced until they are replaced or cleared.
 */
package app.lorvenia.pipeffect;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.List;

public class Global extends Application {

    public static boolean isAdVisible = true;
    public static boolean download = false;

    public static String BANNER_AD_PUB_ID1 = "YOUR_BANNER_AD_UNIT_ID_1";
    public static String BANNER_AD_PUB_ID = "YOUR_BANNER_AD_UNIT_ID";
    public static String INTRESTITIAL_AD_PUB_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static String UC_BANNER = "YOUR_UC_BANNER_ID";
    public static String UC_BANNER1 = "YOUR_UC_BANNER_ID_1";
    public static String UC_INT = "YOUR_UC_INTERSTITIAL_ID";


    /**
     * These stay null until some class assigns them; nothing here sets them.
     */
    public static String RATE_APP_LINK;
    public static String MORE_APP_LINK;
    public static List<Bitmap> pip1bitmap;
    public static List<Bitmap> pip2bitmap;
    public static Bitmap pip2bitmap2;
    public static Bitmap pip1bitmap1;


    /**
     * These are instance fields, so callers reach them through the Application object rather than
     * through the class.
     */
    Bitmap image;

    Bitmap bitmap_forground;

    Bitmap bitmap_background;


    public Bitmap getbitmap_background() {
        return bitmap_background;
    }

    public void setbitmap_background(Bitmap image) {
        this.bitmap_background = image;
    }


    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getBitmap_forground() {
        return bitmap_forground;
    }

    public void setBitmap_forground(Bitmap bitmap_forground) {
        this.bitmap_forground = bitmap_forground;
    }


}

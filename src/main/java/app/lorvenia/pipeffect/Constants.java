/*
 * Holds request codes for camera and gallery picks and string keys for passing data between
 * screens. It also holds mutable public static fields that screens share: mostly paired int sizes,
 * plus selection, transition, style position, and a colour that starts as white.
 */
package app.lorvenia.pipeffect;

import android.graphics.Color;

public class Constants {

    public static final int REQUEST_CAMERA = 0;
    public static final int REQUEST_GALLERY = 1;
    public static final String KEY_BITMAP = "a1";
    public static final String KEY_URL = "a2";
    public static final String KEY_EFFECTS_LIST = "a3";
    public static final String KEY_SOURCE_ID = "a5";

    public static final String EXTRA_KEY_EFFECT = "e2";
    public static final String EXTRA_KEY_IMAGE_SOURCE = "e1";

    public static int wmask, hmask;
    public static String Category;
    public static int wres, hres;
    public static int wfram, hfram;
    public static int wimag_id, himag_id;
    public static int wcanv, hcanv;
    public static int worig, horig;
    public static int selection = 0;
    public static int transition = 1;
    public static int color = Color.WHITE;
    public static String name;
    public static int styleposition = 0;
    public static String xyz;
    public static int pos;
    public static String path = "";
}

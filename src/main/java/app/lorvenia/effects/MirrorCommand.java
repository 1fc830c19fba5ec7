/*
 * Flips a bitmap vertically or horizontally by building a scale Matrix and copying the pixels into
 * a new bitmap. The mode comes from the constructor and defaults to horizontal.
 */
package app.lorvenia.effects;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Mirror a bitmap.
 */
public class MirrorCommand implements ImageProcessingCommand {
    private static final String ID = "com.passiontocode.graphics.commands.MirrorCommand";
    private int type = FLIP_HORIZONTAL;

    public static final int FLIP_VERTICAL = 1;
    public static final int FLIP_HORIZONTAL = 2;

    public MirrorCommand() {

    }

    public MirrorCommand(int type) {
        this.type = type;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        if (type == FLIP_VERTICAL) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == FLIP_HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            // Any type other than the two FLIP constants yields null instead of a bitmap, so
            // callers must handle a null result.
            return null;
        }
        // Passing true for filter makes createBitmap smooth pixels while applying the matrix.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public String getId() {
        return ID;
    }
}

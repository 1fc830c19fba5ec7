package app.lorvenia.effects;

import android.graphics.Bitmap;

/**
 * Listener interface for image editting
 */
public interface ImageProcessorListener {
    /**
     * To implement to get informed when image transformation is terminated
     *
     * @param resultBitmap The result of the transformation
     */
    void onProcessEnd(Bitmap resultBitmap);

    /**
     * To implement to get informed when image transformation is started
     */
    void onProcessStart();
}

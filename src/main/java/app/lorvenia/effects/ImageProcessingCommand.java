package app.lorvenia.effects;

import android.graphics.Bitmap;

/**
 * Interface to apply image computation
 */
public interface ImageProcessingCommand {

    /**
     * Implement this method to process your bitmap.
     *
     * @param input The bitmap to be processed
     * @return The processed bitmap
     */
    Bitmap process(Bitmap input);

    /**
     * Returns an ID for the command.
     *
     * @return The ID of the command
     */
    String getId();
}

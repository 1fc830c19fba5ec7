/*
 * Provides a no-op command whose process returns the very same Bitmap object it receives, not a
 * copy, so any change affects both.
 */
package app.lorvenia.effects;

import android.graphics.Bitmap;

/**
 * An empty command : no transformation
 */
public class EmptyCommand implements ImageProcessingCommand {
    public static final String ID = "com.passiontocode.graphics.commands.EmptyCommand";

    @Override
    public Bitmap process(Bitmap bitmap) {
        return bitmap;
    }

    @Override
    public String getId() {
        return ID;
    }
}

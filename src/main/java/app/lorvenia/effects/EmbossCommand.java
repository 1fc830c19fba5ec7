/*
 * Embosses a bitmap by running a fixed 3x3 kernel through ConvolutionMatrix with Factor 1 and
 * Offset 0. The kernel weights add up to 1 (-2-1+0-1+1+1+0+1+2), which matches that factor.
 */
package app.lorvenia.effects;

import android.graphics.Bitmap;

/**
 * Emboss a bitmap.
 */
public class EmbossCommand implements ImageProcessingCommand {
    private static final String ID = "com.passiontocode.graphics.commands.EmbossCommand";

    private double[][] config = new double[][]{{-2, -1, 0}, {-1, 1, 1}, {0, 1, 2}};

    @Override
    public Bitmap process(Bitmap bitmap) {
        // The matrix is sized 3 to match the 3x3 config applied next.
        ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
        convMatrix.applyConfig(config);
        convMatrix.Factor = 1;
        convMatrix.Offset = 0;
        return ConvolutionMatrix.computeConvolution(bitmap, convMatrix);
    }

    @Override
    public String getId() {
        return ID;
    }
}

/*
 * Blurs a bitmap with a fixed 3x3 weighted kernel through ConvolutionMatrix. Each call first logs
 * the bitmap's width and height at error level.
 */
package app.lorvenia.effects;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * Gaussian Blur bitmap
 */
public class GaussianBlurCommand implements ImageProcessingCommand {

    private static final String ID = "com.passiontocode.graphics.commands.GaussianBlurCommand";

    private double[][] GaussianBlurConfig = new double[][]{
            {1, 2, 1},
            {2, 4, 2},
            {1, 2, 1}
    };

    @Override
    public Bitmap process(Bitmap bitmap) {
        Log.e("Width::::::::::::::::", bitmap.getWidth() + "");
        Log.e("Height::::::::::::::::", bitmap.getHeight() + "");
        ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
        convMatrix.applyConfig(GaussianBlurConfig);
        // 16 is the sum of the kernel weights (1+2+1+2+4+2+1+2+1), so Factor equals the total
        // weight.
        convMatrix.Factor = 16;
        convMatrix.Offset = 0;
        return ConvolutionMatrix.computeConvolution(bitmap, convMatrix);
    }

    @Override
    public final String getId() {
        return ID;
    }
}

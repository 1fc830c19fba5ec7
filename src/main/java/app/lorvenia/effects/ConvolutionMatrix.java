/*
 * Applies a square kernel to the RGB channels of a bitmap. A caller sizes the matrix, loads the
 * weights with applyConfig, may set Factor and Offset, and then passes the matrix to the static
 * computeConvolution, which reads all three from it.
 */
package app.lorvenia.effects;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A square kernel applied to each pixel's neighbourhood.
 */
public class ConvolutionMatrix {
    private double[][] kernel;
    public double Factor = 1;
    public double Offset = 0;

    public ConvolutionMatrix(int size) {
        kernel = new double[size][size];
    }

    /**
     * config must have at least size rows and columns. Any extra entries are ignored, and a
     * smaller array throws ArrayIndexOutOfBoundsException.
     */
    public void applyConfig(double[][] config) {
        for (int y = 0; y < kernel.length; y++) {
            for (int x = 0; x < kernel.length; x++) {
                kernel[y][x] = config[y][x];
            }
        }
    }

    /**
     * Returns a new bitmap: each pixel whose neighbourhood lies in src gets the kernel-weighted sum of it,
     * divided by Factor, plus Offset, clamped; the other pixels and the alpha stay as in src.
     */
    public static Bitmap computeConvolution(Bitmap src, ConvolutionMatrix matrix) {
        int width = src.getWidth();
        int height = src.getHeight();
        int size = matrix.kernel.length;
        // For an even size the window is off-centre: a size of 4 gives half 2, which covers
        // offsets -2 to +1.
        int half = size / 2;
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        // Starting from a copy is what leaves the border unchanged. With a 3x3 kernel on a 3x3
        // image, only pixel (1,1) is recomputed, and an image smaller than the kernel comes back
        // unchanged.
        int[] result = pixels.clone();

        for (int y = half; y < height - half; y++) {
            for (int x = half; x < width - half; x++) {
                double red = 0, green = 0, blue = 0;
                for (int j = 0; j < size; j++) {
                    for (int i = 0; i < size; i++) {
                        int pixel = pixels[(y + j - half) * width + (x + i - half)];
                        red += Color.red(pixel) * matrix.kernel[j][i];
                        green += Color.green(pixel) * matrix.kernel[j][i];
                        blue += Color.blue(pixel) * matrix.kernel[j][i];
                    }
                }
                // Each channel is divided first, then shifted by Offset, then clamped.
                result[y * width + x] = Color.argb(Color.alpha(pixels[y * width + x]),
                        clamp(red / matrix.Factor + matrix.Offset),
                        clamp(green / matrix.Factor + matrix.Offset),
                        clamp(blue / matrix.Factor + matrix.Offset));
            }
        }

        Bitmap output = Bitmap.createBitmap(width, height, src.getConfig());
        output.setPixels(result, 0, width, 0, 0, width, height);
        return output;
    }

    private static int clamp(double value) {
        // The cast truncates after clamping, so 127.9 becomes 127 and -3 becomes 0.
        return (int) Math.max(0, Math.min(255, value));
    }
}

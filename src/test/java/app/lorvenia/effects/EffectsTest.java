/*
 * Runs each effect command on tiny bitmaps built pixel by pixel under Robolectric and compares the
 * output with hand-computed values. bitmap builds an ARGB_8888 bitmap from row-major pixels, and
 * pixels reads one back in the same order.
 */
package app.lorvenia.effects;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    private static final int RED = Color.RED, BLUE = Color.BLUE;

    /**
     * The number of pixels given must equal width times height.
     */
    private static Bitmap bitmap(int width, int height, int... pixels) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    @Test
    public void gaussianBlurAveragesInnerPixelAndKeepsBorder() {
        int grey = Color.rgb(160, 160, 160);
        // Only the black centre has a full 3x3 neighbourhood, so it is the one pixel the blur
        // changes.
        Bitmap src = bitmap(3, 3, grey, grey, grey, grey, Color.BLACK, grey, grey, grey, grey);
        Bitmap blurred = new GaussianBlurCommand().process(src);
        // (12 * 160 + 4 * 0) / 16 = 120
        assertEquals(Color.rgb(120, 120, 120), blurred.getPixel(1, 1));
        // The corner is a border pixel and is copied unchanged.
        assertEquals(grey, blurred.getPixel(0, 0));
        // Proves the source bitmap is not modified.
        assertEquals(Color.BLACK, src.getPixel(1, 1));
    }

    @Test
    public void embossSumsKernelAndClamps() {
        int corner = Color.rgb(0, 100, 50), rest = Color.rgb(200, 0, 50);
        // Only the top-left neighbour differs, which isolates that one kernel weight.
        Bitmap src = bitmap(3, 3, corner, rest, rest, rest, rest, rest, rest, rest, rest);
        // kernel sum is 1, corner weight -2: red 200 + 2 * 200 = 600 -> 255, green -2 * 100 -> 0, blue 50
        assertEquals(Color.rgb(255, 0, 50), new EmbossCommand().process(src).getPixel(1, 1));
    }

    @Test
    public void mirrorSwapsSidesOrTopAndBottom() {
        Bitmap row = bitmap(2, 1, RED, BLUE);
        // MirrorCommand with no argument acts like FLIP_HORIZONTAL.
        assertArrayEquals(new int[]{BLUE, RED}, pixels(new MirrorCommand().process(row)));
        assertArrayEquals(new int[]{BLUE, RED}, pixels(new MirrorCommand(MirrorCommand.FLIP_HORIZONTAL).process(row)));
        Bitmap column = bitmap(1, 2, RED, BLUE);
        assertArrayEquals(new int[]{BLUE, RED}, pixels(new MirrorCommand(MirrorCommand.FLIP_VERTICAL).process(column)));
        // A mode that is neither flip gives null.
        assertNull(new MirrorCommand(0).process(row));
    }

    @Test
    public void emptyReturnsItsBitmap() {
        Bitmap src = bitmap(1, 1, RED);
        // The very same object comes back, not a copy.
        assertSame(src, new EmptyCommand().process(src));
    }
}

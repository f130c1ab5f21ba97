/*
 * Runs two Glide transcoders under Robolectric with the app-wide Glide pools.
 * BitmapDrawableTranscoder must wrap the very Bitmap it is handed, not a copy, and
 * GifBytesTranscoder must give back exactly the encoded bytes the GIF drawable was decoded from.
 * The GIF is decoded from a byte array through ByteBufferGifDecoder so the result can be compared
 * byte for byte.
 */
package app.transcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawableResource;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TranscodersTest {
    // A 1x1 GIF89a image.
    private static final byte[] GIF = {0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, (byte) 0x80, 0, 0,
            (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0, 0, 0, 0x21, (byte) 0xF9, 4, 1, 0, 0, 0, 0,
            0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B};

    @Test
    public void bitmapBecomesDrawableAndGifGivesItsBytesBack() {
        Context context = RuntimeEnvironment.getApplication();
        Glide glide = Glide.get(context);
        // The 4x3 size is arbitrary; only object identity is checked below.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        BitmapDrawable drawable = new BitmapDrawableTranscoder(context.getResources())
                .transcode(BitmapResource.obtain(bitmap, glide.getBitmapPool()), new Options()).get();
        assertSame(bitmap, drawable.getBitmap());

        GifDrawableResource gif = new ByteBufferGifDecoder(context, glide.getRegistry().getImageHeaderParsers(),
                glide.getBitmapPool(), glide.getArrayPool()).decode(ByteBuffer.wrap(GIF), 1, 1, new Options());
        // Equal arrays show the transcoder hands back the source data rather than re-encoding
        // frames.
        assertArrayEquals(GIF, new GifBytesTranscoder().transcode(gif, new Options()).get());
    }
}

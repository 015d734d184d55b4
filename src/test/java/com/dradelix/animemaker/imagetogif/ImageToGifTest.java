package com.dradelix.animemaker.imagetogif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.dradelix.animemaker.imagetogif.common.Common;
import com.dradelix.animemaker.imagetogif.utils.ImageToGif;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageToGifTest {

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void saveWritesLoopingGifWithOneFramePerBitmapAndReportsItsName() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File dir = Files.createTempDirectory("gifs").toFile();
        Uri[] finished = new Uri[1];
        ImageToGif.activityFinish = uri -> finished[0] = uri;
        Common.setDELAY(4);

        new ImageToGif(activity, dir, new ArrayList<>(Arrays.asList(solid(Color.RED),
                solid(Color.BLUE)))).save();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(loading.isShowing());
        File[] written = dir.listFiles();
        assertEquals(1, written.length);
        assertTrue(written[0].getName().endsWith(".gif"));
        assertEquals(written[0].getName(), finished[0].toString());
        assertTrue(Gifs.near(Color.BLUE, Gifs.check(written[0], 2, 250).get(1).getRGB(5, 5)));

        byte[] empty = new ImageToGif(activity, dir, new ArrayList<>()).generateGIF(new ArrayList<>());
        assertEquals("GIF89a", new String(empty, 0, 6, "US-ASCII"));
    }

    @Test
    public void isConnectedFollowsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        assertTrue(Common.isConnected(context));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(Common.isConnected(context));
    }
}

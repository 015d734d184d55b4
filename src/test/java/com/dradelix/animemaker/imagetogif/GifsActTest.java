package com.dradelix.animemaker.imagetogif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimatedImageDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.animemaker.imagetogif.utils.ImageToGif;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifsActTest {
    private File[] gifs;
    private GifsAct gifsAct;
    private RecyclerView list;

    @Before
    public void openFromMainMenu() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File gifDir = main.getExternalFilesDir("gifs");
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            ArrayList<Bitmap> frames = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                Bitmap frame = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
                frame.eraseColor(i == 0 ? color : Color.WHITE);
                frames.add(frame);
            }
            try (FileOutputStream out = new FileOutputStream(new File(gifDir, color + ".gif"))) {
                out.write(new ImageToGif(main, gifDir, frames).generateGIF(frames));
            }
        }
        gifs = gifDir.listFiles();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(main).getOptionsMenu().performIdentifierAction(R.id.my_gifs, 0));
        gifsAct = Robolectric.buildActivity(GifsAct.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        list = gifsAct.findViewById(R.id.gifs_list);
    }

    @Test
    public void listsEveryGifWithItsThumbnail() {
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertNotNull(((ImageView) list.getChildAt(i)).getDrawable());
        }
    }

    @Test
    public void tapOpensTheGifAnimatedInTheViewer() {
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(gifsAct).getNextStartedActivity();
        assertEquals(GifsViewAct.class.getName(), intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(gifs[1]), intent.getData());

        GifsViewAct viewer = Robolectric.buildActivity(GifsViewAct.class, intent).setup().get();
        ImageView image = viewer.findViewById(R.id.gif_image);
        assertTrue(((AnimatedImageDrawable) image.getDrawable()).isRunning());
    }

    @Test
    public void longPressThenDeleteRemovesTheFileAndItsRow() {
        assertTrue(list.getChildAt(0).performLongClick());
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(gifs[0].exists());
        assertArrayEquals(new File[] {gifs[1]}, gifs[1].getParentFile().listFiles());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}

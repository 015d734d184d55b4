package com.dradelix.animemaker.imagetogif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import com.dradelix.animemaker.imagetogif.widget.PaintView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    private MainActivity activity;
    private PaintView pad;
    private File gifDir;

    @Before
    public void start() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pad = activity.findViewById(R.id.paint_view);
        gifDir = activity.getExternalFilesDir("gifs");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void menu(int id) {
        assertTrue(shadowOf(activity).getOptionsMenu().performIdentifierAction(id, 0));
    }

    private void menu(int id, int choice) {
        menu(id);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(choice);
    }

    /** A horizontal stroke at height y, from x 20 to 130. */
    private void stroke(int y) {
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 30; x <= 130; x += 10) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 130, y, 0));
    }

    private int shown(int x, int y) {
        return pad.getBitmapBackground().getPixel(x, y);
    }

    private File onlyGif() {
        shadowOf(Looper.getMainLooper()).idle();
        File[] gifs = gifDir.listFiles();
        assertEquals(1, gifs.length);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(GifsViewAct.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Uri.fromFile(gifs[0]), viewer.getData());
        return gifs[0];
    }

    @Test
    public void drawWithChosenColorSizeEraserAndBackground() {
        stroke(50);
        assertEquals(Color.BLACK, shown(70, 50));
        assertEquals(Color.WHITE, shown(70, 60));

        menu(R.id.color, 2);
        menu(R.id.brush_size, 2);
        stroke(100);
        assertEquals(Color.RED, shown(70, 100));
        assertEquals(Color.RED, shown(70, 112));

        menu(R.id.eraser);
        stroke(100);
        menu(R.id.background, 5);
        assertEquals(Color.YELLOW, shown(70, 100));
        assertEquals(Color.YELLOW, shown(70, 200));
        menu(R.id.eraser);
        stroke(150);
        assertEquals(Color.RED, shown(70, 150));
    }

    @Test
    public void undoRestoresThePreviousStrokeAndClearEmptiesThePad() {
        stroke(50);
        stroke(100);
        menu(R.id.undo);
        assertEquals(Color.BLACK, shown(70, 50));
        assertEquals(Color.WHITE, shown(70, 100));
        for (int i = 0; i < 10; i++) {
            stroke(100);
        }
        for (int i = 0; i < 11; i++) {
            menu(R.id.undo);
        }
        assertEquals(Color.BLACK, shown(70, 50));

        menu(R.id.clear);
        assertEquals(Color.WHITE, shown(70, 50));
        menu(R.id.undo);
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 50, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 20, 50, 0));
        menu(R.id.undo);
        assertEquals(Color.WHITE, shown(70, 50));
    }

    @Test
    public void framesBecomeAGifShownInTheViewer() throws Exception {
        stroke(50);
        menu(R.id.add_frame);
        menu(R.id.color, 4);
        stroke(50);
        menu(R.id.add_frame);
        menu(R.id.fps, 2);
        menu(R.id.make_gif);

        File gif = onlyGif();
        assertTrue(Gifs.near(Color.BLUE, Gifs.check(gif, 2, 100).get(1).getRGB(70, 50)));
    }

    @Test
    public void pickedPicturesBecomeAGifAndACancelledPickWritesNothing() throws Exception {
        menu(R.id.pictures);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, gifDir.listFiles().length);

        Uri[] picked = new Uri[2];
        for (int i = 0; i < 2; i++) {
            Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            picture.eraseColor(i == 0 ? Color.GREEN : Color.BLUE);
            File file = File.createTempFile("picture", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked[i] = Uri.fromFile(file);
        }
        ClipData clip = ClipData.newRawUri("pictures", picked[0]);
        clip.addItem(new ClipData.Item(picked[1]));
        menu(R.id.pictures);
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(),
                Activity.RESULT_OK, result);

        assertTrue(Gifs.near(Color.GREEN, Gifs.check(onlyGif(), 2, 200).get(0).getRGB(5, 5)));
    }
}

/*
 * Encodes a list of bitmaps into an animated GIF and writes it to a randomly named file in the
 * given folder. save starts an AsyncTask that shows a blocking progress dialog and builds the
 * whole GIF in memory with generateGIF, then writes it. On success it passes the file name to the
 * static activityFinish callback on the UI thread. The uri field carries the result from the
 * background write to onPostExecute.
 */
package com.dradelix.animemaker.imagetogif.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;
import com.dradelix.animemaker.imagetogif.Interface.ActivityFinish;
import com.dradelix.animemaker.imagetogif.common.Common;

import dmax.dialog.SpotsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public class ImageToGif {


    private File GIF_DIR;
    private ArrayList<Bitmap> bitmaps;
    private Context context;

    private Uri uri;
    /**
     * Passed to setRepeat; 0 makes the GIF loop forever.
     */
    int REPEAT = 0;

    /**
     * The field is static, so every instance shares it, and a successful save calls it without a
     * null check.
     */
    public static ActivityFinish activityFinish;
    private AlertDialog alertDialog;


    public ImageToGif(Context context, File GIF_DIR, ArrayList<Bitmap> bitmaps) {

        this.context = context;
        this.GIF_DIR = GIF_DIR;
        this.bitmaps = bitmaps;
        alertDialog = new SpotsDialog.Builder().setContext(context).setMessage("Loading...").setCancelable(false).build();
    }

    public void save() {
        new GenerateGif().execute();
    }


    class GenerateGif extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            // A random UUID name keeps each save from overwriting an earlier GIF in GIF_DIR.
            String storagePath = UUID.randomUUID().toString() + ".gif";

            // Write file
            FileOutputStream fos = null;

            // write
            try {
                fos = new FileOutputStream(GIF_DIR + File.separator + storagePath);

                // Only the bare file name is kept, not GIF_DIR, so the receiver has to resolve it
                // against that folder.
                uri = Uri.parse(storagePath);


                // The whole GIF is built in memory before writing; on an exception the file may
                // stay empty, and no name is reported.
                byte[] data = generateGIF(bitmaps);
                fos.write(data);
            } catch (Exception e) {
                e.printStackTrace();
                uri = null;
            } finally {
                try {
                    if (fos != null) fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close also counts as a failure, so the callback is skipped.
                    uri = null;
                }
            }

            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            alertDialog.show();
            alertDialog.setMessage("Loading...");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            alertDialog.dismiss();

            if (uri != null) activityFinish.onFinish(uri);

        }
    }

    /**
     * Frames follow list order and all share one delay, read from Common.DELAY at encode time (200
     * ms at 5 fps); the encoded bytes are returned all at once.
     */
    public byte[] generateGIF(ArrayList<Bitmap> bitmapList) {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        //create encoder
        AnimatedGifEncoder localAnimatedGifEncoder = new AnimatedGifEncoder();
        //setup encoder
        localAnimatedGifEncoder.start(outputStream);
        localAnimatedGifEncoder.setRepeat(REPEAT);
        localAnimatedGifEncoder.setDelay(Common.DELAY);
        //add each bitmap in bitmaplist,

        for (Bitmap hBitmap : bitmapList) {
            localAnimatedGifEncoder.addFrame(hBitmap);
        }
        localAnimatedGifEncoder.finish();
        return outputStream.toByteArray();
    }
}

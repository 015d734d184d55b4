/*
 * Holds app-wide settings in static fields: the image request code, the selected pictures, the
 * background color, brush and eraser sizes, and the frame rate with its matching per-frame delay,
 * plus a network check.
 */
package com.dradelix.animemaker.imagetogif.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;

import java.util.ArrayList;

public class Common {
    public static final int INTENT_REQUEST_GET_IMAGE = 1000;
    public static ArrayList<Uri> PICTURES_SELECTED;
    public static int BACKGROUND_COLOR;
    public static int FPS = 5;
    public static int DEFAULT_ERASER_SIZE = 5;
    public static  int DEFAULT_BRUSH_SIZE = 5;
    public static int DELAY = 200;


    public static final String DELETE = "Delete";

    public static void setBackgroundColor(int BackgroundColor) {
       Common.BACKGROUND_COLOR  = BackgroundColor;
    }

    public static void setDELAY(int fps){

        // Integer division: 5 fps gives 200 ms and 3 fps gives 333 ms; an fps of 0 throws
        // ArithmeticException, and any fps above 1000 gives 0.
        Common.DELAY = (1000 / fps)  ;
        Common.FPS = fps;

    }

    public static boolean isConnected(Context context) {

        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as not connected.
        return conn.getActiveNetworkInfo() != null && conn.getActiveNetworkInfo().isConnected();
    }
}

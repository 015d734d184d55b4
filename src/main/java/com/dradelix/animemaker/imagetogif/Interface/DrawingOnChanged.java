/*
 * Callback that PaintView calls with its stroke bitmap after each finished stroke, undo or
 * saveBitmap.
 */
package com.dradelix.animemaker.imagetogif.Interface;

import android.graphics.Bitmap;

public interface DrawingOnChanged {
    void onDrawingChanged(Bitmap bitmap);

}

/*
 * Callback that ImageToGif calls with the Uri of a GIF once the GIF has been written.
 */
package com.dradelix.animemaker.imagetogif.Interface;

import android.net.Uri;

public interface ActivityFinish {
    void onFinish(Uri uri);
}

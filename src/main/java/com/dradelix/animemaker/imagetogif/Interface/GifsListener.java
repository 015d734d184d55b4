/*
 * Callback that receives the adapter position of a clicked row in the GIF list.
 */
package com.dradelix.animemaker.imagetogif.Interface;

public interface GifsListener {
    void onClick(int pos);
}

package com.jalmerex.india.videoTrimmer.interfaces;

/**
 * Told by HgLVideoTrimmer when its video is ready to play.
 */
public interface OnHgLVideoListener {
    void onVideoPrepared();
}

/*
 * Callback that receives a list position and its RenderModel when an effect is to be downloaded.
 */
package com.jalmerex.india.interfaces;

import com.jalmerex.india.Camera.model.RenderModel;

public interface EffectDownloadInterface {


    void onDownLoadEffect(int position, RenderModel model);


}

// Stand-in for EZFilter (not served by Maven): builds the render pipeline over the camera; no GL runs here.
package cn.ezandroid.ezfilter;

import android.content.res.Configuration;
import android.hardware.Camera;

import cn.ezandroid.ezfilter.core.FilterRender;
import cn.ezandroid.ezfilter.core.GLRender;
import cn.ezandroid.ezfilter.core.RenderPipeline;
import cn.ezandroid.ezfilter.core.environment.SurfaceFitView;
import cn.ezandroid.ezfilter.media.record.RecordableRender;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike EZFilter, which draws each camera frame through the added filters onto the view's GL
 * surface and feeds the recorder from those frames, this builder only starts the camera preview
 * and returns a pipeline that merely holds the steps.
 */
public class EZFilter {

    public static Builder input(Camera camera, Camera.Size previewSize) {
        return new Builder(camera, previewSize);
    }

    public static class Builder {
        private final Camera mCamera;
        private final Camera.Size mPreviewSize;
        private final List<FilterRender> mFilterRenders = new ArrayList<>();
        private String mRecordPath;
        private boolean mRecordVideo;
        private boolean mRecordAudio;

        Builder(Camera camera, Camera.Size previewSize) {
            mCamera = camera;
            mPreviewSize = previewSize;
        }

        public Builder addFilter(FilterRender filterRender) {
            mFilterRenders.add(filterRender);
            return this;
        }

        /** The pipeline ends in a RecordableRender writing outputPath. */
        public Builder enableRecord(String outputPath, boolean recordVideo, boolean recordAudio) {
            mRecordPath = outputPath;
            mRecordVideo = recordVideo;
            mRecordAudio = recordAudio;
            return this;
        }

        /** Starts the camera's preview into the view. */
        public RenderPipeline into(SurfaceFitView view) {
            List<GLRender> endPointRenders = new ArrayList<>();
            if (mRecordPath != null) {
                // the camera's landscape picture is turned upright on a portrait screen
                int longSide = Math.max(mPreviewSize.width, mPreviewSize.height);
                int shortSide = Math.min(mPreviewSize.width, mPreviewSize.height);
                boolean portrait = view.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
                endPointRenders.add(new RecordableRender(mRecordPath, mRecordVideo, mRecordAudio,
                        portrait ? shortSide : longSide, portrait ? longSide : shortSide));
            }
            mCamera.startPreview();
            return new RenderPipeline(mFilterRenders, endPointRenders);
        }
    }
}

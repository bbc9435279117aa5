// Stand-in for EZFilter's IRecordListener (not served by Maven): reports of a RecordableRender's recording.
package cn.ezandroid.ezfilter.media.record;

public interface IRecordListener {
    void onStart();

    void onStop();

    /** The output file is written. */
    void onFinish();
}

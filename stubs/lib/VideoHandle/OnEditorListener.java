// Stand-in for EpMedia's OnEditorListener (not served by Maven): the callbacks of an EpEditor job.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** Share of the job done, from 0 to 1. */
    void onProgress(float progress);
}

// Stand-in for EZFilter's RenderPipeline (not served by Maven): the camera's chain of filter steps and its end points.
package cn.ezandroid.ezfilter.core;

import java.util.List;

public class RenderPipeline {
    private final List<FilterRender> mFilterRenders;
    private final List<GLRender> mEndPointRenders;

    public RenderPipeline(List<FilterRender> filterRenders, List<GLRender> endPointRenders) {
        mFilterRenders = filterRenders;
        mEndPointRenders = endPointRenders;
    }

    public synchronized void addFilterRender(FilterRender filterRender) {
        mFilterRenders.add(filterRender);
    }

    /** An index past the end of the chain adds the filter at its end. */
    public synchronized void addFilterRender(int index, FilterRender filterRender) {
        mFilterRenders.add(Math.min(index, mFilterRenders.size()), filterRender);
    }

    public synchronized void removeFilterRender(FilterRender filterRender) {
        mFilterRenders.remove(filterRender);
    }

    /** The steps the chain ends in, e.g. the recorder. */
    public List<GLRender> getEndPointRenders() {
        return mEndPointRenders;
    }
}

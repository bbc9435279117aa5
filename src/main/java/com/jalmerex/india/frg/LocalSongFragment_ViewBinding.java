/*
 * Connects LocalSongFragment's two @BindView fields to views in the inflated layout and clears
 * them again. The constructor uses ButterKnife's required lookup, which fails if an id is missing
 * or has the wrong type.
 */
package com.jalmerex.india.frg;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerex.india.R;

public class LocalSongFragment_ViewBinding implements Unbinder {
  private LocalSongFragment target;

  @UiThread
  public LocalSongFragment_ViewBinding(LocalSongFragment target, View source) {
    this.target = target;

    target.layoutData = Utils.findRequiredViewAsType(source, R.id.layoutData, "field 'layoutData'", LinearLayout.class);
    target.txtNoSong = Utils.findRequiredViewAsType(source, R.id.txtNoSong, "field 'txtNoSong'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalSongFragment target = this.target;
    // Unbinding is allowed once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutData = null;
    target.txtNoSong = null;
  }
}

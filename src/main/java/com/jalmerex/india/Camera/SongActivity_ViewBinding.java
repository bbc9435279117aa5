/*
 * Binds SongActivity's four view fields to their layout views by id and clears them again on
 * unbind.
 */
package com.jalmerex.india.Camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalmerex.india.R;

public class SongActivity_ViewBinding implements Unbinder {
  private SongActivity target;

  public SongActivity_ViewBinding(SongActivity target) {
    // With no source view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public SongActivity_ViewBinding(SongActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type fails at bind time with
    // the field name in the message.
    target.layoutData = Utils.findRequiredViewAsType(source, R.id.layoutData, "field 'layoutData'", LinearLayout.class);
    target.listSong = Utils.findRequiredViewAsType(source, R.id.listSong, "field 'listSong'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.txtNoSong = Utils.findRequiredViewAsType(source, R.id.txtNoSong, "field 'txtNoSong'", TextView.class);
  }

  @Override
  public void unbind() {
    SongActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutData = null;
    target.listSong = null;
    target.searchView = null;
    target.txtNoSong = null;
  }
}

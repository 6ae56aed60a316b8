/*
 * Connects VideoListFragment's recycler view, progress view, empty placeholder, toolbar title and
 * loading text to ids in its layout, and nulls them on unbind. Unlike the regulation list binding,
 * it has no toolbar field, and it adds tvLoading from tv_loading. vCircleProgress and
 * vEmptyPlaceHolder are plain Views, so any view type under those ids passes.
 */
package sa.zendaria.waset.videos;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import sa.zendaria.waset.R;

/**
 * Binds the five views of VideoListFragment from helper_01_recycleview; unbind clears them.
 */
public class VideoListFragment_ViewBinding implements Unbinder {
  private VideoListFragment target;

  @UiThread
  public VideoListFragment_ViewBinding(VideoListFragment target, View source) {
    this.target = target;

    // A missing id, or a view of another type, throws IllegalStateException naming the field.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.vCircleProgress = Utils.findRequiredView(source, R.id.v_progress, "field 'vCircleProgress'");
    target.vEmptyPlaceHolder = Utils.findRequiredView(source, R.id.v_empty_list, "field 'vEmptyPlaceHolder'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvLoading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoListFragment target = this.target;
    // This guards against a second unbind: target is set to null right after, so only one call
    // clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.vCircleProgress = null;
    target.vEmptyPlaceHolder = null;
    target.tvTitle = null;
    target.tvLoading = null;
  }
}

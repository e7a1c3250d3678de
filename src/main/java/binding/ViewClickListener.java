package binding;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The click listener of the project's *_ViewBinding classes, butterknife-runtime's
 * DebouncingOnClickListener. Subclasses override doClick, or onViewClick or a, the names some
 * binding classes use for it.
 */
public abstract class ViewClickListener extends DebouncingOnClickListener {
  @Override
  public void doClick(View v) {
    onViewClick(v);
  }

  public void onViewClick(View v) {
    a(v);
  }

  public void a(View v) {
  }
}

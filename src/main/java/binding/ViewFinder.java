package binding;

import android.view.View;

import butterknife.internal.Utils;

/**
 * The view lookups of the project's *_ViewBinding classes, handed on to butterknife-runtime's
 * Utils. findView is the name RechargeFragment_ViewBinding calls findRequiredView by.
 */
public final class ViewFinder {
  private ViewFinder() {
  }

  public static View findRequiredView(View source, int id, String who) {
    return Utils.findRequiredView(source, id, who);
  }

  public static View findView(View source, int id, String who) {
    return findRequiredView(source, id, who);
  }

  public static <T> T castView(View view, int id, String who, Class<T> cls) {
    return Utils.castView(view, id, who, cls);
  }
}

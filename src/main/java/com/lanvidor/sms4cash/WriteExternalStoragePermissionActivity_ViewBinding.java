/*
 * Binds the views of WriteExternalStoragePermissionActivity for Butter Knife: the constructor
 * finds each required view under a root view, stores the typed views in the activity's fields, and
 * attaches debounced click listeners that forward five buttons to the activity's handler methods.
 * Field and listener setup happen once, in the constructor. unbind() reverses both: it nulls the
 * activity's fields and detaches every listener. It may be called only once per binding.
 */
package com.lanvidor.sms4cash;

import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WriteExternalStoragePermissionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() call is detected.
   */
  private WriteExternalStoragePermissionActivity target;

  /**
   * Kept only so unbind() can remove the click listener from this view. The four button views
   * below exist for the same reason.
   */
  private View doneButtonView;

  private View needGetPermissionButtonView;

  private View warnGetPermissionButtonView;

  private View gotContinueButtonView;

  private View denyContinueButtonView;

  public WriteExternalStoragePermissionActivity_ViewBinding(
      WriteExternalStoragePermissionActivity target) {
    // Uses the window's decor view as the root, so ids are searched in the whole activity window,
    // not in one subtree.
    this(target, target.getWindow().getDecorView());
  }

  public WriteExternalStoragePermissionActivity_ViewBinding(
      final WriteExternalStoragePermissionActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found under source. The description string only appears in that
    // error message.
    view = Utils.findRequiredView(source, R.id.doneButton, "field '_doneButton' and method 'onClickDoneButton'");
    // Fails if the found view is not an ImageButton, so a layout change of the button's type shows
    // up here at bind time.
    target._doneButton = Utils.castView(view, R.id.doneButton, "field '_doneButton'", ImageButton.class);
    doneButtonView = view;
    // Debouncing drops repeated clicks that arrive in quick succession, so the handler does not
    // run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneButton(p0);
      }
    });
    // The four layouts are stored as plain View, so no type check is made for them.
    target._needPermissionLayout = Utils.findRequiredView(source, R.id.needPermissionLayout, "field '_needPermissionLayout'");
    target._warnPermissionLayout = Utils.findRequiredView(source, R.id.warnPermissionLayout, "field '_warnPermissionLayout'");
    target._gotPermissionLayout = Utils.findRequiredView(source, R.id.gotPermissionLayout, "field '_gotPermissionLayout'");
    target._denyPermissionLayout = Utils.findRequiredView(source, R.id.denyPermissionLayout, "field '_denyPermissionLayout'");
    // Both finds the view and checks it is a RecyclerView, failing on any other view type.
    target._needTextRecyclerView = Utils.findRequiredViewAsType(source, R.id.needTextRecyclerView, "field '_needTextRecyclerView'", RecyclerView.class);
    target._warnTextRecyclerView = Utils.findRequiredViewAsType(source, R.id.warnTextRecyclerView, "field '_warnTextRecyclerView'", RecyclerView.class);
    target._gotTextRecyclerView = Utils.findRequiredViewAsType(source, R.id.gotTextRecyclerView, "field '_gotTextRecyclerView'", RecyclerView.class);
    target._denyTextRecyclerView = Utils.findRequiredViewAsType(source, R.id.denyTextRecyclerView, "field '_denyTextRecyclerView'", RecyclerView.class);
    // The activity has no field for this button or the three after it; only the click handler is
    // wired, and the binding keeps the reference itself.
    view = Utils.findRequiredView(source, R.id.needGetPermissionButton, "method 'onClickNeedGetPermissionButton'");
    needGetPermissionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNeedGetPermissionButton(p0);
      }
    });
    // The handler name differs from the view id; the string and the call must stay in step with
    // the activity's method.
    view = Utils.findRequiredView(source, R.id.warnGetPermissionButton, "method 'onClickBegWarnPermissionButton'");
    warnGetPermissionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBegWarnPermissionButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gotContinueButton, "method 'onClickGotContinueButton'");
    gotContinueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGotContinueButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.denyContinueButton, "method 'onClickDenyContinueButton'");
    denyContinueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDenyContinueButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the target to a local before clearing the field, so the activity's fields can still
    // be nulled after the guard.
    WriteExternalStoragePermissionActivity target = this.target;
    // A second call throws instead of failing with a NullPointerException on the already cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its view references once the views are gone.
    target._doneButton = null;
    target._needPermissionLayout = null;
    target._warnPermissionLayout = null;
    target._gotPermissionLayout = null;
    target._denyPermissionLayout = null;
    target._needTextRecyclerView = null;
    target._warnTextRecyclerView = null;
    target._gotTextRecyclerView = null;
    target._denyTextRecyclerView = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    needGetPermissionButtonView.setOnClickListener(null);
    needGetPermissionButtonView = null;
    warnGetPermissionButtonView.setOnClickListener(null);
    warnGetPermissionButtonView = null;
    gotContinueButtonView.setOnClickListener(null);
    gotContinueButtonView = null;
    denyContinueButtonView.setOnClickListener(null);
    denyContinueButtonView = null;
  }
}

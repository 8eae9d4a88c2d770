/*
 * Connects PrivacyActivity to its layout: the constructor looks up the required list and done
 * button in the source view, stores the list in the activity's field and sends debounced clicks on
 * the button to onClickDoneButton, while unbind nulls those references and the listener.
 */
package com.lanvidor.sms4cash;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the privacy list and the done button click to PrivacyActivity. unbind may run only once.
 */
public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  private View view7f0900cd;

  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    // The decor view holds the content only after setContentView, so the required lookups need it
    // to have run first.
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    target._privacyTextRecyclerView = Utils.findRequiredViewAsType(source, R.id.privacyTextRecyclerView, "field '_privacyTextRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.doneButton, "method 'onClickDoneButton'");
    // Kept so unbind can detach the click listener later.
    view7f0900cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._privacyTextRecyclerView = null;

    // Removing the listener stops a later click from calling into the released activity.
    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;
  }
}

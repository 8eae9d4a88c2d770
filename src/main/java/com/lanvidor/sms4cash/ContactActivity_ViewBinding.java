/*
 * Connects ContactActivity's annotated fields and click handlers to the views of its layout. The
 * constructor finds each required view by id in the source view, checks its type, stores it on the
 * activity and, for the three buttons, installs a listener that calls the matching handler. unbind
 * reverses this once, clearing the fields and removing those listeners.
 */
package com.lanvidor.sms4cash;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ContactActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private ContactActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View doneButtonView;
  private View refreshButtonView;
  private View sendButtonView;

  public ContactActivity_ViewBinding(ContactActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    View view;
    // A view missing from the layout makes this lookup throw, with the description naming the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.doneButton, "field '_doneButton' and method 'onClickDoneButton'");
    // Fails with an exception if the view with this id is not an ImageButton.
    target._doneButton = Utils.castView(view, R.id.doneButton, "field '_doneButton'", ImageButton.class);
    doneButtonView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to the activity's
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDoneButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refreshButton, "field '_refreshButton' and method 'onClickRefreshButton'");
    target._refreshButton = Utils.castView(view, R.id.refreshButton, "field '_refreshButton'", ImageButton.class);
    refreshButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRefreshButton(p0);
      }
    });
    // The field is a plain View, so the lookup needs no type check.
    target._busyLayoutView = Utils.findRequiredView(source, R.id.busyLayout, "field '_busyLayoutView'");
    target._busyLayoutMessageTextView = Utils.findRequiredViewAsType(source, R.id.busyLayoutMessage, "field '_busyLayoutMessageTextView'", TextView.class);
    target._contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field '_contentLayout'", RelativeLayout.class);
    target._messageListView = Utils.findRequiredViewAsType(source, R.id.messageListView, "field '_messageListView'", ListView.class);
    target._messageRefreshProgressBar = Utils.findRequiredViewAsType(source, R.id.messageRefreshProgressBar, "field '_messageRefreshProgressBar'", ProgressBar.class);
    target._messageEditText = Utils.findRequiredViewAsType(source, R.id.messageEditText, "field '_messageEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sendButton, "field '_sendButton' and method 'onClickSendButton'");
    target._sendButton = Utils.castView(view, R.id.sendButton, "field '_sendButton'", Button.class);
    sendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendButton(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ContactActivity target = this.target;
    // Calling unbind a second time throws instead of clearing already-null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._doneButton = null;
    target._refreshButton = null;
    target._busyLayoutView = null;
    target._busyLayoutMessageTextView = null;
    target._contentLayout = null;
    target._messageListView = null;
    target._messageRefreshProgressBar = null;
    target._messageEditText = null;
    target._sendButton = null;

    // Removing the listeners drops the views' references to the activity through the click
    // callbacks.
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    refreshButtonView.setOnClickListener(null);
    refreshButtonView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}

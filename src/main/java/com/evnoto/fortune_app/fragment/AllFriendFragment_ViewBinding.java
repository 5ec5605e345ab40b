/*
 * ButterKnife binding for AllFriendFragment: the constructor finds tv_invitation_friend in the
 * source view and assigns it to the fragment's field, failing if that view is absent, and unbind
 * clears the field.
 */
package com.evnoto.fortune_app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.fortune_app.R;

public class AllFriendFragment_ViewBinding implements Unbinder {
  private AllFriendFragment target;

  @UiThread
  public AllFriendFragment_ViewBinding(AllFriendFragment target, View source) {
    this.target = target;

    target.tvInvitationFriend = Utils.findRequiredViewAsType(source, R.id.tv_invitation_friend, "field 'tvInvitationFriend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFriendFragment target = this.target;
    // A second call to unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInvitationFriend = null;
  }
}

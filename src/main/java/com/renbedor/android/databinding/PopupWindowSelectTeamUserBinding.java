package com.renbedor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.renbedor.android.R;

public abstract class PopupWindowSelectTeamUserBinding extends ViewDataBinding {
  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView menuSelectTeam;

  @NonNull
  public final ImageView menuSelectUser;

  @NonNull
  public final EditText textSelectUser;

  @NonNull
  public final EditText textTeam;

  protected PopupWindowSelectTeamUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnContinue,
      ImageView menuSelectTeam,
      ImageView menuSelectUser,
      EditText textSelectUser,
      EditText textTeam) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnContinue = btnContinue;
    this.menuSelectTeam = menuSelectTeam;
    this.menuSelectUser = menuSelectUser;
    this.textSelectUser = textSelectUser;
    this.textTeam = textTeam;
  }

  @NonNull
  public static PopupWindowSelectTeamUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_window_select_team_user, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static PopupWindowSelectTeamUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupWindowSelectTeamUserBinding>inflateInternal(inflater, R.layout.popup_window_select_team_user, root, attachToRoot, component);
  }

  @NonNull
  public static PopupWindowSelectTeamUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.popup_window_select_team_user, null, false, component)
   */
  @NonNull
  @Deprecated
  public static PopupWindowSelectTeamUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PopupWindowSelectTeamUserBinding>inflateInternal(inflater, R.layout.popup_window_select_team_user, null, false, component);
  }

  public static PopupWindowSelectTeamUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing too many compilation errors if
   * compilation fails for another reason.
   * https://issuetracker.google.com/issues/116541301
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static PopupWindowSelectTeamUserBinding bind(@NonNull View view, @Nullable Object component) {
    return (PopupWindowSelectTeamUserBinding)bind(component, view, R.layout.popup_window_select_team_user);
  }
}

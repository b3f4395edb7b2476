/*
 * A 250dp-wide white popup in which the user picks a team and a member, then confirms with a
 * button. The picking itself happens in TeamSelectActivity (request code 1) and UserSelectActivity
 * (request code 2), both started from the hosting Activity. The host must forward its
 * onActivityResult arguments to setOnActivityResult, which updates mTeamObject, mUserTeam and the
 * two text fields. The confirm button dismisses the popup and hands the current team and user to
 * the OnTeamUserChange listener. The context must be an Activity, because it is cast both for
 * inflation and for starting the pickers.
 */
package com.renbedor.android.subordinate_view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.renbedor.android.R;
import com.renbedor.android.util.ScreenUtils;
import com.google.android.material.snackbar.Snackbar;

public class SubordinatePopupMenu extends PopupWindow implements View.OnClickListener {

    private final String TAG = getClass().getSimpleName();

    //CONSTANTS FOR ACTION
    protected static final String SV_SCHEDULES = "GET SCHEDULES";
    protected static final String SV_LOGS = "GET LOGS";
    protected static final String SV_NOTES = "GET NOTES AND TASKS";
    protected static final String SV_SYNC_LOGS = "GET SYNC LOGS";
    protected static final String SV_FIELD_EXECUTION = "GET FIELD EXECUTION";
    protected static final String SV_SCHEDULES_REQUEST = "GET SCHEDULES REQUEST";
    protected static final String SV_SHELF_MANAGEMENT = "GET SHELF MANAGEMENT";
    protected static final String SV_LOCATION = "GET LOCATIONS";
    protected static final String SV_CURRENT_LOCATION = "GET CURRENT LOCATION";

    private String mButtonText;
    private ImageView menuSelectTeam;
    private EditText mTeamSelected;
    private EditText mUserSelected;
    private Button mButtonGo;

    /**
     * The current selection; mUserTeam is reset to null when a different team is picked.
     */
    SubordinateTeamObject mTeamObject;
    SubordinateUserObject mUserTeam;

    private Context mContext;
    private OnTeamUserChange mListener;
    private ImageView menuSelectUser;


    /**
     * teamObject and userObject must be non-null, since setupViews reads their fields immediately.
     */
    protected SubordinatePopupMenu(Context context,
                                   SubordinateTeamObject teamObject,
                                   SubordinateUserObject userObject,
                                   String buttonText){
        // The dp width is converted to pixels; the height wraps the inflated content.
        super(ScreenUtils.dpToPx(250),ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = context;
        mTeamObject = teamObject;
        mUserTeam = userObject;
        //create view
        Activity activity = (Activity) context;
        LayoutInflater inflater = activity.getLayoutInflater();
        @SuppressLint("InflateParams") View viewPopUp = inflater.inflate(R.layout.popup_window_select_team_user, null);
        setContentView(viewPopUp);
        //set bg
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setElevation(ScreenUtils.dpToPx(4));

        mButtonText = buttonText;
        setupViews(viewPopUp);
    }


    private void setupViews(View view) {
       mTeamSelected = view.findViewById(R.id.text_team);
       mUserSelected = view.findViewById(R.id.text_select_user);
       menuSelectTeam = view.findViewById(R.id.menu_select_team);
       menuSelectUser = view.findViewById(R.id.menu_select_user);
       mButtonGo = view.findViewById(R.id.btn_continue);

       menuSelectTeam.setOnClickListener(this);
       menuSelectUser.setOnClickListener(this);
       mButtonGo.setOnClickListener(this);

        mTeamSelected.setText(mTeamObject.teamName);
        // Joins the three name parts with single spaces; String.format prints a null part as the
        // text "null".
        mUserSelected.setText(String.format("%s %s %s",mUserTeam.firstName,mUserTeam.middleName,mUserTeam.lastName));
        mButtonGo.setText(mButtonText);

    }


    protected void setOnTeamUserChangeListener(OnTeamUserChange listener){
        mListener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_select_team:
                Intent intent = new Intent(mContext,TeamSelectActivity.class);
                Activity activity = (Activity) mContext;
                // Request code 1 must match case 1 in setOnActivityResult. The result is delivered
                // to the Activity, not to this popup.
                activity.startActivityForResult(intent,1);
                break;
            case R.id.menu_select_user:
                // With no team there is no member list to hand to the user picker, so the user is
                // told to pick a team first.
                if (mTeamObject == null){
                    Snackbar.make(menuSelectUser,"Please select team first",Snackbar.LENGTH_SHORT).show();
                    return;
                }
                Intent intent2 = new Intent(mContext,UserSelectActivity.class);
                // Passes the team's raw JSON member string, which UserSelectActivity expands
                // through parseMember.
                intent2.putExtra("team_member",mTeamObject.teamMembers);
                Activity activity2 = (Activity) mContext;
                activity2.startActivityForResult(intent2,2);
                break;
            case R.id.btn_continue:
                // With no listener set, the button does nothing and the popup stays open.
                if (mListener != null) {
                    // Dismisses before calling back, so the listener sees the popup already
                    // closed.
                    dismiss();
                    mListener.onTeamUserChange(mTeamObject,mUserTeam);
                }
                break;
        }
    }

    /**
     * Receives the confirmed team and user; userObj can be null if the team changed and no new
     * member was picked.
     */
    interface OnTeamUserChange{
        void onTeamUserChange(SubordinateTeamObject obj,SubordinateUserObject userObj);
    }

    /**
     * Ignores any result other than RESULT_OK, such as a back press in a picker, which leaves the
     * current selection untouched.
     */
    protected void setOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode) {
                case 1:
                    SubordinateTeamObject mObj = (SubordinateTeamObject) data.getSerializableExtra("team_result");
                    // When the new team's name differs case-insensitively from the current one,
                    // the old member is cleared because they belonged to the previous team.
                    // Picking the same name keeps the member.
                    if (mTeamObject != null && !mObj.teamName.equalsIgnoreCase(mTeamObject.teamName)){
                        mUserSelected.setText("");
                        mUserTeam = null;
                    }
                    mTeamSelected.setText(mObj.teamName);
                    mTeamObject = mObj;
                    break;
                case 2:
                    // The picker returns only the member's id and username, so the full record is
                    // re-read from assigned_user_member. An unknown id gives an object with null
                    // names.
                    SubordinateUserObject obj = new SubordinateModel(mContext).getSelectedUser(data.getStringExtra("user_result"),data.getStringExtra("user_result_username"));
                    mUserTeam = obj;
                    mUserSelected.setText(String.format("%s %s %s",obj.firstName,mUserTeam.middleName,mUserTeam.lastName));
                    break;
            }
        }

    }


}

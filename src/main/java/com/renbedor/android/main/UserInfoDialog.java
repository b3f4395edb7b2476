/*
 * Builds an AlertDialog from a custom layout. Each of its three lines is a formatted resource
 * string with a bolded prefix, and the single OK button only closes the dialog.
 */
package com.renbedor.android.main;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.renbedor.android.R;
import com.renbedor.android.activities.MainActivity;
import com.renbedor.android.util.AesHelper;
import com.renbedor.android.util.StringUtils;

/**
 * Shows the signed-in user's name, username and app version from the "renbedor" preferences.
 */
public class UserInfoDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_user_info, null);

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        // Missing name parts fall back to "error", so an absent first name shows as "error"
        // followed by the last name.
        String name = String.format("%s %s",
                sharedPreferences.getString("user_first_name", "error"),
                sharedPreferences.getString("user_last_name", "error"));
        // The stored username is kept encrypted and is decrypted with AesHelper only for display.
        String username = AesHelper.decrypt(sharedPreferences.getString("username", ""));
        String appVersion = MainActivity.getVersionName(getActivity());

        TextView label_name = view.findViewById(R.id.txt_user_info_name),
                label_username = (TextView) view.findViewById(R.id.txt_user_info_username),
                label_app_version = (TextView) view.findViewById(R.id.txt_user_info_app_version);

        // The bold ranges start at 0 and end at 4, 8 and 10, which are fixed offsets into the
        // formatted strings. They are tied to the label wording in user_info_name,
        // user_info_username and user_info_app_version.
        label_name.setText(StringUtils.makePartialBoldText(getString(R.string.user_info_name, name), 0, 4));
        label_username.setText(StringUtils.makePartialBoldText(getString(R.string.user_info_username, username), 0, 8));
        label_app_version.setText(StringUtils.makePartialBoldText(getString(R.string.user_info_app_version, appVersion), 0, 10));

        // The null listener still closes the dialog, since AlertDialog buttons dismiss it after a
        // click.
        builder.setView(view)
                .setTitle(R.string.user_info_title)
                .setPositiveButton(R.string.dialog_ok, null);
        return builder.create();
    }
}

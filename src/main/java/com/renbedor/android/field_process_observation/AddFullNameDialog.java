/*
 * A dialog fragment that collects a person's first, middle and last name, plus a branch when the
 * setting field_process_team_lead_only is nonzero. The first-name action opens SelectMemberDialog
 * and splits the chosen full name into the first and last fields. The branch action opens a second
 * list dialog, checks connectivity, asks the view model for branches matching the names, and then
 * observes the view model's branch LiveData to fill the list. Continue checks the required fields
 * and passes all values to the Callback set through setCallback, which must be set before Continue
 * is pressed.
 */
package com.renbedor.android.field_process_observation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.field_process_observation.adapter.AudienceBranchListAdapter;
import com.renbedor.android.field_process_observation.objects.AudienceAssignedBranches;
import com.renbedor.android.field_process_observation.view_model.FieldProcessViewModel;
import com.renbedor.android.main.LoginToVisitDialogV2;
import com.renbedor.android.tablestructures.GeneralSettingsTable;
import com.renbedor.android.widgets.TextInputLayoutAction;
import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class AddFullNameDialog extends DialogFragment {
    /**
     * Both fields are TextInputLayoutAction widgets; the first name is read with getTextString,
     * while the other names come from plain EditTexts.
     */
    private TextInputLayoutAction mFirstName, mBranch;
    private EditText mLastName, mMiddleName;
    /**
     * The list dialog and its views exist only after the branch action has run once, and each run
     * replaces them.
     */
    @Nullable
    private AlertDialog branchDialog;
    @Nullable
    private RecyclerView recyclerView;
    @Nullable
    private LinearLayout linearLayout;
    @Nullable
    private TextView textView;
    private View mView;
    @Nullable
    private AudienceBranchListAdapter adapter;
    /**
     * Kept so that a later branch lookup can remove the previous observer before adding a new one.
     */
    @Nullable
    private Observer<List<AudienceAssignedBranches>> branchObserver;
    @Nullable
    private FieldProcessViewModel viewModel;
    private Callback mListener;
    /**
     * These hold the last branch picked from the list; they stay null when no branch was chosen,
     * and null values are passed to the callback.
     */
    private String audienceBranchCode;
    private String audienceBranchName;
    private String audienceAccountCode;
    private String audienceAccountName;

    private LoginToVisitDialogV2 mLoginToVisitDialogV2;

    public AddFullNameDialog(@NonNull FieldProcessViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_field_process_full_name, null, false);
        mFirstName = mView.findViewById(R.id.text_first_name);
        mMiddleName = mView.findViewById(R.id.text_middle_name);
        mLastName = mView.findViewById(R.id.text_last_name);
        mBranch = mView.findViewById(R.id.add_branch);

        // The branch field is hidden when the setting is 0, which is also the default when the
        // setting is absent.
        int settings = GeneralSettingsTable.getSettings(getContext(), "field_process_team_lead_only", 0);
        if(settings == 0)
            mBranch.setVisibility(View.GONE);

        builder.setView(mView);
        builder.setPositiveButton("Continue", null);
        builder.setNegativeButton("Cancel", null);

        mFirstName.setOnActionListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                SelectMemberDialog selectMemberDialog = new SelectMemberDialog(getContext(), fullName -> {
                    // Splitting example: "A B" gives first "A", last "B". "A B C" gives first "A",
                    // last "B C". "A  B" (two spaces) splits to ["A","","B"], so the last name
                    // becomes " B". "A " or " A" falls to the final else, and the whole string is
                    // put into the first name.
                    int firstIndexOfWhiteSpace = fullName.indexOf(" ");

                    if (firstIndexOfWhiteSpace == -1) {
                        mFirstName.setText(fullName);
                        mLastName.setText("");
                    } else {
                        String[] splittedFullName = fullName.split(" ");

                        if (splittedFullName.length == 2 && firstIndexOfWhiteSpace > 0 && firstIndexOfWhiteSpace < fullName.length() - 1) {
                            mFirstName.setText(splittedFullName[0]);
                            mLastName.setText(splittedFullName[1]);
                        } else if (splittedFullName.length > 2) {
                            String firstName = splittedFullName[0];
                            String lastName = String.join(" ", Arrays.copyOfRange(splittedFullName, 1, splittedFullName.length));
                            mFirstName.setText(firstName);
                            mLastName.setText(lastName);
                        } else {
                            mFirstName.setText(fullName);
                            mLastName.setText("");
                        }
                    }
                });
                // Picking a new member clears the displayed branch, so a branch chosen for another
                // name is not shown.
                mBranch.setText("");
                selectMemberDialog.create().show();
                return null;
            }
        });

        // set the add branch as read only
        mBranch.setActionOnly();

        mBranch.setOnActionListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                View branchesDialogLayout = getLayoutInflater().inflate(R.layout.audience_branch_list_layout, null);
                builder.setView(branchesDialogLayout);
                // A new list dialog is built on each tap, and the adapter's click handler
                // dismisses that one.
                branchDialog = builder.create();

                // for displaying the audience branch list
                recyclerView = branchesDialogLayout.findViewById(R.id.recyclerView);

                // for showing and hiding of loading process
                linearLayout = branchesDialogLayout.findViewById(R.id.progress_bar);

                textView = branchesDialogLayout.findViewById(R.id.textView);
                adapter = new AudienceBranchListAdapter(
                        new AudienceBranchListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(@NonNull AudienceAssignedBranches branch) {
                                mBranch.setText(branch.getBranchName());
                                audienceBranchCode = branch.getBranchCode();
                                audienceBranchName = branch.getBranchName();
                                audienceAccountCode = branch.getAccountCode();
                                audienceAccountName = branch.getAccountName();
                                branchDialog.dismiss();
                            }
                        }
                );
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

                // The lookup is blocked only when both names are blank; either one alone is enough
                // to start it.
                if (mFirstName.getTextString().trim().isEmpty() && mLastName.getText().toString().trim().isEmpty()) {
                    Snackbar.make(mView, "First name and Last name is required", Snackbar.LENGTH_SHORT).show();
                } else {
                    // The spinner is shown before the connectivity check; on failure it is hidden
                    // and the list dialog is dismissed before it was ever shown.
                    showProgressBar(true);
                    if (isConnectedToInternet()) {
                        branchDialog.show();

                        // The names are trimmed before the lookup, and showBranches runs through
                        // the view model once the lookup completes.
                        viewModel.getAudienceBranchAssignment(mFirstName.getTextString().trim(),
                                mLastName.getText().toString().trim(), () -> showBranches());

                    } else {
                        showProgressBar(false);
                        branchDialog.dismiss();
                        Snackbar.make(mView, "Please ensure that you are connected to the internet in order to choose a branch.", Snackbar.LENGTH_SHORT).show();
                    }
                }
                return null;
            }
        });

        // The positive button exists only after show(). Replacing its click listener here keeps
        // the dialog open when validation fails, instead of the automatic dismiss.
        final AlertDialog dialog = builder.create();
        dialog.show();

        dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(v -> {

                // The setting is read again at click time rather than reused from onCreateDialog.
                // Emptiness is checked on the untrimmed text, while the values passed on are
                // trimmed.
                int currentSettings = GeneralSettingsTable.getSettings(getContext(), "field_process_team_lead_only", 0);
                if(currentSettings == 0) {
                    if(mFirstName.getTextString().equalsIgnoreCase("") || mLastName.getText().toString().equalsIgnoreCase("")){
                        Snackbar.make(mView, "First name and Last name is required", Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                }else{
                    if(mFirstName.getTextString().equalsIgnoreCase("") || mLastName.getText().toString().equalsIgnoreCase("") || mBranch.getTextString().equalsIgnoreCase("")){
                        Snackbar.make(mView, "First name, Last name and Branch is required", Snackbar.LENGTH_SHORT).show();
                        return;
                    }
                }

                mListener.onFullNameAdded(
                        mFirstName.getTextString().trim(),
                        mMiddleName.getText().toString().trim(),
                        mLastName.getText().toString().trim(),
                        audienceBranchName,
                        audienceBranchCode,
                        audienceAccountName,
                        audienceAccountCode
                );
                dialog.dismiss();
        });

        return dialog;
    }

    /**
     * Switches to the UI thread before touching LiveData observers, which must be added on the
     * main thread.
     */
    private void showBranches() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without this removal, each branch lookup would add another observer to the same
                // LiveData.
                if (branchObserver != null) {
                    viewModel.getBranchLiveData().removeObserver(branchObserver);
                }
                branchObserver = new Observer<List<AudienceAssignedBranches>>() {
                    @Override
                    public void onChanged(List<AudienceAssignedBranches> branches) {
                        // The observer reads the adapter and dialog fields when it fires, so it
                        // always updates the most recently built list dialog. An empty result
                        // closes it with a message.
                        if (!branches.isEmpty()) {
                            adapter.submitList(branches);
                        } else {
                            branchDialog.dismiss();
                            Snackbar.make(mView, "No branches was found in the database that matches the given first and last name.", Snackbar.LENGTH_SHORT).show();
                        }

                        showProgressBar(false);
                    }
                };
                // Bound to this fragment's lifecycle, so LiveData stops delivering once the
                // fragment is destroyed. If the LiveData already holds a value, that value is
                // delivered right away.
                viewModel.getBranchLiveData().observe(AddFullNameDialog.this, branchObserver);
            }
        });
    }

    /**
     * Must be called before the user presses Continue, because the positive button calls mListener
     * directly.
     */
    protected void setCallback(@NonNull Callback callback) {
        mListener = callback;
    }

    public interface Callback {
        void onFullNameAdded(String firstName, String middleName, String lastName, String branchName, String branchCode, String accountName, String accountCode);
    }

    /**
     * Toggles between the spinner and the list with its text. It uses the views from the latest
     * branch dialog, so it must not run before the branch action has inflated them.
     */
    private void showProgressBar(boolean show) {
        if (show) {
            recyclerView.setVisibility(View.GONE);

            textView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);

            linearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the active network reports both the VALIDATED and the INTERNET
     * capabilities; it returns false when no capabilities are returned.
     */
    private boolean isConnectedToInternet() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        final Network network = connectivityManager.getActiveNetwork();
        final NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);

        boolean hasNetworkCapabilities = capabilities != null;
        boolean isNetworkManagerValidated = hasNetworkCapabilities && capabilities.
                hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        boolean isNetworkManagerInternet = hasNetworkCapabilities &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

        return hasNetworkCapabilities && isNetworkManagerValidated && isNetworkManagerInternet;
    }
}

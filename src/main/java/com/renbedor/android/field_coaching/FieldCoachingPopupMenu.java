/*
 * Drop-down popup for the field coaching screen, holding two lists: coaching functions and
 * evaluations. The constructor inflates the layout, wraps it in a focusable PopupWindow, then
 * wires each list. That order matters because both list setups look up their ListViews inside the
 * inflated view. Clicking an entry maps its label to a target activity and passes the owning
 * FieldCoachingMain's P2P info and selected visit as extras. It also cancels that screen's running
 * or pending data transfer task, then starts the activity through the main screen's context.
 */
package com.renbedor.android.field_coaching;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renbedor.android.R;
import com.renbedor.android.activities.FieldCoachingDealsActivity;
import com.renbedor.android.activities.FieldCoachingVarActivity;
import com.renbedor.android.field_coaching.account_receivable.ARActivity;
import com.renbedor.android.field_coaching.logs_viewing.LogsViewingActivity;
import com.renbedor.android.field_coaching.notesandtasks.FCNotesAndTasksActivity;
import com.renbedor.android.field_coaching.operationalprocess.OPActivity;
import com.renbedor.android.field_coaching.plan.PlanMain;
import com.renbedor.android.field_coaching.schedules.SchedulesFieldCoachingActivity;
import com.renbedor.android.field_coaching_custom_form.FieldCoachingFormListActivity;
import com.renbedor.android.main.RenbedorFunctionType;
import com.renbedor.android.util.ScreenUtils;

public class FieldCoachingPopupMenu {
    /**
     * Evaluated once when the class loads, so the 250dp width is converted with the screen density
     * at that time.
     */
    private static final int POPUP_WINDOW_WIDTH = ScreenUtils.dpToPx(250);

    private View mView;
    private PopupWindow mPopupWindow;
    private ListView mListEval;
    private ListView mListFunction;
    FieldCoachingMain mMain;
    /**
     * Keeps the owning FieldCoachingMain, whose activity, context, P2P info, selected visit and
     * transfer task the click handlers read each time they fire.
     */
    protected FieldCoachingPopupMenu(FieldCoachingMain main) {
        mMain = main;
        init();
        properties();
        initListData();
        initListEvaluation();
    }

    private void init(){
        mView = mMain.getActivity().getLayoutInflater().inflate(R.layout.popup_window_field_coaching,null);
    }

    private void properties(){
        // The width is fixed at 250dp and the height wraps the list content; the last argument
        // makes the window focusable, so it takes focus while shown.
        mPopupWindow = new PopupWindow(mView,POPUP_WINDOW_WIDTH,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setElevation(50.0f);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void showPopup(View view){
        // Shown under the anchor but shifted 48dp up, so the popup overlaps the anchor instead of
        // starting below it.
        mPopupWindow.showAsDropDown(view, 0, ScreenUtils.dpToPx(-48));
    }

    private void initListData(){
        // Fed FUNCTION_NAME, so the list rows follow that array's order.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(mMain.getActivity(), android.R.layout.simple_list_item_1, FCConstant.FUNCTION_NAME);
        mListEval = mView.findViewById(R.id.search_by_listview);
        mListEval.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListEval.setAdapter(adapter);
        mListEval.setDividerHeight(0);

        mListEval.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label itself drives dispatch; position is used only to read it from the
                // adapter.
                String  action = adapter.getItem(position);
                Intent intent = null;
               // Logs and Notes are checked first. Logs has no RenbedorFunctionType, and Notes is
               // compared ignoring case, so neither reaches fromString.
               if(action.equals(FCConstant.FUNCTION_LOGS)){
                   intent = new Intent(mMain.mContext, LogsViewingActivity.class);
               }else if (action.equalsIgnoreCase(FCConstant.FUNCTION_NOTES)){
                   intent = new Intent(mMain.mContext, FCNotesAndTasksActivity.class);
               }else {
                   // Reached for the Deals, VAR, AR, Schedules and Plan labels, which came from
                   // the enum's own toString.
                   RenbedorFunctionType type = RenbedorFunctionType.fromString(action);
                   switch (type){
                       case DEALS:
                           intent = new Intent(mMain.mContext, FieldCoachingDealsActivity.class);
                           break;
                       case VAN_ACCOUNT_RECEIVABLE:
                           intent = new Intent(mMain.mContext, FieldCoachingVarActivity.class);
                           break;
                       case ACCOUNTS_RECEIVABLES:
                           intent = new Intent(mMain.mContext, ARActivity.class);
                           break;
                       case NOTES:
                           new Intent(mMain.mContext, FCNotesAndTasksActivity.class);
                           return;
                       case SCHEDULES:
                           intent = new Intent(mMain.mContext,SchedulesFieldCoachingActivity.class);
                           break;
                       case PLAN:
                           intent = new Intent(mMain.mContext,PlanMain.class);
                           break;
                           default:
                               intent = null;
                   }
               }

               // A label that matches nothing leaves intent null, and the click does nothing.
               if(intent != null){
                   intent.putExtra(FCConstant.KEY_P2P_DATA,mMain.mP2pInfo);
                   intent.putExtra(FCConstant.KEY_SELECT_BRANCH, mMain.mVisitSelected);
                   // Before leaving for another screen, the transfer task is cancelled with
                   // interruption if it is running or pending; a finished task or a null task is
                   // left alone.
                   if(mMain.mFcDataTransferTask != null){
                       if(mMain.mFcDataTransferTask.getStatus() == AsyncTask.Status.RUNNING || mMain.mFcDataTransferTask.getStatus() == AsyncTask.Status.PENDING){
                           mMain.mFcDataTransferTask.cancel(true);
                       }
                   }
                   mMain.mContext.startActivity(intent);
               }
            }
        });


    }

    private void initListEvaluation(){
        // Fed EVALUATION_NAME, whose literal entries are the same constants used as case labels
        // below.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(mMain.getActivity(), android.R.layout.simple_list_item_1, FCConstant.EVALUATION_NAME);
        mListFunction = mView.findViewById(R.id.filter_by_listview);
        mListFunction.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListFunction.setAdapter(adapter);
        mListFunction.setDividerHeight(0);

        mListFunction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String action = adapter.getItem(position);

                Intent intent = null;
                switch (action){
                    case FCConstant.FUNCTION_OPERATIONAL_PROCESS:
                        intent = new Intent(mMain.mContext, OPActivity.class);
                        intent.putExtra(FCConstant.KEY_P2P_DATA, mMain.mP2pInfo);
                        // The visit is added only when one is selected, and under "visit_info"
                        // rather than the KEY_SELECT_BRANCH key used by the function list.
                        if(mMain.mVisitSelected != null){
                            intent.putExtra("visit_info", mMain.mVisitSelected);
                        }
                        if(mMain.mFcDataTransferTask != null){
                            if(mMain.mFcDataTransferTask.getStatus() == AsyncTask.Status.RUNNING || mMain.mFcDataTransferTask.getStatus() == AsyncTask.Status.PENDING){
                                mMain.mFcDataTransferTask.cancel(true);
                            }
                        }
                        mMain.mContext.startActivity(intent);
                        break;
                    // Custom Form starts with no extras and does not cancel the transfer task.
                    case FCConstant.FUNCTION_CUSTOM_FORM:
                        intent = new Intent(mMain.getContext(), FieldCoachingFormListActivity.class);
                        mMain.mContext.startActivity(intent);
                        break;
                }
            }
        });

    }

    private void setSubordinateUi(boolean value){

    }

}

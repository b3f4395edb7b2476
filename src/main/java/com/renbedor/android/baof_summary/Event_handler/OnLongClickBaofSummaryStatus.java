/*
 * Long-press handler for a booking summary entry. When the device is online, it starts
 * AsyncTaskActualInvoiceService with the entry's system id, account code, branch code and the
 * summary screen; that task fetches and opens the actual invoice. When offline, it only shows a
 * toast.
 */
package com.renbedor.android.baof_summary.Event_handler;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.renbedor.android.baof_summary.BaofSummaryMain;
import com.renbedor.android.baof_summary.actual_invoice.AsyncTaskActualInvoiceService;
import com.renbedor.android.util.InternetUtils;

public class OnLongClickBaofSummaryStatus implements View.OnLongClickListener{
    Context mContext;
    private String system_id, account_code, branch_code;
    BaofSummaryMain baofSummaryMain;

    public OnLongClickBaofSummaryStatus(Context context, String system_id, String account_code, String branch_code, BaofSummaryMain baofSummaryMain) {
        this.mContext = context;
        this.system_id = system_id;
        this.account_code = account_code;
        this.branch_code = branch_code;
        this.baofSummaryMain = baofSummaryMain;
    }
    @Override
    public boolean onLongClick(View v) {
        try {
            if (InternetUtils.isConnected(mContext)) {
                AsyncTaskActualInvoiceService task = new AsyncTaskActualInvoiceService(mContext, system_id, account_code, branch_code, baofSummaryMain);
                task.execute();
            } else {
                Toast.makeText(mContext, "Please connect to the Internet.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning false reports the long click as not consumed. Any exception from the
        // connectivity check or from starting the task is printed and swallowed.
        return false;
    }
}

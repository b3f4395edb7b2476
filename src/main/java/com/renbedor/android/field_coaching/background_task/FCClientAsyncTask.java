/*
 * Runs the receiving side of a peer-to-peer data exchange. Each task accepts one connection on the
 * shared server socket, reads one serialized FCGeneralObject and passes it to the main thread.
 * There, a "check_connection_done" reply is broadcast locally, while other requests are answered
 * by a database query whose result FCDataTransferTask sends back. Only "check_credentials" and
 * "check_connection" are served for any sender; every other request type needs the sender to match
 * the static mCheckedPeer, which a passing credential check sets. When a task finishes it starts a
 * fresh one as long as FCSubordinateService is running, so requests are taken one at a time.
 */
package com.renbedor.android.field_coaching.background_task;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.renbedor.android.field_coaching.FieldCoachingUtils;
import com.renbedor.android.field_coaching.account_receivable.ARDBModel;
import com.renbedor.android.field_coaching.deals.FCDealsDbModel;
import com.renbedor.android.field_coaching.deals.FCDealsObject;
import com.renbedor.android.field_coaching.login_to_visit.VisitDBModel;
import com.renbedor.android.field_coaching.logs_viewing.LogsDBModel;
import com.renbedor.android.field_coaching.notesandtasks.FCNotesAndTasksDbModel;
import com.renbedor.android.field_coaching.objects.FCCommonObject;
import com.renbedor.android.field_coaching.objects.FCGeneralObject;
import com.renbedor.android.field_coaching.objects.FCNotesAndTasksObject;
import com.renbedor.android.field_coaching.objects.FCOperationalProcessObject;
import com.renbedor.android.field_coaching.objects.FCPlanObject;
import com.renbedor.android.field_coaching.operationalprocess.OPDbModel;
import com.renbedor.android.field_coaching.plan.PlanDbModel;
import com.renbedor.android.field_coaching.schedules.SchedulesFCModel;
import com.renbedor.android.field_coaching.service.FCSubordinateService;
import com.renbedor.android.field_coaching.van_account_receivable.FCVarDbModel;
import com.renbedor.android.field_coaching.van_account_receivable.FCVarObject;
import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.util.ServiceUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class FCClientAsyncTask extends AsyncTask<FCGeneralObject, FCGeneralObject, FCGeneralObject> {
    private final String TAG = getClass().getSimpleName();

    /**
     * Taken from FieldCoachingUtils on every run rather than opened here, so successive tasks
     * accept on the same listening socket.
     */
    public ServerSocket mServerSocket;

    private Context mContext;

    private boolean mGroupOwner;
    /**
     * Not used for receiving; it is only handed on to FCDataTransferTask and to the next task in
     * the chain.
     */
    private InetAddress mOwnAddress;
    /**
     * The sender of the request in hand. doInBackground sets it before publishProgress, so
     * onProgressUpdate for the same task sees the matching address.
     */
    private InetAddress mPeerAddress;

    /**
     * The peer whose credential check last passed here; only its data requests are served.
     * Forgotten when FCSubordinateService stops.
     */
    public static InetAddress mCheckedPeer;

    public FCClientAsyncTask(Context context, boolean groupOwy, InetAddress inetAddress) {
        mContext = context;
        mGroupOwner = groupOwy;
        mOwnAddress = inetAddress;
    }

    @Override
    protected FCGeneralObject doInBackground(FCGeneralObject... params) {
        ObjectInputStream in = null;
        FCGeneralObject object = null;
        Socket client = null;
        try {
            // Both branches run the same steps, so the group-owner flag does not change how a
            // request is received.
            if (mGroupOwner) {
                mServerSocket = FieldCoachingUtils.getServerSocketInstace();
                client = mServerSocket.accept();
                mPeerAddress = client.getInetAddress();
                InputStream inputStream = client.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                in = new FCObjectInputStream(bufferedInputStream);
                // A stream that does not hold an FCGeneralObject throws here; the exception is
                // only printed, nothing is published, and onPostExecute still starts the next
                // task.
                object = (FCGeneralObject) in.readObject();
                client.close();
                // The object is fully read before the socket closes, so publishing after the close
                // is fine; the work then continues on the main thread.
                publishProgress(object);
                client.close();
            } else {
                mServerSocket = FieldCoachingUtils.getServerSocketInstace();
                client = mServerSocket.accept();
                mPeerAddress = client.getInetAddress();
                InputStream inputStream = client.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                in = new FCObjectInputStream(bufferedInputStream);
                object = (FCGeneralObject) in.readObject();
                client.close();
                publishProgress(object);
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Covers the case where accept succeeded but reading failed, so the socket never stays
            // open.
            if (client != null) {
                try {
                    client.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(FCGeneralObject... values) {
        super.onProgressUpdate(values);
        // A null written by the sender arrives as null and is ignored without any reply.
        if (values[0] == null) {
            return;
        }

        // Answers the local "check_connection" this device sent earlier. It is passed to the app
        // under the "receive_data" action with extra "object_fc" and gets no reply.
        if (values[0].getRequestType().equalsIgnoreCase("check_connection_done")) {
            Intent intent = new Intent("receive_data");
            values[0].setRequestType("check_connection_done");
            intent.putExtra("object_fc", values[0]);
            mContext.sendBroadcast(intent);
            return;
        }

        // For example, once peer A passes the credential check, a "schedules" request from peer B
        // is dropped silently until B passes the check, which in turn clears A.
        String requestType = values[0].getRequestType();
        if (!requestType.equals("check_credentials") && !requestType.equals("check_connection")
                && !mPeerAddress.equals(mCheckedPeer)) {
            return;
        }

        Intent intent = new Intent("send_response");
        FCGeneralObject generalObject = null;

        // Each case builds the reply object from local data. The request is cast to the subclass
        // that case expects, so a mismatched object type throws here.
        switch (values[0].getRequestType()) {
            case "check_credentials":
                generalObject = checkCredentials(values[0]);
                break;

            case "check_connection":
                // The request object itself is sent back with its type changed, which is how the
                // other side recognises the reply.
                generalObject = values[0];
                generalObject.setRequestType("check_connection_done");
                FieldCoachingUtils.isConnected = true;
                break;

            case "schedules":
                SchedulesFCModel schedulesFCModel = new SchedulesFCModel(mContext);
                generalObject = schedulesFCModel.getCalendarList(values[0]);
                break;

            case "notes_and_tasks":
                FCNotesAndTasksDbModel fcNotesAndTasksDbModel = new FCNotesAndTasksDbModel(mContext);
                FCNotesAndTasksObject fcNotesAndTasksObject = (FCNotesAndTasksObject) values[0];
                generalObject = fcNotesAndTasksDbModel.getNotesAndTasks(fcNotesAndTasksObject);
                break;

            case "ar":
                ARDBModel dbModelAR = new ARDBModel(mContext);
                generalObject = dbModelAR.getAR(values[0]);
                break;

            case "op":
                OPDbModel opDbModel = new OPDbModel(mContext);
                generalObject = opDbModel.getOp(((FCOperationalProcessObject) values[0]));
                break;

            case "var":

                // Sends a new object whose only content is the query result as a string; the
                // search value, filter and branch code come from the request.
                FCVarObject varRequest = (FCVarObject) values[0];
                FCVarObject fcVarObject = new FCVarObject();

                FCVarDbModel fcVarDbModel = new FCVarDbModel(RenbedorDatabase.getInstance(mContext).getReadableDatabase());

                fcVarObject.varObjects = fcVarDbModel.getVars(varRequest.getSearchValue(), varRequest.filter, varRequest.getBranchCode()).toString();

                generalObject = fcVarObject;
                break;

            case "deals":
                FCDealsObject dealsObject = (FCDealsObject) values[0];

                FCDealsDbModel fcDealsDbModel = new FCDealsDbModel(RenbedorDatabase.getInstance(mContext).getReadableDatabase());

                // Fills in the total page count and the rows for the requested page on the
                // incoming object, then sends that same object back.
                dealsObject.setTotalPage(fcDealsDbModel.getPageCount(dealsObject.getSearchValue(), dealsObject.filter, dealsObject.getBranchCode()));
                dealsObject.payload = fcDealsDbModel.getAppliedDeals(dealsObject.getPageNumber(), dealsObject.getSearchValue(), dealsObject.filter, dealsObject.getBranchCode()).toString();

                generalObject = dealsObject;
                break;

            case "plan":
                PlanDbModel planDbModel = new PlanDbModel(mContext);
                generalObject = planDbModel.getPlanSalesObjects(((FCPlanObject) values[0]));
                break;

            case "visit":
                VisitDBModel visitDBModel = new VisitDBModel(mContext);
                generalObject = visitDBModel.getBranches(values[0]);
                break;

            case "logs":
                LogsDBModel logsDBModel = new LogsDBModel(mContext);
                generalObject = logsDBModel.getLogs(values[0]);
                break;
        }

        // Sends the reply through a separate task on the shared pool. A request type with no case
        // leaves generalObject null, and that null is still passed on.
        FCDataTransferTask fcDataTransferTask = new FCDataTransferTask(mContext, generalObject, mGroupOwner, mOwnAddress);
        fcDataTransferTask.executeOnExecutor(FieldCoachingUtils.getThreadPoolExecutor());
    }

    @Override
    protected void onPostExecute(FCGeneralObject generalObject) {
        super.onPostExecute(generalObject);
        // Keeps the listener alive by starting a replacement task. The chain ends when
        // FCSubordinateService is no longer running.
        if (ServiceUtils.isServiceRunning(mContext, FCSubordinateService.class)) {
            FCClientAsyncTask asyncTask = new FCClientAsyncTask(mContext, mGroupOwner, mOwnAddress);
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Accepts a peer when the full name it sends, compared without regard to case, equals the
     * local user's "last, first" name from the "renbedor" preferences. The reply always has type
     * "check_credentials_done".
     */
    private FCGeneralObject checkCredentials(FCGeneralObject object) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("renbedor", Context.MODE_PRIVATE);
        String firstName = sharedPreferences.getString("user_first_name", null);
        String lastName = sharedPreferences.getString("user_last_name", null);
        // For first name A and last name B this gives "B, A". Missing preferences give "null,
        // null", because String.format writes null as text.
        String name = String.format("%s, %s", lastName, firstName);

        FCCommonObject reply = new FCCommonObject();
        reply.setRequestType("check_credentials_done");

        if (name.equalsIgnoreCase(((FCCommonObject) object).getFullName())) {
            reply.setGoodCredentials(true);
        }
        // A failed check from any peer clears the stored peer, so after it even the peer that
        // passed before is refused.
        mCheckedPeer = reply.isGoodCredentials() ? mPeerAddress : null;
        return reply;
    }
}

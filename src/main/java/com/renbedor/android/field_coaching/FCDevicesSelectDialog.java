/*
 * Shows discovered Wi-Fi Direct peers in a list and reports the one the user taps. The caller
 * creates the dialog with make, which stores the OnDeviceSelected callback, and fills mPeerList
 * from the same package. onCreateDialog inflates the layout and wires a RecyclerView whose adapter
 * reads mPeerList directly. A tap builds a push-button WPS connection config for that peer, hands
 * the config and the device to the callback, and closes the dialog.
 */
package com.renbedor.android.field_coaching;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.util.RecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FCDevicesSelectDialog extends DialogFragment {

    private View mView;
    private AlertDialog.Builder mBuilder;

    /**
     * Backing list shared with PeersAdapter; after it changes from outside, the adapter has to be
     * notified before the rows refresh.
     */
    protected List<WifiP2pDevice> mPeerList = new ArrayList<>();
    PeersAdapter mAdapter;
    RecyclerView mRecycleView;
    OnDeviceSelected mListener;
    WifiP2pDevice mDevice;

    /**
     * Sets the callback that the click handler invokes; no other code in the class assigns
     * mListener.
     */
    protected static FCDevicesSelectDialog make(OnDeviceSelected listener){
        FCDevicesSelectDialog dialog = new FCDevicesSelectDialog();
        dialog.mListener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_select_peer, null);
        mBuilder = new AlertDialog.Builder(getActivity());

        // Runs before setView, so the RecyclerView inside mView is configured before the builder
        // creates the dialog.
        initRecycleView();

        mBuilder.setView(mView);

        return mBuilder.create();
    }

    private void initRecycleView() {
        mRecycleView = mView.findViewById(R.id.rv_peer_list);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleView.setHasFixedSize(true);
        mRecycleView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        mAdapter = new PeersAdapter();
        mRecycleView.setAdapter(mAdapter);

        mRecycleView.addOnItemTouchListener(new RecyclerViewItemClickListener(getActivity(), mRecycleView, new RecyclerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes mPeerList directly, the same list the adapter counts, so each
                // tap maps to the row that was displayed.
                mDevice =  mPeerList.get(position);
                WifiP2pConfig config = new WifiP2pConfig();
                config.deviceAddress = mDevice.deviceAddress;
                // Push-button configuration: the peer accepts the connection by confirming it,
                // with no PIN entry.
                config.wps.setup = WpsInfo.PBC;
                mListener.onDeviceSelected(config, mDevice);
                // Dismissed after the callback, so the selection is delivered before the dialog
                // goes away.
                dismiss();
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));

    }

    class PeersAdapter extends RecyclerView.Adapter<PeersAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_peers, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Only the device name is shown; the address used for connecting is read from the same
            // list entry when it is tapped.
            holder.mPeerName.setText(mPeerList.get(position).deviceName);

        }

        @Override
        public int getItemCount() {
            return mPeerList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder{
            TextView mPeerName;
            public MyViewHolder(View itemView) {
                super(itemView);
                mPeerName = itemView.findViewById(R.id.text_device_name);
            }
        }
    }

    interface OnDeviceSelected{
         void onDeviceSelected(WifiP2pConfig config, WifiP2pDevice device);
    }
}

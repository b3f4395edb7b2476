/*
 * Holds one warehouse's online id, name, code, type and connectivity status, and implements
 * Parcelable so instances can travel in Intents and Bundles; the Parcel constructor rebuilds an
 * object by reading back exactly what writeToParcel wrote.
 */
package com.renbedor.android.stocktransferrequest;

import android.os.Parcel;
import android.os.Parcelable;

public class WarehouseObject implements Parcelable {

	public int onlineId;
	public String warehouseName;
	public String warehouseCode;
	public int warehouseType;
	public int connectivityStatus;

	public WarehouseObject(int onlineId, String warehouseName, String warehouseCode, int warehouseType, int connectivityStatus) {
		this.onlineId = onlineId;
		this.warehouseName = warehouseName;
		this.warehouseCode = warehouseCode;
		this.warehouseType = warehouseType;
		this.connectivityStatus = connectivityStatus;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them (int, string, string, int, int);
	 * reordering one side without the other mixes up the values.
	 */
	protected WarehouseObject(Parcel in) {
		onlineId = in.readInt();
		warehouseName = in.readString();
		warehouseCode = in.readString();
		warehouseType = in.readInt();
		connectivityStatus = in.readInt();
	}

	public static final Creator<WarehouseObject> CREATOR = new Creator<WarehouseObject>() {
		@Override
		public WarehouseObject createFromParcel(Parcel in) {
			return new WarehouseObject(in);
		}

		@Override
		public WarehouseObject[] newArray(int size) {
			return new WarehouseObject[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(onlineId);
		dest.writeString(warehouseName);
		dest.writeString(warehouseCode);
		dest.writeInt(warehouseType);
		dest.writeInt(connectivityStatus);
	}
}

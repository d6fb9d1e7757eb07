/*
 * Wraps a string-to-string status map and parcels it as one whole map. The setters, getDescription
 * and the copy constructor all share the same map reference, so a change made through one holder
 * shows in the other.
 */
package com.samsung.android.hostmanager.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class SUOTAData implements Parcelable{

	private HashMap<String, String> mDescription = null;

	public void setStatus(HashMap<String, String> suotaStatus){
		mDescription = suotaStatus;
	}
	
	public void setStatus(SUOTAData manager) {		
		mDescription = manager.getDescription();
	}
	
	protected SUOTAData(Parcel parcel){
		readFromParcel(parcel);
	}
	
	protected SUOTAData(SUOTAData manager) {
		mDescription = manager.getDescription();
	}

	public SUOTAData() {

	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeMap(mDescription);
	}

	public void readFromParcel(Parcel parcel) {
		// The String class loader is passed to resolve the map entries, and the unchecked cast
		// assumes the sender stored only String keys and values.
		mDescription = (HashMap<String, String>)parcel.readHashMap(String.class.getClassLoader());
	}

	public HashMap<String, String> getDescription() {
		return mDescription;
	}
	
	public void setDescription(HashMap<String, String> description) {
		this.mDescription = description;
	}

	public static final Parcelable.Creator<SUOTAData> CREATOR
	= new Parcelable.Creator<SUOTAData>() {
		public SUOTAData createFromParcel(Parcel in) {
			return new SUOTAData(in);
		}

		public SUOTAData[] newArray(int size) {
			return new SUOTAData[size];
		}
	};

}

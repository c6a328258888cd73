/*
 * Carries one parsed row of a station search from Station to Result as a Parcelable Intent extra,
 * holding nine strings in the order of its constructor's parameters.
 */
package com.melbelio.train;

import android.os.Parcel;
import android.os.Parcelable;

public class StationMessage implements Parcelable{

	private String sTrain,sStatus,sStart,sSTime,sATime,sSearch,sGTime,sEnd,sETime;
	/**
	 * Used by CREATOR, which then fills the fields through the setters.
	 */
	public StationMessage(){}
	public StationMessage(String train,String status,String start,String stime,
			String atime,String search,String gtime,String end,String etime){
		sTrain = train;
		sStatus = status;
		sStart = start;
		sSTime = stime;
		sATime = atime;
		sSearch = search;
		sGTime = gtime;
		sEnd = end;
		sETime = etime;
	}
	public void setTrain(String train){
		sTrain = train;
	}
	public String getTrain(){
		return sTrain;
	}
	public void setStatus(String status){
		sStatus = status;
	}
	public String getStatus(){
		return sStatus;
	}
	public void setStart(String start){
		sStart = start;
	}
	public String getStart(){
		return sStart;
	}
	public void setSTime(String stime){
		sSTime = stime;
	}
	public String getSTime(){
		return sSTime;
	}
	public void setATime(String atime){
		sATime = atime;
	}
	public String getATime(){
		return sATime;
	}
	public void setSearch(String search){
		sSearch = search;
	}
	public String getSearch(){
		return sSearch;
	}
	public void setGTime(String gtime){
		sGTime = gtime;
	}
	public String getGTime(){
		return sGTime;
	}
	public void setEnd(String end){
		sEnd = end;
	}
	public String getEnd(){
		return sEnd;
	}
	public void setETime(String etime){
		sETime = etime;
	}
	public String getETime(){
		return sETime;
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sTrain);
		dest.writeString(sStatus);
		dest.writeString(sStart);
		dest.writeString(sSTime);
		dest.writeString(sATime);
		dest.writeString(sSearch);
		dest.writeString(sGTime);
		dest.writeString(sEnd);
		dest.writeString(sETime);
	}
	/**
	 * Android uses this to rebuild instances and arrays of this type when the Intent extra is
	 * unpacked.
	 */
	public static final Parcelable.Creator<StationMessage> CREATOR = new Creator<StationMessage>(){
		@Override
		public StationMessage createFromParcel(Parcel pl) {
			StationMessage stm = new StationMessage();
			stm.setTrain(pl.readString());
			stm.setStatus(pl.readString());
			stm.setStart(pl.readString());
			stm.setSTime(pl.readString());
			stm.setATime(pl.readString());
			stm.setSearch(pl.readString());
			stm.setGTime(pl.readString());
			stm.setEnd(pl.readString());
			stm.setETime(pl.readString());
			return stm;
		}
		@Override
		public StationMessage[] newArray(int num) {
			return new StationMessage[num];
		}	
	};
}

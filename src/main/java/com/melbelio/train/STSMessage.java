/*
 * Holds the text fields of one parsed train row on their way from the search by start and end
 * station to the Result screen, and carries them across the Intent as a Parcelable. STS builds
 * instances with the ten-argument constructor, and CREATOR rebuilds them on the receiving side.
 */
package com.melbelio.train;

import android.os.Parcel;
import android.os.Parcelable;

public class STSMessage implements Parcelable{

	private String sTrain,sStatus,sSStation,sEStation,sSTime,sDay,sETime,sTime,sLength,sTicket;
	private String sOther;
	/**
	 * Used by CREATOR, which assigns the fields directly right after construction.
	 */
	public STSMessage(){}
	public STSMessage(String train,String status,String sstation,String estation,
			String stime,String day,String etime,String time,String length,String ticket){
		sTrain = train;
		sStatus = status;
		sSStation = sstation;
		sEStation = estation;
		sSTime = stime;
		sDay = day;
		sETime = etime;
		sTime = time;
		sLength = length;
		sTicket = ticket;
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
	public void setSStation(String sstation){
		sSStation = sstation;
	}
	public String getSStation(){
		return sSStation;
	}
	public void setEStation(String estation){
		sEStation = estation;
	}
	public String getEStation(){
		return sEStation;
	}
	public void setSTime(String stime){
		sSTime = stime;
	}
	public String getSTime(){
		return sSTime;
	}
	public void setDay(String day){
		sDay = day;
	}
	public String getDay(){
		return sDay;
	}
	public void setETime(String etime){
		sETime = etime;
	}
	public String getETime(){
		return sETime;
	}
	public void setTime(String time){
		sTime = time;
	}
	public String getTime(){
		return sTime;
	}
	public void setLength(String length){
		sLength = length;
	}
	public String getLength(){
		return sLength;
	}
	public void setTicket(String ticket){
		sTicket = ticket;
	}
	public String getTicket(){
		return sTicket;
	}
	
	public void setOther(String other){
		sOther = other;
	}
	public String getOther(){
		return sOther;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sTrain);
		dest.writeString(sStatus);
		dest.writeString(sSStation);
		dest.writeString(sEStation);
		dest.writeString(sSTime);
		dest.writeString(sDay);
		dest.writeString(sETime);
		dest.writeString(sTime);
		dest.writeString(sLength);
		dest.writeString(sTicket);
	}
	/**
	 * Android uses this to recreate single instances and arrays of this type from a Parcel.
	 */
	public static final Parcelable.Creator<STSMessage> CREATOR = new Creator<STSMessage>(){
		@Override
		public STSMessage createFromParcel(Parcel pl) {
			STSMessage stsm = new STSMessage();
			stsm.sTrain = pl.readString();
			stsm.sStatus = pl.readString();
			stsm.sSStation = pl.readString();
			stsm.sEStation = pl.readString();
			stsm.sSTime = pl.readString();
			stsm.sDay = pl.readString();
			stsm.sETime = pl.readString();
			stsm.sTime = pl.readString();
			stsm.sLength = pl.readString();
			stsm.sTicket = pl.readString();
			return stsm;
		}
		@Override
		public STSMessage[] newArray(int size) {
			return new STSMessage[size];
		}	
	};
}

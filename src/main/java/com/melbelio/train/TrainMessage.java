/*
 * Holds one stop of a train's route as seven strings: train, sequence number, station, arrival,
 * departure, stop time and distance. Train builds these while parsing, and Parcelable lets the
 * whole list travel to Result as an Intent extra. writeToParcel and CREATOR must handle the fields
 * in the same order, or values land in the wrong fields.
 */
package com.melbelio.train;

import android.os.Parcel;
import android.os.Parcelable;

public class TrainMessage implements Parcelable{
	/** 车次  */
	private String sTrain;
	/**  序号 */
	private String sIndex;
	/** 经停站 */
	private String sStation;
	/** 到点 */
	private String sSTime;
	/**  开点*/
	private String sETime;
	/**   停车 */
	private String sTime;
	/**  里程  */
	private String sLength;
	
	/**
	 * Used by CREATOR, which then fills each field directly; until then every field is null.
	 */
	public TrainMessage(){}
	public TrainMessage(String train, String index, String station, String stime, String etime, String time, String length){
		sTrain = train;
		sIndex = index;
		sStation = station;
		sSTime = stime;
		sETime = etime;
		sTime = time;
		sLength = length;
	}
	public void setTrain(String train){
		sTrain = train;
	}
	public String getTrain(){
		return sTrain;
	}
	public void setIndex(String index){
		sIndex = index;
	}
	public String getIndex(){
		return sIndex;
	}
	public void setStation(String station){
		sStation = station;
	}
	public String getStation(){
		return sStation;
	}
	public void setSTime(String stime){
		sSTime = stime;
	}
	public String getSTime(){
		return sSTime;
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
	
	/********************** 序列化 **************************/
	public static final Parcelable.Creator<TrainMessage> CREATOR = new Creator<TrainMessage>() {

		@Override
		public TrainMessage createFromParcel(Parcel pl) {
			// Reads the seven strings in exactly the order writeToParcel writes them; changing the
			// order on only one side shifts every later value into the wrong field.
			TrainMessage stm = new TrainMessage();
			stm.sTrain = pl.readString();
			stm.sIndex = pl.readString();
			stm.sStation = pl.readString();
			stm.sSTime = pl.readString();
			stm.sETime = pl.readString();
			stm.sTime = pl.readString();
			stm.sLength = pl.readString();
			return stm;
		}

		@Override
		public TrainMessage[] newArray(int size) {
			// Array of the requested size, all entries null, as the Parcelable contract expects.
			return new TrainMessage[size];
		}
	};
	@Override
	public int describeContents() {
		// 0 because the object holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must stay in step with createFromParcel.
		dest.writeString(sTrain);
		dest.writeString(sIndex);
		dest.writeString(sStation);
		dest.writeString(sSTime);
		dest.writeString(sETime);
		dest.writeString(sTime);
		dest.writeString(sLength);	
	}
}

/*
 * Holds the Intent extra keys and search-type codes shared by the search screens, plus a logging
 * helper.
 */
package com.melbelio.train;

import android.util.Log;

public class Tools {

	public static final int DEFAULT_TAG = 0;
	/**
	 * Values put under SEARCHTRAIN to mark which screen started the search.
	 */
	public static final int STS_TAG = 1;//from STS
	public static final int TRAIN_TAG = 2;//from Train
	public static final int STATION_TAG = 3;//from Station
	public static String STSLIST_TAG = "STSList";
	public static String TRAIN_NAME = "TRAINNAME";
	public static String TRAIN_LIST_TAG = "TRAINList";
	public static String TRAIN_LIST_BASIC = "TRAINListBasic";
	public static String STATION_LIST_TAG = "STATIONList";
	public static String SEARCHTRAIN = "searchtrain";
	public static String STARTS = "startS";
	public static String ENDS = "endS";
	public static String STATION = "station";
	private final static String TAG = "Train";
	private final static boolean OPENLOG = true;
	/**
	 * Logs tmp at verbose level, using TAG wrapped in equals signs as the log tag; setting OPENLOG
	 * to false turns off all such logging.
	 */
	public static void showLog(String tmp)
	{
		if(OPENLOG)
		{
			Log.v("==================" + TAG+ "=================","======" + tmp + "======");
		}
	}
}

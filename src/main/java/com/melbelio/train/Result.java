/*
 * Displays one of three kinds of search result in a single ListView, chosen by an int type extra
 * in the launching intent. getIntentValue reads that type, fills the matching list field from
 * parcelable extras, attaches the matching adapter and sets the title; the other two lists stay
 * unassigned. Each anonymous adapter reads its list lazily, so the list must be assigned before
 * setAdapter. Each binds rows through a view holder cached in the row's tag, so recycled rows skip
 * findViewById.
 */
package com.melbelio.train;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Result extends Activity{
	/**
	 * Shared by all three adapters; getIntentValue attaches exactly one of them.
	 */
	private ListView mResult;
	private ArrayList<String> lBasic;
	private ArrayList<STSMessage> lSTS;
	private ArrayList<TrainMessage> lTrain;
	private ArrayList<StationMessage> lStation;
	private TextView mTitle;
	/**
	 * Rows for station-to-station results; colours never change per row, so they are set once when
	 * a row is inflated and only the texts are rebound.
	 */
	BaseAdapter STSAdapter = new BaseAdapter()
	{

		@Override
		public int getCount() {
				// Reached only after getIntentValue has assigned lSTS and attached this adapter;
				// before that the list is null.
				return lSTS.size();
		}

		@Override
		public Object getItem(int position) {
			// No item object or distinct id is exposed; getView reads the row data straight from
			// the list.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A null convertView means no recycled row is available: inflate one and keep its
			// looked-up TextViews in the tag, so a recycled row later only needs getTag and a
			// cast.
			if (convertView == null) {
				convertView = LayoutInflater.from(Result.this).inflate(
						R.layout.stsadapter, null);
				viewHolder = new ViewHolder();
				viewHolder.mTrain = (TextView)convertView.findViewById
						(R.id.train_stsadapter);
				viewHolder.mTrain.setTextColor(Color.GREEN);
				viewHolder.mStatus = (TextView)convertView.findViewById
				(R.id.status_stsadapter);
				viewHolder.mStatus.setTextColor(Color.RED);
				viewHolder.mSStation = (TextView)convertView.findViewById
				(R.id.sstation_stsadapter);
				viewHolder.mSStation.setTextColor(Color.GREEN);
				
				viewHolder.mSTime = (TextView)convertView.findViewById
				(R.id.stime_stsadapter);
				viewHolder.mSTime.setTextColor(Color.YELLOW);

				viewHolder.mEStation = (TextView)convertView.findViewById
				(R.id.estation_stsadapter);
				viewHolder.mEStation.setTextColor(Color.GREEN);

				viewHolder.mDay = (TextView)convertView.findViewById
				(R.id.day_stsadapter);
				viewHolder.mDay.setTextColor(Color.YELLOW);
			
				viewHolder.mETime = (TextView)convertView.findViewById
				(R.id.etime_stsadapter);
				viewHolder.mETime.setTextColor(Color.GREEN);
				
				viewHolder.mTime = (TextView)convertView.findViewById
				(R.id.time_stsadapter);
				viewHolder.mTime.setTextColor(Color.YELLOW);
			
				viewHolder.mLength = (TextView)convertView.findViewById
				(R.id.length_stsadapter);
				viewHolder.mLength.setTextColor(Color.GREEN);
				
				viewHolder.mTicket = (TextView)convertView.findViewById
				(R.id.ticket_stsadapter);
				viewHolder.mTicket.setTextColor(Color.RED);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Each field gets a Chinese label prefix such as train number, type, start station or
			// departure time; a null getter value prints as the text null through string
			// concatenation.
			viewHolder.mTrain.setText("车次:" + lSTS.get(position).getTrain());
			viewHolder.mStatus.setText(" 车型:" 
									  + lSTS.get(position).getStatus());
			viewHolder.mSStation.setText(" 始发站:" 
									+ lSTS.get(position).getSStation());
			viewHolder.mSTime.setText("发时:" 
									 + lSTS.get(position).getSTime());
			viewHolder.mEStation.setText(" 终点站:" 
									+ lSTS.get(position).getEStation());
			viewHolder.mDay.setText("到时:" + lSTS.get(position).getDay());
			// The arrival time and ticket are set without a label; the arrival label is carried by
			// mDay just before.
			viewHolder.mETime.setText(lSTS.get(position).getETime());
			viewHolder.mTime.setText("时间:" + lSTS.get(position).getTime());
			viewHolder.mLength.setText("里程:" 
									  + lSTS.get(position).getLength());
			viewHolder.mTicket.setText(lSTS.get(position).getTicket());
			return convertView;
		}
		class ViewHolder {
			TextView mTrain;
			TextView mStatus;
			TextView mSStation;
			TextView mEStation;
			TextView mSTime ;
			TextView mETime ;
			TextView mDay ;
			TextView mTime ;
			TextView mLength ;
			TextView mTicket ;
		}
		
	};
	
	/**
	 * Rows for the stops of one train; unlike the station-to-station adapter, it sets colours on
	 * every bind.
	 */
	BaseAdapter TrainAdapter = new BaseAdapter()
	{

		@Override
		public int getCount() {
				return lTrain.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(Result.this).inflate(
						R.layout.trainadapter, null);
				viewHolder = new ViewHolder();
				viewHolder.mIndex = (TextView)convertView.findViewById
						(R.id.index_trainadapter);
				viewHolder.mStation = (TextView)convertView.findViewById
				(R.id.station_trainadapter);
				viewHolder.mSTime = (TextView)convertView.findViewById
				(R.id.stime_trainadapter);
				viewHolder.mETime = (TextView)convertView.findViewById
				(R.id.etime_trainadapter);
				viewHolder.mTime = (TextView)convertView.findViewById
				(R.id.time_trainadapter);
				viewHolder.mLength = (TextView)convertView.findViewById
				(R.id.length_trainadapter);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The index is a string compared with equals below, so only the exact text 1 marks the
			// first stop; 01 would still get an arrival label.
			viewHolder.mIndex.setText(lTrain.get(position).getIndex() + ". ");
			viewHolder.mIndex.setTextColor(Color.GREEN);
			
			viewHolder.mStation.setText(lTrain.get(position).getStation());
			viewHolder.mStation.setTextColor(Color.RED);
			
			// the first station has no arrival time
			if("1".equals(lTrain.get(position).getIndex())) {
				// A tab keeps the column occupied instead of an empty labelled field; index 2
				// would instead show 到达: followed by its arrival time.
				viewHolder.mSTime.setText("\t");
			} else {
				viewHolder.mSTime.setText("到达:" + lTrain.get(position).getSTime());
			}
			viewHolder.mSTime.setTextColor(Color.GREEN);
			
			viewHolder.mETime.setText("开车:" + lTrain.get(position).getETime());
			viewHolder.mETime.setTextColor(Color.RED);

			viewHolder.mTime.setText("时间:" + lTrain.get(position).getTime());
			viewHolder.mTime.setTextColor(Color.GREEN);

			viewHolder.mLength.setText("里程:" + lTrain.get(position).getLength());
			viewHolder.mLength.setTextColor(Color.RED);

			return convertView;
		}
		class ViewHolder {
			TextView mIndex;
			TextView mTrain;
			TextView mStation;
			TextView mSTime;	
			TextView mETime;
			TextView mTime ;
			TextView mLength ;
		}
		
	};
	
	/**
	 * Rows for the trains stopping at one station: train, type, origin, arrival, departure and
	 * terminus.
	 */
	BaseAdapter StationAdapter = new BaseAdapter()
	{

		@Override
		public int getCount() {
				return lStation.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(Result.this).inflate(
						R.layout.stationadapter, null);
				viewHolder = new ViewHolder();
				viewHolder.mTrain = (TextView)convertView.findViewById
						(R.id.train_stationadapter);
				viewHolder.mStatus = (TextView)convertView.findViewById
				(R.id.status_stationadapter);
				viewHolder.mStart = (TextView)convertView.findViewById
				(R.id.sstation_stationadapter);
				viewHolder.mATime = (TextView)convertView.findViewById
				(R.id.atime_stationadapter);
				viewHolder.mGTime = (TextView)convertView.findViewById
				(R.id.gtime_stationadapter);
				viewHolder.mEnd = (TextView)convertView.findViewById
				(R.id.estation_stationadapter);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}			
			// Colour and text are both set on every bind, so a recycled row keeps nothing from its
			// previous position.
			viewHolder.mTrain.setTextColor(Color.GREEN);
			viewHolder.mTrain.setText("车次:" + lStation.get(position).getTrain());
		
			viewHolder.mStatus.setTextColor(Color.RED);
			viewHolder.mStatus.setText(" 车型:" + lStation.get(position).getStatus());
			
			viewHolder.mStart.setTextColor(Color.GREEN);
			viewHolder.mStart.setText("始发:" + lStation.get(position).getStart());

			viewHolder.mATime.setTextColor(Color.RED);
			viewHolder.mATime.setText("到达时间:" + lStation.get(position).getATime());
	
			viewHolder.mGTime.setTextColor(Color.GREEN);
			viewHolder.mGTime.setText("开车时间:" + lStation.get(position).getGTime());
		
			viewHolder.mEnd.setTextColor(Color.RED);
			viewHolder.mEnd.setText("终到:" + lStation.get(position).getEnd());
			return convertView;
		}
		class ViewHolder {
			TextView mSearch;
			TextView mTrain;
			TextView mStatus;	
			TextView mSTime;	
			TextView mStart ;
			TextView mATime ;
			TextView mGTime ;
			TextView mETime ;
			TextView mEnd ;
		}
		
	};
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	    // Must precede setContentView.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.result);
	    // initView runs first because getIntentValue uses mResult and mTitle.
	    initView();
	    getIntentValue();
	}


	private void initView() {
		mResult = (ListView) findViewById(R.id.result_list);
		mTitle = (TextView) findViewById(R.id.title_result);
	}

	/**
	 * A missing or unknown type falls through to DEFAULT_TAG: no adapter is set and the title is
	 * left unchanged.
	 */
	private void getIntentValue() {
		// The intent carries different extras per type, so each case reads only the keys belonging
		// to it.
		switch (getIntent().getIntExtra(Tools.SEARCHTRAIN, Tools.DEFAULT_TAG)) {
		case Tools.STS_TAG:
			// Assigned before setAdapter, since attaching the adapter leads the list to call
			// getCount; the title then joins start and end with a dash, so A and B give A—B.
			lSTS = getIntent().getParcelableArrayListExtra(Tools.STSLIST_TAG);
			mResult.setAdapter(STSAdapter);
			mTitle.setText(getIntent().getStringExtra(Tools.STARTS) 
							+ "—"
							+ getIntent().getStringExtra(Tools.ENDS));
			break;
		case Tools.TRAIN_TAG:
			lTrain = getIntent().getParcelableArrayListExtra(Tools.TRAIN_LIST_TAG);
			// lBasic must hold at least three strings for the title below; with train name K1 and
			// entries X, A, B the title reads K1X, a tab, then A—B.
			lBasic = getIntent().getStringArrayListExtra(Tools.TRAIN_LIST_BASIC);
			mResult.setAdapter(TrainAdapter);
			mTitle.setText(getIntent().getStringExtra(Tools.TRAIN_NAME)
						  + lBasic.get(0) + "\t"
						  + lBasic.get(1) + "—"
						  + lBasic.get(2));
			break;
		case Tools.STATION_TAG:
			lStation = getIntent().getParcelableArrayListExtra(Tools.STATION_LIST_TAG);
			mResult.setAdapter(StationAdapter);
			mTitle.setText(getIntent().getStringExtra(Tools.STATION));
			break;
	
		}
	}


}

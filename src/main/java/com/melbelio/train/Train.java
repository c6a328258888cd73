/*
 * Lets the user enter a train number and shows its route from a remote search page. Pressing the
 * query button opens a progress dialog and starts a worker thread running run(). That thread
 * fetches the page with Jsoup and fills lBasic with running status, start and end from the first
 * table. It fills lTrain with one TrainMessage per stop from the second table, then posts codes to
 * handler on the UI thread. The handler closes the progress dialog and then shows an error dialog
 * or starts Result with sCheCi and both lists, so those fields must be filled before the message
 * is sent.
 */
package com.melbelio.train;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 通过车次查询
 *
 */
public class Train extends Activity implements Runnable {
	
	/** 车次编辑框 */
	private EditText mTrainNumber;
	
	/** 查询按钮 */
	private Button mQuery;
	
	/** 车次 */
	private String sCheCi;
	
	private ArrayList<TrainMessage> lTrain;
	
	private ArrayList<String> lBasic;
	
	private ProgressDialog pd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train);
		initView();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		mTrainNumber = (EditText) findViewById(R.id.train_number);
		mQuery = (Button) findViewById(R.id.query_trainnumber);
		mQuery.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// An empty number shows a prompt dialog instead of starting a query.
				sCheCi = mTrainNumber.getText().toString();
				if(sCheCi.equals("")){
					alertDialog(R.string.error_train, R.string.ok, R.string.prompt);
				}else{
					startThread();
				}
			}
			
		});
	}
	
	/** 错误警告对话框 */
	private void alertDialog(int info, int key, int title){
		try{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(info).setPositiveButton(key, new DialogInterface.OnClickListener() 
	        {
	            public void onClick(DialogInterface dialog, int which) 
	            {
	            	dialog.cancel();
	            }  
	        }).setTitle(title).show(); 
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** 获得车次信息，返回经停站数量，出错返回-1 */
	private int getCheChi(){
		// Any exception, including network failure, timeout or child(0) on a cell with no child
		// element, reaches the catch and returns -1, which run() reports as a network error.
		try{
			//先组装URL
			String url = "http://search.huoche.com.cn/chaxun/resultc.php?" + "txtcheci=" + java.net.URLEncoder.encode(sCheCi, "utf-8");    
			Connection con = Jsoup.connect(url);    
			// Timeout is 10000 ms; get() blocks, so this method must run on the worker thread, not
			// the UI thread.
			con = con.timeout(10000);
			Document doc = con.get();
			
			String status = "";	//  运行状态
			String station = "";	//  经停站 特征值
			String start = "";	//  始发站 特征值
			String end = "";	//  终点站 特征值
			String train = "";	//  车次 特征值
			String index = "";	//  序号 特征值
			String stime = "";	//  到点 特征值
			String etime = "";	//  开点 特征值
			String time = "";	//停车 特征值
			String length = "";	//  里程 特征值
			
			// Counts tables in document order; only the first two are parsed and later tables are
			// ignored.
			int TABLE = 0;	//table计数器

			// New lists on each call keep a second query from appending to the first one's
			// results; these are the objects the handler passes to Result.
			lTrain = new ArrayList<TrainMessage>();
			lBasic = new ArrayList<String>();
			
			//获取所有table
			Elements tagTable = doc.select("table");
			
			/********************* 获得基本信息 *************************************/
			for(Element eleTable : tagTable){
				TABLE ++;
				//第一个待操作的table包含  运行状态 始发站 终点站
				if(TABLE == 1){
					// Only row 2 (station links) and row 4 (status in its second cell) are read;
					// other rows fall through the switch.
					int TR = 0;	//tr计数器
					Elements tagTr = eleTable.select("tr");
					for(Element eleTr : tagTr){
						TR ++;
						switch (TR) {	//不同的计数提取不同的信息
							case 2:{
								Elements btag = eleTr.select("td");
								int STATIONINDEX = 0;
								for(Element eb : btag){
									// Only cells that contain a link are counted: the first gives
									// the start station and the second the end, each read from the
									// cell's first child element.
									if(eb.select("a").size() > 0){
										STATIONINDEX++;
										if(STATIONINDEX == 1){
											start = eb.child(0).ownText();
										}else if(STATIONINDEX == 2){
											end = eb.child(0).ownText();
										}
									}
								}
								break;
							}
							case 4:{
								Elements ctag = eleTr.select("td");
								int STATIONINDEX = 0;
								for(Element ec : ctag){
									STATIONINDEX++;
									if(STATIONINDEX == 2){
										status = ec.ownText();
									}
								}
								break;
							}
						}
					}
					// When a first table exists, lBasic holds three entries in the order status,
					// start, end, with empty strings for anything not found.
					lBasic.add(status);
					lBasic.add(start);
					lBasic.add(end);
				}else if(TABLE == 2) {//第二个table有  序号 经停站 时间 里程
					int TD = 0;		//td计数器
					/**************** 获取经停站 时间 序号 等 ***************************/
					Elements etag = eleTable.select("tr");			
					for(Element ee : etag){
						// The cell counter restarts for each row, so columns 1 to 6 map to
						// sequence number, station, arrival, departure, stop time and distance,
						// and extra columns are ignored.
						TD = 0;
						Elements btag = ee.select("td");
						for(Element eb : btag){
							TD++;
							switch (TD) {//不同的计数提取不同的信息
								case 1:{	//序号
									index = eb.ownText();
									break;
								}
								case 2:{	//经停站
									station = eb.child(0).ownText();
									break;
								}
								case 3:{	//到点
									// Times may sit inside a span, in which case the text of the
									// cell's first child is used instead of the cell's own text.
									if(eb.select("span").size() > 0){
										stime = eb.child(0).ownText();
									}else{
										stime = eb.ownText();
									}
									break;
								}
								case 4:{	//开点
									if(eb.select("span").size() > 0){
										etime = eb.child(0).ownText();
									}else{
										etime = eb.ownText();
									}
									break;
								}
								case 5:{	//停车
									time = eb.ownText();
									break;
								}
								case 6:{	//里程
									length = eb.ownText();
									break;
								}
							}
						}
						// The field variables live outside the row loop, so rows before any
						// non-empty sequence number, such as a header row without td cells, add no
						// stop.
						if(!index.equals("")){
							TrainMessage tms = new TrainMessage(train, index, station, stime, etime, time, length);
							lTrain.add(tms);
						}
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		
		for(int i = 0; i < lTrain.size(); i++){
			Tools.showLog("station:" + lTrain.get(i).getStation());
		}
		// Returns the stop count; 0 means the page parsed but held no stop rows, which run() maps
		// to the no-information dialog.
		return lTrain.size();
	}
	
	/** 开启线程 */
	private void startThread(){
		// The dialog is shown on the UI thread before the worker starts; the worker's
		// DIALOG_BUFFER message dismisses it.
		showProgress();
		new Thread(this).start();
	}
	
	/**
	 * -1 and 0 match getCheChi's failure and empty results; any positive count leads to
	 * START_ACTIVITY.
	 */
	private final int DIALOG_NETERROR = -1;
	private final int DIALOG_NOMESSAGE = 0;
	private final int START_ACTIVITY = 1;
	private final int DIALOG_BUFFER = 2;
	/**
	 * Created during construction on the UI thread, so handleMessage runs there and may show
	 * dialogs and start activities.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DIALOG_NETERROR:
				alertDialog(R.string.error_net, R.string.ok, R.string.prompt);
				break;
			case DIALOG_NOMESSAGE:
				alertDialog(R.string.error_nomsg, R.string.ok, R.string.prompt);
				break;
			case START_ACTIVITY:
				//启动activity
				Intent intent = new Intent(Train.this, Result.class);
				intent.putExtra(Tools.SEARCHTRAIN, Tools.TRAIN_TAG);
				intent.putExtra(Tools.TRAIN_NAME, sCheCi);
				intent.putStringArrayListExtra(Tools.TRAIN_LIST_BASIC, lBasic);
				intent.putParcelableArrayListExtra(Tools.TRAIN_LIST_TAG, lTrain);
				startActivity(intent);
				break;
			case DIALOG_BUFFER:
				dismissProgress();
				break;
			}
		};
	};
	
	@Override
	public void run() {
		int status = getCheChi();
		// Sent first so the progress dialog is dismissed before the error dialog or the new
		// activity, since the handler processes messages in the order sent.
		handler.sendEmptyMessage(DIALOG_BUFFER);
		if(status == -1){
			handler.sendEmptyMessage(DIALOG_NETERROR);
		}else if(status == 0){
			handler.sendEmptyMessage(DIALOG_NOMESSAGE);
		}else if(status > 0){
			handler.sendEmptyMessage(START_ACTIVITY);
		}
	}
	
	/** 显示加载进度 */
	private void showProgress(){
		// Indeterminate dialog with an empty title, showing the loading string.
		pd = ProgressDialog.show(this, "", getString(R.string.load), true);
	}
	
	/** 隐藏加载进度 */
	private void dismissProgress(){
		// pd is null if no query has been started yet.
		if(pd != null){
			pd.dismiss();
		}
	}
	
}

/*
 * Takes a station name, fetches the station's train listing with Jsoup on a background thread and
 * turns each table row that has a train number into a StationMessage. The click handler checks for
 * an empty name, shows a progress dialog and starts the thread. run() calls getStation() and posts
 * codes to mhandler on the main thread. The handler closes the dialog and then shows a network or
 * no-result dialog, or opens Result with the list and the station name. lStation and sStation are
 * written before the worker finishes and are read by the handler.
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

public class Station extends Activity implements Runnable{

	private String sStation;
	private EditText mStation;
	private Button mQuery;
	/**
	 * Filled by getStation() on the worker thread and read by mhandler when it starts Result.
	 */
	private ArrayList<StationMessage> lStation;
	private ProgressDialog pd;
	private final int DIALOG_NETERROR = -1;
	private final int DIALOG_NOMESSAGE = 0;
	private final int START_ACTIVITY = 1;
	private final int DIALOG_BUFFER = 2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station);
		initView();
	}
	private void initView()
	{
		mStation = (EditText)findViewById(R.id.station);
		mQuery = (Button)findViewById(R.id.query_station);
		mQuery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sStation = mStation.getText().toString();
				if(sStation.equals(""))
				{
					alertDialog(R.string.error_station,R.string.ok,R.string.prompt);
				}
				else
				{
					startThread();
				}
			}
		});
	}
	/**
	 * Returns the number of rows kept, or -1 if any exception is thrown while encoding, connecting
	 * within the ten-second timeout, or parsing.
	 */
	private int getStation()
	{
		try
		{
			Connection con = Jsoup.connect("http://search.huoche.com.cn/chaxun/resultz.php?txtchezhan="+URLEncoder.encode(sStation, "utf-8"));
			con.timeout(10000);
			Document doc = con.get();
			Elements tbodys = doc.select("tbody");
			// Only sTrain is reset for each row; the other values carry over, so a row that lacks
			// a cell keeps the value from an earlier row.
			String sTrain = "";
			String sStart = "";
			String sEnd = "";
			String sSTime = "";
			String sATime = "";
			String sGTime = "";
			String sETime = "";
			String sStatus = "";
			String sSearch = "";
			lStation = new ArrayList<StationMessage>();
			for(Element tbody:tbodys)
			{
				Elements trs = tbody.select("tr");
				for(Element tr:trs)
				{
					// links are counted across the whole row, cells per row; each row reads its own train number
					int aCount = 0;
					int tdCount = 0;
					sTrain = "";
					Elements tds = tr.select("td");
					for(Element td:tds)
					{
						Elements as = td.select("a");
						for(Element a:as)
						{
							// The strong inside a link carries the train number; if a row has
							// several, the last one found wins.
							Elements strongs = a.select("strong");
							for(Element strong:strongs)
							{
								sTrain = strong.ownText();
							}
							aCount++;
							// Link positions count across all cells of the row. For example, a
							// first cell with two links and a second cell with one link put the
							// start station in the first cell and the end station in the second.
							switch(aCount)
							{
							case 2:
								sStart=a.ownText();
								break;
							case 3:
								sEnd=a.ownText();
								break;
							default:
								break;
							}
						}
						tdCount++;
						// Cells are read by position: the 2nd gives the status, and the 3rd and
						// 4th give the two times.
						switch(tdCount)
						{
						case 2:
							sStatus=td.ownText();
							break;
						case 3:
							// When the cell has no text of its own, the time is read from its
							// first child element; a cell with neither makes child(0) throw, and
							// the whole query returns -1.
							if(td.ownText().equals(""))
							{
								sATime=td.child(0).ownText();
							}
							else
							{
								sATime=td.ownText();
							}
							break;
						case 4:
							if(td.ownText().equals(""))
							{
								sGTime=td.child(0).ownText();
							}
							else
							{
								sGTime=td.ownText();
							}
							break;
						default:
							break;
						}
					}
					// A row with no train link of its own, such as a footer, is skipped.
					if(!sTrain.equals(""))
					{
						StationMessage stm = new StationMessage(sTrain, sStatus, sStart, sSTime, sATime, sSearch, sGTime, sEnd, sETime);
						lStation.add(stm);
					}
				}				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		return lStation.size();
	}
	private void startThread()
	{
		showProgress();
		new Thread(this).start();
	}
	@Override
	public void run() {
		int iRet = getStation();
		// Posted first so the progress dialog closes before the outcome is shown.
		mhandler.sendEmptyMessage(DIALOG_BUFFER);
		if(iRet==-1)
		{
			mhandler.sendEmptyMessage(DIALOG_NETERROR);
		}
		else if(iRet==0)
		{
			mhandler.sendEmptyMessage(DIALOG_NOMESSAGE);
		}
		else if(iRet>0)
		{
			mhandler.sendEmptyMessage(START_ACTIVITY);
		}
	}
	private void showProgress()
	{
		pd = ProgressDialog.show(Station.this, "", Station.this.getString(R.string.load), true);
	}
	private void dismissProgress()
	{
		if(pd!=null)
		{
			pd.dismiss();
		}
	}
	private void alertDialog(int info,int key,int title)
	{
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(Station.this);
			builder.setMessage(info)
					.setPositiveButton(key,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
						})
						.setTitle(title).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Created on the main thread, so the dialogs and startActivity calls run there.
	 */
	Handler mhandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case DIALOG_NETERROR:
				alertDialog(R.string.error_net,R.string.ok,R.string.error);
				break;
			case DIALOG_NOMESSAGE:
				alertDialog(R.string.error_nomsg,R.string.ok,R.string.prompt);
				break;
			case START_ACTIVITY:
				Intent in = new Intent(Station.this,Result.class);
				// STS puts STS_TAG under the same SEARCHTRAIN key, so this value marks which
				// search started Result.
				in.putExtra(Tools.SEARCHTRAIN,Tools.STATION_TAG);
				in.putParcelableArrayListExtra(Tools.STATION_LIST_TAG, lStation);
				in.putExtra(Tools.STATION, sStation);
				startActivity(in);
				break;
			case DIALOG_BUFFER:
				dismissProgress();
				break;
			default:
				break;
			}
		}
	};
}

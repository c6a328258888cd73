/*
 * Lets the user enter a start station and an end station, then fetches the matching train listing
 * page with Jsoup on a background thread and parses each table row into an STSMessage. The click
 * handler checks that both fields are filled, shows a progress dialog and starts the thread. run()
 * calls getSTSMessage() and posts result codes to mhandler, which runs on the main thread. The
 * handler closes the dialog and then either shows an error or opens Result with the list and both
 * names as extras. lSTS, sStartName and sEndName are written by the worker and read by the handler
 * afterwards.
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

public class STS extends Activity implements Runnable{

	private EditText mStart,mEnd;
	private Button mQuery;
	private String sStartName,sEndName;
	private ProgressDialog pd;
	/**
	 * Filled by getSTSMessage() on the worker thread and handed to Result as a parcelable list
	 * extra; each query replaces it with a new list.
	 */
	private ArrayList<STSMessage> lSTS;
	/**
	 * Message codes for mhandler; DIALOG_NETERROR and DIALOG_NOMESSAGE line up with the -1 and 0
	 * results of getSTSMessage().
	 */
	private final int DIALOG_NETERROR = -1;
	private final int DIALOG_NOMESSAGE = 0;
	private final int START_ACTIVITY = 1;
	private final int DIALOG_BUFFER = 2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sts);
		initView();
	}
	private void initView()
	{
		mStart = (EditText)findViewById(R.id.start_sts);
		mEnd = (EditText)findViewById(R.id.end_sts);
		mQuery = (Button)findViewById(R.id.query_sts);
		mQuery.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				queryMethod();				
			}
		});
	}
	private void queryMethod()
	{
		sStartName = mStart.getText().toString();
		sEndName = mEnd.getText().toString();
		// If either field is empty, a prompt dialog is shown and no request is sent.
		if(sStartName.equals("")||sEndName.equals(""))
		{
			alertDialog(R.string.error_sts,R.string.ok,R.string.prompt);
		}
		else
		{
			startThread();
		}
	}
	private void alertDialog(int info,int key,int title)
	{
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(STS.this);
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
	 * Returns the number of parsed rows, or -1 if any exception is thrown while encoding,
	 * connecting within the ten-second timeout, or parsing.
	 */
	private int getSTSMessage()
	{
		try
		{
			// Both names are URL-encoded as UTF-8 so that non-ASCII station names survive in the
			// query string.
			Connection con = Jsoup.connect("http://search.huoche.com.cn/chaxun/result.php?txtchufa="+URLEncoder.encode(sStartName, "utf-8")+"&txtdaoda="+URLEncoder.encode(sEndName, "utf-8"));
			con.timeout(10000);
			// These are declared outside the row loop, so a row with no strong, td or span keeps
			// the value parsed from the previous row. sDay is cleared for each row, since an empty
			// day cell means the train arrives on the same day.
			String sTrain="";//train number
			String sStatus="";
			String sSStation="";
			String sEStation="";
			String sSTime="";
			String sDay="";
			String sETime="";
			String sTime="";
			String sLength="";
			String sTicket="";
			Document doc = con.get();
			Elements tbodys = doc.select("tbody");
			lSTS = new ArrayList<STSMessage>();
			for(Element tbody:tbodys)
			{
				Elements trs = tbody.select("tr");
				for(Element tr:trs)
				{
					// Every tr in every tbody becomes one STSMessage, so the returned count equals
					// the total number of rows.
					sTrain = tr.attr("train");
					sDay = "";
					Elements strongs = tr.select("strong");
					for(Element strong:strongs)
					{
						if(!strong.ownText().equals(""))
						{
							sStatus=strong.ownText();
						}
					}
					Elements tds = tr.select("td");
					for(Element td:tds)
					{
						if(!td.ownText().equals(""))
						{
							// A non-empty cell equal to the next-day marker goes to sDay; every
							// other non-empty cell overwrites sTicket, so the last such cell in
							// the row wins.
							if(td.ownText().equals("次日"))
							{
								sDay = td.ownText();
							}
							else
							{
								sTicket = td.ownText();
							}
						}
					}
					// the 2nd and 3rd links hold the start and end stations
					int aCount = 0;
					Elements as = tr.select("a");
					for(Element a:as)
					{
						aCount++;
						switch(aCount)
						{
						case 2:
							sSStation=a.ownText();
							break;
						case 3:
							sEStation=a.ownText();
							break;
						default:
							break;
						}
					}
					int spanCount = 0;
					Elements spans = tr.select("span");
					// Spans are taken by position: the 1st to 4th fill sSTime, sETime, sTime and
					// sLength. A row with five spans ignores the fifth, and a row with two spans
					// keeps sTime and sLength from an earlier row.
					for(Element span:spans)
					{
						spanCount++;
						switch(spanCount)
						{
						case 1:
							sSTime=span.ownText();
							break;
						case 2:
							sETime=span.ownText();
							break;
						case 3:
							sTime=span.ownText();
							break;
						case 4:
							sLength=span.ownText();
							break;
						default:
							break;
						}
					}
					STSMessage stsm = new STSMessage(sTrain, sStatus, sSStation, sEStation, sSTime, sDay, sETime, sTime, sLength, sTicket);
					lSTS.add(stsm);
					Tools.showLog("train:"+sTrain);
					Tools.showLog("status:"+sStatus);
					Tools.showLog("sstation:"+sSStation);
					Tools.showLog("estation:"+sEStation);
					Tools.showLog("stime:"+sSTime);
					Tools.showLog("day:"+sDay);
					Tools.showLog("etime:"+sETime);
					Tools.showLog("time:"+sTime);
					Tools.showLog("length:"+sLength);
					Tools.showLog("ticket:"+sTicket);
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return -1;
		}
		Tools.showLog("list size:"+lSTS.size());
		return lSTS.size();
	}
	private void startThread()
	{
		showProgress();
		new Thread(this).start();
	}
	@Override
	public void run() {
		int iRet = getSTSMessage();
		// DIALOG_BUFFER is posted first so the progress dialog is dismissed before any result
		// dialog or the Result activity appears; messages sent from one thread are handled in that
		// order.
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
		pd = ProgressDialog.show(STS.this, "", this.getString(R.string.load), true);
	}
	private void dismissProgress()
	{
		if(pd!=null)
		{
			pd.dismiss();
		}
	}
	/**
	 * Created on the main thread as a field, so handleMessage runs there and may touch dialogs and
	 * start activities, which the worker thread may not.
	 */
	Handler mhandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case DIALOG_NETERROR:
				alertDialog(R.string.error_net,R.string.ok,R.string.error);
				break;
			case DIALOG_NOMESSAGE:
				alertDialog(R.string.error_nomsg,R.string.ok,R.string.prompt);
				break;
			case START_ACTIVITY://正常返回
				Intent in = new Intent(STS.this,Result.class);
				in.putExtra(Tools.SEARCHTRAIN,Tools.STS_TAG);
				in.putParcelableArrayListExtra(Tools.STSLIST_TAG, lSTS);
				in.putExtra(Tools.STARTS, sStartName);
				in.putExtra(Tools.ENDS, sEndName);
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
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}

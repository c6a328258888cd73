/*
 * Builds a two-row list whose clicks are dispatched by position. Row 0 opens a system chooser to
 * share one plain-text line naming the app, and row 1 shows the about text in a dialog with a
 * single OK button.
 */
package com.melbelio.train;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The fourth tab: recommend the app to a friend, or read about it.
 */
public class More extends Activity{

	private ListView mMore;
	/**
	 * These positions must follow the order of the items array built in initView, or a click would
	 * run the other row's action.
	 */
	private final int ITEM_COMMEND = 0;
	private final int ITEM_ABOUT = 1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		initView();
	}
	private void initView()
	{
		mMore = (ListView)findViewById(R.id.more_list);
		String[] items = {getString(R.string.commend), getString(R.string.about)};
		mMore.setAdapter(new ArrayAdapter<String>(More.this, android.R.layout.simple_list_item_1, items));
		mMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch(position)
				{
				case ITEM_COMMEND:
					Intent in = new Intent(Intent.ACTION_SEND);
					in.setType("text/plain");
					// The shared text joins the commend label and the app name with a colon
					// between them.
					in.putExtra(Intent.EXTRA_TEXT, getString(R.string.commend) + ":" + getString(R.string.app_name));
					startActivity(Intent.createChooser(in, getString(R.string.commend)));
					break;
				case ITEM_ABOUT:
					new AlertDialog.Builder(More.this).setMessage(R.string.aboutcontent)
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Cancelling only closes the dialog, and the list is left as
									// it was.
									dialog.cancel();
								}
							})
							.setTitle(R.string.about).show();
					break;
				default:
					break;
				}
			}
		});
	}
}

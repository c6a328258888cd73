/*
 * Shows four tabs, each hosting its own activity under a tag tab1 to tab4, and switches between
 * them from four radio buttons, with a splash logo shown at start. onCreate builds the tabs and
 * then wires each radio button to onCheckedChanged, which maps a button id to one of those tags. A
 * delayed message to the handler field hides the logo three seconds after creation.
 */
package com.melbelio.train;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;

import net.youmi.android.AdManager;

public class MainActivity extends TabActivity implements 
                                                   CompoundButton.OnCheckedChangeListener  {
    private ImageView mLogo;
    /**
     * Message code matched in the handler's switch; being final with a constant initializer, it is
     * a compile-time constant and can serve as a case label.
     */
    private final int LOAD_LOGO = 1;
    private TabHost localTabHost;
    static {
    	// 初始化SDK
    	AdManager.init("YOUR_APP_ID", "YOUR_APP_SECRET", 30,
    			false);
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android requires window features to be requested
		// before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.main);
	    mLogo = (ImageView) findViewById(R.id.logo);
	    // hide the splash logo after three seconds
	    mhandler.sendMessageDelayed(mhandler.obtainMessage(LOAD_LOGO),3000);
	    // Tabs are added in this order, so tab1, the first added, is the current tab until a
	    // button selects another.
	    localTabHost = getTabHost();
	    Intent sts = new Intent().setClass(this, STS.class);
	    localTabHost.addTab(
	    		      localTabHost.newTabSpec("tab1")
	    		                  .setIndicator("tab1")
	    		                  .setContent(sts));
	    
	    Intent trainnumber = new Intent().setClass(this, Train.class);
	    localTabHost.addTab(
	    		      localTabHost.newTabSpec("tab2")
	    		                  .setIndicator("tab2")
	    		                  .setContent(trainnumber));
	    
	    Intent station = new Intent().setClass(this, Station.class);
	    localTabHost.addTab(
	    		          localTabHost.newTabSpec("tab3")
	    		                      .setIndicator("tab3")
	    		                      .setContent(station));
	    Intent more = new Intent().setClass(this, More.class);
	    localTabHost.addTab(
	    	              localTabHost.newTabSpec("tab4")
	    	                          .setIndicator("tab4")
	    	                          .setContent(more));

	    RadioButton rb1 = (RadioButton) findViewById(R.id.radio_button1);
	    // The listener is attached before setChecked(true) so that checking fires onCheckedChanged
	    // and selects tab1 the same way a tap would.
	    rb1.setOnCheckedChangeListener(this);
	    rb1.setChecked(true);
	    RadioButton rb2 = (RadioButton) findViewById(R.id.radio_button2);
	    rb2.setOnCheckedChangeListener(this);
	    RadioButton rb3 = (RadioButton) findViewById(R.id.radio_button3);
	    rb3.setOnCheckedChangeListener(this);
	    RadioButton rb4 = (RadioButton) findViewById(R.id.radio_button4);
	    rb4.setOnCheckedChangeListener(this);
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored, so each change selects a tab once, from the button that
		// became checked; ids outside the four cases do nothing.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_button1:
				localTabHost.setCurrentTabByTag("tab1");
				break;
			case R.id.radio_button2:
				localTabHost.setCurrentTabByTag("tab2");
				break;
			case R.id.radio_button3:
				localTabHost.setCurrentTabByTag("tab3");
				break;
			case R.id.radio_button4:
				localTabHost.setCurrentTabByTag("tab4");
				break;
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	 /**
	  * Built as an instance field while the activity is constructed on the main thread, so its
	  * messages run there and may change the logo view.
	  */
	 Handler mhandler = new Handler()
		{
		    @Override
			public void handleMessage(Message msg)
		    {
		      super.handleMessage(msg);
		      switch (msg.what)
		      {
		      case LOAD_LOGO:
			      // GONE rather than INVISIBLE, so the logo stops taking up layout space.
			      mLogo.setVisibility(View.GONE);
			      break;
		      default:
		        break;
		      }
		    }
		};
}

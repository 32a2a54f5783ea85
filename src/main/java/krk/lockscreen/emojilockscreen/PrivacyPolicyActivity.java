/*
 * Shows the privacy policy in a WebView with JavaScript on. When the device is online it loads the
 * remote page; when offline it loads a bundled asset and shows a toast. A non-cancelable progress
 * dialog stays up until PolicyWebViewClient reports that the page has finished. The back image
 * acts as the system back button.
 */
package krk.lockscreen.emojilockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

public class PrivacyPolicyActivity extends Activity {
	ImageView backButton;
	WebView webView;
	ProgressDialog loadingDialog;
     
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setContentView(R.layout.activity_privacy_policy);
	      
	        // The dialog cannot be cancelled, so it stays up until onPageFinished dismisses it, or
	        // until loadUrl throws.
	        loadingDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
	        loadingDialog.setMessage("Please wait...");
	        loadingDialog.setCancelable(false);
	        // The connectivity check runs once, in onCreate, and picks the page source. Losing the
	        // network later does not switch to the asset.
	        boolean connected = ConnectivityChecker.getInstance(getApplicationContext()).isConnected(getApplicationContext());
		
	        backButton = (ImageView) findViewById(R.id.fback);
	        webView = (WebView)findViewById(R.id.webView1);
	        
	        backButton.setOnClickListener(new BackClickListener());
	        webView.getSettings().setJavaScriptEnabled(true);
	        webView.setWebViewClient(new PolicyWebViewClient(this));
	        if(connected)
	        {
	        	loadingDialog.show();
	        	try {
	        		webView.loadUrl("http://policy.example/privacy.html");
	        	} catch (Exception e) {
	        		loadingDialog.dismiss();
	        	}
	        }
	        else
	        {
	        	// The offline branch shows the same dialog, and the asset page's onPageFinished
	        	// dismisses it.
	        	loadingDialog.show();
	        	try {
	        		webView.loadUrl("file:///android_asset/Privacypolicy.html");
	        	} catch (Exception e) {
	        		    loadingDialog.dismiss();
	        	}		        
	        	Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_LONG).show();
	        }
	}
	
	
	/**
	 * Keeps the activity so error toasts can use it. The dialog comes from the outer activity's
	 * field.
	 */
	class PolicyWebViewClient extends WebViewClient
	{
	    private final Activity activity;
	    PolicyWebViewClient(Activity act)
	    {
	        activity = act;
	    }
	    
	    @Override
	    public void onPageFinished(WebView view, String url) {
	    	// onPageFinished is the only place that dismisses the dialog after a successful load.
	    	loadingDialog.dismiss();
	    super.onPageFinished(view, url);
	    }
	    
	    @Override
	    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	    {
	        // Only the error description is shown in a short toast.
	        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
	    }
	}

	
	class BackClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
		// The back image reuses onBackPressed, so it behaves like the system back key.
		PrivacyPolicyActivity.this.onBackPressed();
		}
		
	}

}

package talsaro.android.home.metroui.stable;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

public class MetroUILicense extends Activity {
	// Licensing
	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	private static final byte[] SALT = new byte[] {
	    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	
	private LicenseChecker mChecker;
	private LicenseCheckerCallback mLicenseCheckerCallback;
	private AESObfuscator mObsfuscator;
	private String android_id;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.licensing);
	    
	    // Construct and use the LicenseChecker.
	    android_id = Settings.Secure.getString(getContentResolver(), 
                Settings.Secure.ANDROID_ID); 
	    mObsfuscator = new AESObfuscator(SALT, getPackageName(), android_id);
	    ServerManagedPolicy serverPolicy = new ServerManagedPolicy(this, mObsfuscator);
	    mLicenseCheckerCallback = new MyLicenseCheckerCallback();
	    mChecker = new LicenseChecker(this, serverPolicy, BASE64_PUBLIC_KEY);
	    mChecker.checkAccess(mLicenseCheckerCallback);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the checker's connection to the licensing service. mChecker is set in onCreate,
		// which runs before this.
		mChecker.onDestroy();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The dialog cannot be cancelled. Buy App opens the app's store page by package name and
		// finishes; Exit only finishes.
		return new AlertDialog.Builder(this).setTitle("Application Not Licensed")
			.setCancelable(false).setMessage("This application is not licensed. Please purchase it from Android Market")
			.setPositiveButton("Buy App", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			        Intent marketIntent = new Intent(Intent.ACTION_VIEW, 
			        		Uri.parse("market://details?id=" + getPackageName()));
			        startActivity(marketIntent);
			        finish();
			    }
				
			}).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
				    finish();
			    }

			}).create();
	}
	
	private class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		public void allow() {
			// Callbacks can arrive after the user has left, so the isFinishing check avoids
			// starting Home or touching the UI then.
			if (isFinishing()) {
				return;
			}
			 
			Log.v("METRO UI", "License allow");
			
			try {			
				Intent i = new Intent(MetroUILicense.this, Home.class);
				startActivity(i);
				finish();
			} catch (Exception ex) {
				Constants.ShowToastMessage(ex.getMessage(), getApplicationContext());
			}
		}
	
		public void dontAllow() {
		    if (isFinishing()) {
			
			    // Don't update UI if Activity is finishing.
			    return;
		    }
	
		    Log.v("METRO UI", "License deny");
		
		    // showDialog(0) reaches onCreateDialog, which builds the same dialog for any id.
		    showDialog(0);
		}
	
		public void applicationError(ApplicationErrorCode errorCode) {
		    // Unlike dontAllow, an error only shows a toast naming the error code. The activity
		    // stays open with neither Home nor the dialog shown.
		    if (isFinishing()) {
	
			    // Don't update UI if Activity is finishing.
		    	return;
		    }
		    
		    // Show the error code
		    Constants.ShowToastMessage("Error: " + errorCode.name(), getApplicationContext());
		}
    }
}

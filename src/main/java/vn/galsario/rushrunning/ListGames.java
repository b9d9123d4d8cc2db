/*
 * Shows a web page that lists games and sends Play Store links the user taps to the Play Store
 * app. A touch-down on the WebView sets loadingClick. When a load then starts for a store details
 * URL that differs from the last finished page, the client opens the market: form of that link
 * instead. Each finished page clears the flag, records its URL and dismisses the progress dialog
 * shown during the first load.
 */
package vn.galsario.rushrunning;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ListGames extends Activity {
    private WebView webView;
	private ProgressDialog progressDialog;
	/**
	 * Set only by a touch, so loads that no touch preceded, such as the home page or redirects,
	 * stay inside the WebView.
	 */
	Boolean loadingClick = false;
	String lastUrl = null;
	String storeUrlPrefix = "https://play.google.com/store/apps/details?id=";
	/**
	 * Returns everything after the prefix, query parameters included; e.g.
	 * "...details?id=com.x&hl=en" gives "com.x&hl=en". Callers check startsWith first, because a
	 * shorter URL would throw.
	 */
	private String storeIdFromUrl (String url) {
		return url.substring(storeUrlPrefix.length(), url.length());
	}
	private class StoreLinkClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView webView, String url) {
			loadingClick = false;
			lastUrl = webView.getUrl();
			if (progressDialog.isShowing()) {
				
				progressDialog.dismiss();
			}
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (loadingClick)
				if (!url.equals(lastUrl) && url.startsWith(storeUrlPrefix)) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
	                    Uri.parse("market://details?id=" + storeIdFromUrl (url)));
	            	startActivity(intent);
	            	Log.e("Click on url", url);
	    		}
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (loadingClick)
				if (!url.equals(lastUrl) && url.startsWith(storeUrlPrefix)) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
		                    Uri.parse("market://details?id=" + storeIdFromUrl (url)));
		            	startActivity(intent);
		            return true;
		    	}
			return false;
		}
	}
	private void loadHomePage () {
		webView.loadUrl("http://studio.example/");
		webView.requestFocus();
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listgame);
        webView = findViewById(R.id.webView1);
        webView.setWebViewClient (new StoreLinkClient ());
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (v.getId() == R.id.webView1) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    	loadingClick = true;
                    }
                }

                // Returns false so that the WebView still receives the touch and handles scrolling
                // and link clicks itself.
                return false;
            }
        });
        // Shown before the first load and dismissed by onPageFinished.
        progressDialog = ProgressDialog.show(this, "Please Wait....", "Loading...", true);
        loadHomePage ();
    }
}

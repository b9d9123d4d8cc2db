/*
 * Shows in a WebView the URL last stored with AppConfig.setBaseUrl, with a progress dialog until
 * the first page finishes loading. The URL is read once in onCreate, so callers set it before
 * starting this activity.
 */
package vn.galsario.rushrunning;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class OpenUrl extends Activity {
    private WebView webView;
	private ProgressDialog progressDialog;
	Boolean loadingClick = false;
	String currentUrl = null;
	String storeUrlPrefix = "https://play.google.com/store/apps/details?id=";
	
	private class PageFinishedClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView webView, String url) {
			loadingClick = false;
			currentUrl = webView.getUrl();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	private void loadConfiguredUrl () {
		webView.loadUrl(AppConfig.getBaseUrl());
		webView.requestFocus();
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hightscore);
        webView = findViewById(R.id.webView1);
        webView.setWebViewClient (new PageFinishedClient ());
        progressDialog = ProgressDialog.show(this, "Please Wait....", "Loading...", true);
        loadConfiguredUrl ();
    }
}

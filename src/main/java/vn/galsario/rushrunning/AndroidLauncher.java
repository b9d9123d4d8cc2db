/*
 * Android activity that hosts the libGDX game and implements AdController, the bridge the game
 * calls for ads, server data and other screens. onCreate builds one interstitial and two banner
 * ads, lays the banners over the game view in a RelativeLayout, makes sure a device ID is stored,
 * then fires four asynchronous POSTs whose listeners later fill money, highScore, serverInfo,
 * eventLink and eventContent. The getters return whatever has arrived so far, which is the field
 * default until the matching response is parsed. Every request carries the game ID, a request ID
 * from GameUtils.generateRequestId, the stored device ID and an MD5 checksum over those plus the
 * secret key. View and activity changes are posted with runOnUiThread so that they run on the UI
 * thread whichever thread calls them.
 */
package vn.galsario.rushrunning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vn.galsario.game.MainGame;
import vn.galsario.game.controller.AdController;

public class AndroidLauncher extends AndroidApplication implements AdController {
	// / Money loaded from the server
	private int money;
	/**
	 * lastResponse is shared by every request listener: it holds the raw body of whichever
	 * response arrived last, or "failed". eventLink and eventContent stay null until
	 * fetchEventInfo gets an "OK" result.
	 */
	private String lastResponse,  eventLink,  eventContent;
	/**
	 * Set only by the loadHighScore listener; stays 0 until that response is parsed.
	 */
	private float highScore;
	/**
	 * Slots filled by fetchServerInfo on an "OK" result: 0 server_version, 1 update_ask, 2
	 * must_update, 3 update_pack, 4 push_message; each stays null until then.
	 */
	private String[] serverInfo = new String[5];
	// / Interstitial ad
	private InterstitialAd interstitialAd;
	// / Top Banner Ad
	private AdView topBannerAd ;
	// / Bottom Banner Ad
	private AdView bottomBannerAd ;
	// / Current hash key of the application
	private String appSignature = "";
	/** Permissions required by this application */
	private static String[] REQUIRED_PERMISSIONS = new String[] {
			"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE" };
	
	/**
	 * Counts calls to requestPermissionsOrStart on API 23 and above; once it reaches 6 without the
	 * permissions granted, the activity finishes.
	 */
	private int permissionRequestCount = 0;
	
	/**
	 * Returns false at the first permission that is not granted and true when all are granted; it
	 * also returns true when context or permissions is null, because the loop is skipped.
	 */
	private boolean hasPermissions(Context context, String... permissions) {
		  if (context != null && permissions != null) {
		    for (String permission : permissions) {
		        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
	                // No rationale is shown
	            } 
		    	if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
		          // Doesn't have permissions
		          return false;
		        }
		    }
		  }
		  // Have all the permission
		  return true;
		}
	
	/**
	 * Base64 SHA hash of the app signature, used to check whether the app was modified
	 * @return the hash, or the previous value if it cannot be read
	 */
	private String getSignatureHash() {
        // Only the first signature is hashed: SHA digest, then Base64. trim removes the trailing
        // newline that Base64.DEFAULT appends, so the result can be compared with a stored string.
        // Any exception leaves appSignature as it was, which is "" on the first call.
        try {
            PackageManager manager = getPackageManager(); 
            PackageInfo info = manager.getPackageInfo("vn.galsario.rushrunning", PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            for (int i = 0; i < signatures.length; i++) {
                Signature signature = signatures[i];
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                appSignature = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                appSignature = appSignature.trim();
                break; // Only the first signature is used
            }
        } catch (Exception e)
        {
            // Keep the previous value
        }
        return appSignature;
    }
	
	/**
	 * Tao device ID neu chua co
	 */
	private void registerDeviceIfNeeded(){
		// Acts only when no device ID is stored (getDeviceId returns "" then). It falls back to
		// the advertising ID, and if that is empty, starts with "000" or is "unknown", to a
		// request ID plus a random double; e.g. request ID "1234" and random 0.5 give "12340.5",
		// saved as "AND_12340.5".
		String deviceID = GameUtils.getDeviceId(getApplicationContext());
		if (deviceID == null || deviceID.trim().length() <= 0){
			deviceID = GameUtils.getDeviceId(getApplicationContext());
			// Tao device ID tu Google Ads API
			if (deviceID == null || deviceID.trim().length() <= 0){
				deviceID = GameUtils.getAdvertisingId(getApplicationContext());
				if (deviceID == null || deviceID.trim().length() <= 0 || 
						deviceID.startsWith("000") || deviceID.equalsIgnoreCase("unknown")){
					// Random device ID tiep
					Double rand = Math.random();
					deviceID = GameUtils.generateRequestId(getApplicationContext()) +  rand.toString();
				}
				// Luu device ID vao he thong
				GameUtils.saveDeviceId("AND_" + deviceID, getApplicationContext());
			}
		}
	}
	
	/**
	 * True from API 23 upward, where storage permissions must be granted at runtime rather than at
	 * install.
	 */
	private boolean needsRuntimePermissions() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }
	/**
	 * Below API 23 the game starts at once. Otherwise it starts if the permissions are held, or
	 * else asks again with request code 1, whose answer comes back in onRequestPermissionsResult.
	 * A denial loops back here, so the user sees at most five dialogs: the sixth call finishes the
	 * activity.
	 */
	private void requestPermissionsOrStart() {
		if (needsRuntimePermissions()) {
    		permissionRequestCount++;
	        try {
	        	// Ask for the permissions, giving up after six attempts
	        	if (!hasPermissions(this, REQUIRED_PERMISSIONS)) {
	        		if (permissionRequestCount >= 6) {
	            		finish();
	            	} else {
	            	 ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 1);
	            	}
                }
	        	else
	        	{
	        		startGame(); 
	        	}
        
	        }
	        catch (Exception ex) {
	        	ex.printStackTrace();
	        }
		}
		else
		{	
			startGame();
		}
	}
	
	/**
	 * Only request code 1 is handled, and only grantResults[0] is checked. That is
	 * READ_EXTERNAL_STORAGE, so granting it starts the game even if WRITE_EXTERNAL_STORAGE is
	 * refused. An empty array, which means the request was cancelled, counts as a denial and
	 * triggers another attempt.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
            int[] grantResults) {
        switch (requestCode) {

            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                	startGame();
                } else {
                	requestPermissionsOrStart(); 
                }
                return;
            }
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView further down; Android rejects window features that are
		// requested after the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Create an interstitial ad
		interstitialAd = new InterstitialAd (this);
		interstitialAd.setAdUnitId (AdUnitIds.interstitialAdUnitId);
		
		// set ad view
		AdRequest adRequestForTopBanner = new AdRequest.Builder ().build();
		AdRequest adRequestForBottomBanner = new AdRequest.Builder ().build();
		AdRequest adRequestForInterstitial = new AdRequest.Builder ().build();
		 
		// Preloads the interstitial so that showInterstitialAd usually finds it ready.
		interstitialAd.loadAd(adRequestForInterstitial);
		topBannerAd = new AdView (this);
		topBannerAd.setAdSize (AdSize.BANNER);
		topBannerAd.setAdUnitId (AdUnitIds.topBannerAdUnitId);
		topBannerAd.loadAd (adRequestForTopBanner);
		
		bottomBannerAd = new AdView (this);
		bottomBannerAd.setAdSize (AdSize.BANNER);
		bottomBannerAd.setAdUnitId (AdUnitIds.bottomBannerAdUnitId);
		bottomBannerAd.loadAd (adRequestForBottomBanner);
		RelativeLayout.LayoutParams topAdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                												RelativeLayout.LayoutParams.WRAP_CONTENT);
		topAdParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topAdParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		RelativeLayout.LayoutParams bottomAdParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomAdParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomAdParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		
		RelativeLayout layout = new RelativeLayout(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration ();
		// Creates the libGDX surface that runs MainGame, with this activity passed in as its
		// AdController. The surface is added to the layout first so that the banners, added after
		// it, draw on top.
		View gameView = initializeForView(new MainGame (this), config);
		layout.addView (gameView);
		layout.addView(topBannerAd, topAdParams);
		layout.addView(bottomBannerAd, bottomAdParams);
		
		// The top banner starts hidden (GONE), while the bottom banner stays visible until the
		// game changes it.
		setTopBannerVisible (false);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Runs before the four requests below, because each of them sends the device ID and folds
		// it into its checksum.
		registerDeviceIfNeeded();
		loadHighScore();
		loadMoney();
		fetchServerInfo();
		fetchEventInfo();
		setContentView(layout);
		if (!getSignatureHash().equals(AppConfig.SIGNATURE_HASH)) {
			 // Application was modified
		}
		// Runs last, after the layout is set, because it may call finish() or show a permission
		// dialog over this activity.
		requestPermissionsOrStart();
    }
	public void startGame()
	{}

	/* 
	 * Link cua su kien
	 */
	@Override
	public String getEventLink() {
		return eventLink;
	}
	/* 
	 * Luu ket qua diem cao
	 */
	@Override
	public void saveHighScore(String highScore) {
		// The checksum is md5Hex over the game ID, request ID, device ID and secret key, joined
		// with no separators in that order; e.g. "G", "5", "AND_x" and "K" hash the text
		// "G5AND_xK". The high score itself is sent but is not part of the checksum.
		String requestId = GameUtils.generateRequestId(getApplicationContext());
		String md5Text = GameUtils.md5Hex
				(AppConfig.GAME_ID  + requestId
				+ GameUtils.getDeviceId(getApplicationContext()) + AppConfig.SECRET_KEY);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("action", "runner_save_high_score");
		parameters.put("high_score", highScore);
		parameters.put("device_id", GameUtils.getDeviceId(getApplicationContext()));
		parameters.put("game_id", AppConfig.GAME_ID);
		parameters.put("request_id", requestId);
		parameters.put("checksum", md5Text);
		Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
		httpRequest.setUrl(AppConfig.API_URL);
		httpRequest.setContent(HttpParametersUtils.convertHttpParameters(parameters));
		// Nothing is returned to the caller; the listener only stores the response body, or
		// "failed", in lastResponse.
		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            lastResponse = httpResponse.getResultAsString();
        }
	
        @Override
        public void cancelled() {
        }

        @Override
        public void failed(Throwable t) {
            lastResponse = "failed";
           
        }
        
    });
	}
	@Override
	public void onAdLoaded() {
		
	}
	@Override
	public void onAdClosed() {
		
	}
	@Override
	public void setTopBannerVisible(final boolean isVisible) {
		runOnUiThread (new Runnable () {
			public void run () {
				if (isVisible) 
					topBannerAd.setVisibility (View.VISIBLE);
				else
					topBannerAd.setVisibility (View.GONE);

			}
		});
	}
	/* 
	 * Mo trang web trong OpenUrl
	 */
	@Override
	public void openUrl(final String url) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Mo man hinh webview ra
				AppConfig.setBaseUrl(url);
            	Intent intent = new Intent(AndroidLauncher.this, OpenUrl.class);
            	startActivity(intent);
			}
		});
		
	}
	@Override
	public void setBottomBannerVisible(final boolean isVisible) {
		runOnUiThread (new Runnable () {
			public void run () {
				if (isVisible) 
					bottomBannerAd.setVisibility (View.VISIBLE);
				else
					bottomBannerAd.setVisibility (View.GONE);

			}
		});
	}
	/* 
	 * Luu so tien cua nguoi dung
	 */
	@Override
	public void saveMoney(String money) {
		String requestId = GameUtils.generateRequestId(getApplicationContext());
		String md5Text = GameUtils.md5Hex
				(AppConfig.GAME_ID  + requestId
				+ GameUtils.getDeviceId(getApplicationContext()) + AppConfig.SECRET_KEY);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("action", "runner_save_money");
		parameters.put("money", money);
		parameters.put("device_id", GameUtils.getDeviceId(getApplicationContext()));
		parameters.put("game_id", AppConfig.GAME_ID);
		parameters.put("request_id", requestId);
		parameters.put("checksum", md5Text);
		Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
		httpRequest.setUrl(AppConfig.API_URL);
		httpRequest.setContent(HttpParametersUtils.convertHttpParameters(parameters));
		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            lastResponse = httpResponse.getResultAsString();
        }
	
        @Override
        public void cancelled() {
        }

        @Override
        public void failed(Throwable t) {
            lastResponse = "failed";
           
        }
        
    });
		
	}
	/* 
	 * Goi dien thoai
	 */
	@Override
	public void dialPhone(String phoneNumber) {
		// ACTION_DIAL only opens the dialer with the number filled in and places no call, so no
		// call permission is needed.
		startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:"+phoneNumber)));		
	}
	@Override
	public String getAppName() {
		return getString (R.string.app_name);
	}
	/* 
	 * Kiem tra xem dien thoai co ket noi internet khong
	 */
	@Override
	public boolean isNetworkAvailable() {
		 // Checks Wi-Fi first, then mobile data, then whatever network is active. It returns true
		 // as soon as any of them reports connected.
		 ConnectivityManager connectivityManager 
         = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
 
	 // Check for network connections
		 NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		 if (wifiNetwork != null && wifiNetwork.isConnected())
		 return true;
		 NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		 if (mobileNetwork != null && mobileNetwork.isConnected())
		 return true;
		 
		 NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		 return ( activeNetwork != null && activeNetwork.isConnected());

	}
	/* 
	 * Rate ung dung vua download
	 */
	@Override
	public void rateApp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The market: scheme opens the app's page in the Play Store app instead of in a
                // browser.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            }
        });
	}
	@Override
	public int getMoney() {
		// Returns 0 until the loadMoney response has been parsed.
		return this.money;
	}
	
	/* 
     * Mo list game
     */
    @Override
    public void openGameList() {
        	// Mo man hinh game list ra
        	Intent intent = new Intent(this, ListGames.class);
        	// Starts the activity directly from the calling thread; unlike openUrl, it does not go
        	// through runOnUiThread.
        	startActivity(intent);
    }
	/* 
	 * Load so tien tu server
	 */
	@Override
	public void loadMoney() {
		// The listener parses the body as JSON and converts the "money" string with
		// Integer.valueOf. If the key is missing, the JSONException is printed and money keeps its
		// previous value.
		String requestId = GameUtils.generateRequestId(getApplicationContext());
		String md5Text = GameUtils.md5Hex
				(AppConfig.GAME_ID  + requestId
				+ GameUtils.getDeviceId(getApplicationContext()) + AppConfig.SECRET_KEY);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("action", "runner_get_money");
		parameters.put("device_id", GameUtils.getDeviceId(getApplicationContext()));
		parameters.put("game_id", AppConfig.GAME_ID);
		parameters.put("request_id", requestId);
		parameters.put("checksum", md5Text);
		Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
		httpRequest.setUrl(AppConfig.API_URL);
		httpRequest.setContent(HttpParametersUtils.convertHttpParameters(parameters));
		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            lastResponse = httpResponse.getResultAsString();
            String json = new String(lastResponse);
            JSONObject obj = null;
            try {
                obj = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                String strMoney = obj.getString("money");
                if (strMoney != null)
                	money = Integer.valueOf (strMoney);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void cancelled() {
        }

        @Override
        public void failed(Throwable t) {
            lastResponse = "failed";
        }
    });
	}
	@Override
	public void showInterstitialAd() {
		// Shows the preloaded ad when it is ready; otherwise it starts a new load and then calls
		// show.
		runOnUiThread (new Runnable () {
			public void run () {
				// Show an interstitial Ad
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
				else {
					AdRequest adRequestForInterstitial = new AdRequest.Builder ().build();
					interstitialAd.loadAd (adRequestForInterstitial);
						
					interstitialAd.show(); 
				}
					
			}
		});

	}
	@Override
	public void onGamePaused() {
		
	}
	@Override
	public void onGameOver() {
	}
	@Override
	public void onGameResumed() {
		
	}
	@Override
	public void onExitToMenu() {
	}
	@Override
	public void setEventFlag(boolean hasEvent) {
	}
	// No purchase removes the ads in this app
	@Override
	public boolean isAdRemoved() {
		return false;
	}
	@Override
	public void refreshBanner() {
		// Sends a fresh request for both banners whether or not they are currently visible.
		runOnUiThread (new Runnable () {
			public void run () {
				topBannerAd.loadAd (new AdRequest.Builder ().build());
				bottomBannerAd.loadAd (new AdRequest.Builder ().build());
			}
		});
	}
	@Override
	public void loadInterstitialAd() {
		runOnUiThread (new Runnable () {
			public void run () {
				// Reloads the interstitial so that a later showInterstitialAd can find it loaded.
				interstitialAd.loadAd (new AdRequest.Builder ().build());
			}
		});
	}
	/**
	 * DefaultLocale silences the lint warning for toUpperCase without a Locale, which is used here
	 * to match "ok" in any case.
	 */
	@SuppressLint("DefaultLocale")
	public void fetchServerInfo() {
        // Fills the serverInfo slots only when "result" equals "OK" in any case. The keys are read
        // in order, so a missing key throws partway through and leaves the earlier slots filled
        // and the later ones unchanged.
        String requestId = GameUtils.generateRequestId(getApplicationContext());
        String md5Text = GameUtils.md5Hex
                (AppConfig.GAME_ID  + requestId
            + GameUtils.getDeviceId(getApplicationContext()) + AppConfig.SECRET_KEY);
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("device_id", GameUtils.getDeviceId(getApplicationContext()));
        parameters.put("game_id", AppConfig.GAME_ID);
        parameters.put("request_id", requestId);
        parameters.put("checksum", md5Text);
        parameters.put("action", "runner_get_server_info");
        Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
        httpRequest.setUrl(AppConfig.API_URL);
        httpRequest.setContent(HttpParametersUtils.convertHttpParameters(parameters));
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            lastResponse = httpResponse.getResultAsString();
            String json = new String(lastResponse);
            JSONObject obj = null;
            try {
                obj = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
           
            try {
                String strResult = obj.getString("result");
                if (strResult != null) {
                	strResult = strResult.toUpperCase();
                	if (strResult.equals("OK")) {
                		serverInfo[0] = obj.getString("server_version");
                		serverInfo[1] = obj.getString("update_ask");
                		serverInfo[2] = obj.getString("must_update");
                		serverInfo[3] = obj.getString("update_pack");
                		serverInfo[4] = obj.getString("push_message");
                	}
                	
                };
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
        }

        @Override
        public void cancelled() {
        }

        @Override
        public void failed(Throwable t) {
            lastResponse = "failed";
        }
    });
    }
	@Override
	public void shareImage() {
		runOnUiThread (new Runnable () {
			public void run() {
				// The image is read from <external storage>/<app name>/<app name>.png, so it has
				// to exist at that path before this runs; the share chooser is titled "Share to ".
				File fileLocation = new File(Gdx.files.getExternalStoragePath() + 
						"/" + getString (R.string.app_name) + "/",
						getString (R.string.app_name) + ".png");
				Intent intentShareImage = new Intent (Intent.ACTION_SEND);
				intentShareImage.setType ("image/jpeg");
				intentShareImage.putExtra(Intent.EXTRA_SUBJECT, getString (R.string.app_name));
				intentShareImage.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(fileLocation));
				startActivity (Intent.createChooser (intentShareImage, "Share to "));
			}
		});
	}
	@SuppressLint("DefaultLocale")
	public void fetchEventInfo() {
		// Same request pattern as fetchServerInfo. On an "OK" result it stores event_content and
		// event_link for getEventContent and getEventLink, and logs the content under the tag
		// "XXXXX".
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("action", "runner_get_event_info");
        String requestId = GameUtils.generateRequestId(getApplicationContext());
        String md5Text = GameUtils.md5Hex
                (AppConfig.GAME_ID  + requestId
            + GameUtils.getDeviceId(getApplicationContext()) + AppConfig.SECRET_KEY);
        parameters.put("device_id", GameUtils.getDeviceId(getApplicationContext()));
        parameters.put("game_id", AppConfig.GAME_ID);
        parameters.put("request_id", requestId);
        parameters.put("checksum", md5Text);
        Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
        httpRequest.setUrl(AppConfig.API_URL);
        httpRequest.setContent(HttpParametersUtils.convertHttpParameters(parameters));
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            lastResponse = httpResponse.getResultAsString();
            String json = new String(lastResponse);
            JSONObject obj = null;
            try {
                obj = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
           
            try {
                String strResult = obj.getString("result");
                if (strResult != null) {
                	strResult = strResult.toUpperCase();
                	if (strResult.equals("OK")) {
	            		eventContent =  obj.getString("event_content");
	            		eventLink = obj.getString("event_link");
	            		Gdx.app.log("XXXXX", eventContent);
                	}
                	
                };
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
        }

        @Override
        public void cancelled() {
        }

        @Override
        public void failed(Throwable t) {
            lastResponse = "failed";
        }
    });
	}
	@Override
	public String getEventContent() {
		// Returns null until fetchEventInfo receives an "OK" result.
		return eventContent;
	}
	@Override
	public void openHighScores() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Builds a GET URL from the same four fields the POST requests send, stores it as
				// the base URL and opens OpenUrl, which loads it.
				String deviceID = GameUtils.getDeviceId(getApplicationContext());
                // Tao bo flags de truyen vao
                String requestId = GameUtils.generateRequestId(getApplicationContext());
                String md5Text = GameUtils.md5Hex
                        (AppConfig.GAME_ID  + requestId
                    + GameUtils.getDeviceId(getApplicationContext()) + AppConfig.SECRET_KEY);
                AppConfig.setBaseUrl(AppConfig.HIGHSCORE_URL + "?device_id=" + deviceID + 
                		"&game_id=" + AppConfig.GAME_ID + "&request_id=" + requestId + "&checksum=" +
                		md5Text);
                // Mo man hinh webview ra
            	Intent intent = new Intent(AndroidLauncher.this, OpenUrl.class);
            	startActivity(intent);
			}
		});
	}
	@Override
	public void loadHighScore() {
		// The listener reads "high_score" as a string and parses it with Float.valueOf. If the key
		// is missing, highScore keeps its previous value.
		String requestId = GameUtils.generateRequestId(getApplicationContext());
		String md5Text = GameUtils.md5Hex
				(AppConfig.GAME_ID  + requestId
				+ GameUtils.getDeviceId(getApplicationContext()) + AppConfig.SECRET_KEY);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("action", "runner_get_high_score");
		parameters.put("device_id", GameUtils.getDeviceId(getApplicationContext()));
		parameters.put("game_id", AppConfig.GAME_ID);
		parameters.put("request_id", requestId);
		parameters.put("checksum", md5Text);
		Net.HttpRequest httpRequest = new Net.HttpRequest("POST");
		httpRequest.setUrl(AppConfig.API_URL);
		httpRequest.setContent(HttpParametersUtils.convertHttpParameters(parameters));
		Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
        @Override
        public void handleHttpResponse(Net.HttpResponse httpResponse) {
            lastResponse = httpResponse.getResultAsString();
            String json = new String(lastResponse);
            JSONObject obj = null;
            try {
                obj = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                String strHighScore = obj.getString("high_score");
                if (strHighScore != null)
                highScore = Float.valueOf(strHighScore);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void cancelled() {
        }

        @Override
        public void failed(Throwable t) {
            lastResponse = "failed";
        }
    });
		
	}
}

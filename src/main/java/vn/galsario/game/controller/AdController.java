/*
 * Declares every call the game makes out to its host: fetching event text, saving and loading
 * scores and coins, showing or hiding banners and interstitials, opening pages, dialing, rating,
 * sharing, and notices of pause, resume, game over and leaving to the menu. The launched activity
 * is the instance that MainGame hands out, so each call reaches Android code.
 */
package vn.galsario.game.controller;

/**
 * Platform services the game asks of its host (AndroidLauncher): server sync, ads, web pages, sharing
 */
public interface AdController {
	String getEventLink();
	String getEventContent();
	void setEventFlag(boolean hasEvent);
	void saveHighScore(String highScore);
	void loadHighScore();
	void saveMoney(String money);
	void loadMoney();
	int getMoney();
	void onAdLoaded();
	void onAdClosed();
	void setTopBannerVisible(boolean isVisible);
	void setBottomBannerVisible(boolean isVisible);
	void refreshBanner();
	void loadInterstitialAd();
	void showInterstitialAd();
	boolean isAdRemoved();
	void openUrl(String url);
	void dialPhone(String phoneNumber);
	String getAppName();
	boolean isNetworkAvailable();
	void rateApp();
	void openGameList();
	void openHighScores();
	void shareImage();
	void onGamePaused();
	void onGameOver();
	void onGameResumed();
	void onExitToMenu();
}

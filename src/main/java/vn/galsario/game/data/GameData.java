/*
 * Persists player progress and options as integers in libGDX Preferences, plus a status for each
 * shop item keyed by type and index. The constructor opens the preferences and scans the stored
 * score list for its highest value. Each setter also updates a field, but every getter reads the
 * preferences, so the fields are never the source of a returned value.
 */
package vn.galsario.game.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * One process-wide instance over the "FourPicsOneWord" preferences. Each setter writes its key and
 * calls prefs.flush() straight after, one key at a time. Getters read prefs rather than the fields.
 */
public class GameData {
    private static GameData instance = null;
    private Preferences prefs;
    private int stageLevel = 0;
    private int tutorialDone = 0;
    private int lastLevel = 0;
    private int coins = 0;
    private int rewardCount = 0;
    private int bestStreak = 1;
    private int streakCount = 1;

    private int lives;
    private int openCount;
    public int sound;
    public int music;
    private int language;
    private int lastStatus;
	private int startCount;
	private int bestScores;
	private int shoeUse;
	private int glassesUse;
	private int hatUse;
	
    private GameData() {
        // Load data
        prefs = Gdx.app.getPreferences("FourPicsOneWord");
        loadScoreList();
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards; the constructor
     * needs Gdx.app, so this must only run after the libGDX application has started.
     */
    public static GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }
        return instance;
    }

    /**
     * Keys look like "status[2][4]" for type 2, index 4; getInteger returns 0 for a key never
     * written, so an item never set reads as state 0.
     */
    public int getStatus(int itemType, int itemIndex) {
    	return prefs.getInteger("status["+itemType+"]["+itemIndex+"]");
    }

    public void setCoins(int value) {
        coins = value;
        prefs.putInteger("coins", coins);
        prefs.flush();
    }
    
    public void setStatus(int itemType, int itemIndex, int status) {
    	 this.lastStatus = status;
         prefs.putInteger("status["+itemType+"]["+itemIndex+"]", this.lastStatus);
         prefs.flush();
     }
    
    public int getCoins() {
        // Like every getter here, a key that was never stored reads as 0.
        return prefs.getInteger("coins");
    }
    
    public void setBestScores(int bestScores) {
       this.bestScores = bestScores;
        prefs.putInteger("bestscores", this.bestScores);
        prefs.flush();
    }
    
    public int getBestScores() {
        return prefs.getInteger("bestscores");
    }

    public void setMusic(int value) {
        music= value;
        prefs.putInteger("music", music);
        prefs.flush();
    }

    /**
     * Reads a '#'-separated score string and keeps the largest value in topScore, counting empty
     * pieces as 0; for example "30##120#45" splits into 30, "", 120 and 45 and gives 120. When the
     * key is absent, topScore keeps its previous value. A piece that is not an integer makes
     * Integer.parseInt throw NumberFormatException out of the constructor.
     */
    public void loadScoreList() {
        String txt = prefs.getString("score_list", null);
        if (txt != null) {
            Gdx.app.log("DataCenter", txt);
            String[] scores = txt.split("#");
            // Starts below any non-negative score, so the first parsed value replaces it.
            int _topScore = -1;
            for (int i = 0; i < scores.length; i++) {
                int score = scores[i].isEmpty() ? 0 : Integer.parseInt(scores[i]);
                if (_topScore < score) {
                    _topScore = score;
                }
            }
            topScore = _topScore;
        }
    }

    private int topScore;

    public void setSound(int value){
        sound = value;
        prefs.putInteger("sound", sound);
        prefs.flush();
    }

    public int getMusic() {
        return prefs.getInteger("music");
    }
    
    public void setOpenCount(int count) {
    	this.openCount = count;
        prefs.putInteger("countopen", this.openCount);
        prefs.flush();
    }

    public int getSound() {
        return prefs.getInteger("sound");
    }

    public void setLanguage(int value){
        language = value;
        // setLanguage and getLanguage must use the same key string, spelled exactly as it is here,
        // or stored values will not be found.
        prefs.putInteger("languge", language);
        prefs.flush();
    }
    
    public int getOpenCount() {
        return prefs.getInteger("countopen");
    }
    
    public void setLives(int value) {
    	lives = value;
        prefs.putInteger("lifeNo", lives);
        prefs.flush();
    }

    public int getLanguage(){
        return prefs.getInteger("languge");
    }

    public void setShoeUse(int shoeUse) {
    	this.shoeUse = shoeUse;
        // The shoe, hat and glasses counts live under keys that differ from the method names; each
        // getter reads the same key its setter writes.
        prefs.putInteger("giayuse", this.shoeUse);
        prefs.flush();
	}
    
    public int getLives() {
        return prefs.getInteger("lifeNo");
    }
    
    public void setHatUse(int hatUse) {
    	this.hatUse = hatUse;
        prefs.putInteger("muuse", this.hatUse);
        prefs.flush();
	}
    
    public int getShoeUse() {
        return prefs.getInteger("giayuse");
    }
    
    public void setGlassesUse(int glassesUse) {
    	this.glassesUse = glassesUse;
        prefs.putInteger("kinhuse", this.glassesUse);
        prefs.flush();
	}
    
    public int getGlassesUse() {
        return prefs.getInteger("kinhuse");
    }

   
    public void setStartCount(int startCount) {
    	this.startCount = startCount;
        // Written with the parameter, which equals the field assigned just above.
        prefs.putInteger("coutstart", startCount);
        prefs.flush();
	}
    
    public int getStartCount() {
        return prefs.getInteger("coutstart");
    }
    
}

package vn.galsario.game.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * One process-wide instance over the "FourPicsOneWord" preferences. Each setter writes its key and
 * calls prefs.a() straight after, one key at a time. Getters read prefs rather than the fields.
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
        prefs = Gdx.a.a("FourPicsOneWord");
        loadScoreList();
    }

    /**
     * Built on the first call. Later calls return the same object, so the store is opened only
     * once.
     */
    public static GameData getInstance() {
        if (instance == null) {
            instance = new GameData();
        }
        return instance;
    }

    /**
     * Keys take the form "status[2][3]" for itemType 2, itemIndex 3. ShopItem stores its button
     * state here.
     */
    public int getStatus(int itemType, int itemIndex) {
    	return prefs.a("status["+itemType+"]["+itemIndex+"]");
    }

    public void setCoins(int value) {
        coins = value;
        prefs.a("coins", coins);
        prefs.a();
    }
    
    public void setStatus(int itemType, int itemIndex, int lastStatus) {
    	 this.lastStatus = lastStatus;
         prefs.a("status["+itemType+"]["+itemIndex+"]", this.lastStatus);
         prefs.a();
     }
    
    public int getCoins() {
        return prefs.a("coins");
    }
    
    public void setBestScores(int scores) {
       this.bestScores = scores;
        prefs.a("bestscores", this.bestScores);
        prefs.a();
    }
    
    public int getBestScores() {
        return prefs.a("bestscores");
    }

    public void setMusic(int value) {
        music= value;
        prefs.a("music", music);
        prefs.a();
    }

    /**
     * Entries are '#'-separated. An empty entry counts as 0, and a non-numeric one throws
     * NumberFormatException. For example, "12#40##7" gives topScore 40. With no stored list,
     * topScore stays 0.
     */
    public void loadScoreList() {
        String txt = prefs.a("score_list", null);
        if (txt != null) {
            Gdx.a.a("DataCenter", txt);
            String[] scores = txt.split("#");
            // Starting at -1, a list holding only negative scores leaves topScore at -1.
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
        prefs.a("sound", sound);
        prefs.a();
    }

    public int getMusic() {
        return prefs.a("music");
    }
    
    public void setOpenCount(int count) {
    	this.openCount = count;
        prefs.a("countopen", this.openCount);
        prefs.a();
    }

    public int getSound() {
        return prefs.a("sound");
    }

    public void setLanguage(int value){
        language = value;
        prefs.a("languge", language);
        prefs.a();
    }
    
    public int getOpenCount() {
        return prefs.a("countopen");
    }
    
    public void setLives(int value) {
    	lives = value;
        prefs.a("lifeNo", lives);
        prefs.a();
    }

    public int getLanguage(){
        return prefs.a("languge");
    }

    public void setShoeUse(int shoeUse) {
    	this.shoeUse = shoeUse;
        prefs.a("giayuse", this.shoeUse);
        prefs.a();
	}
    
    public int getLives() {
        return prefs.a("lifeNo");
    }
    
    public void setHatUse(int hatUse) {
    	this.hatUse = hatUse;
        prefs.a("muuse", this.hatUse);
        prefs.a();
	}
    
    public int getShoeUse() {
        return prefs.a("giayuse");
    }
    
    public void setGlassesUse(int glassesUse) {
    	this.glassesUse = glassesUse;
        prefs.a("kinhuse", this.glassesUse);
        prefs.a();
	}
    
    public int getGlassesUse() {
        return prefs.a("kinhuse");
    }

   
    public void setStartCount(int countstart) {
    	this.startCount = countstart;
        prefs.a("coutstart", startCount);
        prefs.a();
	}
    
    public int getStartCount() {
        return prefs.a("coutstart");
    }
    
}

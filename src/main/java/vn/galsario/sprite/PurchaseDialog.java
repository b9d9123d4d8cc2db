package vn.galsario.sprite;

import com.app.core.scene.actor.ButtonActor;
import com.app.core.screen.Game;
import com.app.core.util.ScreenMetrics;
import com.badlogic.gdx.f.a.c.c;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.g2d.m;
import vn.galsario.game.MainGame;
import vn.galsario.game.config.GameConfig;
import vn.galsario.game.data.GameData;
import vn.galsario.runner.ShopScreen;
import vn.galsario.game.screen.BaseScreen;

/**
 * Shop confirmation dialog. Mode 0 asks to buy the item at the 1-based row and column. Modes 1 and
 * 2 only show a message with a cancel button. Any other mode builds no buttons, and binding the no
 * handler then throws a NullPointerException. The yes handler casts screen to ShopScreen.
 */
public class PurchaseDialog extends e{
	private ButtonActor shadow,board,yesButton,noButton,messageImage;
	private float scaleX,scaleY;
	private Game screen;
	private int row,column;
	private int mode;//0=buy,1=not enough coins,2=coming soon
	private m buttonAtlas,boardAtlas;
	public PurchaseDialog(Game screen, m buttonAtlas, m boardAtlas,
			com.badlogic.gdx.f.a.b.c.a priceStyle, int mode, int row, int column){
		super();
		this.screen=screen;
		this.buttonAtlas=buttonAtlas;
		this.boardAtlas=boardAtlas;
		this.mode=mode;
		this.row=row;
		this.column=column;
		setup();
	}

	public void setup(){
		scaleX=ScreenMetrics.getScaleX();
		scaleY=ScreenMetrics.getScaleY();
		
		buildShadow();
		buildBoard();
		onReady();
		
		bindListeners();
	}
	
	public void buildShadow(){
		//full-screen shadow behind the dialog
		shadow=new ButtonActor(100, 100, boardAtlas.a("shadows2"),true);
		shadow.b(ScreenMetrics.width, ScreenMetrics.height);
		shadow.a(0,0);
		b(shadow);
	}
	
	public void buildBoard(){
		
		board=new ButtonActor(100, 100, boardAtlas.a("board"),true);
		// Size is set before position because the centred x reads the width through k().
		board.b(scaleX*497, scaleY*259);
		board.a(ScreenMetrics.width/2f-board.k()/2, scaleY*227);
		b(board);
		//yes/no/cancel button
		switch(mode){
		case 0://buy
			
			yesButton=new ButtonActor(100, 100, buttonAtlas.a("btn-yes"),true);
			yesButton.b(scaleX*190, scaleY*102);
			yesButton.a(scaleX*394, scaleY*227);
			b(yesButton);
			
			noButton=new ButtonActor(100, 100, buttonAtlas.a("btn-no"),true);
			noButton.b(scaleX*195, scaleY*102);
			noButton.a(scaleX*690, scaleY*227);
			b(noButton);
			if(GameData.getInstance().getLanguage()==0){
				messageImage=new ButtonActor(100, 100, boardAtlas.a("buy-it"),true);
			}else messageImage=new ButtonActor(100, 100, boardAtlas.a("mua-nhe"),true);
			messageImage.b(scaleX*324, scaleY*50);
			messageImage.a(ScreenMetrics.width/2f-messageImage.k()/2, scaleY*390);
			
			b(messageImage);
			break;
		case 1://not enough coins
			if(GameData.getInstance().getLanguage()==0){
				messageImage=new ButtonActor(100, 100, boardAtlas.a("not-enough-money"),true);
			}else messageImage=new ButtonActor(100, 100, boardAtlas.a("khong-du-tien"),true);
			messageImage.b(scaleX*324, scaleY*50);
			messageImage.a(ScreenMetrics.width/2f-messageImage.k()/2, scaleY*390);
			b(messageImage);
			
			noButton=new ButtonActor(100, 100, buttonAtlas.a("btn-cancel"),true);
			noButton.b(scaleX*157, scaleY*83);
			noButton.a(scaleX*550, scaleY*227);
			b(noButton);
			break;
		case 2://coming soon
			if(GameData.getInstance().getLanguage()==0){
				messageImage=new ButtonActor(100, 100, boardAtlas.a("comingson-el"),true);
			}else messageImage=new ButtonActor(100, 100, boardAtlas.a("comingson-vn"),true);
			messageImage.b(scaleX*324, scaleY*50);
			messageImage.a(ScreenMetrics.width/2f-messageImage.k()/2, scaleY*390);
			b(messageImage);
			noButton=new ButtonActor(100, 100, buttonAtlas.a("btn-cancel"),true);
			noButton.b(scaleX*157, scaleY*83);
			noButton.a(scaleX*550, scaleY*227);
			b(noButton);
			break;
		}
	}
	
	public void onReady(){}
	public void bindListeners(){
		// yesButton exists only in mode 0.
		if(mode==0){
			yesButton.a(new c(){
				public boolean a(f event, float x, float y, int pointer, int button){
					
					if(GameData.getInstance().getSound()==0){
						BaseScreen.SoundPlayer2.a();
					}
					
					yesButton.setRegion(buttonAtlas.a("btn-yes-press"), true);
					int coins=GameData.getInstance().getCoins();
					// The price table is 0-based, so row 2, column 3 reads scoreThresholds[1][2].
					coins-=GameConfig.scoreThresholds[row-1][column-1];
					
					GameData.getInstance().setCoins(coins);
					if(MainGame.getPlatform()!=null && MainGame.getPlatform().isAvailable()){
						MainGame.getPlatform().updateCoins(String.valueOf(coins));
					}
					// setStatus takes 1-based indices, while refreshItem takes 0-based ones.
					// Status 1 is the same value EquipDialog gives to owned items that are not
					// worn.
					GameData.getInstance().setStatus(row, column, 1);
					((ShopScreen)screen).setCoins(coins);
					((ShopScreen)screen).refreshItem(row-1, column-1);
					dismiss();
					
					return super.a(event, x, y, pointer, button);
				}
				public void b(f event, float x, float y, int pointer, int button) {
					super.b(event, x, y, pointer, button);
				}
			});
		}
		
		noButton.a(new c(){
			public boolean a(f event, float x, float y, int pointer, int button){
				if(GameData.getInstance().getSound()==0){
					BaseScreen.SoundPlayer2.a();
				}
				noButton.setRegion(buttonAtlas.a("btn-no-press"), true);
				dismiss();
				return super.a(event, x, y, pointer, button);
			}
			public void b(f event, float x, float y, int pointer, int button) {
				super.b(event, x, y, pointer, button);
			}
		});
	}
	
	public void dismiss(){
		this.a();
		
	}
	
	public void show(){
		// Moves the group to the origin so the full-screen shadow lines up, then adds it to the
		// stage.
		this.a(0f, 0f);
		screen.getStage().b(this);
	}
}

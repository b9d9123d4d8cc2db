/*
 * Builds a modal dialog over the stage for one shop cell, addressed by 1-based row and column, in
 * one of three modes. setup reads the scale factors, then buildShadow, buildBoard, onReady and
 * bindListeners run in that order. Mode 0 shows a buy message with yes and no buttons; modes 1 and
 * 2 show only a message and a cancel button kept in noButton. In mode 0, confirming subtracts the
 * cell's price from the GameData coins, sends the new total through the ad controller when the
 * network is available, sets the cell's status to 1, and updates the ShopScreen's coin display and
 * cell before the dialog removes itself.
 */
package vn.galsario.sprite;

import com.game.engine.actor.ui.ButtonActor;
import com.game.engine.screen.Game;
import com.game.engine.util.ScreenMetrics;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import vn.galsario.game.MainGame;
import vn.galsario.game.config.GameConfig;
import vn.galsario.game.data.GameData;
import vn.galsario.runner.ShopScreen;
import vn.galsario.game.screen.BaseScreen;

public class PurchaseDialog extends Group{
	private ButtonActor shadow,board,yesButton,noButton,messageImage;
	private float scaleX,scaleY;
	private Game screen;
	/**
	 * 1-based cell; row also serves as the status slot and the itemPrices row, so row 1, column 1
	 * reads itemPrices[0][0].
	 */
	private int row,column;
	private int mode;//0=buy,1=not enough coins,2=coming soon
	private TextureAtlas buttonAtlas,boardAtlas;
	public PurchaseDialog(Game screen, TextureAtlas buttonAtlas, TextureAtlas boardAtlas,
			Label.LabelStyle priceStyle, int mode, int row, int column){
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
		shadow=new ButtonActor(100, 100, boardAtlas.findRegion("shadows2"),true);
		shadow.setSize(ScreenMetrics.width, ScreenMetrics.height);
		shadow.setPosition(0,0);
		addActor(shadow);
	}
	
	public void buildBoard(){
		
		board=new ButtonActor(100, 100, boardAtlas.findRegion("board"),true);
		// Size is set before position because the centred x reads the width through getWidth().
		board.setSize(scaleX*497, scaleY*259);
		board.setPosition(ScreenMetrics.width/2f-board.getWidth()/2, scaleY*227);
		addActor(board);
		//yes/no/cancel button
		switch(mode){
		case 0://buy
			
			yesButton=new ButtonActor(100, 100, buttonAtlas.findRegion("btn-yes"),true);
			yesButton.setSize(scaleX*190, scaleY*102);
			yesButton.setPosition(scaleX*394, scaleY*227);
			addActor(yesButton);
			
			noButton=new ButtonActor(100, 100, buttonAtlas.findRegion("btn-no"),true);
			noButton.setSize(scaleX*195, scaleY*102);
			noButton.setPosition(scaleX*690, scaleY*227);
			addActor(noButton);
			if(GameData.getInstance().getLanguage()==0){
				messageImage=new ButtonActor(100, 100, boardAtlas.findRegion("buy-it"),true);
			}else messageImage=new ButtonActor(100, 100, boardAtlas.findRegion("mua-nhe"),true);
			messageImage.setSize(scaleX*324, scaleY*50);
			messageImage.setPosition(ScreenMetrics.width/2f-messageImage.getWidth()/2, scaleY*390);
			
			addActor(messageImage);
			break;
		// Modes 1 and 2 create no yesButton, so it stays null here; bindListeners binds it only in
		// mode 0.
		case 1://not enough coins
			if(GameData.getInstance().getLanguage()==0){
				messageImage=new ButtonActor(100, 100, boardAtlas.findRegion("not-enough-money"),true);
			}else messageImage=new ButtonActor(100, 100, boardAtlas.findRegion("khong-du-tien"),true);
			messageImage.setSize(scaleX*324, scaleY*50);
			messageImage.setPosition(ScreenMetrics.width/2f-messageImage.getWidth()/2, scaleY*390);
			addActor(messageImage);
			
			// Stored in noButton so the shared no listener below dismisses it.
			noButton=new ButtonActor(100, 100, buttonAtlas.findRegion("btn-cancel"),true);
			noButton.setSize(scaleX*157, scaleY*83);
			noButton.setPosition(scaleX*550, scaleY*227);
			addActor(noButton);
			break;
		case 2://coming soon
			if(GameData.getInstance().getLanguage()==0){
				messageImage=new ButtonActor(100, 100, boardAtlas.findRegion("comingson-el"),true);
			}else messageImage=new ButtonActor(100, 100, boardAtlas.findRegion("comingson-vn"),true);
			messageImage.setSize(scaleX*324, scaleY*50);
			messageImage.setPosition(ScreenMetrics.width/2f-messageImage.getWidth()/2, scaleY*390);
			addActor(messageImage);
			noButton=new ButtonActor(100, 100, buttonAtlas.findRegion("btn-cancel"),true);
			noButton.setSize(scaleX*157, scaleY*83);
			noButton.setPosition(scaleX*550, scaleY*227);
			addActor(noButton);
			break;
		}
	}
	
	public void onReady(){}
	public void bindListeners(){
		// Guarded because only mode 0 builds yesButton.
		if(mode==0){
			yesButton.addListener(new ClickListener(){
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
					
					if(GameData.getInstance().getSound()==0){
						BaseScreen.clickSound.play();
					}
					
					yesButton.setRegion(buttonAtlas.findRegion("btn-yes-press"), true);
					// Coins are read at click time, not when the dialog was built.
					int coins=GameData.getInstance().getCoins();
					// The price table is 0-based, so row 2, column 3 reads itemPrices[1][2].
					coins-=GameConfig.itemPrices[row-1][column-1];
					
					// Example: with 500 coins and a price of 120, 380 is stored here and the same
					// value goes to the ad controller and the ShopScreen.
					GameData.getInstance().setCoins(coins);
					// The save call is skipped when there is no ad controller or no network; the
					// local total is stored either way.
					if(MainGame.getAdController()!=null && MainGame.getAdController().isNetworkAvailable()){
						MainGame.getAdController().saveMoney(String.valueOf(coins));
					}
					// Status 1 is set for the bought cell, and refreshItem then redraws that cell
					// with 0-based indices.
					GameData.getInstance().setStatus(row, column, 1);
					((ShopScreen)screen).setCoins(coins);
					((ShopScreen)screen).refreshItem(row-1, column-1);
					dismiss();
					
					return super.touchDown(event, x, y, pointer, button);
				}
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
				}
			});
		}
		
		// Bound in every mode, so the no button in mode 0 and the cancel button in modes 1 and 2
		// both close the dialog without touching game data; the press swaps in the no-press region
		// in all three.
		noButton.addListener(new ClickListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
				if(GameData.getInstance().getSound()==0){
					BaseScreen.clickSound.play();
				}
				noButton.setRegion(buttonAtlas.findRegion("btn-no-press"), true);
				dismiss();
				return super.touchDown(event, x, y, pointer, button);
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}
	
	/**
	 * Removing the group takes the shadow, board, buttons and message off the stage with it.
	 */
	public void dismiss(){
		this.remove();
		
	}
	
	/**
	 * Placed at the origin so the full-screen shadow lines up with the stage, then added last so
	 * it draws above the existing actors.
	 */
	public void show(){
		this.setPosition(0f, 0f);
		screen.getStage().addActor(this);
	}
}

package vn.galsario.sprite;

import com.app.core.scene.actor.ButtonActor;
import com.app.core.screen.Game;
import com.app.core.util.ScreenMetrics;
import com.badlogic.gdx.f.a.c.c;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.g2d.m;
import vn.galsario.game.config.GameConfig;
import vn.galsario.game.data.GameData;
import vn.galsario.runner.ShopScreen;
import vn.galsario.game.screen.BaseScreen;

/**
 * Asks to put on the item at the 1-based index in slot mode. Mode must lie within
 * 1..scoreThresholds.length, because the yes handler reads scoreThresholds[mode-1].
 */
public class EquipDialog extends e{
	private ButtonActor shadow,board,yesButton,noButton,messageImage;
	private float scaleX,scaleY;
	private Game screen;
	private int index;
	private int mode;//1=shoes,2=glasses,3=hat
	private m buttonAtlas,boardAtlas;
	public EquipDialog(Game screen, m buttonAtlas, m boardAtlas,
			com.badlogic.gdx.f.a.b.c.a priceStyle, int mode, int index){
		super();
		this.screen=screen;
		this.buttonAtlas=buttonAtlas;
		this.boardAtlas=boardAtlas;
		this.mode=mode;
		this.index=index;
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
		
			
		yesButton=new ButtonActor(100, 100, buttonAtlas.a("btn-yes"),true);
		yesButton.b(scaleX*190, scaleY*102);
		yesButton.a(scaleX*394, scaleY*227);
		b(yesButton);
		
		noButton=new ButtonActor(100, 100, buttonAtlas.a("btn-no"),true);
		noButton.b(scaleX*195, scaleY*102);
		noButton.a(scaleX*690, scaleY*227);
		b(noButton);
		if(GameData.getInstance().getLanguage()==0){
			messageImage=new ButtonActor(100, 100, boardAtlas.a("put-it-on"),true);
		}else messageImage=new ButtonActor(100, 100, boardAtlas.a("mac-vao-nhe"),true);
		messageImage.b(scaleX*324, 50*scaleY);
		messageImage.a(ScreenMetrics.width/2f-messageImage.k()/2, scaleY*390);
		
		b(messageImage);
	}
	
	public void onReady(){}
	public void bindListeners(){
		
		yesButton.a(new c(){
			public boolean a(f event, float x, float y, int pointer, int button){
				
				if(GameData.getInstance().getSound()==0){
					BaseScreen.SoundPlayer2.a();
				}
				
				yesButton.setRegion(buttonAtlas.a("btn-yes-press"), true);
				
				// The slot's worn-item field takes the same 1-based index.
				switch(mode){
				case 1:
					GameData.getInstance().setShoeUse(index);
					break;
				case 2:
					GameData.getInstance().setGlassesUse(index);
					break;
				case 3:
					GameData.getInstance().setHatUse(index);
					break;
				}
				// Status 2 marks the worn item. The loop below skips index, so this entry is never
				// demoted.
				GameData.getInstance().setStatus(mode, index, 2);
				// only one item per slot stays equipped
				for(int i=1;i<=GameConfig.scoreThresholds[mode-1].length;i++){
					if(GameData.getInstance().getStatus(mode, i)==2 && i!=index){
						GameData.getInstance().setStatus(mode, i, 1);
						((ShopScreen)screen).refreshItem(mode-1, i-1);
					}
				}
				
				((ShopScreen)screen).refreshItem(mode-1, index-1);

				dismiss();
				
				return super.a(event, x, y, pointer, button);
			}
			public void b(f event, float x, float y, int pointer, int button) {
				super.b(event, x, y, pointer, button);
			}
		});
		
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
		// The origin position keeps the full-screen shadow over the whole stage.
		this.a(0f, 0f);
		screen.getStage().b(this);
	}
}

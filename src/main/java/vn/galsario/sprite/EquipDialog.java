/*
 * Builds a modal confirmation over the whole stage that equips one shop item in a slot. The
 * constructor stores the screen, atlases, slot mode and 1-based index, then setup runs
 * buildShadow, buildBoard, onReady and bindListeners in that order, so every actor exists before a
 * listener is attached to it. Confirming writes the choice to the GameData singleton, gives the
 * item status 2, sets any other status-2 item in the same slot back to 1, and has the ShopScreen
 * redraw each changed cell before the dialog removes itself. Declining only removes it.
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
import vn.galsario.game.config.GameConfig;
import vn.galsario.game.data.GameData;
import vn.galsario.runner.ShopScreen;
import vn.galsario.game.screen.BaseScreen;

/**
 * Asks to put on the item at the 1-based index in slot mode. Mode must lie within
 * 1..itemPrices.length, because the yes handler reads itemPrices[mode-1].
 */
public class EquipDialog extends Group{
	private ButtonActor shadow,board,yesButton,noButton,messageImage;
	/**
	 * Screen scale factors, read once in setup; every size and position below is a design value
	 * multiplied by these.
	 */
	private float scaleX,scaleY;
	private Game screen;
	private int index;
	private int mode;//1=shoes,2=glasses,3=hat
	private TextureAtlas buttonAtlas,boardAtlas;
	public EquipDialog(Game screen, TextureAtlas buttonAtlas, TextureAtlas boardAtlas,
			Label.LabelStyle priceStyle, int mode, int index){
		super();
		this.screen=screen;
		this.buttonAtlas=buttonAtlas;
		this.boardAtlas=boardAtlas;
		this.mode=mode;
		this.index=index;
		setup();
	}

	public void setup(){
		// Read before the build steps, which multiply by these values.
		scaleX=ScreenMetrics.getScaleX();
		scaleY=ScreenMetrics.getScaleY();
		
		buildShadow();
		buildBoard();
		// Empty hook, called after the actors exist and before listeners are bound.
		onReady();
		
		bindListeners();
	}
	
	public void buildShadow(){
		
		// Added first, so scene2d draws it behind the board and buttons added later.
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
		
			
		yesButton=new ButtonActor(100, 100, buttonAtlas.findRegion("btn-yes"),true);
		yesButton.setSize(scaleX*190, scaleY*102);
		yesButton.setPosition(scaleX*394, scaleY*227);
		addActor(yesButton);
		
		noButton=new ButtonActor(100, 100, buttonAtlas.findRegion("btn-no"),true);
		noButton.setSize(scaleX*195, scaleY*102);
		noButton.setPosition(scaleX*690, scaleY*227);
		addActor(noButton);
		// Language 0 selects one message region; any other value selects the other.
		if(GameData.getInstance().getLanguage()==0){
			messageImage=new ButtonActor(100, 100, boardAtlas.findRegion("put-it-on"),true);
		}else messageImage=new ButtonActor(100, 100, boardAtlas.findRegion("mac-vao-nhe"),true);
		messageImage.setSize(scaleX*324, 50*scaleY);
		messageImage.setPosition(ScreenMetrics.width/2f-messageImage.getWidth()/2, scaleY*390);
		
		addActor(messageImage);
	}
	
	public void onReady(){}
	public void bindListeners(){
		
		yesButton.addListener(new ClickListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
				
				// Sound setting 0 plays the click.
				if(GameData.getInstance().getSound()==0){
					BaseScreen.clickSound.play();
				}
				
				yesButton.setRegion(buttonAtlas.findRegion("btn-yes-press"), true);
				
				// A mode outside 1..3 skips the per-slot setter but still reaches setStatus and
				// the itemPrices[mode-1] loop.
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
				// Status 2 is the value the loop below keeps for just this index.
				GameData.getInstance().setStatus(mode, index, 2);
				// only one item per slot stays equipped
				for(int i=1;i<=GameConfig.itemPrices[mode-1].length;i++){
					// Example: with index 3 and items 1 and 3 at status 2, item 1 becomes 1 and is
					// redrawn at cell (mode-1, 0); item 3 is skipped by i!=index.
					if(GameData.getInstance().getStatus(mode, i)==2 && i!=index){
						GameData.getInstance().setStatus(mode, i, 1);
						((ShopScreen)screen).refreshItem(mode-1, i-1);
					}
				}
				
				((ShopScreen)screen).refreshItem(mode-1, index-1);

				// Removal comes after every refresh, so the shop cells are current when the dialog
				// disappears.
				dismiss();
				
				// Returns the ClickListener result so it keeps tracking the press.
				return super.touchDown(event, x, y, pointer, button);
			}
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
			}
		});
		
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
	 * Removing the group takes the shadow, board and buttons off the stage with it.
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

package vn.galsario.sprite;

import vn.galsario.game.data.GameData;
import vn.galsario.runner.MenuScreen;
import vn.galsario.game.screen.BaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.engine.actor.ui.ButtonActor;
import com.game.engine.util.ScreenMetrics;

/**
 * Confirm-exit dialog over the menu screen, with a full-screen shadow, a board, and Yes and No
 * buttons.
 */
public class ExitDialog extends Group {

	private ButtonActor shadowImage;
	private ButtonActor boardImage;
	private ButtonActor yesButton;
	private ButtonActor noButton;

	private MenuScreen screen;
	private TextureAtlas buttonAtlas;
	private TextureAtlas shadowAtlas;

	private float scaleX;
	private float scaleY;

	public ExitDialog(MenuScreen screen, TextureAtlas buttonAtlas,
			TextureAtlas shadowAtlas) {
		this.screen = screen;
		this.buttonAtlas = buttonAtlas;
		this.shadowAtlas = shadowAtlas;
		
		buildLayout();
	}

	public void buildLayout() {
		// Initialise scale rate
		scaleX = ScreenMetrics.getScaleX();
		scaleY = ScreenMetrics.getScaleY();

		// Build shadow
		buildShadow();
		
		// Build buttons
		buildButtons();

		// Build content
		buildContent();

		// Add listeners
		addListeners();
	}

	public void buildShadow() {
		//Set shadow texture
		shadowImage = new ButtonActor(100, 100, shadowAtlas.findRegion("shadows2"),
				true);
		// The shadow is sized to the raw screen, not scaled, so it covers the whole display at any
		// resolution.
		shadowImage.setSize(ScreenMetrics.width, ScreenMetrics.height);
		shadowImage.setPosition(0, 0);
		//Add shadow to panel
		addActor(shadowImage);
	}

	public void buildButtons() {
		// Create and set board texture
		boardImage = new ButtonActor(100, 100, buttonAtlas
				.findRegion("board-exit"), true);
		boardImage.setSize(497 * scaleX, 259 * scaleY);
		boardImage.setPosition(ScreenMetrics.width / 2 - boardImage.getWidth() / 2,
				227 * scaleY);
		// Add board texture to panel
		addActor(boardImage);

		// Create and set Yes button texture
		yesButton = new ButtonActor(100, 100, buttonAtlas.findRegion("btn-yes"),
				true);
		yesButton.setSize(190 * scaleX, 102 * scaleY);
		yesButton.setPosition(394 * scaleX, 227 * scaleY);
		//Add texture to panel
		addActor(yesButton);

		// Create and set No button
		noButton = new ButtonActor(100, 100, buttonAtlas.findRegion("btn-no"),
				true);
		noButton.setSize(195 * scaleX, 102 * scaleY);
		noButton.setPosition(690 * scaleX, 227 * scaleY);
		//Add texture to panel
		addActor(noButton);
	}

	public void buildContent() {
		
	}

	public void addListeners() {
		// Listener for when click Yes button
		yesButton.addListener(new ClickListener() {
			// Listener for when press on Yes button
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				//Set Yes button texture
				yesButton.setRegion(buttonAtlas.findRegion("btn-yes-press"), true);
				//Play click button sound 
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.play();
				}
				// The whole exit sequence runs on press, not on release, so a touch that slides
				// off the button still exits.
				screen.getStage().clear();
				//Unload textures
				screen.unloadAssets();
				//Exit game
				Gdx.app.exit();
				return super.touchDown(event, x, y, pointer, button);
			}

			//Listener for when touch up on Yes button
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
			}
		});

		// Listener for when click No button
		noButton.addListener(new ClickListener() {
			// Listener for when press on No button
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				//Set No button texture
				noButton.setRegion(buttonAtlas.findRegion("btn-no-press"), true);
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.play();
				}
				closeDialog();
				return super.touchDown(event, x, y, pointer, button);
			}

			//Listener for when touch up on No button
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	//Remove exit panel from stage
	public void closeDialog() {
		//Update screen state
		screen.setScreenState(0);
		remove();
	}

	//add exit panel to stage
	public void openDialog() {
		setPosition(0, 0);
		//Update screen state
		screen.setScreenState(1);
		//add exit panel to stage
		screen.getStage().addActor(this);
	}
}

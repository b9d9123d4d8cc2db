package vn.galsario.sprite;

import vn.galsario.game.data.GameData;
import vn.galsario.runner.MenuScreen;
import vn.galsario.game.screen.BaseScreen;
import com.engine.core.ui.widget.ButtonActor;
import com.engine.core.util.ScreenMetrics;

/**
 * Confirm-exit dialog over the menu screen, with a full-screen shadow, a board, and Yes and No
 * buttons.
 */
public class ExitDialog extends com.badlogic.gdx.f.a.e {

	private ButtonActor shadowImage;
	private ButtonActor boardImage;
	private ButtonActor yesButton;
	private ButtonActor noButton;

	private MenuScreen screen;
	private com.badlogic.gdx.graphics.g2d.m buttonAtlas;
	private com.badlogic.gdx.graphics.g2d.m shadowAtlas;

	private float scaleX;
	private float scaleY;

	public ExitDialog(MenuScreen screen, com.badlogic.gdx.graphics.g2d.m buttonAtlas,
			com.badlogic.gdx.graphics.g2d.m shadowAtlas) {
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
		shadowImage = new ButtonActor(100, 100, shadowAtlas.a("shadows2"),
				true);
		// The shadow is sized to the raw screen, not scaled, so it covers the whole display at any
		// resolution.
		shadowImage.b(ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
		shadowImage.a(0, 0);
		//Add shadow to panel
		b(shadowImage);
	}

	public void buildButtons() {
		// Create and set board texture
		boardImage = new ButtonActor(100, 100, buttonAtlas
				.a("board-exit"), true);
		boardImage.b(497 * scaleX, 259 * scaleY);
		boardImage.a(ScreenMetrics.screenWidth / 2 - boardImage.k() / 2,
				227 * scaleY);
		// Add board texture to panel
		b(boardImage);

		// Create and set Yes button texture
		yesButton = new ButtonActor(100, 100, buttonAtlas.a("btn-yes"),
				true);
		yesButton.b(190 * scaleX, 102 * scaleY);
		yesButton.a(394 * scaleX, 227 * scaleY);
		//Add texture to panel
		b(yesButton);

		// Create and set No button
		noButton = new ButtonActor(100, 100, buttonAtlas.a("btn-no"),
				true);
		noButton.b(195 * scaleX, 102 * scaleY);
		noButton.a(690 * scaleX, 227 * scaleY);
		//Add texture to panel
		b(noButton);
	}

	public void buildContent() {
		
	}

	public void addListeners() {
		// Listener for when click Yes button
		yesButton.a(new com.badlogic.gdx.f.a.c.c() {
			// Listener for when press on Yes button
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				//Set Yes button texture
				yesButton.setRegion(buttonAtlas.a("btn-yes-press"), true);
				//Play click button sound 
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.a();
				}
				// The whole exit sequence runs on press, not on release, so a touch that slides
				// off the button still exits.
				screen.getStage().d();
				//Unload textures
				screen.unloadAssets();
				//Exit game
				com.badlogic.gdx.g.a.d();
				return super.a(event, x, y, pointer, button);
			}

			//Listener for when touch up on Yes button
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				super.b(event, x, y, pointer, button);
			}
		});

		// Listener for when click No button
		noButton.a(new com.badlogic.gdx.f.a.c.c() {
			// Listener for when press on No button
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				//Set No button texture
				noButton.setRegion(buttonAtlas.a("btn-no-press"), true);
				if (GameData.getInstance().getSound() == 0) {
					BaseScreen.clickSound.a();
				}
				closeDialog();
				return super.a(event, x, y, pointer, button);
			}

			//Listener for when touch up on No button
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer,
					int button) {
				super.b(event, x, y, pointer, button);
			}
		});
	}

	//Remove exit panel from stage
	public void closeDialog() {
		//Update screen state
		screen.setScreenState(0);
		a();
	}

	//add exit panel to stage
	public void openDialog() {
		a(0, 0);
		//Update screen state
		screen.setScreenState(1);
		//add exit panel to stage
		screen.getStage().b(this);
	}
}

/*
 * Scrolling tree that starts as one of three atlas trees, picked by the constructor's variant.
 * While the game is RUNNING, each time it scrolls half a screen past the left edge it picks a new
 * random tree and reappears beyond the right edge at its original height. Visibility is recomputed
 * every frame from its x and width.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.game.engine.actor.BaseActor;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.runner.GameScreen;

public class Tree extends BaseActor {
	private GameScreen game;
	private TextureAtlas atlas;
	private float speed;
	private float posX;
	private float posY;
	private int initialVariant;
	private int treeVariant;

	private TextureRegion tree1;
	private TextureRegion tree2;
	private TextureRegion tree3;

	private TextureRegion region;

	private float scaleX = ScreenMetrics.getScaleX();
	private float scaleY = ScreenMetrics.getScaleY();

	public Tree(GameScreen game, TextureAtlas atlas, float speed, float posX, float posY, int variant) {
		this.game = game;
		this.atlas = atlas;

		this.speed = speed;
		this.posX = posX;
		this.posY = posY;
		this.initialVariant = variant;

		tree1 = this.atlas.findRegion("tree-1");
		tree2 = this.atlas.findRegion("tree-2");
		tree3 = this.atlas.findRegion("tree-3");

		// Base sizes before screen scaling: variant 1 is 341x430, 2 is 468x408, 3 is 513x407; any
		// other value uses tree 1.
		switch (initialVariant) {
			case 1 : {
				this.region = tree1;
				setWidth(341 * scaleX);
				setHeight(430 * scaleY);
			}
				break;
			case 2 : {
				this.region = tree2;
				setWidth(468 * scaleX);
				setHeight(408 * scaleY);
			}
				break;
			case 3 : {
				this.region = tree3;
				setWidth(513 * scaleX);
				setHeight(407 * scaleY);
			}
				break;
			default : {
				this.region = tree1;
				setWidth(341 * scaleX);
				setHeight(430 * scaleY);
			}
		}
		setRegion(region, true);
		setPosition(this.posX, this.posY);
	}

	private void chooseRandomTree() {
		// MathUtils.random(1, 4) includes both ends, so 4 falls to the default branch: tree 1
		// comes up half the time, trees 2 and 3 a quarter each.
		treeVariant = MathUtils.random(1, 4);
		switch (treeVariant) {
			case 1 : {
				this.region = tree1;
				setWidth(341 * scaleX);
				setHeight(430 * scaleY);
			}
				break;
			case 2 : {
				this.region = tree2;
				setWidth(468 * scaleX);
				setHeight(408 * scaleY);
			}
				break;
			case 3 : {
				this.region = tree3;
				setWidth(513 * scaleX);
				setHeight(407 * scaleY);
			}
				break;
			default : {
				this.region = tree1;
				setWidth(341 * scaleX);
				setHeight(430 * scaleY);
			}
		}
		// Only the region and size change here; act sets the position afterwards.
		setRegion(region, true);

	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// only visible while overlapping the screen
		if (getX() >= -2 * scaleX - getWidth() && getX() < ScreenMetrics.width)
			setVisible(true);
		else
			setVisible(false);
		if (game.getState() == GameScreen.State.RUNNING) {
			moveBy(speed, 0f, delta);
			// The tree is re-rolled before being moved, so it re-enters with its new size. With
			// screen width 1000, x <= -500 moves it to 1200.
			if (getX() <= -ScreenMetrics.width * 0.5f) {
				chooseRandomTree();
				setPosition(ScreenMetrics.width * 1.2f, posY);
			}
		}
	}

}

/*
 * Draws one row of the shop and handles its action button. The row is a background strip, a name
 * image, the item picture, a price label and the button, each placed relative to posX and posY and
 * scaled by ScreenMetrics; the constructor builds it and adds it to the screen's stage itself. The
 * item's state picks both the button art and what a click opens: 0 a PurchaseDialog, 1 an
 * EquipDialog, any other value an UnequipDialog. toggleUseState switches between states 1 and 2,
 * swaps the art and writes the new state to GameData.
 */
package vn.galsario.sprite;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.engine.actor.ui.ButtonActor;
import com.game.engine.screen.Game;
import com.game.engine.util.ScreenMetrics;
import vn.galsario.game.data.GameData;
import vn.galsario.game.screen.BaseScreen;

public class ShopItem extends Group {
	private ButtonActor background;
	private ButtonActor nameImage;
	private ButtonActor actionButton;
	private ButtonActor itemImage;
	private Label priceLabel;
	/**
	 * Read once when the row is created, so a later language change does not relabel a row that
	 * already exists.
	 */
	private int language = GameData.getInstance().getLanguage();
	private float scaleX = ScreenMetrics.getScaleX();
	private float scaleY = ScreenMetrics.getScaleY();
	private Game screen;
	private TextureAtlas atlas;
	private TextureAtlas itemAtlas;
	private int itemType;
	private int itemIndex;
	private Label.LabelStyle labelStyle;
	private Label.LabelStyle dialogStyle;
	private String itemRegion;
	private int price;
	private int state;
	private float posX;
	private float posY;

	public ShopItem(final Game screen, TextureAtlas atlas, TextureAtlas itemAtlas,
			int itemType, int itemIndex, Label.LabelStyle labelStyle, Label.LabelStyle dialogStyle,
			String background, final String itemRegion, int price, int state,
			float posX, float posY) {
		this.screen = screen;
		this.atlas = atlas;
		this.itemAtlas = itemAtlas;
		this.itemType = itemType;
		this.itemIndex = itemIndex;
		this.labelStyle = labelStyle;
		this.dialogStyle = dialogStyle;
		this.itemRegion = itemRegion;
		this.price = price;
		this.state = state;
		this.posX = posX;
		this.posY = posY;

		buildLayout();

		this.screen.getStage().addActor(this);
	}

	private void buildLayout() {

		background = new ButtonActor(100, 100, atlas.findRegion("tool"), true);
		background.setSize(1086 * scaleX, 146 * scaleY);
		background.setPosition(posX, posY);
		addActor(background);

		nameImage = new ButtonActor(100, 100, atlas.findRegion(itemRegion), true);
		nameImage.setSize(256 * scaleX, 146 * scaleY);
		nameImage.setPosition(posX, posY);
		addActor(nameImage);

		// Language 0 uses the plain regions and any other value the "-tv" ones; within each, state
		// 0 gives buy art, 1 use art, and anything else put-off art.
		if (language == 0) {
			if (state == 0) {
				actionButton = new ButtonActor(100, 100, atlas.findRegion("btn-buy"),
						true);
			} else if (state == 1) {
				actionButton = new ButtonActor(100, 100, atlas.findRegion("btn-use"),
						true);
			} else {
				actionButton = new ButtonActor(100, 100,
						atlas.findRegion("btn-put-off"), true);
			}
		} else {
			if (state == 0) {
				actionButton = new ButtonActor(100, 100,
						atlas.findRegion("btn-buy-tv"), true);
			} else if (state == 1) {
				actionButton = new ButtonActor(100, 100,
						atlas.findRegion("btn-use-tv"), true);
			} else {
				actionButton = new ButtonActor(100, 100,
						atlas.findRegion("btn-put-off-tv"), true);
			}
		}

		// At scale 1 the 53-high button is centred in the 146-high background at posY + 73 - 26.5
		// = posY + 46.5.
		actionButton.setSize(114 * scaleX,53 * scaleY);
		// At scale 1, with getWidth() returning the sizes set above (1086 and 114), x works out to posX +
		// 952.
		actionButton.setPosition(posX + background.getWidth() - actionButton.getWidth() - 20 * scaleX, posY + background.getHeight()/2 - actionButton.getHeight()/2);	
		addActor(actionButton);
		
		itemImage = new ButtonActor(100, 100, atlas.findRegion(regionName(itemType, itemIndex)), true);
		itemImage.setSize(486*scaleX, 146*scaleY);
		itemImage.setPosition(posX + 270*scaleX, posY);
		addActor(itemImage);
		
		priceLabel = new Label(price + "", labelStyle);
		priceLabel.setColor(64/255f, 34/255f, 30/255f, 1);
		// Right-aligns the price so its right edge ends at posX + 843*scaleX however many digits
		// it has; the label's width comes from its text and style.
		priceLabel.setPosition(posX + 843*scaleX - priceLabel.getWidth(), posY + 32*scaleY);
		addActor(priceLabel);
		
		actionButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				if (GameData.getInstance().getSound() == 0)
					BaseScreen.clickSound.play();
				// This reads the state field at click time, so after toggleUseState a click opens
				// the dialog for the new state.
				if (state == 0) {
					// Coins are read from the preferences at click time, and an exact balance
					// counts as enough: with price 50, a balance of 50 passes 0 as the dialog's
					// fifth argument and 49 passes 1.
					if (GameData.getInstance().getCoins() >= price ) {

						PurchaseDialog dialog = new PurchaseDialog(screen, itemAtlas, atlas, dialogStyle, 0, itemType, itemIndex);
						dialog.show();
						
					} else {
						PurchaseDialog dialog = new PurchaseDialog(screen, itemAtlas, atlas, dialogStyle, 1, itemType, itemIndex);
						dialog.show();
					}
				} else if (state == 1) {
					EquipDialog dialog = new EquipDialog(screen, itemAtlas, atlas, dialogStyle, itemType, itemIndex);
					dialog.show();
				} else {
					UnequipDialog dialog = new UnequipDialog(screen, itemAtlas, atlas, dialogStyle, itemType, itemIndex);
					dialog.show();
				}
				
			}
		});	
	}
	
	/**
	 * In language 0 names end in "-el", otherwise in "-vn". For example, type 2, index 4 with language 0
	 * gives "kinh-04-el".
	 */
	private String regionName(int itemType ,int itemIndex) {

		// Stays null when the type or index has no case below, and that null is what buildLayout
		// passes to findRegion.
		String region = null;

			switch (itemType) {
			case 1:
				switch (itemIndex) {
				case 1:
					region = language == 0 ? "giay-01-el" : "giay-01-vn";
					break;
				case 2:
					region = language == 0 ? "giay-02-el" : "giay-02-vn";
					break;
				case 3:
					region = language == 0 ? "giay-03-el" : "giay-03-vn";
					break;
				}
				break;
			case 2:
				switch (itemIndex) {
				case 1:
					region = language == 0 ? "kinh-01-el" : "kinh-01-vn";
					break;
				case 2:
					region = language == 0 ? "kinh-02-el" : "kinh-02-vn";
					break;
				case 3:
					region = language == 0 ? "kinh-03-el" : "kinh-03-vn";
					break;
				case 4:
					region = language == 0 ? "kinh-04-el" : "kinh-04-vn";
					break;
				}
				break;
			// Type 3 resolves to the same region names as type 1.
			case 3:
				switch (itemIndex) {
				case 1:
					region = language == 0 ? "giay-01-el" : "giay-01-vn";
					break;
				case 2:
					region = language == 0 ? "giay-02-el" : "giay-02-vn";
					break;
				case 3:
					region = language == 0 ? "giay-03-el" : "giay-03-vn";
					break;
				}
				break;
			}
	
		return region;
	}
	
	/**
	 * A state other than 1 moves to 1 and state 1 moves to 2, so a bought item goes 0 to 1 and
	 * later calls alternate 1 and 2; state 0 is never entered again. Each branch persists the new
	 * state through setStatus, which flushes at once.
	 */
	public void toggleUseState() {
		if (language == 0) {
			if (state == 0 || state == 2) {
				state = 1;
				actionButton.setRegion(atlas.findRegion("btn-use"), true);
					GameData.getInstance().setStatus(itemType, itemIndex, state);
			} else {
				state = 2;
				actionButton.setRegion(atlas.findRegion("btn-put-off"), true);
					GameData.getInstance().setStatus(itemType, itemIndex	, state);
			}
		} else {
			if (state == 0 || state == 2) {
				state = 1;
				actionButton.setRegion(atlas.findRegion("btn-use-tv"), true);
					GameData.getInstance().setStatus(itemType, itemIndex, state);
			} else {
				state = 2;
				actionButton.setRegion(atlas.findRegion("btn-put-off-tv"), true);
					GameData.getInstance().setStatus(itemType, itemIndex, state);
			}
		}
	}
}

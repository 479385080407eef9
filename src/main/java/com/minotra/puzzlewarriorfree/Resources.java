/*
 * Loads every board image once at start-up. A missing or unreadable file stops start-up with an
 * exception that names the file.
 */
package com.minotra.puzzlewarriorfree;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The board's images. Each item image is a strip of square frames as tall as the image.
 */
public class Resources {

	static Sprite sprItem;
	static Sprite sprItem1, sprItem2, sprItem3, sprItem4, sprItem5, sprItem6;
	static Sprite sprExplosion;
	static Image imgLockItem;

	static void loadResources() {
		sprItem1 = loadSprite("/item1.png");
		sprItem2 = loadSprite("/item2.png");
		sprItem3 = loadSprite("/item3.png");
		sprItem4 = loadSprite("/item4.png");
		sprItem5 = loadSprite("/item5.png");
		sprItem6 = loadSprite("/item6.png");
		// The first item set is shown until sprItem is pointed at another one.
		sprItem = sprItem1;
		sprExplosion = loadSprite("/explosion.png");
		imgLockItem = loadImage("/lock.png");
	}

	private static Sprite loadSprite(String name) {
		Image img = loadImage(name);
		// Square frames: an image 40 high and 200 wide gives five 40 by 40 frames. If the width is
		// not a multiple of the height, the Sprite constructor throws.
		return new Sprite(img, img.getHeight(), img.getHeight());
	}

	private static Image loadImage(String name) {
		try {
			return Image.createImage(name);
		} catch (Exception e) {
			// The unchecked exception carries the resource name out through loadResources and the
			// MainCanvas constructor.
			throw new RuntimeException(name + ": " + e);
		}
	}
}

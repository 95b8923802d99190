/*
 * Loads the sprite sheets and slices them into named texture regions by walking a shared cursor
 * across the sheet in a fixed order. Two sheets with the same layout are read, a plain one and a
 * glow-only one, and every region is stored twice, under its name and under its name plus _glow.
 * The cut positions come only from the sequence of widths, spacers and line breaks in
 * InitTextures, so reordering or resizing any call shifts every sprite after it.
 */
package uk.co.gartaro.rogueotron;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.ArrayMap;

public class ResourceLibraryZ {

    /**
     * Name-to-region lookup filled by nextSprite; entries such as grunt0 to grunt2 come from the
     * numbering in getArray.
     */
    public static ArrayMap<String, TextureRegion> textures = new ArrayMap<String, TextureRegion>();
	private static ResourceLibraryZ instance = new ResourceLibraryZ();

    public static Texture roboSheet;
    public static Texture glowSheet;

    public static TextureRegion outline;
    public static AnimationPair mommyAnim;
    public static AnimationPair daddyAnim;
    public static AnimationPair mikeyAnim;
    public static AnimationPair[] humanAnims;


    public static TextureRegion txMenu;

    // Animations
    public static Animation anmHighlight;

    // UI Icons
    public static TextureRegion txDoneIcon;
    public static TextureRegion txDeleteIcon;

    public class TexturePair {
        public TextureRegion mainSprite;
        public TextureRegion backgroundSprite;
        public TexturePair(TextureRegion main, TextureRegion background) {
            this.mainSprite = main;
            this.backgroundSprite = background;
        }
    }

    public class AnimationPair {
        public Animation mainAnimation;
        public Animation backgroundAnimation;
        public AnimationPair(Animation main, Animation background) {
            this.mainAnimation = main;
            this.backgroundAnimation = background;
        }
    }

    public static void Initialise() {
        InitTextures();
		InitAudio();
    }

	public static void InitAudio() {
		// Doesn't program sounds yet
	}

    /**
     * Static cursor for the next cut; it is never reset, so InitTextures must run only once, and y
     * starts one pixel below the sheet's top edge.
     */
    private static int x = 0;
	private static int y = 1;

    private static void nextSprite(String name, int width, int height) {
        nextSprite(name, width, height, 0);
    }

	/**
	 * Moves the cursor to the start of the next row, height pixels down.
	 */
	private static void newLine(int height) {
		y += height;
        x = 0;
	}

    /**
     * Cuts the same width-by-height rectangle at the cursor from both sheets, then advances x by
     * the width plus the spacer. For example, familydeath at x 0 with width 12 and spacer 7 moves
     * the next cut to x 19. If building a region throws, nothing is stored and the cursor does not
     * move.
     */
    private static void nextSprite(String name, int width, int height, int xSpacer) {
        try {
            TextureRegion t = new TextureRegion(roboSheet, x, y, width, height);
            TextureRegion t1 = new TextureRegion(glowSheet, x, y, width, height);

            x += width + xSpacer;

            textures.put(name, t);
            textures.put(name + "_glow", t1);
        } catch (NullPointerException e) {
            System.out.printf("Error loading %d,%d,%d,%d from glow sheet\n",x,y,width,height);
        } 
    }


    public static void InitTextures() {
        roboSheet = new Texture(Gdx.files.internal("textures/robotronsprites_plain.png"));
		glowSheet = new Texture(Gdx.files.internal("textures/robotronsprites_glowonly.png"));

        // Top of the sheet..
        nextSprite("familydeath", 12, 11, 7);
		nextSprite("num1000", 12, 5, 5);
		nextSprite("num2000", 12, 5, 5);
		nextSprite("num3000", 12, 5, 5);
		nextSprite("num4000", 12, 5, 5);
		nextSprite("num5000", 12, 5, 5);

		getArray("mommy", 12, 8, 14, 5);
		getArray("daddy", 12, 10, 13, 5, 3, 19);
		getArray("mikey", 12, 6, 11, 5);
		getArray("hulk", 8, 14, 16, 5, 2, 20);
		getArray("spheroid", 8, 16, 15, 5, 8, 22);
		getArray("enforcer", 6, 10, 11, 5);
		getArray("enforcerbullet", 4, 8, 7, 5);
		nextSprite("playerSingle", 12, 16, 5);
		getArray("brain", 12, 14, 16, 5, 7, 20);
		getArray("player", 12, 8, 12, 5);

		// Electrode frames vary in size by index band, with row breaks after electrode2 and
		// electrode21.
		for (int i=0; i<27; i++) {
			if (i<12) {
				nextSprite(String.format("electrode%d", i), 10, 9, 5);
			} else if (i<15) {
				nextSprite(String.format("electrode%d", i), 6, 12, 5);
			} else if (i<18) {
				nextSprite(String.format("electrode%d", i), 10, 9, 5);
			} else if (i<21) {
				nextSprite(String.format("electrode%d", i), 18, 7, 5);
			} else if (i<24) {
				nextSprite(String.format("electrode%d", i), 10, 10, 5);
			} else {
				nextSprite(String.format("electrode%d", i), 10, 10, 5);
			}
			if (i==2) {
				newLine(22);
			}
			if (i==21) {
				newLine(13);
			}
		}

		getArray("grunt", 3, 10, 13, 5);
		getArray("quark", 9, 16, 15, 5, 9, 18);
		getArray("tank", 4, 14, 19, 5);
	}

	private static void getArray(String name, int count, int width, int height, int spacing) {
		getArray(name, count, width, height, spacing, 0, 0, 0, 0);
	}

	private static void getArray(String name, int count, int width, int height, int spacing, int breakafter, int lineheight) {
		getArray(name, count, width, height, spacing, breakafter, lineheight, 0, 0);
	}

	/**
	 * breakafter and thenafter count sprites from 1; decrementing turns them into indices and
	 * turns the default of 0 into -1, which disables the break. For example, daddy with breakafter
	 * 3 moves down 19 pixels after daddy2.
	 */
	private static void getArray(String name, int count, int width, int height, int spacing, int breakafter, int lineheight, int thenafter, int lineheight2) {
		thenafter--;
		breakafter--;

		for (int i=0; i<count; i++) {
			nextSprite(String.format("%s%d", name, i), width, height, spacing);
			if (i==breakafter && breakafter >= 0) {
				newLine(lineheight);
			}
			if (i==thenafter && thenafter >= 0) {
				newLine(lineheight2);
			}
		}
	}

    /**
     * Splits the region into x-by-y tiles and uses the first row as frames, each lasting t
     * seconds.
     */
    private static Animation makeAnimation(TextureRegion tx, int x, int y, float t) {
        TextureRegion[][] frames = tx.split(x, y);
        return new Animation(t, frames[0]);
    }
}

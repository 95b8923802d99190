/*
 * Static store of game assets loaded through libGDX. Each loader builds a sound, music track,
 * texture region, animation or font from an internal file and puts it in a map keyed by name, and
 * getters fetch it by that name. A repeated name replaces the earlier entry. The sheet-based
 * makeAnimation reads from the texture map, so its texture must be loaded first. blankTx is a
 * shared plain white region made by LoadResources.
 */
package uk.co.gartaro.beerengine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

public class ResourceLibrary {
	
	/**
	 * Builds a 16x16 white texture for blankTx. On a repeat call the existing region is kept and
	 * given the new texture, so code already holding blankTx sees the change; the old texture is
	 * disposed.
	 */
	public static void LoadResources(){
		
		Pixmap blankPx = new Pixmap(16, 16, Pixmap.Format.RGB888);
		blankPx.setColor(Color.WHITE);
		blankPx.fill();
		
		if (blankTx != null) {
			Texture old = blankTx.getTexture();
			blankTx.setTexture(new Texture(blankPx));
			old.dispose();
		}
		else blankTx = new TextureRegion(new Texture(blankPx));
		// The pixmap is only needed to build the texture, so it is disposed on both paths once the
		// texture exists.
		blankPx.dispose();
	}
	
	public static HashMap<String,Sound> sounds = new HashMap<String,Sound>();
	
	public static void LoadSound(String soundName, String filename){
		Sound s =Gdx.audio.newSound(Gdx.files.internal(filename));
		sounds.put(soundName, s);
	}
	
	public static Sound getSound(String soundName){
		return sounds.get(soundName);
	}
	
	public 	static HashMap<String,Music> music = new HashMap<String,Music>();
	
	public static void LoadMusic(String soundName, String filename,boolean loop, float volume){
		Music s = Gdx.audio.newMusic(Gdx.files.internal(filename));
		music.put(soundName, s);
		s.setLooping(loop);
		s.setVolume(volume);
	}
	
	public static Music getMusic(String soundName){
		return music.get(soundName);
	}
	
	private static HashMap<String,Animation> animations = new HashMap<String,Animation>();

	/**
	 * Splits the region already loaded under txName into tiles of x by y pixels and uses only the
	 * first row as frames, each lasting t. For example, a 64x16 region with x=16 and y=16 gives
	 * four frames. The result is stored under the texture's name. If nothing is loaded under
	 * txName the region is null and split fails.
	 */
	public static void makeAnimation(String txName,int x, int y, float t){
		TextureRegion tx = textures.get(txName);
		TextureRegion[][] frames = tx.split(x, y);
		animations.put(txName, new Animation(t,frames[0]));
	}
	
	public static void makeAnimation(String name,float t, TextureRegion ... keyFrames){
		animations.put(name,new Animation(t,keyFrames));
	}
	
	public static Animation getAnimation(String amName){
		return animations.get(amName);
	}
	
	private static HashMap<String,TextureRegion> textures = new HashMap<String,TextureRegion>();

	private static HashMap<String,BitmapFont> fonts = new HashMap<String,BitmapFont>();
	
	public static BitmapFont defaultFont;
	public static BitmapFont defaultFontBase;
	
	public static TextureRegion blankTx = null;	
	
	public static void LoadTexture(String textureName,String textureFile){
		Texture t = new Texture(Gdx.files.internal(textureFile));
		textures.put(textureName, new TextureRegion(t));
	}
	
	/**
	 * Keeps only the x,y,w,h sub-rectangle of the file, while the two-argument form wraps the
	 * whole file.
	 */
	public static void LoadTexture(String textureName,String textureFile,int x, int y,int w, int h){
		Texture t = new Texture(Gdx.files.internal(textureFile));
		textures.put(textureName, new TextureRegion(t,x,y,w,h));
	}
	
	/**
	 * Load a map file for a texture sheet. Each line holds a name followed by x,y,w,h, separated by commas.
	 * @param textureFile
	 * @param mapFile
	 */
	public static void LoadTextures(String textureFile, String mapFile){

		// All regions listed in the map share this one texture.
		Texture t = new Texture(Gdx.files.internal(textureFile));
		
		FileHandle f = Gdx.files.internal(mapFile);
		String map = f.readString();
		// Lines are split on CRLF pairs, and a line is used only if it has exactly five
		// comma-separated fields. For example, 'ship',0,0,16,16 stores a 16x16 region at 0,0 named
		// ship, since single quotes are stripped from the name. A non-integer field makes parseInt
		// throw.
		String[] lines = map.split("\\r\\n");
		
		int l = 0;
		for (String line : lines){
			line.replace("\r\n", "");
			String[] values = line.split(",");
			if (values.length==5){
				String txName = values[0];
				txName = txName.replace("'","");
				int x = Integer.parseInt(values[1]);
				int y = Integer.parseInt(values[2]);
				int w = Integer.parseInt(values[3]);
				int h = Integer.parseInt(values[4]);

				textures.put(txName, new TextureRegion(t,x,y,w,h));
			}
			l++;
		}
		
	}
	
	/**
	 * A missing name is reported on standard output and null is returned.
	 */
	public static TextureRegion getTx(String name){
		if (!textures.containsKey(name)) System.out.printf("Missing Texture : %s\n", name);
		return textures.get(name);
	}
	
	/**
	 * flip is handed to BitmapFont, which flips the glyphs vertically for a y-down coordinate
	 * system.
	 */
	public static void loadFont(String name,String path,boolean flip){
		BitmapFont font = new BitmapFont(Gdx.files.internal(path),flip);
		fonts.put(name, font);
	}
	
	public static BitmapFont getFont(String name){
		if (!fonts.containsKey(name)) System.out.printf("Missing font : %s\n", name);
		return fonts.get(name);
	}
	
	

}

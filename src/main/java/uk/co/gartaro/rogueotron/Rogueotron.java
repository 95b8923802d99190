/*
 * Serves as the game's entry point. create() loads every texture, font and sound into
 * ResourceLibrary and restores saved stats from the "rogueotron-1gam" preferences as JSON. It then
 * constructs the engine systems and every screen, and starts on the loading screen. ChangeScreen
 * swaps between the prebuilt screens and applies the sound option just before entering the game
 * screen. updateStats folds a finished game into the aggregate totals and writes both stat objects
 * back to the same preferences. addController registers input controllers with Systems and chooses
 * which one is active.
 */
package uk.co.gartaro.rogueotron;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Json;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.IController;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.systems.AISystem;
import uk.co.gartaro.beerengine.systems.BasicSpriteRenderer;
import uk.co.gartaro.beerengine.systems.PhysicsSystem;
import uk.co.gartaro.beerengine.systems.SoundSystem;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.rogueotron.screens.GameScreen;
import uk.co.gartaro.rogueotron.screens.LoadingScreen;
import uk.co.gartaro.rogueotron.screens.OptionsScreen;
import uk.co.gartaro.rogueotron.screens.StatsScreen;
import uk.co.gartaro.rogueotron.screens.TitleScreen;
import uk.co.gartaro.rogueotron.systems.GameDirector;

public class Rogueotron extends Game implements ApplicationListener {

    public enum ScreenTypes {
        TITLE,GAME, LOADING, OPTIONS, CREDITS, STATS
    }

    private Screen currentScreen;
    private GameScreen game;
    private TitleScreen title;
    private LoadingScreen loading;
    private StatsScreen stats;
    public AggregateGameStats aggregateStats;
    public GameStats lastGameStats;
    private OptionsScreen options;

    @Override
    public void create() {
        // In libGDX this makes the app receive the Android back key itself rather than letting the
        // system close the app.
        Gdx.input.setCatchBackKey(true);

        // TODO - this would be better if we loaded lazily but we have a loading screen
        // so go for it
        ResourceLibrary.LoadResources();
        ResourceLibrary.LoadTexture("stick1","textures/stick1.png");
        ResourceLibrary.LoadTexture("stick2","textures/stick2.png");
        ResourceLibrary.LoadTexture("arrows","textures/arrows.png",0,0,100,100);
        ResourceLibrary.LoadTexture("splash","textures/beerandgames512.png",0,0,340,480);
        ResourceLibrary.LoadTexture("gartaro","textures/gartaro.png",0,0,381,100);
        ResourceLibrary.LoadTexture("mapoutline","textures/mapoutline.png",0,0,200,140);

        ResourceLibrary.LoadTextures("textures/hearts.png","textures/hearts.tx");

        ResourceLibrary.loadFont("robo10", "fonts/robotron10pt.fnt", false);
        ResourceLibrary.loadFont("robo20", "fonts/robotron20pt.fnt", false);
    
        ResourceLibrary.LoadSound("beer","sounds/beer1.ogg");
        ResourceLibrary.LoadSound("Start","sounds/Start.wav");
        ResourceLibrary.LoadSound("shoot","sounds/shoot.wav");
        ResourceLibrary.LoadSound("explosion","sounds/explosion.wav");
        ResourceLibrary.LoadSound("aargh","sounds/aargh.wav");
    
        ResourceLibrary.LoadSound("death-crash", "sounds/deaths/crash.wav");
        ResourceLibrary.LoadSound("death-explode", "sounds/deaths/explode.wav");
        ResourceLibrary.LoadSound("death-scream", "sounds/deaths/scream.wav");
        ResourceLibrary.LoadSound("death-screamexplode", "sounds/deaths/screamexplode.wav");
        ResourceLibrary.LoadSound("death-shriek", "sounds/deaths/shriek.wav");
        ResourceLibrary.LoadSound("death-squawk", "sounds/deaths/squawk.wav");
        ResourceLibrary.LoadSound("death-vwipcrash", "sounds/deaths/vwipcrash.wav");
        ResourceLibrary.LoadSound("death-whoosh", "sounds/deaths/whoosh.wav");
        ResourceLibrary.LoadSound("death-wipe", "sounds/deaths/wipe.wav");
        ResourceLibrary.LoadSound("hit-boing", "sounds/hits/boing.wav");
        ResourceLibrary.LoadSound("hit-bounce", "sounds/hits/bounce.wav");
        ResourceLibrary.LoadSound("hit-bounce2", "sounds/hits/bounce2.wav");
        ResourceLibrary.LoadSound("hit-grunt", "sounds/hits/grunt.wav");
        ResourceLibrary.LoadSound("hit-sadpew", "sounds/hits/sadpew.wav");
        ResourceLibrary.LoadSound("hit-squawk2", "sounds/hits/squawk2.wav");
        ResourceLibrary.LoadSound("hit-squeak", "sounds/hits/squeak.wav");
        ResourceLibrary.LoadSound("hit-squeak2", "sounds/hits/squeak2.wav");
        ResourceLibrary.LoadSound("hit-wibble", "sounds/hits/wibble.wav");
        ResourceLibrary.LoadSound("shot-shoot1", "sounds/shots/shoot1.wav");
        ResourceLibrary.LoadSound("shot-shoot2", "sounds/shots/shoot2.wav");
        ResourceLibrary.LoadSound("shot-shoot3", "sounds/shots/shoot3.wav");
        ResourceLibrary.LoadSound("shot-thud", "sounds/shots/thud.wav");
        ResourceLibrary.LoadSound("shot-tick", "sounds/shots/tick.wav");
        ResourceLibrary.LoadSound("noises-laser1", "sounds/noises/laser1.wav");
        ResourceLibrary.LoadSound("noises-laser2", "sounds/noises/laser2.wav");
        ResourceLibrary.LoadSound("noises-laser3", "sounds/noises/laser3.wav");
        ResourceLibrary.LoadSound("noises-vwip", "sounds/noises/vwip.wav");
        ResourceLibrary.LoadSound("noises-vwip2", "sounds/noises/vwip2.wav");
        ResourceLibrary.LoadSound("enter-0", "sounds/roomenter/blip.wav");
        ResourceLibrary.LoadSound("enter-1", "sounds/roomenter/powerup1.wav");
        ResourceLibrary.LoadSound("enter-2", "sounds/roomenter/powerup2.wav");
        ResourceLibrary.LoadSound("enter-3", "sounds/roomenter/powerup3.wav");
        ResourceLibrary.LoadSound("enter-4", "sounds/roomenter/powerup4.wav");
        ResourceLibrary.LoadSound("enter-5", "sounds/roomenter/powerup5.wav");
        ResourceLibrary.LoadSound("enter-6", "sounds/roomenter/wibble2.wav");

        
        Json serialiser;
        serialiser = new Json();
        // The preferences name must match the one in updateStats, or stats saved after a game
        // would never be read back here.
        Preferences prefs = Gdx.app.getPreferences("rogueotron-1gam");
        
        String serialised;
        // On a first run neither key exists, so fresh empty stats objects are used instead of
        // parsed ones.
        if (prefs.contains("stats")) {
            System.out.printf("loading aggregate stats\n");
            serialised = prefs.getString("stats");
            // Parsing is not wrapped in a try, so a stored string that Json cannot parse throws
            // out of create() before any screen is set.
            aggregateStats = serialiser.fromJson(AggregateGameStats.class, serialised);
        } else {
            aggregateStats = new AggregateGameStats();
        }
        
        if (prefs.contains("lastGame")) {
            System.out.printf("loading last game stats\n");
            serialised = prefs.getString("lastGame");
            lastGameStats = serialiser.fromJson(GameStats.class,serialised);
        } else {
            lastGameStats = new GameStats();
        }

        // None of these instances is stored, so whatever they contribute must come from their
        // constructors. They are built before any screen, so the screens can rely on them.
        new BasicSpriteRenderer("default", 800,480);
        new AISystem();
        new SoundSystem();
        new PhysicsSystem();
        new GameDirector();
        
        System.out.printf("Initialised systems. GameObject count %d\n",GameObject.getCount());

        // The game screen is built first and the GameObject count is logged around it, so the log
        // shows how many objects the screen itself creates.
        game = new GameScreen(this);
        System.out.printf("Initialised game screen. GameObject count %d\n",GameObject.getCount());

        title = new TitleScreen(this);
        loading = new LoadingScreen(this);
        stats = new StatsScreen(this);
        options = new OptionsScreen(this);

        // Every screen is constructed up front, so ChangeScreen only swaps references and never
        // rebuilds a screen. The app starts on the loading screen.
        currentScreen = loading;
        setScreen(currentScreen);
    }

    @Override
    public void dispose() {
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    /**
     * Each ScreenTypes value is tested by its own if. CREDITS has no branch, so it leaves
     * currentScreen unchanged, and setScreen is called again with the same screen. Game.setScreen
     * then hides and re-shows it.
     */
    public void ChangeScreen(ScreenTypes type) {
        
        System.out.printf("Switching to %s screen. GameObject count %d\n",type,GameObject.getCount());
        if (type == ScreenTypes.TITLE) {
            currentScreen = title;
        }
        if (type == ScreenTypes.GAME) {
            // Done on every switch to GAME, so a sound toggle changed on the options screen takes
            // effect at the start of each game.
            setOptions();
            currentScreen = game;
        }
        if (type == ScreenTypes.LOADING) {
            currentScreen = loading;
        }
        if (type == ScreenTypes.OPTIONS) {
            currentScreen = options;
        }
        if (type == ScreenTypes.STATS) {
            currentScreen = stats;
        }
        setScreen(currentScreen);
    }

    /**
     * Copies the options screen's sound flag into the sound system.
     */
    public void setOptions(){
        Systems.Sound.setEnabled(options.sound);
    }

    /**
     * Registers the controller without forcing it, so it becomes the active controller only if
     * none has been chosen yet.
     */
    public void addController(IController controller) {
        addController(controller, false);
    }
    public void addController(IController controller, boolean autoSelect) {
        Systems.Controllers.add(controller);
        // The first controller registered always becomes active, and later ones replace it only
        // when autoSelect is true. For example, adding a keyboard and then another controller with
        // autoSelect false leaves the keyboard active, while autoSelect true switches to the new
        // one.
        if ((Systems.Controller == null)||(autoSelect)) {
            System.out.printf("Setting system controller to %s\n",controller);
            Systems.Controller = controller;
        }
    }

    /**
     * Records a finished game. lastGameStats is replaced outright, while the aggregate
     * accumulates.
     */
    public void updateStats(GameStats stats) {

        System.out.printf("Updating stats");

        lastGameStats = stats;
        // Added before serialising, so the saved aggregate already includes this game.
        aggregateStats.add(stats);
        Json serialiser = new Json();
        Preferences prefs = Gdx.app.getPreferences("rogueotron-1gam");

        String serialised = serialiser.toJson(aggregateStats);
        prefs.putString("stats",serialised);


        serialised = serialiser.toJson(lastGameStats);
        prefs.putString("lastGame",serialised);

        // putString only stages values, and flush writes them to storage; without it the stats may
        // not survive an exit.
        prefs.flush();
    }

}

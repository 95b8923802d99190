/*
 * Runs the game's room-by-room flow. initialise builds a map, resets the WorldData singleton and
 * creates fresh GameStats. EnterRoom places the player and, 0.1 seconds later, spawns walls, doors
 * and room contents. update notices when no tracked elements remain, marks the room cleared and
 * opens its doors, and LeaveRoom clears the room and enters the neighbouring one. Game events
 * reach notifyGameEvent and are sent to handlers looked up by their exact class. The handlers use
 * stats, so initialise must run before any event arrives; they also share roomCleared,
 * lastEntrance and WorldData with the room logic.
 */
package uk.co.gartaro.rogueotron.systems;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ArrayMap;

import java.util.List;

import uk.co.gartaro.beerengine.GameObject;
import uk.co.gartaro.beerengine.IAction;
import uk.co.gartaro.beerengine.ResourceLibrary;
import uk.co.gartaro.beerengine.behaviours.FadeAwayBehaviour;
import uk.co.gartaro.beerengine.behaviours.Sprite2DRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TextRenderBehaviour;
import uk.co.gartaro.beerengine.behaviours.TimeoutBehaviour;
import uk.co.gartaro.beerengine.behaviours.TrackedByDirectorBehaviour;
import uk.co.gartaro.beerengine.systems.GameSystem;
import uk.co.gartaro.beerengine.systems.IDirector;
import uk.co.gartaro.beerengine.systems.IGameEvent;
import uk.co.gartaro.beerengine.systems.Systems;
import uk.co.gartaro.rogueotron.Effects;
import uk.co.gartaro.rogueotron.GameEntityFactory;
import uk.co.gartaro.rogueotron.GameStats;
import uk.co.gartaro.rogueotron.behaviours.DoorBehaviour;
import uk.co.gartaro.rogueotron.behaviours.PlayerControllerBehaviour;
import uk.co.gartaro.rogueotron.events.BossKilledGameEvent;
import uk.co.gartaro.rogueotron.events.EnemyKilledEvent;
import uk.co.gartaro.rogueotron.events.GameOverEvent;
import uk.co.gartaro.rogueotron.events.GameWinEvent;
import uk.co.gartaro.rogueotron.events.PlayerKilledEvent;
import uk.co.gartaro.rogueotron.events.PowerupCollectedEvent;
import uk.co.gartaro.rogueotron.mapmaker.Cartographer;
import uk.co.gartaro.rogueotron.mapmaker.Map;
import uk.co.gartaro.rogueotron.mapmaker.Room;

/**
 * The class is a GameSystem over TrackedByDirectorBehaviour; update reads the inherited elements
 * collection and treats it being empty as the room being cleared.
 */
public class GameDirector extends GameSystem<TrackedByDirectorBehaviour> implements IDirector {
    /**
     * Key into map.locations for the room the player is in; it is set in place on each EnterRoom
     * and always matches roomx and roomy.
     */
    public Vector2 currentRoom = new Vector2();
    /**
     * Shared vector that getSafeLocation fills and returns, so each call overwrites the value
     * returned by the previous call.
     */
    private Vector2 _scratch = new Vector2();
    /**
     * Edge the player came in through in the current room; playerKilledEventHandler respawns the
     * player at this edge.
     */
    private GameEntityFactory.EDGE lastEntrance;
    /**
     * Starts true so update does nothing before the first room; the delayed room setup in
     * EnterRoom sets it false and update sets it true again once the room is empty.
     */
    private boolean roomCleared = true;
    /**
     * Set true by initialise and set false by the timers at the end of game over or game win;
     * isActive reports it.
     */
    private boolean active;
    public GameStats stats;

    public interface GameEventHandler {
        void handle(IGameEvent event);
    }

    /**
     * Key powerups carry their id after the KEY prefix. For example, "KEY2" becomes "2", so
     * keys[1] is set. A suffix that is not a number makes parseInt throw, and an id below 1 or
     * beyond the keys array gives an index error.
     */
    public GameEventHandler powerupCollectedEventHandler = new GameEventHandler() {
        public void handle(IGameEvent event) {
            PowerupCollectedEvent evt = (PowerupCollectedEvent) event;
            System.out.printf("Collected powerup %s\n", evt.name);

            if(evt.name.startsWith("KEY")){
                stats.KeysCollected++;
                // replace removes every occurrence of "KEY", not just the prefix.
                String value = evt.name.replace("KEY","");
                int keyId = Integer.parseInt(value);
                WorldData.getInstance().keys[keyId-1] = true;

                // In a room that is already cleared, doors are blown again so a door locked to the
                // new key opens now; in an uncleared room, update calls blowDoors once the room
                // empties.
                if(roomCleared)
                    blowDoors();
            } else {
                System.out.printf("Unknown powerup type : %s\n", evt.name);
            }
        }
    };
    /**
     * The kill is always counted in stats; an enemy type with no entry in enemyValues gives no XP
     * or score and does not check for a level-up.
     */
    public GameEventHandler enemyKilledEventHandler = new GameEventHandler() {
        @Override
        public void handle(IGameEvent event) {
            EnemyKilledEvent evt = (EnemyKilledEvent) event;
            stats.EnemiesKilled++;
            System.out.printf("Killed %s\n", evt.enemyType);
            WorldData world = WorldData.getInstance();

            WorldData.EnemyValue values = world.enemyValues.get(evt.enemyType);
            if (values == null)
                return;

            world.XP += values.XP;
            world.score += values.Score;

            // stats keeps a copy of the running score, not its own total.
            stats.PointsScored = world.score;

            // A single kill can raise more than one level if the XP gained passes several
            // thresholds.
            updateLevels();
        }
    };
    /**
     * Loses a life and, at zero or fewer lives, sends GameOverEvent back through notifyGameEvent;
     * otherwise it schedules a respawn.
     */
    public GameEventHandler playerKilledEventHandler = new GameEventHandler() {
        @Override
        public void handle(IGameEvent event) {
            WorldData world = WorldData.getInstance();
            stats.LivesLost++;
            world.lives--;

            if (world.lives <= 0) {
                GameDirector.this.notifyGameEvent(new GameOverEvent());
            } else {
                // After a 1 second timer, spawnPlayer puts the player back at the edge they last
                // came in through.
                GameObject.get().addBehaviour(TimeoutBehaviour.New().setTimeout(1)
                        .setAction(new IAction() {
                            @Override
                            public void invoke() {
                                // If the player object is gone or not Alive, spawnPlayer takes its
                                // delayed-spawn branch instead of moving the player.
                                spawnPlayer(lastEntrance);
                            }
                        }));

            }
        }
    };
    /**
     * Records the boss kill and stops player control by deactivating the PLAYERCONTROLLER
     * behaviour; both lookups skip quietly if the object or the behaviour is missing.
     */
    public GameEventHandler bossKilledEventHandler = new GameEventHandler() {
        @Override
        public void handle(IGameEvent event) {
            stats.BossKilled = true;

            GameObject player = GameObject.find("player");
            if(player != null){
                PlayerControllerBehaviour controller = (PlayerControllerBehaviour) player.getBehaviour("PLAYERCONTROLLER");
                if(controller != null) {
                    controller.deactivate();
                }
            }
        }
    };

    /**
     * Removes the player and stacks three text objects down from ROOMTOP-40, each fading over 10
     * seconds. After a matching 10 second timer, active goes false.
     */
    public GameEventHandler gameWinEventHandler = new GameEventHandler() {
        @Override
        public void handle(IGameEvent event) {
            GameObject player = GameObject.find("player");
            if(player != null)
                player.Alive = false;

            float y = GameEntityFactory.ROOMTOP-40;
            GameObject.get()
                    .setPosition(GameEntityFactory.ROOMMIDDLEX, y)
                    .addBehaviour(TextRenderBehaviour.New("YOU WIN", 2f)
                            .setAlign(BitmapFont.HAlignment.CENTER)
                            .setFont(ResourceLibrary.getFont("robo20"))
                            .rotateColors()
                    ).addBehaviour(FadeAwayBehaviour.New().setLifespan(10));
            // The story text starts 40 units below the title, at ROOMTOP-80.
            y-=40;
            GameObject.get()
                    .setPosition(GameEntityFactory.ROOMMIDDLEX, y)
                    .addBehaviour(TextRenderBehaviour.New("the evil of the rogueotrons\n" +
                            "has been defeated.\n\n" +
                            "a new era of justice and groove\n" +
                            "flourishes across the land.\n\n" +
                            "little mu returns\n" +
                            "to restore the empire.\n\n" +
                            "...\n\n" +
                            "time for a pint then.", 1f)
                            .setAlign(BitmapFont.HAlignment.CENTER)
                            .setFont(ResourceLibrary.getFont("robo20"))
                            .cycleColors()
                    ).addBehaviour(FadeAwayBehaviour.New().setLifespan(10));
            // The large drop leaves room for the multi-line story. Worked: ROOMTOP-80-250 places
            // "THE END?" at ROOMTOP-330.
            y=y-250;
            GameObject.get()
                    .setPosition(GameEntityFactory.ROOMMIDDLEX, y)
                    .addBehaviour(TextRenderBehaviour.New("THE END?", 2f)
                            .setAlign(BitmapFont.HAlignment.CENTER)
                            .setFont(ResourceLibrary.getFont("robo20"))
                            .rotateColors()
                    ).addBehaviour(FadeAwayBehaviour.New().setLifespan(10));

            GameObject.get().addBehaviour(
                    TimeoutBehaviour.New().setTimeout(10)
                            .setAction(new IAction() {
                                @Override
                                public void invoke() {
                                    active = false;
                                }
                            }));
        }
    };

    /**
     * Explodes every ROOMOBJECT that has a sprite, removes the player, shows GAME OVER and ends
     * the game 4 seconds later.
     */
    public GameEventHandler gameOverEventHandler = new GameEventHandler() {
        @Override
        public void handle(IGameEvent event) {
            System.out.println("Handling game over event");

            System.out.println("Blowing up ALL THE THINGS!");
            List<GameObject> enemies = GameObject.findByTag("ROOMOBJECT");

            // The list is walked backwards and the delay is 0.2+0.02*(size-i), so the last object
            // goes first. With 5 objects, i=4 fires at 0.22s and i=0 fires at 0.30s.
            for (int i = enemies.size() - 1; i >= 0; i--) {
                final GameObject g = enemies.get(i);
                final Sprite2DRenderBehaviour r = (Sprite2DRenderBehaviour) g.getBehaviour("SPRITE");
                // Room objects without a SPRITE behaviour are not removed here.
                if (r == null)
                    continue;

                GameObject.get().addBehaviour(TimeoutBehaviour.New().setTimeout(0.2f + 0.02f * (enemies.size() - i))
                        .setAction(new IAction() {
                            @Override
                            public void invoke() {
                                g.Alive = false;
                                GameEntityFactory.SpawnExplosion(r, g.getPosition2D(), Vector2.Zero);
                            }
                        }));
            }

            // The player is removed at once, without an explosion.
            GameObject player = GameObject.find("player");
            if(player != null){
                player.Alive = false;
            }

            GameObject.get()
                    .setPosition(GameEntityFactory.ROOMMIDDLEX, GameEntityFactory.ROOMMIDDLEY+40)
                    .addBehaviour(TextRenderBehaviour.New("GAME\nOVER", 2f)
                            .setAlign(BitmapFont.HAlignment.CENTER)
                            .setFont(ResourceLibrary.getFont("robo20"))
                    ).addBehaviour(FadeAwayBehaviour.New().setLifespan(4));

            // The 4 second timeout matches the lifespan of the GAME OVER text.
            GameObject.get().addBehaviour(
                    TimeoutBehaviour.New().setTimeout(4)
                            .setAction(new IAction() {
                                @Override
                                public void invoke() {
                                    active = false;
                                }
                            }));

        }
    };

    /**
     * Maps event classes to handlers; notifyGameEvent looks them up with getClass, so only the
     * exact registered class matches, not subclasses.
     */
    public ArrayMap<Class, GameEventHandler> eventHandlers = new ArrayMap<Class, GameEventHandler>();

    /**
     * Grid position of the current room; LeaveRoom adds or subtracts one to find the neighbour.
     */
    private int roomx = 0;
    private int roomy = 0;

    public Map map;

    /**
     * Direction vectors passed to the player spawn and implosion effects: vertical, horizontal and
     * the two diagonals.
     */
    private Vector2 vert = new Vector2(0, 1);
    private Vector2 horiz = new Vector2(1, 0);
    private Vector2 diag1 = new Vector2(1, 1);
    private Vector2 diag2 = new Vector2(-1, 1);

    /**
     * Field initialisers run before this body, so every handler field is already set when it is
     * registered; the constructor also makes this instance the global Systems.Director.
     */
    public GameDirector() {
        Systems.Director = this;
        eventHandlers.put(PlayerKilledEvent.class, playerKilledEventHandler);
        eventHandlers.put(GameOverEvent.class, gameOverEventHandler);
        eventHandlers.put(EnemyKilledEvent.class, enemyKilledEventHandler);
        eventHandlers.put(PowerupCollectedEvent.class, powerupCollectedEventHandler);
        eventHandlers.put(BossKilledGameEvent.class, bossKilledEventHandler);
        eventHandlers.put(GameWinEvent.class, gameWinEventHandler);
    }

    /**
     * Frame updates go straight to update; the fixed-step and power hooks do nothing.
     */
    @Override
    public void updateDelta(float delta) {
        update(delta);
    }

    @Override
    public void updateFixed() {

    }

    @Override
    public void powerUp() {

    }

    @Override
    public void resetPower() {

    }

    /**
     * Runs the clearing work once per room, on the first update where nothing tracked remains and
     * the room is not yet marked cleared. MathUtils.random(6) gives 0 to 6 inclusive, picking one
     * of seven enter sounds.
     */
    @Override
    public void update(float delta) {
        if(elements.size() == 0 && ! roomCleared){
            roomCleared = true;
            Systems.Sound.add(ResourceLibrary.getSound(String.format("enter-%d",MathUtils.random(6))));
            blowDoors();
            List<GameObject> hulks = GameObject.findAll("hulk");
            for(int i=0;i<hulks.size();i++) {
                final GameObject g = hulks.get(i);
                final Sprite2DRenderBehaviour r = (Sprite2DRenderBehaviour) g.getBehaviour("SPRITE");
                if(r==null) continue;

                // Hulks explode staggered by list order, 0.2+0.02*i seconds; the third hulk (i=2)
                // goes at 0.24s.
                GameObject.get().addBehaviour(TimeoutBehaviour.New().setTimeout(0.2f+0.02f*i)
                        .setAction(new IAction() {
                            @Override
                            public void invoke() {
                                g.Alive = false;
                                GameEntityFactory.SpawnExplosion(r, g.getPosition2D(), Vector2.Zero);
                            }
                        }));
            }
        }
    }

    /**
     * Opens the room's doors by exploding them after 0.2 seconds. A door is skipped if its
     * DoorBehaviour has lockLevel above 0 and keys[lockLevel-1] is still false; for example,
     * lockLevel 2 needs keys[1]. Doors without a DoorBehaviour, or with lockLevel 0, always open.
     */
    private void blowDoors(){
        for(final GameObject go : GameObject.findAll("hdoor")){
            DoorBehaviour d = (DoorBehaviour) go.getBehaviour("DOOR");
            if(d!= null && d.lockLevel > 0 && ! WorldData.getInstance().keys[d.lockLevel-1]) continue;

            final Sprite2DRenderBehaviour r = (Sprite2DRenderBehaviour) go.getBehaviour("SPRITE");
            // A door with no sprite cannot make an explosion and is left standing.
            if(r==null) continue;

            GameObject.get().addBehaviour(TimeoutBehaviour.New().setTimeout(0.2f)
                    .setAction(new IAction() {
                        @Override
                        public void invoke() {
                            go.Alive = false;
                            // Horizontal doors explode along Y and vertical doors along X.
                            GameEntityFactory.SpawnExplosion(r, go.getPosition2D(), Vector2.Y);
                        }
                    }));
        }
        for(final GameObject go : GameObject.findAll("vdoor")){
            DoorBehaviour d = (DoorBehaviour) go.getBehaviour("DOOR");
            if(d!= null && d.lockLevel > 0 && ! WorldData.getInstance().keys[d.lockLevel-1]) continue;
            final Sprite2DRenderBehaviour r = (Sprite2DRenderBehaviour) go.getBehaviour("SPRITE");
            if(r==null) continue;

            GameObject.get().addBehaviour(TimeoutBehaviour.New().setTimeout(0.2f)
                    .setAction(new IAction() {
                        @Override
                        public void invoke() {
                            go.Alive = false;
                            GameEntityFactory.SpawnExplosion(r, go.getPosition2D(), Vector2.X);
                        }
                    }));
        }
    }

    /**
     * Must run before EnterRoom, which reads map, and before any event, since the handlers write
     * to stats. The closing updateLevels call sets nextLevelXP for the starting level.
     */
    @Override
    public void initialise() {
        active = true;
        Cartographer cart = new Cartographer();
        map = cart.cartographise();

        stats = new GameStats();

        WorldData world = WorldData.getInstance();
        world.reset();
        updateLevels();
    }

    /**
     * WorldData.levels is indexed by level number, and each entry's minXP is the XP needed to
     * reach it. With minXP [0,100,250], level 0 and 260 XP, the loop goes to level 1, then to
     * level 2, then stops at the top level; thisLevelXP ends at 250.
     */
    protected void updateLevels(){
        WorldData world = WorldData.getInstance();
        // If there is no level above the current one, it returns at once and no thresholds change.
        if(world.levels.size <= world.level + 1){
            // at max level
            return;
        }

        WorldData.PlayerLevel nextLevel = world.levels.get(world.level + 1);
        world.nextLevelXP = nextLevel.minXP;

        boolean levelup = false;
        while (world.XP >= nextLevel.minXP) {
            world.thisLevelXP = nextLevel.minXP;
            world.level++;
            levelup = true;
            System.out.printf("Level up! New level %d\n", world.level);

            // At the top level nextLevelXP is left at the last threshold reached, because no later
            // level exists to read.
            if(world.levels.size <= world.level+1){
                // at max level
                break;
            }
            nextLevel = world.levels.get(world.level + 1);
            world.nextLevelXP = nextLevel.minXP;
        }

        // The level reached after the loop supplies maxLives for the refill below.
        WorldData.PlayerLevel level = world.levels.get(world.level);

        if(levelup) {
            // Only a level-up updates MaxLevel and refills lives; a call with no threshold passed
            // just refreshes nextLevelXP.
            stats.MaxLevel = world.level;
            Effects.ExplodeObject(
                    GameObject.get()
                            .setPosition(GameEntityFactory.ROOMMIDDLEX, GameEntityFactory.ROOMMIDDLEY)
                            .addBehaviour(
                                    TextRenderBehaviour.New("LEVEL UP!\n", 2)
                                            .setFont(ResourceLibrary.getFont("robo20"))
                                            .setAlign(BitmapFont.HAlignment.CENTER)
                            )
                            .addBehaviour(FadeAwayBehaviour.New().setLifespan(1.5f)));

            // A level-up sets lives back to full for the new level, even if lives were already
            // higher.
            world.lives = level.maxLives;
            world.maxLives = level.maxLives;
        }
    }

    @Override
    public void scorePoints(int points) {

    }

    /**
     * Sends the event to the handler for its exact runtime class; events with no handler are only
     * logged.
     */
    @Override
    public void notifyGameEvent(IGameEvent event) {
        GameEventHandler handler = eventHandlers.get(event.getClass());
        if (handler != null) {
            handler.handle(event);
        } else {
            System.out.printf("Unhandled event type %s\n", event);
        }
    }

    /**
     * Score, level and power level always return 0 here; the real values live in WorldData.
     */
    @Override
    public int getScore() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public int getPowerLevel() {
        return 0;
    }

    /**
     * Hides the player, removes every ROOMOBJECT and enters the adjacent room at the opposite
     * edge. Going up increases y: leaving by TOP from (2,3) enters (2,4) at BOTTOM. Any other
     * edge, such as MIDDLE, enters no room. The player object must exist, because its sprite is
     * fetched without a null check.
     */
    public void LeaveRoom(GameEntityFactory.EDGE exitpos) {
        GameObject player = GameObject.find("player");
        ((Sprite2DRenderBehaviour) player.getBehaviour("SPRITE")).setVisible(false);

        for (GameObject g : GameObject.findByTag("ROOMOBJECT")) {
            g.Alive = false;
        }

        switch (exitpos) {
            case LEFT:
                EnterRoom(roomx - 1, roomy, GameEntityFactory.EDGE.RIGHT);
                break;
            case RIGHT:
                EnterRoom(roomx + 1, roomy, GameEntityFactory.EDGE.LEFT);
                break;
            case TOP:
                EnterRoom(roomx, roomy + 1, GameEntityFactory.EDGE.BOTTOM);
                break;
            case BOTTOM:
                EnterRoom(roomx, roomy - 1, GameEntityFactory.EDGE.TOP);
                break;
            default:
                break;
        }
    }

    /**
     * The int casts truncate toward zero, so the vector must hold whole grid coordinates.
     */
    public void EnterRoom(Vector2 location, GameEntityFactory.EDGE startpos){
        EnterRoom((int) location.x, (int) location.y, startpos);
    }

    /**
     * map must contain a room at (x,y); RoomsExplored counts only the first visit. The player is
     * placed at once, and the room itself is built 0.1 seconds later. roomCleared is reset only
     * then, so update cannot clear the room during that gap.
     */
    public void EnterRoom(int x, int y, GameEntityFactory.EDGE startpos) {
        roomx = x;
        roomy = y;
        currentRoom.set(x, y);
        final Room r = map.locations.get(currentRoom);
        if(! r.discovered)
            stats.RoomsExplored++;

        r.discovered = true;
        lastEntrance = startpos;

        final Vector2 playerpos = spawnPlayer(startpos);

        GameObject.get().addBehaviour(TimeoutBehaviour.New().setTimeout(0.1f)
                .setAction(new IAction() {
                    @Override
                    public void invoke() {

                        Systems.Sound.add(ResourceLibrary.getSound(String.format("enter-%d",MathUtils.random(6))));
                        roomCleared = false;

                        // An entry in exits means there is a neighbour that way; each wall is told
                        // whether it needs a door gap, and is given the room's own lock level.
                        boolean leftDoor = r.exits.get(Map.LEFT) != null;
                        boolean rightDoor = r.exits.get(Map.RIGHT) != null;
                        boolean topDoor = r.exits.get(Map.UP) != null;
                        boolean bottomDoor = r.exits.get(Map.DOWN) != null;

                        GameEntityFactory.SpawnWall(GameEntityFactory.EDGE.LEFT, leftDoor, r.locklevel);
                        GameEntityFactory.SpawnWall(GameEntityFactory.EDGE.RIGHT, rightDoor, r.locklevel);
                        GameEntityFactory.SpawnWall(GameEntityFactory.EDGE.TOP, topDoor, r.locklevel);
                        GameEntityFactory.SpawnWall(GameEntityFactory.EDGE.BOTTOM, bottomDoor, r.locklevel);

                        // Each door takes the lock level of the room it leads to, not this room's.
                        if(leftDoor)
                            GameEntityFactory.SpawnDoor(GameEntityFactory.EDGE.LEFT, r.exits.get(Map.LEFT).locklevel);
                        if(rightDoor)
                            GameEntityFactory.SpawnDoor(GameEntityFactory.EDGE.RIGHT, r.exits.get(Map.RIGHT).locklevel);
                        if(topDoor)
                            GameEntityFactory.SpawnDoor(GameEntityFactory.EDGE.TOP, r.exits.get(Map.UP).locklevel);
                        if(bottomDoor)
                            GameEntityFactory.SpawnDoor(GameEntityFactory.EDGE.BOTTOM, r.exits.get(Map.DOWN).locklevel);

                        // Each contents entry is "TYPE" or "TYPE:count". Anything else, including
                        // an entry with two or more colons, falls back to "0". "BOSS" spawns the
                        // boss in the middle after 1.5s, "KEY:2" places key 2 unless it is already
                        // held, and other types spawn count copies.
                        for (String item : r.contents) {

                            String[] itemInfo = item.split(":");
                            String type = itemInfo[0].trim();
                            String detail = itemInfo.length == 2 ? itemInfo[1] : "0";

                            if(type.equalsIgnoreCase("BOSS")){
                                GameEntityFactory.SpawnDelayed(
                                        GameEntityFactory.GameEntityType.BOSS,
                                        GameEntityFactory.ROOMMIDDLEX, GameEntityFactory.ROOMMIDDLEY, 1.5f);
                                continue;
                            }

                            if(type.equalsIgnoreCase("KEY")) {
                                // key placement
                                int keyId = Integer.parseInt(detail);
                                if(! WorldData.getInstance().keys[keyId-1]) {
                                    // Keys and enemies are placed at least 150 units from where
                                    // the player came in.
                                    Vector2 target = getSafeLocation(playerpos, 150);
                                    GameEntityFactory.SpawnKey(keyId, target);
                                }
                                continue;
                            }

                            // A non-key entry with no count spawns nothing, because detail
                            // defaults to "0".
                            int count = Integer.parseInt(detail);

                            for (int j = 0; j < count; j++) {
                                Vector2 target = getSafeLocation(playerpos, 150);
                                float delay = 1.5f;
                                // valueOf is case-sensitive, so the type must match a
                                // GameEntityType name exactly, while BOSS and KEY are matched
                                // ignoring case.
                                GameEntityFactory.SpawnDelayed(GameEntityFactory.GameEntityType.valueOf(type), target, delay);
                            }
                        }
                    }
                }));
    }

    /**
     * Keeps drawing random points in the room, inset 50 units from each wall, until one is at
     * least minDistance from target. The result is the shared _scratch vector.
     */
    private Vector2 getSafeLocation(Vector2 target, float minDistance){
        _scratch.set(MathUtils.random(GameEntityFactory.ROOMLEFT+50,GameEntityFactory.ROOMRIGHT-50),MathUtils.random(GameEntityFactory.ROOMBOTTOM+50,GameEntityFactory.ROOMTOP-50));
        while(_scratch.dst(target) < minDistance){
            _scratch.set(MathUtils.random(GameEntityFactory.ROOMLEFT+50,GameEntityFactory.ROOMRIGHT-50),MathUtils.random(GameEntityFactory.ROOMBOTTOM+50,GameEntityFactory.ROOMTOP-50));
        }

        return _scratch;
    }

    /**
     * Works out the start point 40 units in from the given edge, or the room centre for MIDDLE; an
     * edge with no case here leaves it at (0,0). A living player is moved there. Otherwise a new
     * player is spawned after 1 second, with implosion effects along the four direction vectors.
     * The position is returned as a new Vector2.
     */
    private Vector2 spawnPlayer(GameEntityFactory.EDGE startpos) {
        final GameObject player = GameObject.find("player");

        float playerx = 0;
        float playery = 0;

        switch (startpos) {
            case LEFT:
                playerx = GameEntityFactory.ROOMLEFT + 40;
                playery = GameEntityFactory.ROOMMIDDLEY;
                break;
            case RIGHT:
                playerx = GameEntityFactory.ROOMRIGHT - 40;
                playery = GameEntityFactory.ROOMMIDDLEY;
                break;
            case TOP:
                playerx = GameEntityFactory.ROOMMIDDLEX;
                playery = GameEntityFactory.ROOMTOP - 40;
                break;
            case BOTTOM:
                playerx = GameEntityFactory.ROOMMIDDLEX;
                playery = GameEntityFactory.ROOMBOTTOM + 40;
                break;
            case MIDDLE:
                playerx = GameEntityFactory.ROOMMIDDLEX;
                playery = GameEntityFactory.ROOMMIDDLEY;
                break;
            default:
                break;
        }

        Vector2 playerpos = new Vector2(playerx, playery);

        // The sprite hidden by LeaveRoom is made visible again 0.1 seconds after the move, not
        // immediately.
        if (player != null && player.Alive) {
            GameObject.get().addBehaviour(TimeoutBehaviour.New().setTimeout(0.1f)
                    .setAction(new IAction() {
                        @Override
                        public void invoke() {
                            Sprite2DRenderBehaviour r = (Sprite2DRenderBehaviour) player.getBehaviour("SPRITE");
                            if (r != null)
                                r.setVisible(true);
                        }
                    }));
            player.x = playerx;
            player.y = playery;


        } else {
            GameEntityFactory.SpawnDelayed(GameEntityFactory.GameEntityType.PLAYER, playerx, playery, 1, vert);
            GameEntityFactory.SpawnImplosion(GameEntityFactory.GameEntityType.PLAYER,playerx, playery, 1,horiz);
            GameEntityFactory.SpawnImplosion(GameEntityFactory.GameEntityType.PLAYER,playerx, playery, 1,diag1 );
            GameEntityFactory.SpawnImplosion(GameEntityFactory.GameEntityType.PLAYER,playerx, playery, 1,diag2);
        }

        return playerpos;
    }

}

package uk.co.gartaro.beerengine;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uk.co.gartaro.beerengine.behaviours.IBehaviour;

/**
 * 
 * GameObject provides a Plain old data structure. Behaviour is added by attaching IBehaviour objects. Static methods
 * are also provided for instantiating, destroying and retrieving GameObject instances. all GameObject instances are pooled,
 * this prevents runtime memory leaks due to fielding instance creation requests.
 * 
 * 
 * 
 */
public class GameObject {

	/**
	 * If true, this flag marks the object as persistent, indicating that it should not be removed when the scene is changed etc.
	 */
	public boolean persistent = false;							// Mark this object as being persistent.

	// this is the position of the object in the game world
	public float x,y,z;

	/**
	 * The list of behaviours currently bound to this object. all behaviour-related logic for a given GameObject is
	 * found in it's collection of behaviours.
	 */
	public List<IBehaviour> behaviours = new ArrayList<IBehaviour>();

	/**
	 * This is a list of tag strings, used for grouping
	 */
	private List<String> tags = new ArrayList<String>();

	/**
	 * An optional flag, which indicates whether this GameObject is 'alive' or not.
	 * 
	 */
	public boolean Alive;

	private String _name;

	/**
	 * a pool of GameObject instances.
	 * 
	 */
	public static Pool<GameObject> objectPool = new Pool<GameObject>(100){
		@Override
		protected GameObject newObject(){
			return new GameObject();
		}
	};

	/**
	 * 
	 * Records of all currently active GameObjects. New GameObjects are added to this collection during the <br>get()<br>
	 * method and are removed from this collection during the removeInactives() and removeAll() methods.
	 */
	public static ArrayList<GameObject> actives = new ArrayList<GameObject>();

	/**
	 * Obtain a GameObject from the pool. if the pool is empty, the Pool will instantiate a new instance, which will,
	 * once freed, then be returned to the pool for later use.
	 * 
	 * @return A reference to GameObject instance.
	 */
	public static GameObject get(){
		// obtain() may hand back a recycled instance, so reset() runs here as well. It must run
		// before Alive is set, because reset() sets Alive to false.
		GameObject o = objectPool.obtain();
		o.reset();
		o.Alive = true;
		// Every object handed out is tracked in actives until removeInactives() or removeAll()
		// returns it to the pool.
		actives.add(o);
		return o;
	}

	/**
	 * Finds a GameObject instance with a matchnig _name property. Note, if there are multiple instances with the
	 * matching name then only the first will be returned.
	 * 
	 * @param name
	 * @return GameObject reference if the instance was found, NULL if not.
	 */
	public static GameObject find(String name){
		// Matching ignores case and returns the first hit in actives order. Every active object
		// needs a non-null name, because equalsIgnoreCase is called on it.
		for (int i=0;i < actives.size(); i++){
			if (actives.get(i)._name.equalsIgnoreCase(name))
				return actives.get(i);
		}
		return null;
	}

	/**
	 * findAll and findByTag share this list. Each call clears and refills it, so a returned list
	 * is overwritten by the next search. Copy it if it must be kept.
	 */
	private static List<GameObject> findResults = new ArrayList<GameObject>();
	
	public static List<GameObject> findAll(String name){
		findResults.clear();
		for (int i=0;i<actives.size();i++){
			if (actives.get(i)._name.equalsIgnoreCase(name))
				findResults.add(actives.get(i));
		}
		return findResults;
	}
	
	public static List<GameObject> findAll(){
		findResults.clear();
		for (int i=0;i<actives.size();i++)
			findResults.add(actives.get(i));
		return findResults;
	}

	public static List<GameObject> findByTag(String tag){		
		findResults.clear();
		for (int i=0;i<actives.size();i++)
			if (actives.get(i).tags.contains(tag))
				findResults.add(actives.get(i));
		return findResults;
	}

	/**
	 * Only objects that are neither persistent nor alive go back to the pool. The shared result
	 * lists are cleared first so they hold no freed objects. The iterator's remove keeps the loop
	 * valid while actives shrinks.
	 */
	public static void removeInactives(){
		findResults.clear();
		findBehaviourResults.clear();
		for (Iterator<GameObject> i = actives.iterator(); i.hasNext();){
			GameObject c = i.next();
			if ((!c.persistent)&&(!c.Alive)){
				c.reset();
				objectPool.free(c);
				i.remove();
			}
		}
	}

	/**
	 * Frees every non-persistent object whether alive or not. Persistent objects stay in actives
	 * untouched.
	 */
	public static void removeAll(){
		findResults.clear();
		findBehaviourResults.clear();
		for (Iterator<GameObject> i = actives.iterator(); i.hasNext();){
			GameObject c = i.next();
			if (!c.persistent){
				c.reset();
				objectPool.free(c);
				i.remove();
			}
		}
	}

	/**
	 * Unregisters and drops every behaviour, then clears position, name, tags, the cached vectors
	 * and both flags. Pooled objects are handed out in this state.
	 */
	private void reset(){

		// unregister and remove all the behaviours.
		for (Iterator<IBehaviour> i = behaviours.iterator();i.hasNext();){
			IBehaviour b = i.next();
			b.unRegister();
			i.remove();
		}

		x = 0;
		y = 0;
		z = 0;
		_name = "";
		tags.clear();
		position2d.set(0, 0);
		position.set(0, 0, 0);
		Alive = false;
		persistent = false;
	}

	/**
	 * Instances come only from the pool via get(), so each one passes through reset().
	 */
	private GameObject() { reset(); }

	/**
	 * Add a new IBehaviour to the GameObjects behaviour list
	 * 
	 * @param behaviour
	 */
	public GameObject addBehaviour(IBehaviour behaviour){
		// setObject runs before register, so the behaviour is already bound to this object when it
		// registers.
		behaviours.add(behaviour);
		behaviour.setObject(this);
		behaviour.register();
		return this;
	}

	/**
	 * Remove a behaviour from the GameObject.
	 * 
	 * @param name
	 */
	public GameObject removeBehaviour(String name){
		// If no behaviour matches, getBehaviour returns null and the object is returned unchanged.
		return removeBehaviour(getBehaviour(name));
	}

	/**
	 * Remove the given behaviour from the GameObject and unregister it. Does nothing if the behaviour is null.
	 * 
	 * @param behaviour
	 *            The Behaviour to remove.
	 * @return This GameObject.
	 */
	public GameObject removeBehaviour(IBehaviour behaviour){
		if (behaviour==null) return this;
		behaviours.remove(behaviour);
		behaviour.unRegister();
		return this;
	}

	public GameObject setName(String name){
		_name = name;
		return this;
	}

	/**
	 * Get name of GameObject
	 * @return
	 */
	public String getName(){ return _name; }


	/**
	 * Add a tag for this GameObject. Tags can be used to domain objects together.
	 * @param tag
	 * @return
	 */
	public GameObject addTag(String tag){
		tags.add(tag);
		return this;
	}

	/**
	 * This is the live list, so changes to it show in hasTag and findByTag.
	 */
	public List<String> getTags(){ return tags; }
	
	/**
	 * Check to see if the GameObject contains the specified Tag.
	 * @param tag
	 * @return
	 */
	public boolean hasTag(String tag){ return tags.contains(tag); }

	/**
	 * Translate this objects x,y position.
	 * 
	 * @param dx
	 * @param dy
	 */
	public GameObject translate(float dx,float dy){ 
		x+=dx;
		y+=dy;
		return this;
	}

	public GameObject setPosition(Vector2 v){ return setPosition(v.x,v.y); }
	
	/**
	 * z is set to 0.
	 */
	public GameObject setPosition(float x, float y){ return setPosition(x,y,0); }

	private Vector2 position2d = new Vector2();
	
	/**
	 * The same vector is returned on every call and overwritten each time.
	 */
	public Vector2 getPosition2D(){ 
		position2d.set(x,y);
		return position2d; 
	}

	private Vector3 position = new Vector3();

	public Vector3 getPosition(){ 
		position.set(x,y,z);
		return position;
	}

	public GameObject setPosition(Vector3 v){ return setPosition(v.x,v.y,v.z); }
	
	public GameObject setPosition(float x,float y, float z ){
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public IBehaviour getBehaviour(String name){
		for (IBehaviour b : behaviours) if (b.getName().equals(name)) return b;
		return null;
	}

	/**
	 * A false value lets the next removeInactives() free the object, unless it is persistent.
	 */
	public GameObject setAlive(boolean value){ 
		Alive = value;return this;
	}

	/**
	 * This list is shared by every GameObject. Any object's getBehaviours call overwrites it.
	 */
	private static List<IBehaviour> findBehaviourResults = new ArrayList<IBehaviour>();
	
	public List<IBehaviour> getBehaviours(String name){
		findBehaviourResults.clear();
		for (IBehaviour b : behaviours) if (b.getName().equals(name)) findBehaviourResults.add(b);
		return findBehaviourResults;
	}

	/**
	 * Set this object as persistent, meaning that it will not be removed when the scene ends.
	 * @param value
	 * @return
	 */
	public GameObject makePersistent(boolean value){
		persistent = value;
		return this;
	}

	/**
	 * The count includes persistent objects and dead ones not yet removed.
	 */
	public static int getCount(){ return actives.size(); }

	
	
}

/*
 * Holds named menu actions that other behaviours trigger by name. addOption and callOption return
 * this so calls can be chained, and adding an existing name replaces its action.
 */
package uk.co.gartaro.rogueotron.behaviours;

import java.util.HashMap;

import uk.co.gartaro.beerengine.IAction;
import uk.co.gartaro.beerengine.behaviours.abstractBehaviour;

public class MenuBehaviour extends abstractBehaviour {

	private HashMap<String, IAction> actions = new HashMap<String, IAction>();
	
	public MenuBehaviour() {}
	
	public static MenuBehaviour New() { return new MenuBehaviour(); }
	
	@Override
	public String getName() { return "MENU"; }

	@Override
	public void register() {}

	@Override
	public void unRegister() {
		go = null;
	}

	public MenuBehaviour callOption(String optionName){
		
		// An unknown name runs nothing and prints the registered names instead.
		if(actions.containsKey(optionName))
			actions.get(optionName).invoke();
		else {
			System.out.printf("menu option %s not found\n", optionName);
			System.out.printf("options : %s\n", actions.keySet());
		}
		return this;
	}
	
	public MenuBehaviour addOption(String optionName, IAction action){
		actions.put(optionName, action);
		
		return this;
	}
}

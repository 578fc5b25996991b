/*
 * Holds the game status and level data that renderers query, and routes effect events to
 * registered handlers. getGameState derives one of four state constants from the status. Handlers
 * are keyed by the Class.toString() form of each event type name they report, and handleEvent
 * looks up the event's runtime class the same way. As a result, an event reaches only handlers
 * registered for its exact class.
 */
package fi.syvivio.it.rsgp.cannonflopper.view;

import fi.syvivio.it.rsgp.cannonflopper.controller.CFGameStatus;
import fi.syvivio.it.rsgp.cannonflopper.model.LevelInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.event.EventListener;

import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Prototype view which is passed on to renderers. Gets data from the control layer.
 */
public class CFProtoView implements EventListener {
	
	private CFGameStatus gameStatus;
	private LevelInterface levelData;
	
	/**
	 * Paused is checked before ended, so a game that is both paused and ended reports GAME_PAUSED.
	 */
	public final static int GAME_UNINITIALIZED = 0, GAME_RUNNING = 1, GAME_PAUSED = 2, GAME_STOPPED = 3;
	
	
	public LevelInterface getLevelData() {
        return levelData;
    }
	
	public int getGameState() {
		// Missing status, missing level data or an uninitialized status all count as
		// uninitialized.
		if(gameStatus==null || levelData==null || gameStatus.isInitialized()==false) {
			return GAME_UNINITIALIZED;
		} else {
			if(gameStatus.paused()==true) {
				return GAME_PAUSED;
			} else if(gameStatus.ended()==true) {
				return GAME_STOPPED;
			} else {
				return GAME_RUNNING;
			}
		}
	}
	
	public void setGameStatus (CFGameStatus g){
		gameStatus = g;
	}

    public void setLevelData(LevelInterface levelData) {
        this.levelData = levelData;
    }
    
	/**
	 * Maps event class names (as given by Class.toString()) to their handlers.
	 */
	public TreeMap<String, List<CFEffectEventHandler>> eventEffectRouter = new TreeMap<String, List<CFEffectEventHandler>>();
	
	/**
	 * All registered effect event handlers.
	 */
	public List<CFEffectEventHandler> effectEventHandlers = new Vector<CFEffectEventHandler>();
	
	/**
	 * A type listed twice puts the handler twice in that list, so it gets each such event twice.
	 * With no event types, handlerList stays null and the handler is not recorded in
	 * effectEventHandlers.
	 */
	public void addEffectEventHandler(CFEffectEventHandler effectEventHandler) {
		List<CFEffectEventHandler> handlerList = null;
		
		String[] eventTypes = effectEventHandler.getEventTypes();
		
		for(int i=0;i<eventTypes.length;i++) {
			String className = null;
			
			try {
				className = Class.forName(eventTypes[i]).toString();
			} catch (ClassNotFoundException e) {
				System.out.println("class not found: "+eventTypes[i]+"/"+e.getStackTrace());
				
				// An unknown class name ends registration here; types earlier in the array stay
				// routed and the handler is not recorded in effectEventHandlers.
				return;
			}
			
			if(eventEffectRouter.containsKey(className) == false) {
				handlerList = new Vector<CFEffectEventHandler>();
				eventEffectRouter.put(className,handlerList);
			} else {
				handlerList = eventEffectRouter.get(className);
			}
			handlerList.add(effectEventHandler);
		}
		
		if(handlerList!=null) {
			effectEventHandlers.add(effectEventHandler);
		}
	}
	
	/**
	 * Ignores null or unrecorded handlers; removes one occurrence per type and deletes a router
	 * key whose list empties, so handleEvent stops finding it.
	 */
	public void removeEffectEventHandler(CFEffectEventHandler effectEventHandler) {
		
		if(effectEventHandler==null || effectEventHandlers.contains(effectEventHandler)==false) {
			return;
		}
		
		String[] eventTypes = effectEventHandler.getEventTypes();
		
		for(int i=0;i<eventTypes.length;i++) {
			// Router keys are in Class.toString() form, as in addEffectEventHandler
			String className;
			try {
				className = Class.forName(eventTypes[i]).toString();
			} catch (ClassNotFoundException e) {
				continue;
			}
			
			List<CFEffectEventHandler> handlerList = eventEffectRouter.get(className);
			if(handlerList == null) {
				continue;
			}
			
			handlerList.remove(effectEventHandler);
			
			if(handlerList.size() == 0) {
				eventEffectRouter.remove(className);
			}
		}
		
		effectEventHandlers.remove(effectEventHandler);
	}

	public void handleEvent(CFEffectEvent effectEvent) {
		List<CFEffectEventHandler> effectHandlers = null;
		
		boolean containsKeys = eventEffectRouter.containsKey(effectEvent.getClass().toString());
		
		if(containsKeys==true) {
			effectHandlers = eventEffectRouter.get(effectEvent.getClass().toString());
			
			for(CFEffectEventHandler eeh : effectHandlers) {
				
				eeh.addEvent(effectEvent);
			}
		}
	}
}

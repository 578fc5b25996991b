/*
 * Turns a numeric menu choice into calls on every registered GameEventListener, in registration
 * order. Option 5 wraps optionData in one GameOptionEvent that all listeners share. Options 1 to 4
 * call exit, newGame, endGame or pause on each listener, and any other number calls nothing.
 */
package fi.syvivio.it.rsgp.cannonflopper.listener;

import java.util.Iterator;
import java.util.Vector;

public class CFMenuListener {

    public static final int OPTION_EXIT = 1;
    public static final int OPTION_NEWGAME = 2;
    public static final int OPTION_ENDGAME = 3;
    public static final int OPTION_PAUSEGAME = 4;
    public static final int OPTION_OPTIONCHANGED = 5;


    private Vector<GameEventListener> listeners;

    public CFMenuListener() {
        listeners = new Vector<GameEventListener>();
    }


    public void register(GameEventListener listener) {
        listeners.add(listener);
    }
    public void unRegister(GameEventListener listener) {
        listeners.removeElement(listener);
    }

    public void menuAction(int menuOption, String[] optionData) {
        Iterator<GameEventListener> iterator = listeners.iterator();
        GameOptionEvent optionEvent;
        // optionData is used only on this branch, so for options 1 to 4 its value does not matter.
        if (menuOption == OPTION_OPTIONCHANGED) {
            optionEvent = new GameOptionEvent(optionData);
            while(iterator.hasNext()) {
                iterator.next().optionChanged(optionEvent);
            }

        } else {
            while (iterator.hasNext()) {



                // Each branch must advance the iterator exactly once, or the loop would never end
                // or would skip listeners; the default branch keeps this rule for unknown numbers.
                switch (menuOption) {
                    case OPTION_EXIT:
                        iterator.next().exit();
                        break;
                    case OPTION_NEWGAME:
                        iterator.next().newGame();
                        break;
                    case OPTION_ENDGAME:
                        iterator.next().endGame();
                        break;
                    case OPTION_PAUSEGAME:
                        iterator.next().pause();
                        break;

                    default:
                        // unknown option: skip this listener
                        iterator.next();
                }
            }
        }
    }

}

/*
 * Callbacks a game object implements to receive the menu actions CFMenuListener dispatches.
 */
package fi.syvivio.it.rsgp.cannonflopper.listener;

public interface GameEventListener {

    public void newGame();

    public void endGame();

    public void pause();

    public void unPause();


    public void exit();

    public void optionChanged (GameOptionEvent event);



}

package fi.syvivio.it.rsgp.cannonflopper.model;

import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

/**
 * Interface that defines objects that can move in the game space.
 * 
 */
public interface Moveable {
    /**
     * Moves the moveable object according to delta vector.
     * @param delta Vector2D
     */
    public void move(Vector2D delta);
    
    /**
     * Sets speed vector for the object.
     * @param delta Vector2D
     */
    public void setVelocity(Vector2D delta);
    
    /**
     * Return object velocity vector.
     * @return Vector2D
     */
    public Vector2D getVelocity();
    
    /**
     * Updates the object.
     */
    public void update();

    /**
     * Returns a Vector2D containing the position of the object.
     * @return Vector2D
     */
    public Vector2D getPosition();
   
}

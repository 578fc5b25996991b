package fi.syvivio.it.rsgp.cannonflopper.model;

import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

/**
 * Interface for managing rails.
 * 
 * 
 */
public interface RailInterface extends Collisiable {
	
	/**
     * Calculates the position for a given railparameter
     * @param railParameter relative position on rails.
     */
    public Vector2D calculatePosition(float railParameter);
   
    /**
     * Calculates the normal vector for a given railparameter
     * @param railParameter relative position on rails.
     */
    public Vector2D calculateNormal(float railParameter);
    
    /**
     * Returns the length of the rail.
     */
    public float length();
    
    /**
     * Get method for gathering list of chargepoints which are
     * represented by railparameter values.
     */
    public float[] getChargePoints();

    /**
     * Adds a chargepoint to the rail.
     * @param railParameter relative position on rails.
     */
    public void addChargePoint(float railParameter);
    
}

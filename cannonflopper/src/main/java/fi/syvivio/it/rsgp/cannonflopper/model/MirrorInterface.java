package fi.syvivio.it.rsgp.cannonflopper.model;

import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

/**
 * An interface for modeling mirrors
 * 
 * 
 */
public interface MirrorInterface extends Collisiable, Cloneable{
	
	/**
     * Sets the position of the mirror.
     * @param midpoint a Vector2D representing the middle of the the mirror.
     */
    public void setPosition(Vector2D midpoint);
    /**
     * Clones this mirror.
     * @return MirrorInterface
     */
    public MirrorInterface clone();
}

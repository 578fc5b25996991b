package fi.syvivio.it.rsgp.cannonflopper.model;

import java.util.List;

/**
 * Interface for game levels.
 * 
 */
public interface LevelInterface {
    /**
     * Returns a list of all collide able objects in the level
     * @return collidable objects
     */
    public List<Collisiable> getCollisiableObjects();
    
    /**
     * Returns a list rails in the level.
     * @return rails
     */
    public List<RailInterface> getRails();
    
    /**
     * Returns a list turrets in the level.
     * @return turrets
     */
    public List<TurretInterface> getTurrets();
    
    /**
     * Returns a list laserbeams in the level.
     * @return laserbeams
     */
    public List<LaserInterface> getLasers();
}

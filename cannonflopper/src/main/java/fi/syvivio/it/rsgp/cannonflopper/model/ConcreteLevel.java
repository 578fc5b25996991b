/*
 * Holds a level's contents as four separate lists: collidable objects, lasers, rails and turrets.
 * Each starts empty and the getters return the lists themselves, so callers change the level by
 * editing those lists.
 */
package fi.syvivio.it.rsgp.cannonflopper.model;

import java.util.List;
import java.util.Vector;

public class ConcreteLevel implements LevelInterface{
    private List<Collisiable> objects = new Vector<Collisiable>();
    private List<LaserInterface> lasers = new Vector<LaserInterface>();
    private List<RailInterface> rails = new Vector<RailInterface>();
    private List<TurretInterface> turrets = new Vector<TurretInterface>();

    public ConcreteLevel(){
    }

    public List<Collisiable> getCollisiableObjects() {
        return objects;
    }

    public List<LaserInterface> getLasers() {
        return lasers;
    }

    public List<RailInterface> getRails() {
        return rails;
    }

    public List<TurretInterface> getTurrets() {
        return turrets;
    }
}

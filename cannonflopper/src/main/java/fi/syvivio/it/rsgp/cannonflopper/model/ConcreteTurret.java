package fi.syvivio.it.rsgp.cannonflopper.model;

import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import java.util.List;
import java.util.Vector;

/**
 * Turret class.
 * 
 */
public class ConcreteTurret implements TurretInterface {

    /**
     * Rail this turret uses;
     */
    private RailInterface rail;
    /**
     * Current laser the turret has in its chamber.
     */
    private LaserInterface ammo;
    /**
     * Structural strenght of the turret;
     */
    private int structure;
    /**
     * Maximum Structure of the turret
     */
    private final int maxStructure;
    /**
     * Time it takes a turret to recharge for firing.
     */
    private long cooldownTime;
    /**
     * Position of the turret on the rail.
     */
    private float railPosition;
    /**
     * Normal vector of the rail at the turret's position before the latest move.
     */
    private Vector2D oldRailNormal;
    /**
     * The rotation angle in degrees.
     */
    private double angle;
    /**
     * Turrets pipe length
     */
    private double pipeLength;
    /**
     * True if the laser is currently being charged, false otherwise.
     */
    private boolean chargingLaser;
    /**
     * Time when the charging of the laser was started.
     */
    private long laserChargeStartTime;
    /**
     * Time it takes in milliseconds to fully charge the laser weapon.
     */
    private long maxChargeTime;
    /**
     * Corner offsets of the turret relative to its position on the rail.
     */
    private Vector2D[] corners;
    /**
     * System time when the turret last fired.
     */
    private long lastFiringTime;
    /**
     * Firing speed.
     */
    private double firingSpeed;
    /**
     * Maximum energy of the turret.
     */
    private int maxTurretEnergy;
    /**
     * Current energy of the turret, with the fraction gained since the last whole unit.
     */
    private float turretEnergy;
    /**
     * Time it takes for the turret to fully recharge.
     */
    private long turretChargeTime;
    /**
     * The last time when the turret energy was calculated.
     */
    private long lastCalculationPoint;
    /**
     * Boolean telling if the turret is paused.
     */
    private boolean paused;
    /**
     * Time when the gamestate was paused.
     */
    private long pauseBegan;
    /**
     * Time when game was unpaused.
     */
    private long pauseEnded;

    /**
     * A public constructor for the ConcreteTurret class
     * @param rail The rail the turret is placed at
     * @param ammo The initial laser of the turret.
     * @param structure The initial structure points.
     * @param position Normalized position on the rail.
     * @param pipeLength Length of the turretpipe in pixels.
     */
    public ConcreteTurret(RailInterface rail, LaserInterface ammo, int structure, float position, double pipeLength) {
        this.rail = rail;
        this.ammo = ammo;
        this.structure = structure;
        maxStructure = structure;
        // Set initial position
        railPosition = position;
        // move compares against this normal to decide how far to turn the turret.
        oldRailNormal = rail.calculateNormal(position);
        // set initial rotation angle
        angle = 90d;
        this.pipeLength = pipeLength;
        // create corners
        corners = new Vector2D[4];
        // Diagonals of a square. After normalizing to 0.8 * pipeLength, each half-side is about
        // 0.566 * pipeLength.
        corners[0] = new Vector2D(-1d, 1d);
        corners[1] = new Vector2D(1d, 1d);
        corners[2] = new Vector2D(1d, -1d);
        corners[3] = new Vector2D(-1d, -1d);
        // normalize corner vectors and set correct length for them.
        for (int i = 0; i < 4; i++) {
            corners[i].normalize();
            corners[i].multiply(pipeLength * 0.8);
        }
        // create firing speed.
        firingSpeed = 0.05;
        // set the starting energy level
        maxTurretEnergy = 2000;
        turretEnergy = 2000;
        // In milliseconds: from empty, energy refills to maxTurretEnergy in 10 s.
        turretChargeTime = 10000;
        long time = System.currentTimeMillis();
        pauseEnded = time;
        pauseBegan = time;
        // All timestamps start equal, so the pause corrections add up to zero before the first
        // pause.
        lastCalculationPoint = time;
    }
    
    /**
     * Get method for maxwimumLaserChargetime.
     */
    public long getMaxLaserChargeTime() {
        return maxChargeTime;
    }
    
    /**
     * Get method for maximum turret energy.
     */
    public int getMaxTurretEnergy() {
        return maxTurretEnergy;
    }
    
    /**
     * Set method for maximum turret energy.
     * @param parameter max turret energy.
     */
    public void setMaxTurretEnergy(int parameter) {
        maxTurretEnergy = parameter;
    }
    
    /**
     * Get method for maximum weapon power.
     */
    public int getMaxWeaponEnergy() {
        return ammo.getMaxpwr();
    }
    
    /**
     * Get method for getting the current weapon charge as a percentage of maximum
     * @return Percentage of current weapon charge to max, range [0.0f - 1.0f]
     */
    public float getWeaponCharge() {
        if (chargingLaser) {
            long temptime;
            // While paused, the charge time is frozen at pauseBegan.
            if (paused)
                temptime = pauseBegan;
            else
                temptime = System.currentTimeMillis();
            // Only the latest pause is subtracted. With maxChargeTime 2000, charging 1000 ms,
            // pausing 500 ms and then charging 500 ms more gives (2000 - 500) / 2000 = 0.75.
            if (!paused && laserChargeStartTime < pauseEnded)
                temptime -= (pauseEnded - pauseBegan);
            float returnable = ((float)(temptime - laserChargeStartTime)) / ((float)maxChargeTime);
            if (returnable > 1f)
                returnable = 1f;
            return returnable;
        } else {
            return 0f;
        }
    }
    
    /**
     * Get method for getting the charge level of the turret energy.
     * @return Charge level of the turret energy, range [0.0f - 1.0f]
     */
    public float getTurretCharge() {
        calculateCurrentEnergy();
        return turretEnergy / maxTurretEnergy;
    }
    
    /**
     * Get method for retrieving the firing speed of the turret.
     * @return Firing speed of the turret.
     */
    public double getFiringSpeed() {
        return firingSpeed;
    }
    
    /**
     * Set method for setting firing speed.
     * @param speed firing speed of the turret
     */
    public void setFiringSpeed(double speed) {
        firingSpeed = speed;
    }
    
    /**
     * Set method for maximum Laser Charge time.
     * @param max Maximum laser charge time in milliseconds.
     */
    public void setMaxLaserChargeTime(long max) {
        maxChargeTime = max;
    }

    /**
     * Set method for setting the cooldown time for the turret.
     * @param time cooldown time in milleseconds
     */
    public void setCooldownTime(long time) {
        cooldownTime = time;
    }

    /**
     * Standard get method.
     */
    public int getStructurePoints() {
        return structure;
    }

    /**
     * Sets the current laser for the turret.
     * @param ammo Laser ammo
     */
    public void setCurrentLaser(LaserInterface ammo) {
        this.ammo = ammo;
    }

    /**
     * Sets the structure hitpoints of the turret.
     * @param sp Structure points
     */
    public void setStructurePoints(int sp) {
        this.structure = sp;
    }

    /**
     * A colide method which handles collission for turrets.
     * Turret loses hitpoints according to the laser blasts power
     */
    public void collide(LaserInterface l, Segment s, Vector2D impactPoint) {
        structure-=l.getPower();
        l.setLaserTtl(0l);
    }

    /**
     * Returns a list of segments centered properly to the turrets position on the rail.
     */
    public List<Segment> getSegments() {
        // Builds the square fresh on each call. Corners are cloned so the stored offsets are not
        // shifted.
        List<Segment> temp = new Vector<Segment>();
        Vector2D position = rail.calculatePosition(railPosition);
        Vector2D[] clonecorners = new Vector2D[4];
        for(int i = 0; i < 4; i++){
            clonecorners[i] = corners[i].clone(); 
            clonecorners[i].add(position);
        }
        for(int i = 0; i < 4; i++){
            // Corners are listed in order around the square, and (i+1)%4 joins the last corner
            // back to the first.
            temp.add(new Segment(clonecorners[i], clonecorners[(i+1)%4]));
        }
        return temp;
    }

    public Vector2D getVelocity() {
        return Vector2D.ZEROVECTOR;
    }

    /**
     * 
     * When moving a turret the delta X is taken to account and used
     * to control the x position on the rail of the turret.
     * The angle of the turret is then set accordingly to the rail normal
     * on the railparameter point.
     */
    public void move(Vector2D delta) {
        // Only the x component of delta is used, as a change in the rail parameter. The result is
        // clamped to [0, 0.999].
        railPosition += delta.getX();
        if (railPosition > 1d)
            railPosition = 0.999f;
        if (railPosition < 0d)
            railPosition = 0f;
        Vector2D currentRailNormal = rail.calculateNormal(railPosition);
        // Exact comparison, so the turret turns only when the normal actually changes, as when it
        // crosses onto another segment.
        if (currentRailNormal.getX() != oldRailNormal.getX() || currentRailNormal.getY() != oldRailNormal.getY()) {
            // acos alone gives 0..π. Mirroring when y < 0 covers the full circle, e.g. (0,-1)
            // gives 3π/2.
            double angleOld = Math.acos(oldRailNormal.getX());
            double angleCurrent = Math.acos(currentRailNormal.getX());
            if(oldRailNormal.getY() < 0) {
                angleOld = 2*Math.PI - angleOld;
            }
            if(currentRailNormal.getY() < 0) {
                angleCurrent = 2*Math.PI - angleCurrent;
            }
            
            this.turnTurret(Math.toDegrees(angleCurrent - angleOld));
            oldRailNormal = currentRailNormal;
        }
    }

    public void setVelocity(Vector2D delta) {
        // turrets have no velocity of their own.
    }

    public void update() {
        // nothing to update
    }

    /**
     * Starts the charging process of the laser.
     */
    public boolean beginLaserCharge() {
        long time = System.currentTimeMillis();
        // If the last pause ended within the cooldown window, the pause length is taken off the
        // current time. Example: cooldown 1000, fired at 0, paused 200..700, at 900 this gives
        // 400, so the charge is refused.
        if (pauseEnded > time - cooldownTime) {
            time = time - (pauseEnded - pauseBegan);
            // System.currentTimeMillis gets the time from the clock of the system
            // for purposes of measuring time correctly it is used in intervals
            // and pause is a special case where this interval must be adjusted.
        }
        if (lastFiringTime + cooldownTime > time) {
            return false;
        }
        // first calculate how much turret energy we have
        this.calculateCurrentEnergy();
        
        // Stores real time. getWeaponCharge accounts for pauses itself.
        laserChargeStartTime = System.currentTimeMillis();
        chargingLaser = true;
        return true;
    }

    /**
     * Fires the put to charge laser.
     * To be exact, calculates the end points of the firing segment and
     * returns a laserblast with modified current power,
     * or null if no laser was being charged.
     */
    public LaserInterface fire() {
        if (!chargingLaser) {
            return null;
        }
        float power = getWeaponCharge();

        chargingLaser = false;
        // update this mainly for the effect of the energy left.
        lastCalculationPoint = System.currentTimeMillis();
        
        // lasers are fired with at least 10 percent power.
        if (power < 0.1f) {
            power = 0.1f;
        }
        // make the segment of which direction vector represents the left 
        // hand side of the startpoint(end point included) of the firing vector.
        Vector2D direction = new Vector2D(Math.cos(Math.toRadians(angle)), Math.sin(Math.toRadians(angle)));
        Vector2D temp = new Vector2D(direction.getX(), direction.getY());
        temp.multiply(pipeLength);
        // The head sits at the pipe tip, and the tail lies 0.05 behind it along the barrel.
        Vector2D start = Vector2D.add(rail.calculatePosition(railPosition), temp); 
        
        direction.multiply(0.05d);
        direction.multiply(-1d);
        Vector2D end = Vector2D.add(start, direction);
        Segment s = new Segment(start, end);
        
        // create a list of segments to be included to laser constructor.
        Vector<Segment> v = new Vector<Segment>();
        v.add(s);
        
        // Cloning leaves the turret's template laser unchanged for later shots.
        LaserInterface laser = ammo.clone();
        laser.setSegments(v);
        laser.charge(power);
        // remove fired energy from turret.
        turretEnergy -= laser.getPower();
        // When energy runs short, power is cut by the shortfall, e.g. energy 300 and power 500
        // give power 300 and energy 0.
        if (turretEnergy < 0) {
            laser.setPower((int) (laser.getPower() + turretEnergy));
            turretEnergy = 0;
        }
        // set speed
        // make the direction vector from direction and just multiply by scalar.
        direction.normalize();
        direction.multiply(firingSpeed);
        direction.multiply(-1d);
        laser.setVelocity(direction);
        lastFiringTime = System.currentTimeMillis();
        laser.setCreationTime(lastFiringTime);
        return laser;
    }

    /**
     * Standard get method
     */
    public long getCooldownTime() {
        return cooldownTime;
    }

    /**
     * Rotates the turret
     */
    public void turnTurret(double angle) {
        this.angle += angle;
        // One wrap is enough while the current angle is in [0, 360) and the turn is within ±360,
        // which is all move produces.
        if (this.angle >= 360d) {
            this.angle-=360d;
        } else if (this.angle < 0d) {
            this.angle = 360d + this.angle;
        }
    }

    /**
     * Returns the current position of the turret
     */
    public Vector2D getPosition() {
        return rail.calculatePosition(railPosition);
    }

    /**
     * Set method for setting the current rail for the turret.
     */
    public void setRail(RailInterface rail) {
        this.rail = rail;
    }
    
    /**
     * Get method for getting the current rail the turret is tied to.
     */
    public RailInterface getRail() {
        return rail;
    }

    /**
     * Get method for retrieving maximum strutural points.
     */
    public int getMaxStructure() {
        return maxStructure;
    }

    /**
     * Get method for retrieving the pipe length.
     */
    public double getPipeLength() {
        return pipeLength;
    }

    /**
     * Get method for the turret angle
     */
    public double getTurretAngle() {
        return angle;
    }

    /**
     * Returns the turretpipe as segment
     */
    public Segment getPipeSegment() {
        Vector2D start = rail.calculatePosition(railPosition);
        Vector2D direction = new Vector2D(Math.cos(Math.toRadians(angle)), Math.sin(Math.toRadians(angle)));
        direction.multiply(pipeLength);
        Vector2D end = Vector2D.add(start, direction);
        Segment s = new Segment(start,end);
        return s;
    }
    
    /**
     * Set method for turret recharge time
     */
    public void setTurretChargeTime(long t) {
        turretChargeTime = t;
    }
    
    /**
     * Private helper function for calculating the energy the turret has at it's current state.
     */
    private void calculateCurrentEnergy() {
        // Energy is gained only while the turret is neither charging nor paused. Example: max
        // 2000, charge time 10000 ms, 2500 ms elapsed gives +500.
        if (chargingLaser || paused)
            return;
        long currentTime = System.currentTimeMillis();
        long chargeTime = currentTime - lastCalculationPoint;
        float percentage = ((float) chargeTime)/((float) turretChargeTime);
        turretEnergy += percentage * maxTurretEnergy;
        if (turretEnergy > maxTurretEnergy) {
            turretEnergy = maxTurretEnergy;
        }
        lastCalculationPoint = currentTime;
    }

    /**
     * Pauses the turret.
     */
    public void pauseTurret() {
        // Energy earned before the pause is credited before the clock stops.
        this.calculateCurrentEnergy();
        paused = true;
        pauseBegan = System.currentTimeMillis();
    }

    /**
     * Removes pause from turret.
     */
    public void unPauseTurret() {
        // Resetting the calculation point means the paused time earns no energy.
        lastCalculationPoint = System.currentTimeMillis();
        paused = false;
        pauseEnded = System.currentTimeMillis();
    }
}

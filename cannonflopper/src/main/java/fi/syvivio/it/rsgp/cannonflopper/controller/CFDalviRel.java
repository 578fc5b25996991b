package fi.syvivio.it.rsgp.cannonflopper.controller;

import fi.syvivio.it.rsgp.cannonflopper.model.ConcreteLaser;
import fi.syvivio.it.rsgp.cannonflopper.model.ConcreteTurret;
import fi.syvivio.it.rsgp.cannonflopper.model.RailInterface;
import fi.syvivio.it.rsgp.cannonflopper.model.TurretInterface;
import fi.syvivio.it.rsgp.cannonflopper.utility.Segment;
import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

/**
 * CFDalviRel class is used to create turret objects.<br>
 * It is used to create turret objects from given turret data.
 * All new turret types should be created in concrete turret factory classes that extend this class.
 * 
 */
public class CFDalviRel {

	private static final long ttl = 60000;	 				/** Bullet's time to live */
	private static final long laserRelMaxChargeTime = 2000; /* Above this charging effects only lasers visual effects. */
	private static final long laserRelCoolDownTime = 1000;	/** Cooling down time for lasers */
	private static final int laserRelPower = 1000;			/** Relative power */
	private static final double laserRelSpeed = 0.02;		/** Laser movement speed */
	
	private static final int turretRelStructurePoints = 1000;	/** Relative number of structure points */
	private static final double turretRelPipeLength = 0.02; 	/** Length of turrets pipe */
	private static final double turretRelMoveSpeed = 0.03; 		/** Turrets movement speed */
	private static final double turretRelTurnSpeed = 0.15; 		/** Turrets turn speed */
	private static final int  turretRelMaxEnergy = 1000;			/** Turrets maximum amount of energy */
	private static final long turretRelChargeTime = 30000;			/* Turrets energy recharge time. */
	
	/** Hit points for turret */
	protected double hitPoints = 1.0;
	/** Size for turret */
	protected double size = 1.0;
	/** Laser's maximum loading time on turret. */
	protected double maxChargeTime = 1.0;
	/** Laser's cooling down time on turret. */
    protected double coolDownTime = 1.0;
    /** Power of lasers that turret fires */
    protected double laserPower = 1.0;
    /** Speed of lasers that turret fires */
    protected double laserSpeed = 1.0;
    /** Turrets turning speed factor */
    protected double turretTurnSpeed = 1.0;
    /** Turrets moving speed factor */
    protected double turretMoveSpeed = 1.0;
    /** Turrets maximum energy factor */
    protected double turretMaxEnergy = 1.0;
    /** Turrets charge needed factor */
    protected double turretChargeTime = 1.0;

    /**
     * Creates a new ConcreteTurret object
     * @param rail The desired rail
     * @param speed Game speed multiplier
     * @return New turret
     */
    public final TurretInterface constructTurret(RailInterface rail, double speed) {
        // Power, structure points and the timings below are truncated to whole numbers by the
        // casts.
        ConcreteTurret turret = new ConcreteTurret(rail, new ConcreteLaser(0, ttl, (int)(laserPower * laserRelPower)), (int)(hitPoints * turretRelStructurePoints), 0.5f, size * turretRelPipeLength);
        // Times are divided by the game speed, so speed 2 halves the 1000 ms cooldown to 500 ms.
        turret.setCooldownTime((long)(coolDownTime * laserRelCoolDownTime / speed));
        turret.setFiringSpeed(laserSpeed * laserRelSpeed * speed);
        turret.setMaxLaserChargeTime((long)(maxChargeTime * laserRelMaxChargeTime / speed));
        turret.setMaxTurretEnergy((int) (turretMaxEnergy * turretRelMaxEnergy));
        // Unlike the laser timings, the energy recharge time is not scaled by game speed.
        turret.setTurretChargeTime((long)(turretChargeTime * turretRelChargeTime));

        double railLength = 0;
        for (Segment s : rail.getSegments()) {
        	railLength += s.getSegmentVector().magnitude();
        }

        // The factor field is scaled in place, so getTurretMoveSpeed returns the scaled value only
        // after this call. Example: factor 1.0, speed 1, rail length 2 gives 0.03 * 1 / 2 = 0.015.
        // An empty or zero-length rail makes railLength 0, and the division yields infinity or
        // NaN.
        turretMoveSpeed *= turretRelMoveSpeed * speed / railLength; /* Speed is determined in maps % / second. */
        turretTurnSpeed *= turretRelTurnSpeed * speed; 	 /* Given in rotations / second. */
        
        //Rotate turrets pipe towards the center
        Vector2D turretPos = turret.getPosition();
        Vector2D direction = Vector2D.sub(new Vector2D(0.5, 0.5), turretPos);
        direction.normalize();
        
        double angle;
        
        /* 0 degrees is treated as up, so the rotation is computed based on that. */        
        if (Math.asin(direction.getY()) < 0) {
        	// Only the sign of y matters here. acos gives 0 to 180 degrees from x, and this branch
        	// mirrors it for downward directions. Example: (0, -1) gives 270 - 90 = 180.
        	angle = 270 - Math.toDegrees(Math.acos(direction.getX()));
        } else {
        	// Example: (0, 1) gives 90 - 90 = 0 (up), and (1, 0) gives -90.
        	angle = Math.toDegrees(Math.acos(direction.getX())) - 90;
        }        
        
        turret.turnTurret(angle);

        return turret;
    }
    
	public double getTurretMoveSpeed(){
		return turretMoveSpeed;
	}

	public double getTurretTurnSpeed(){
		return turretTurnSpeed;
	}

}

/*
 * Fills the inherited CFDalviRel stats with fixed values: above Normal's 1.0 for hit points, size,
 * charge, cooldown and laser power, below it for laser and turret speeds.
 */
package dalvirel;

import fi.syvivio.it.rsgp.cannonflopper.controller.CFDalviRel;

public class Goliath extends CFDalviRel {
        public Goliath() {
            hitPoints       = 1.5;
            size            = 1.5;
            maxChargeTime   = 1.5;
            coolDownTime    = 1.5;
            laserPower     = 2.0;
            laserSpeed       = 0.8;
            turretTurnSpeed = 0.5;
            turretMoveSpeed  = 0.5;
            turretMaxEnergy = 1.0;
            turretChargeTime = 1.0;
        }
}

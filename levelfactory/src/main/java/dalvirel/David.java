/*
 * Fills the inherited CFDalviRel stats with fixed values: below Normal's 1.0 for hit points, size,
 * cooldown and laser power, above it for laser and turret speeds.
 */
package dalvirel;

import fi.syvivio.it.rsgp.cannonflopper.controller.CFDalviRel;

public class David extends CFDalviRel {
        public David() {
            hitPoints       = 0.3;
            size            = 0.5;
            maxChargeTime   = 1.0;
            coolDownTime    = 0.5;
            laserPower      = 0.3;
            laserSpeed      = 1.5;
            turretTurnSpeed = 1.5;
            turretMoveSpeed = 1.5;
            turretMaxEnergy = 1.0;
            turretChargeTime= 1.0;
        }
}

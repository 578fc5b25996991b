/*
 * Sets all ten CFDalviRel stats it assigns to 1.0, the level that David's and Goliath's values are
 * set above or below.
 */
package dalvirel;

import fi.syvivio.it.rsgp.cannonflopper.controller.CFDalviRel;

public class Normal extends CFDalviRel {
        public Normal() {
            hitPoints       = 1.0;
            size            = 1.0;
            maxChargeTime   = 1.0;
            coolDownTime    = 1.0;
            laserPower      = 1.0;
            laserSpeed      = 1.0;
            turretTurnSpeed = 1.0;
            turretMoveSpeed = 1.0;
            turretMaxEnergy = 1.0;
            turretChargeTime= 1.0;
        }
}

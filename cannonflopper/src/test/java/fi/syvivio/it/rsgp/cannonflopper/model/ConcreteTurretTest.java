/*
 * Tests ConcreteTurret's laser charge and fire, cooldown, pause, hits and energy recharge. Each
 * test gets a new turret on a vertical straight rail, with 1000 structure points, as the hit test
 * shows.
 */
package fi.syvivio.it.rsgp.cannonflopper.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fi.syvivio.it.rsgp.cannonflopper.utility.Vector2D;

import org.junit.jupiter.api.Test;

class ConcreteTurretTest {

	private final ConcreteTurret turret = new ConcreteTurret(
			new ConcreteRail(new Vector2D(0.2, 0.2), new Vector2D(0.2, 0.8)), new ConcreteLaser(0, 60000, 1000), 1000, 0.5f, 0.02);

	@Test
	void chargeSetsTheLaserPowerWithinTheTurretEnergyAndCooldownBlocksTheNextCharge() throws InterruptedException {
		turret.setCooldownTime(1000);
		turret.setMaxLaserChargeTime(100000);
		turret.setMaxTurretEnergy(600);
		// fire with no charge begun gives null.
		assertNull(turret.fire()); // nothing charged

		assertTrue(turret.beginLaserCharge());
		LaserInterface quick = turret.fire();
		assertEquals(100, quick.getPower()); // at least a tenth of the maximum
		// Worked case: 100 power out of a 1000 maximum costs 0.1 × 1000 / 600 ≈ 0.167 of the 600
		// turret energy.
		assertEquals(0.1f * 1000 / 600, 1 - turret.getTurretCharge(), 0.01);
		// The cooldown of 1000 ms set above still runs, so a new charge is refused.
		assertFalse(turret.beginLaserCharge()); // cooling down

		// With no cooldown and a 50 ms charge time, a 100 ms wait must leave the weapon charge
		// full at 1.0.
		turret.setCooldownTime(0);
		turret.setMaxLaserChargeTime(50);
		assertTrue(turret.beginLaserCharge());
		Thread.sleep(100);
		assertEquals(1f, turret.getWeaponCharge());
		LaserInterface full = turret.fire();
		assertEquals(500, full.getPower()); // what energy was left
		// The remaining energy, 600 - 100 = 500, is all spent on the full shot, so the turret
		// charge drops to about 0.
		assertEquals(0f, turret.getTurretCharge(), 0.01);
	}

	@Test
	void pauseStopsTheWeaponCharge() throws InterruptedException {
		turret.setMaxLaserChargeTime(1000);
		turret.beginLaserCharge();
		// After the pause the weapon charge must stay fixed over the next 200 ms.
		turret.pauseTurret();
		float charge = turret.getWeaponCharge();
		Thread.sleep(200);
		assertEquals(charge, turret.getWeaponCharge());
	}

	@Test
	void hitCostsTheLaserPowerAndEndsTheLaser() {
		LaserInterface laser = new ConcreteLaser(0, 60000, 1000);
		laser.setPower(300);
		// Only the laser is needed for a hit; structure falls 1000 - 300 = 700 and the laser's
		// time to live becomes 0.
		turret.collide(laser, null, null);
		assertEquals(700, turret.getStructurePoints());
		assertEquals(0, laser.getLaserTtl());
	}

	@Test
	void energyRechargesWhenItIsAskedForEveryMillisecond() throws InterruptedException {
		turret.setMaxTurretEnergy(1000);
		turret.setTurretChargeTime(30000); // a thirtieth of a unit each millisecond
		turret.setMaxLaserChargeTime(100);
		turret.beginLaserCharge();
		turret.fire();
		float charge = turret.getTurretCharge();
		// The recharge is expected to add up while the charge is read, so it is read every
		// millisecond. Worked case: about 300 ms at a thirtieth of a unit per ms gives about 10 of
		// 1000 units, or 0.01, above the required 0.005.
		for (int i = 0; i < 300; i++) {
			Thread.sleep(1);
			turret.getTurretCharge();
		}
		assertTrue(turret.getTurretCharge() > charge + 0.005f, charge + " " + turret.getTurretCharge());
	}
}

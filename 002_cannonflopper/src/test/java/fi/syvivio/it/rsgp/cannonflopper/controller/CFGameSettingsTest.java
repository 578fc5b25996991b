package fi.syvivio.it.rsgp.cannonflopper.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CFGameSettingsTest {

	@Test
	void volumeLevelsMapToGainInFiveDecibelSteps() {
		CFGameSettings settings = new CFGameSettings();
		int[] gains = { -10, -45, -40, -35, -30, -25, -20, -15, -10, -5, 0, -10 };
		for (int volume = 0; volume < gains.length; volume++) {
			settings.setVolume(volume);
			assertEquals(gains[volume], settings.getVolume(), "volume " + volume);
		}
	}
}

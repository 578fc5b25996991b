/*
 * Tests CFKernel's handling of menu options and CFGameSettings' volume mapping. The first test
 * sends GameOptionEvents made of a key and a value to optionChanged. It then reads the kernel's
 * private gameSettings field by reflection to check what was stored.
 */
package fi.syvivio.it.rsgp.cannonflopper.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fi.syvivio.it.rsgp.cannonflopper.listener.CFKeyListener;
import fi.syvivio.it.rsgp.cannonflopper.listener.GameOptionEvent;
import fi.syvivio.it.rsgp.cannonflopper.view.CFProtoView;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

class CFKernelTest {

	@Test
	void optionKeysSetTheirSettingsAndBadValuesAreIgnored() throws ReflectiveOperationException {
		// The third argument is null here, where CannonFlopperTest passes an audio handler.
		CFKernel kernel = new CFKernel(new CFKeyListener(), new CFProtoView(), null);
		Field field = CFKernel.class.getDeclaredField("gameSettings");
		field.setAccessible(true);
		CFGameSettings settings = (CFGameSettings) field.get(kernel);
		// Player keys count from 1 while the settings getters count from 0: player.1 is index 0.
		// The second fire value "Space" and the gamespeed "fast" are not numbers, so the earlier 5
		// and 1.4 must stay. The key "unknown" must change nothing.
		String[][] options = { { "player.1.type", "Human" }, { "player.2.type", "RandomAI" }, { "player.3.type", "None" },
				{ "player.2.turret", "David" }, { "player.4.control.moveleft", "1" }, { "player.4.control.moveright", "2" },
				{ "player.4.control.turnccw", "3" }, { "player.4.control.turncw", "4" }, { "player.4.control.fire", "5" },
				{ "player.4.control.fire", "Space" }, { "level", "TestLevel" }, { "gamespeed", "1.4" }, { "volume", "3" },
				{ "mute", "true" }, { "gamespeed", "fast" }, { "unknown", "1" } };
		for (String[] option : options)
			kernel.optionChanged(new GameOptionEvent(option));

		// Human maps to type 1, an AI name maps to type 2 with the name kept as the AI type, and
		// None maps to 0.
		assertEquals(1, settings.getPlayerType(0));
		assertEquals(2, settings.getPlayerType(1));
		assertEquals("RandomAI", settings.getAIType(1));
		assertEquals(0, settings.getPlayerType(2));
		assertEquals("David", settings.getTurretType(1));
		assertEquals(1, settings.getMoveLeftButton(3));
		assertEquals(2, settings.getMoveRightButton(3));
		assertEquals(3, settings.getTurnCCWButton(3));
		assertEquals(4, settings.getTurnCWButton(3));
		assertEquals(5, settings.getFireButton(3));
		assertEquals("TestLevel", settings.getLevel());
		assertEquals(1.4, settings.getGameSpeed());
		// Volume 3 is stored as a gain of -35, as the mapping in the next test gives.
		assertEquals(-35, settings.getVolume());
		assertTrue(settings.getMute());
	}

	@Test
	void volumeLevelsMapToGainInFiveDecibelSteps() {
		CFGameSettings settings = new CFGameSettings();
		// The index is the volume: 1 to 10 give -45 up to 0 in 5 dB steps, for example 3 gives -45
		// + 2 × 5 = -35, while 0 and 11 fall outside and give -10.
		int[] gains = { -10, -45, -40, -35, -30, -25, -20, -15, -10, -5, 0, -10 };
		for (int volume = 0; volume < gains.length; volume++) {
			settings.setVolume(volume);
			assertEquals(gains[volume], settings.getVolume(), "volume " + volume);
		}
	}
}

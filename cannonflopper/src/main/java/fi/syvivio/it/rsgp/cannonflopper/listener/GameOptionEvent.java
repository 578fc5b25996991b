package fi.syvivio.it.rsgp.cannonflopper.listener;

import java.util.Arrays;
import java.util.List;

/**
 * Event telling that a menu option has a new value.
 * The parameters are the option's key and its value.
 */
public class GameOptionEvent {

	private final List<String> parameters;

	public GameOptionEvent(String[] optionData) {
		// Arrays.asList gives a fixed-size list backed by optionData, so later writes to that
		// array show up in getParameters().
		parameters = Arrays.asList(optionData);
	}

	public List<String> getParameters() {
		return parameters;
	}
}

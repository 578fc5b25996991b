package fi.syvivio.it.rsgp.cannonflopper.view.audio;

public class AudioTester {
	
	public static void main(String args[]) {
	}
	
}

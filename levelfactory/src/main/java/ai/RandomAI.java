/*
 * Drives a computer player that draws one of five actions, repeats a move or rotation for a random
 * number of calls, or fires once, and then draws again.
 */
package ai;

import fi.syvivio.it.rsgp.cannonflopper.controller.CFAIPlayer;

import java.util.Random;

public class RandomAI extends CFAIPlayer{
	//Variables
	private Random rand = new Random((long) (System.currentTimeMillis()*Math.random()));

	//Methods


	public void turn() {
		if (echo == 0)
		{
			decision = rand.nextInt(5);

			// A shot leaves echo at zero, so the next call draws again; a draw of 0 runs its
			// action once before the clamp resets echo.
			if (decision < 4)
			{
				echo = rand.nextInt(200);
			}
		}

		switch (decision)
		{
			case 0:
				this.moveLeft();
				break;
			case 1:
				this.moveRight();
				break;
			case 2:
				this.turnCCW();
				break;
			case 3:
				this.turnCW();
				break;
			case 4:
				this.fire(rand.nextInt(2000));
				break;
		}

		echo--;
		if (echo < 0)
			echo = 0;
	}

	private int decision, echo = 0;
}

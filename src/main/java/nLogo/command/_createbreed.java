/*
 * Creates n turtles of the named breed at the origin when run by the observer, or of no breed when
 * breedName is null. Each new turtle gets a color and heading that depend on its index, then joins
 * the forever buttons. Patch (0, 0) is marked dirty once after the loop.
 */
package nLogo.command;

import nLogo.agent.AgentSet;
import nLogo.agent.Observer;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;
import nLogo.util.Utils;

public final strictfp class _createbreed
	extends Command {

	String breedName;

	// Command
	public final void perform(Context context) throws LogoException {
		// The count is truncated to an int, so 2.9 creates 2 turtles.
		int n = arg0.reportIntValue(context);
		Turtle turtle;
		Observer observer = (Observer) context.agent;
		// With zero or negative n, nothing is created or marked, but ip still advances.
		if (n > 0) {
			// The breed is looked up once, before the loop, rather than per turtle.
			AgentSet breed = breedName == null ? null : world.getBreed(breedName);
			for (int i = 0; i < n; i++) {
				turtle = new Turtle(world, breed, Utils.ZERO, Utils.ZERO);
				// Colors step by 10 from 5, so turtles 0, 1 and 2 get 5, 15 and 25.
				turtle.color(5.0 + i * 10.0);
				// Headings are spread evenly around the circle; with n = 4 they are 0, 90, 180 and
				// 270.
				turtle.heading((360.0 * i) / n);
				nle.jobManager.joinForeverButtons(turtle);
			}
			// All turtles start at the origin, so only that patch needs redrawing.
			world.markPatchDirty(world.fastGetPatchAt(0, 0));
		}
		context.ip++;
	}

	public final Syntax getSyntax() {
		return new Syntax(new int[] {
			3
		});
	}

	// ********************************************************************
	// * The rest
	// *
	// ********************************************************************

	public final String toString() {
		return super.toString() + "(" + breedName + ")";
	}

	public _createbreed(String breedName_) {
		super(true, "O");
		breedName = breedName_;
	}

	/**
	 * Stands in for a _createturtles instruction, keeping its agent class and token; the null
	 * breed means plain turtles.
	 */
	public _createbreed(_createturtles original) {
		super(true, original.agentClassString());
		token(original.token());
		breedName = null; //default
	}
}

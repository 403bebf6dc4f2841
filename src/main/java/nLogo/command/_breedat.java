/*
 * Reports a new agentset of the turtles in the named breed standing on the patch at the given
 * offsets from the current agent. Both offsets are evaluated as doubles, the patch is found
 * relative to the agent, and its turtlesHere list is filtered by breed.
 */
package nLogo.command;

import nLogo.agent.AgentSet;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final strictfp class _breedat
	extends Reporter {
	String breedName;

	// Reporter
	public final Object report(Context context)
		throws LogoException {
		double dx = arg0.reportDoubleValue(context);
		double dy = arg1.reportDoubleValue(context);
		// The offsets are taken relative to the current agent's own position.
		Patch patch = context.agent.getPatchAtOffsets(dx, dy);
		// The Turtle class object is looked up once and cached in turtleClass; the set's capacity
		// is the patch's turtle count, the largest the result can be.
		AgentSet out =
			new AgentSet(turtleClass == null
				? turtleClass = classForName("nLogo.agent.Turtle")
				: turtleClass, patch.turtlesHere.size(), false);
		AgentSet breed = world.getBreed(breedName);
		for (int i = 0; i < patch.turtlesHere.size(); i++) {
			Turtle turtle = (Turtle) patch.turtlesHere.elementAt(i);
			// Null entries in turtlesHere are skipped.
			if (turtle != null) {
				// Breed membership is tested by identity with the world's breed set, not by name.
				if (turtle.getBreed() == breed)
					out.add(turtle);
			}

		}
		return out;
	}

	public final Syntax getSyntax() {
		return new Syntax(new int[] {
		}, new int[] {
				3, 3
		}, 32, 10);
	}

	// The rest
	public final String toString() {
		return super.toString() + "(" + breedName + ")";
	}

	private static Class turtleClass;
	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no try
	 * block.
	 */
	static Class classForName(String name){
		try{
			return Class.forName(name);
		}
		catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}	 
	}

	public _breedat(String breedName_)              {
		super("OTP");
		breedName = breedName_;
	}
}

/*
 * Reports a new agentset of the turtles in the named breed on the current agent's patch. A turtle
 * uses the patch it stands on, and any other agent is treated as the patch itself. The patch's
 * turtlesHere list is then filtered by identity against the world's breed set.
 */
package nLogo.command;

import nLogo.agent.Agent;
import nLogo.agent.AgentSet;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final strictfp class _breedhere
	extends Reporter {

	String breedName;

	public final Object report(Context context) {
		Patch patch = null;
		//we really should have an 'isTurtle()' function
		if (context.agent.agentTypeBit == Agent.TURTLE_BIT) {
			Turtle turtle = (Turtle) context.agent;
			patch = turtle.getPatchHere();
		} else {
			patch = (Patch) context.agent;
		}
		// The Turtle class is cached after the first lookup; capacity equals the number of turtles
		// on the patch.
		AgentSet out =
			new AgentSet(turtleClass == null
				? turtleClass = classForName("nLogo.agent.Turtle")
				: turtleClass, patch.turtlesHere.size(), false);
		AgentSet breed = world.getBreed(breedName);
		for (int i = 0; i < patch.turtlesHere.size(); i++) {
			Turtle turtle = (Turtle) patch.turtlesHere.elementAt(i);
			// Each element of turtlesHere is cast and dereferenced directly here.
			if (turtle.getBreed() == breed)
				out.add(turtle);
		}

		return out;
	}

	public final Syntax getSyntax() {
		return new Syntax(32);
	}

	public final String toString() {
		return super.toString() + "(" + breedName + ")";
	}

	private static Class turtleClass;
	/**
	 * Reports a missing class as NoClassDefFoundError.
	 */
	static Class classForName(String name){
		try{
			return Class.forName(name);
		}
		catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());}	 
	}

	public _breedhere(String breedName_) {
		super("TP");
		breedName = breedName_;
	}
}

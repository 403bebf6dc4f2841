/*
 * Creates n turtles of the named breed at the origin, then runs the block that follows as a
 * separate exclusive job over the new turtles. assemble places the block after this instruction,
 * followed by _joinforeverbuttons, _done and _markpatchdirty(0, 0), and records offset so perform
 * can jump past them. Colors and headings follow the index pattern of plain breed creation.
 */
package nLogo.command;

import java.util.Vector;

import nLogo.agent.AgentSet;
import nLogo.agent.Observer;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;
import nLogo.util.Utils;

public final strictfp class _createcustombreed
	extends Command {

	String breedName;
	private int offset;

	// Command
	public final void perform(Context context) throws LogoException {
		Observer observer = (Observer) context.agent;
		Turtle turtle;
		// The count is truncated to an int; the new agentset's capacity is sized to it.
		int n = arg0.reportIntValue(context);
		AgentSet agentset = new AgentSet(turtleClass == null
				? turtleClass = classForName("nLogo.agent.Turtle")
				: turtleClass, n, false);

		// With zero or negative n, no turtles are created, but the job still runs over the empty
		// set.
		if (n > 0) {
			AgentSet breed = breedName == null ? null : world.getBreed(breedName);
			for (int i = 0; i < n; i++) {
				turtle = new Turtle(world, breed, Utils.ZERO, Utils.ZERO);
				turtle.color(5.0 + i * 10.0);
				turtle.heading((360.0 * i) / n);
				// Turtles are gathered in this set instead of joining forever buttons here; the
				// block's job does that through the appended _joinforeverbuttons.
				agentset.add(turtle);
			}
		}
		// The new job starts at ip + 1, so it runs the appended block, then _joinforeverbuttons
		// and _done, and it completes before this returns.
		context.makeNewJob(agentset, context.ip + 1, context.agent).runExclusive();
		// Skips the instructions the job already ran; offset is only set once assemble has run.
		context.ip += offset;
	}

	public final Syntax getSyntax() {
		return new Syntax(new int[] {
			3,
			2048
		});
	}

	public final AssembledInstruction assemble(Vector v) {
		AssembledInstruction a = super.assemble(v);
		// The second element of v is taken to be the assembled block for the command's block
		// argument.
		AssembledBlock b = (AssembledBlock) v.elementAt(1);
		a.appendBlock(b);
		a.addElement(new _joinforeverbuttons());
		a.addElement(new _done());
		a.addElement(new _markpatchdirty(0, 0));
		// Counts the block plus the three appended instructions; a 5-instruction block gives an
		// offset of 8.
		offset = b.size() + 3;
		return a;
	}

	// ********************************************************************
	// * The rest
	// *
	// ********************************************************************

	public final String toString() {
		return super.toString() + "(" + breedName + ",+" + offset + ")";
	}

	private static Class turtleClass;
	static Class classForName(String name){
		try{
			return Class.forName(name);
		}
		catch(ClassNotFoundException e){
			throw new NoClassDefFoundError(e.getMessage());
		}	 
	}


	/**
	 * The block agent class "-T-" applies to the code inside the block, which runs for the new
	 * turtles.
	 */
	public _createcustombreed(String breedName_) {
		super(true, "O", "-T-");
		breedName = breedName_;
	}
	
	/**
	 * Stands in for _createcustomturtles, keeping its agent class and token; a null breed means
	 * plain turtles.
	 */
	public _createcustombreed(_createcustomturtles original) {
		super(true, original.agentClassString(), "-T-");
		breedName = null;//default
		token(original.token());
	}
}

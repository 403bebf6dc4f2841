/*
 * Base for instructions that produce a value. Subclasses implement report, and callers that need a
 * specific type use the typed helpers. Each helper evaluates report once, casts or converts the
 * result, and turns a ClassCastException into an ArgumentTypeException that carries a type code
 * and the offending value.
 */
package nLogo.command;

import nLogo.agent.Agent;
import nLogo.agent.AgentSet;
import nLogo.agent.LogoList;
import nLogo.agent.Patch;
import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public abstract strictfp class Reporter
	extends Instruction {

	public abstract Object report(Context context)
		throws LogoException;

	// ********************************************************************
	// * The report<Type>Value functions do typechecking
	// *
	// ********************************************************************

	public Agent reportAgent(Context context)
		throws LogoException {
		// A null result passes the cast and is returned as null; only a value of the wrong class
		// is rejected.
		Object value = report(context);
		try {
			return (Agent)value;
		} catch (ClassCastException e) {
			throw new ArgumentTypeException(768, value);
		}
	}

	public AgentSet reportAgentSet(Context context)
		throws LogoException {
		Object value = report(context);
		try {
			return (AgentSet)value;
		} catch (ClassCastException e) {
			throw new ArgumentTypeException(96, value);
		}
	}

	public Boolean reportBoolean(Context context)
		throws LogoException {
		Object value = report(context);
		try {
			return (Boolean)value;
		} catch (ClassCastException e) {
			throw new ArgumentTypeException(4, value);
		}
	}

	/**
	 * Unlike reportBoolean, this unboxes the result, so a null value raises NullPointerException
	 * rather than ArgumentTypeException.
	 */
	public boolean reportBooleanValue(Context context)
		throws LogoException {
		Object value = report(context);
		try {
			return (Boolean)value;
		} catch (ClassCastException e) {
			throw new ArgumentTypeException(4, value);
		}
	}

	public double reportDoubleValue(Context context)
		throws LogoException {
		Object value = report(context);
		try {
			// Any Number subclass is accepted and widened, so an Integer 3 yields 3.0; a null
			// value raises NullPointerException.
			return ((Number)value).doubleValue();
		} catch (ClassCastException e) {
			throw new ArgumentTypeException(3, value);
		}
	}

	public float reportFloatValue(Context context)
		throws LogoException {
		Object value = report(context);
		try {
			// Converting to float can lose precision for large or finely fractional doubles.
			return ((Number)value).floatValue();
		} catch (ClassCastException e) {
			throw new ArgumentTypeException(3, value);
		}
	}

	public int reportIntValue(Context context)
		throws LogoException {
		Object value = report(context);
		try {
			// intValue truncates toward zero, so a Double 2.7 yields 2 and -2.7 yields -2.
			return ((Number)value).intValue();
		} catch (ClassCastException e) {
			throw new ArgumentTypeException(3, value);
		}
	}

	public LogoList reportList(Context context)
		throws LogoException {
		Object value = report(context);
		try {
			return (LogoList)value;
		} catch (ClassCastException e) {
			throw new ArgumentTypeException(16, value);
		}
	}

	public Number reportNumber(Context context)
		throws LogoException {
		Object value = report(context);
		try {
			return (Number)value;
		} catch (ClassCastException e) {
			throw new ArgumentTypeException(3, value);
		}
	}

	public Patch reportPatch(Context context)
		throws LogoException {
		Object value = report(context);
		try {
			return (Patch)value;
		} catch (ClassCastException e) {
			throw new ArgumentTypeException(512, value);
		}
	}

	public String reportString(Context context)
		throws LogoException {
		Object value = report(context);
		try {
			return (String)value;
		} catch (ClassCastException e) {
			throw new ArgumentTypeException(8, value);
		}
	}

	public Turtle reportTurtle(Context context)
		throws LogoException {
		Object value = report(context);
		try {
			return (Turtle)value;
		} catch (ClassCastException e) {
			throw new ArgumentTypeException(256, value);
		}
	}

	/**
	 * Both constructors only forward the agent-class strings to Instruction.
	 */
	public Reporter(String agentClassString) {
		super(agentClassString);
	}

	public Reporter(String agentClassString, String blockAgentClassString) {
		super(agentClassString, blockAgentClassString);
	}
}

/*
 * Holds one instruction's assembled output as a flat sequence; each append method copies every
 * element of the given sequence onto the end, keeping its order.
 */
package nLogo.command;

import java.util.Vector;

public class AssembledInstruction
	extends Vector {
	public void appendInstruction(AssembledInstruction inst) {
		for (int i = 0; i != inst.size(); i++)
			addElement(inst.elementAt(i));
	}

	public void appendBlock(AssembledBlock block) {
		for (int i = 0; i != block.size(); i++)
			addElement(block.elementAt(i));
	}
}

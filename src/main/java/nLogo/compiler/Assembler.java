/*
 * Turns a procedure's parse tree into a flat list of commands. Each top-level instruction is
 * assembled recursively through its reporter, block and list arguments, the pieces are appended in
 * order, and a _return carrying an END token at procedure.endPos closes the list. A last pass then
 * rewrites calls the procedure makes to itself when it has no arguments.
 */
package nLogo.compiler;

import java.util.Vector;

import nLogo.command.AssembledBlock;
import nLogo.command.AssembledInstruction;
import nLogo.command.Instruction;
import nLogo.command.Procedure;
import nLogo.command._call;
import nLogo.command._fastrecurse;
import nLogo.command._return;

class Assembler
{
  static Vector assemble(Procedure procedure, Object[] parseTree)
  {
    Vector /* of Command */ block = assemble2(parseTree);
    _return ret = new _return();
    ret.token(new Token("END", ret, Token.END,
                        procedure.endPos));
    block.addElement(ret);
    fastRecursion(procedure, block);
    return block;
  }

  // replaces calls a procedure without arguments makes to itself
  // with _fastrecurse
  private final static void fastRecursion(Procedure procedure, Vector /* of Command */ code)
  {
    for (int i = 0; i < code.size(); i++)
      if (code.elementAt(i) instanceof _call) {
        _call call = (_call)code.elementAt(i);
        if (call.procedure.name.equals(procedure.name) &&
            procedure.args.size() == 0){
          code.removeElementAt(i);
          // Replacing in place keeps the size and later indices unchanged; the offset is minus the
          // call's position, so a call at index 7 gets -7.
          code.insertElementAt(new _fastrecurse( -i, call),i);
        }
      }
  }

  // take a parse tree, produce an assembled tree.
  // In this implementation reporters are just commands that return
  // values.
  private final static Vector /* of Command */ assemble2(Object[] parsetree)
  {
    Vector /* of Command */ block = new Vector();
    for (int i = 0; i < parsetree.length; i++)
    {
      Object[] commandblock = (Object[]) parsetree[i];
      AssembledInstruction instruction = assembleInstruction(commandblock);
      for (int c = 0; c < instruction.size(); c++)
        block.addElement(instruction.elementAt(c));
    }
    return block;
  }

  private final static AssembledInstruction assembleInstruction(Object[] parsetree)
  {
    Vector /* of Object */ argvect = new Vector();
    // Each node is {Instruction, Object[] of arguments}; every argument is itself an Object[]
    // whose shape picks how it is assembled.
    Instruction ins = (Instruction) parsetree[0];
    Object[] args = (Object[]) parsetree[1];
    for (int i = 0; i < args.length; i++)
    {
      Object[] arg = (Object[]) args[i];
      if (arg.length == 0)
        // block argument
        argvect.addElement(assembleBlock(arg));
      else if (arg[0] instanceof Instruction)
        // reporter argument
        argvect.addElement(assembleInstruction(arg));
      else if (arg[0] instanceof Object[])
        // list argument
        argvect.addElement(assembleBlock(arg));
    }
    // Each instruction builds its own AssembledInstruction from the arguments already assembled
    // here.
    return ins.assemble(argvect);
  }

  private final static AssembledBlock assembleBlock(Object[] parsetree)
  {
    AssembledBlock block = new AssembledBlock();
    for (int i = 0; i < parsetree.length; i++)
    {
      Object[] elt = (Object[]) parsetree[i];
      // Block elements whose first entry is not an Instruction add nothing to the block.
      if (elt[0] instanceof Instruction)
      {
        AssembledInstruction arg = assembleInstruction(elt);
        block.appendInstruction(arg);
      }
    }
    return block;
  }
}

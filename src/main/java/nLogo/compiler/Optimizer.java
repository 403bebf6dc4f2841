package nLogo.compiler;

import nLogo.command.Instruction;
import nLogo.command.Reporter;

// Walks the parsed tree and gives each instruction whose arguments are reporters
// the chance to replace itself with a specialized form (via optimize1/optimize2).
// If the instruction offers no replacement, the original node is kept.

class Optimizer {
  /**
   * Every entry of args must be an Object[], or the cast throws. A node starting with an
   * Instruction is replaced in place; any other array is walked recursively.
   */
  static void optimize(Object[] args) {
    for (int i = 0; i < args.length; i++) {
      Object[] arg = (Object[])args[i];
      if (arg.length > 0 && (arg[0] instanceof Instruction))
        args[i] = optimizeInstruction(arg);
      else optimize(arg);
    }
  }

  private static final Object[] optimizeInstruction(Object[] instructionNode) {
    Instruction instruction = (Instruction)instructionNode[0];
    Object[] args = (Object[])instructionNode[1];

    optimize(args);  // first optimize the args, so we have a simple tree.

    // One reporter argument: optimize1 gets that reporter and its own argument array.
    if (args.length == 1
        && ((Object[])args[0]).length > 0
        && ((Object[])args[0])[0] instanceof Reporter) {
      Object[] optimized = instruction.optimize1(
          (Reporter)((Object[])args[0])[0],
          (Object[])((Object[])args[0])[1]
      );
      if (optimized != null) return optimized;
    } else if (args.length == 2
        && ((Object[])args[0]).length > 0
        && ((Object[])args[0])[0] instanceof Reporter
        && ((Object[])args[1]).length > 0
        && ((Object[])args[1])[0] instanceof Reporter) {
      // Two reporter arguments: optimize2 gets each reporter paired with its argument array.
      Object[] optimized = instruction.optimize2(
          (Reporter)((Object[])args[0])[0],
          (Object[])((Object[])args[0])[1],
          (Reporter) ((Object[])args[1])[0],
          (Object[])((Object[])args[1])[1]
      );
      if (optimized != null) return optimized;
    } else if (args.length == 2
        && ((Object[])args[0]).length > 0
        && ((Object[])args[0])[0] instanceof Reporter
        && ((Object[])args[1]).length == 1
        && ((Object[])args[1])[0] instanceof Object[]
        && ((Object[])((Object[])args[1])[0]).length > 0
        && ((Object[])((Object[])args[1])[0])[0] instanceof Reporter) {
      // The second argument wrapped one level deeper, as a one-element array around a reporter
      // node, is unwrapped and handled like the two-reporter case.
      Object[] optimized = instruction.optimize2(
          (Reporter)((Object[])args[0])[0],
          (Object[])((Object[])args[0])[1],
          (Reporter)((Object[])((Object[])args[1])[0])[0],
          (Object[])((Object[])((Object[])args[1])[0])[1]
      );
      if (optimized != null) return optimized;
    }
    // Instructions with zero or three or more arguments are never offered for replacement.
    return instructionNode;
  }

}

package nLogo.compiler;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import nLogo.agent.Model;
import nLogo.command.Command;
import nLogo.command.Procedure;

public class Compiler
{
  public CompilerErrorBox errorBox;

  public Model compileModel(String source, Vector interfaceGlobals, Object owner)
  {
    // clear earlier compilation errors
    errorBox.clearErrors();
    // A fresh model is built from the interface globals. Null means errors were recorded in
    // errorBox.
    Model model = new Model(interfaceGlobals);
    if (!compile(source, model, owner, false))
      return null;
    return model;
  }

  public Model compileMoreCode(String source, Model originalModel, Object owner)
  {
    // clear earlier compilation errors
    errorBox.clearErrors();
    // Works on a clone, so a failed compile leaves originalModel untouched.
    Model model = (Model) originalModel.clone();
    if (!compile(source, model, owner, true))
      return null;
    return model;
  }

  // checks for errors after each stage and returns false if there were any
  private final boolean compile(String source, Model model, Object owner,
                                boolean subprogram)
  {
    // tokenize
    TokenVector tokens = Tokenizer.tokenize(source, errorBox);
    // Each stage returns false at its first failure and skips the later stages.
    if(errorBox.getErrorCount()>0){
      return false;
    }

    // split globals, turtles-own, patches-own, breeds and turtles-own,
    // and procedures out
    StructureParser structureParser = new StructureParser(tokens, model);
    Vector /* of Procedure */ newProcedures = structureParser.parse(subprogram, errorBox);
    if (newProcedures == null)
      return false;

    // the code bits for each procedure
    Vector /* of Command */ commands = new Vector();
    // initialize "commands" with the existing model commands, because if we compile
    // new code, we need to move the program counter beyond the existing code
    for (int i = 0; i < model.program.length; i++)
      commands.addElement(model.program[i]);

    // parse tree for each procedure
    Hashtable /* String->Object[] */ parseTrees = new Hashtable();

    // Identifier parse and parse each procedure, get parse trees.
    Enumeration procs = newProcedures.elements();
    while (procs.hasMoreElements())
    {
      Procedure procedure = (Procedure) procs.nextElement();
      // Procedures compiled through compileMoreCode are marked top-level.
      procedure.topLevel = subprogram;
      TokenVector procedureTokens = structureParser.getProcedureTokens(procedure);
      // identifier parse
      if (!IdentifierParser.parseProcedure(procedure, procedureTokens, model, errorBox))
        return false;
      // structure parse
      Object[] parseTree = Parser.parse(procedureTokens, errorBox);
      // Parse trees are kept by procedure name until after type checking. Type checking covers all
      // new procedures before any of them is assembled.
      if (parseTree == null)
        return false;
      // save parse tree for optimizing step
      parseTrees.put(procedure.name, parseTree);
    }

    // type check
    procs = newProcedures.elements();
    TypeParser typeparser = new TypeParser(errorBox);
    if (!typeparser.parse(procs, parseTrees))
      return false;

    // optimize and assemble
    procs = newProcedures.elements();
    while (procs.hasMoreElements())
    {
      Procedure procedure = (Procedure) procs.nextElement();
      // get the already-produced parse tree.
      Object[] parseTree = (Object[]) parseTrees.get(procedure.name);

      // optimize parse tree
      Optimizer.optimize(parseTree);

      // assemble procedure
      Vector code = Assembler.assemble(procedure, parseTree);

      // set procedure entry point
      procedure.address = commands.size();

      // copy generated code into commands vector and set owner.
      // the model's program is only replaced once everything has been
      // compiled
      for (int i = 0; i < code.size(); i++)
      {
        Command command = (Command) code.elementAt(i);
        // Each command records its owner before being added.
        command.owner(owner);
        commands.addElement(command);
      }
    }

    // register the newly produced program in the model.
    model.program =new Command[commands.size()];
    commands.copyInto(model.program);
    return true;
  }

  // cAssert()'s are used during compile time
  static void cAssert(boolean condition, String desc, int pos, int length)
          throws CompilerError
  {
    // Throws a CompilerError for the given source span when the condition is false.
    if (!condition)
      throw new CompilerError(desc, pos, length);
  }

  // cAssert()'s are used during compile time
  static void cAssert(boolean condition, String desc, Token token) throws CompilerError
  {
    if (!condition)
      throw new CompilerError(desc, token);
  }

  // cAssert()'s are used during compile time
  static void cAssert(boolean condition, String desc, ExpressionElement elem) throws CompilerError
  {
    if (!condition)
      throw new CompilerError(desc, elem);
  }

  public Compiler(CompilerErrorBox errorBox)
  {
    this.errorBox = errorBox;
  }
}

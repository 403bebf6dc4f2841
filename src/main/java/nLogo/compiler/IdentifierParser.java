/*
 * Rewrites one procedure's token list in place, replacing each identifier token with a token for
 * the instruction it names. The tokens are rewound, then walked until EOF; identifiers are matched
 * in a fixed order against the procedure's formal arguments, the model's breeds and procedures,
 * turtle, patch and global variables, breed-derived names, and finally breed variables. Each
 * replacement keeps the identifier's text and position, so later stages report errors at the
 * original source. For an unknown name, or -OF on a local or global, it records a CompilerError
 * and returns false, leaving earlier identifiers already rewritten.
 */
package nLogo.compiler;

import java.util.Enumeration;
import java.util.Vector;

import nLogo.agent.Model;
import nLogo.command.Procedure;
import nLogo.command._breed;
import nLogo.command._breedat;
import nLogo.command._breedhere;
import nLogo.command._breedvariable;
import nLogo.command._breedvariableof;
import nLogo.command._call;
import nLogo.command._callreport;
import nLogo.command._createbreed;
import nLogo.command._createcustombreed;
import nLogo.command._observervariable;
import nLogo.command._otherbreedhere;
import nLogo.command._patchvariable;
import nLogo.command._patchvariableof;
import nLogo.command._procedurevariable;
import nLogo.command._turtlevariable;
import nLogo.command._turtlevariableof;

class IdentifierParser
{
  private static boolean DEBUG = false;

  // parse identifier names and translate token names to commands
  static boolean parseProcedure(Procedure procedure, TokenVector tokens, Model model,
                                CompilerErrorBox errors)
  {
    boolean done = false;
    // Rewinding first means the walk starts at the beginning even if the tokens were read before.
    tokens.reset();
    while (!done)
    {
      Token tok = tokens.lookAhead();
      // Only IDENT and EOF are handled; every other token is left as it is and passed over by
      // getNextToken.
      switch (tok.getType())
      {
        // end of procedure
        case Token.EOF:
          done = true;
          break;

        // procedure or variable identifier
        case Token.IDENT:
          String ident = (String) tok.getValue();

          // is it a formal argument?
          if (procedure.args.contains(ident))
          {
            // local variable References
            int v = procedure.args.indexOf(ident);
            // The net effect of this branch is one _procedurevariable token at the current index,
            // holding the argument's position v in the formal list; an identifier ending in -OF
            // that names a formal argument is an error instead.
            tokens.remove(tokens.getIndex());
            tokens.insert
                    (tokens.getIndex(), new Token(ident, new _procedurevariable(v, ident), 
                            Token.REPORTER, tok.getPosition()));
            tokens.remove(tokens.getIndex());
            if(ident.endsWith("-OF")){
              errors.addError(new CompilerError
                      ("cannot use -OF with local variables",tok.getPosition(),tok.getName().length()));
              return false;
            }
            else
              tokens.insert(tokens.getIndex(),
                      new Token(ident, new _procedurevariable(v, ident), Token.REPORTER, tok.getPosition()));
          }

          // or a breed command?
          else if (model.breeds.containsKey(ident))
          {
            // Breeds are checked before procedures, so a procedure whose name is also a breed is
            // never reached.
            tokens.remove(tokens.getIndex());
            tokens.insert(tokens.getIndex(), new Token(ident, new _breed(ident), 
                    Token.REPORTER, tok.getPosition()));
          }

          // ... or a procedure name? (call it)
          else if (model.procedures.get(ident) != null)
          {
            Procedure callproc = (Procedure) model.procedures.get(ident);
            // The token type follows the procedure type so the parser treats a command call and a
            // reporter call differently; any other type returns false without recording an error,
            // after the identifier was already removed.
            tokens.remove(tokens.getIndex());
            // must be careful when calling either a reporter or command.
            switch (callproc.type)
            {
              case Procedure.COMMAND:
                tokens.insert(tokens.getIndex(), new Token(ident, new _call(callproc), 
                        Token.COMMAND, tok.getPosition()));
                break;
              case Procedure.REPORTER:
                tokens.insert(tokens.getIndex(), new Token(ident, new _callreport(callproc),
                        Token.REPORTER, tok.getPosition()));
                break;
              default:
                return false;
            }
          }
          // ... else is it a global, turtle, patch, or breed variable?
          else
          {
            boolean haveOf = false;
            String varName = ident;
            // A trailing -OF is stripped for lookup and remembered in haveOf, so HEADING-OF looks
            // up HEADING, while the new token keeps the full text.
            if (ident.endsWith("-OF"))
            {
              haveOf = true;
              varName = ident.substring(0, ident.length() - 3);
            }
            // PC is looked up as PCOLOR, and PC-OF as PCOLOR with haveOf set.
            if (varName.equals("PC"))
              varName = "PCOLOR";
            // Turtle variables are tried before patch and global variables, so a name listed in
            // more than one resolves to the turtle variable; v is its index in turtlesOwn.
            if (model.turtlesOwn.contains(varName))
            {
              // turtle variable
              int v = model.turtlesOwn.indexOf(varName);
              tokens.remove(tokens.getIndex());
              if(haveOf)
                tokens.insert(tokens.getIndex(),
                        new Token(ident, new _turtlevariableof(v), Token.REPORTER,
                                tok.getPosition()));
              else
                tokens.insert(tokens.getIndex(),
                        new Token(ident, new _turtlevariable(v), Token.REPORTER, tok.getPosition()));
            }
            else if (model.patchesOwn.contains(varName))
            {
              // patch variable
              int v = model.patchesOwn.indexOf(varName);
              tokens.remove(tokens.getIndex());
              if(haveOf)
                tokens.insert(tokens.getIndex(),
                        new Token(ident, new _patchvariableof(v), Token.REPORTER, 
                                tok.getPosition()));
              else
                tokens.insert(tokens.getIndex(),
                        new Token(ident, new _patchvariable(v), Token.REPORTER, tok.getPosition()));
            }
            else if (model.globals.contains(varName))
            {
              // observer variable
              int v = model.globals.indexOf(varName);
              tokens.remove(tokens.getIndex());
              // -OF on a global is rejected with an error spanning the whole identifier.
              if(haveOf){
                errors.addError(new CompilerError
                        ("cannot use -OF with global variables",tok.getPosition(),tok.getName().length()));
                return false;
              }
              else
                tokens.insert(tokens.getIndex(),
                        new Token(ident, new _observervariable(v), Token.REPORTER,
                                tok.getPosition()));
              }
            else if (ident.startsWith("OTHER-") && ident.endsWith("-HERE") &&
                    model.breeds.containsKey(ident.substring(6, ident.length() - 5)))
            {
              // Cutting the 6-character OTHER- prefix and 5-character -HERE suffix turns
              // OTHER-WOLVES-HERE into WOLVES, which must be a breed.
              String breedName = ident.substring(6, ident.length() - 5);
              tokens.remove(tokens.getIndex());
              tokens.insert(tokens.getIndex(),
                      new Token(ident, new _otherbreedhere(breedName), Token.REPORTER,
                              tok.getPosition()));
            }
            else if (ident.endsWith("-HERE") && model.breeds.containsKey(ident.substring(0, ident.length() - 5)))
            {
              // WOLVES-HERE loses its 5-character suffix to give WOLVES.
              String breedName = ident.substring(0, ident.length() - 5);
              tokens.remove(tokens.getIndex());
              tokens.insert(tokens.getIndex(), new Token(ident, new _breedhere(breedName), 
                      Token.REPORTER, tok.getPosition()));
            }
            else if (ident.endsWith("-AT") && model.breeds.containsKey(ident.substring(0, ident.length() - 3)))
            {
              // WOLVES-AT gives WOLVES after dropping 3 characters.
              String breedName = ident.substring(0, ident.length() - 3);
              tokens.remove(tokens.getIndex());
              tokens.insert(tokens.getIndex(), new Token(ident, new _breedat(breedName), 
                      Token.REPORTER, tok.getPosition()));
            }
            else if (ident.startsWith("CREATE-") && model.breeds.containsKey(ident.substring(7)))
            {
              // CREATE-WOLVES gives WOLVES; CREATE-CUSTOM-WOLVES is tested here first as breed
              // CUSTOM-WOLVES and reaches the next branch only when that is not a breed.
              String breedName = ident.substring(7);
              tokens.remove(tokens.getIndex());
              tokens.insert(tokens.getIndex(),
                      new Token(ident, new _createbreed(breedName), Token.COMMAND, tok.getPosition()));
            }
            else if (ident.startsWith("CREATE-CUSTOM-") && model.breeds.containsKey(ident.substring(14)))
            {
              // The 14-character prefix CREATE-CUSTOM- is cut, so CREATE-CUSTOM-WOLVES gives
              // WOLVES.
              String breedName = ident.substring(14);
              tokens.remove(tokens.getIndex());
              tokens.insert(tokens.getIndex(),
                      new Token(ident, new _createcustombreed(breedName), Token.COMMAND,
                              tok.getPosition()));
            }
            else if (ident.startsWith("CCT-") && model.breeds.containsKey(ident.substring(4)))
            {
              // CCT- is a shorter spelling that builds the same _createcustombreed command.
              String breedName = ident.substring(4);
              tokens.remove(tokens.getIndex());
              tokens.insert(tokens.getIndex(),
                      new Token(ident, new _createcustombreed(breedName), Token.COMMAND,
                      tok.getPosition()));
            }
            else
            {
              boolean foundInBreeds = false;
              // Does it match a breed variable name?
              Enumeration keys = model.breedsOwn.keys();
              // Breed variables are matched by name rather than index, across every breed; when
              // several breeds own the name, each match removes the token just inserted and
              // inserts again at the same index, so one token remains.
              while (keys.hasMoreElements())
              {
                Vector breedOwns = (Vector) model.breedsOwn.get(keys.nextElement());
                if (breedOwns.contains(varName))
                {
                  foundInBreeds = true;
                  tokens.remove(tokens.getIndex());
                  if(haveOf)
                    tokens.insert(tokens.getIndex(),
                            new Token(ident, new _breedvariableof(varName), Token.REPORTER,
                                    tok.getPosition()));
                  else
                    tokens.insert(tokens.getIndex(),
                            new Token(ident, new _breedvariable(varName), Token.REPORTER,
                                    tok.getPosition()));
                }
              }
              // A name that matched nothing above is an error, spanning the identifier as written.
              if (!foundInBreeds)
              {
                // if not, this is an error
                errors.addError
                        (new CompilerError
                                ("Nothing named " + ident + " has been defined",
                                        tok.getPosition(), tok.getName().length()));
                return false;
              }
            }
          }
          break;
      }
      // Replacements go in at the current index, so this step moves past the new token rather than
      // rewriting it again.
      tokens.getNextToken();
    }
    return true;
  }
}

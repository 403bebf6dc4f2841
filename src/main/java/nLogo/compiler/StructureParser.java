/*
 * Makes one top-level pass over the tokens. TO and TO-REPORT go to parseProcedure, which checks
 * the name and inputs, copies the body up to END into its own TokenVector and registers the
 * Procedure in the model. Declaration words read a bracketed name list through parseNames and add
 * the names with duplicate checks. Breed -own lists are held back and applied after the loop, once
 * every BREEDS has been seen. The model is changed as parsing goes, and changes made before an
 * error are not undone.
 */
package nLogo.compiler;

import java.util.Hashtable;
import java.util.Vector;

import nLogo.agent.Model;
import nLogo.command.Procedure;

/**
 * Splits the tokens into declarations (globals, turtles-own, patches-own, breeds, and each
 * breed's -own), which go into the model, and procedures, which are registered in the model and
 * keep their body tokens for the later stages.
 */
class StructureParser
{
    private final TokenVector tokens;
    private final Model model;
    /**
     * Maps each Procedure to its body tokens; parseProcedure fills it and getProcedureTokens reads
     * it, so bodies exist only after parse.
     */
    private final Hashtable procedureTokens = new Hashtable();

    StructureParser(TokenVector tokens, Model model)
    {
        this.tokens = tokens;
        this.model = model;
    }

    /**
     * The new procedures, or null after putting the first error in the box. Code compiled as a
     * subprogram may only define procedures.
     */
    Vector parse(boolean subprogram, CompilerErrorBox errors)
    {
        Vector procedures = new Vector();
        Vector breedOwns = new Vector();
        tokens.reset();
        try {
            while (true) {
                Token token = tokens.getNextToken();
                if (token.getType() == Token.EOF) {
                    break;
                }
                // word is the Keyword's type or an identifier's text. Constants and primitives
                // give an empty word, which matches no declaration and falls through to the error
                // branch.
                String word = token.getValue() instanceof Keyword
                        ? ((Keyword) token.getValue()).getType()
                        : token.getValue() instanceof String ? (String) token.getValue() : "";
                if (word.equals("TO") || word.equals("TO-REPORT")) {
                    procedures.addElement(parseProcedure(token, word.equals("TO")
                            ? Procedure.COMMAND : Procedure.REPORTER));
                } else if (token.getType() == Token.KEYWORD || word.endsWith("-OWN")) {
                    Compiler.cAssert(!subprogram, "Only procedures can be defined here", token);
                    Vector names = parseNames(token);
                    if (word.equals("GLOBALS")) {
                        addNames(model.globals, names, "a global variable");
                    } else if (word.equals("TURTLES-OWN")) {
                        addNames(model.turtlesOwn, names, "a turtle variable");
                    } else if (word.equals("PATCHES-OWN")) {
                        addNames(model.patchesOwn, names, "a patch variable");
                    } else if (word.equals("BREEDS")) {
                        // Each new breed gets an empty variable list straight away, so a later
                        // -own for it has a list to add to.
                        for (int i = 0; i < names.size(); i++) {
                            Token name = (Token) names.elementAt(i);
                            String breed = (String) name.getValue();
                            Compiler.cAssert(model.breeds.get(breed) == null,
                                    "There is already a breed called " + breed, name);
                            model.breeds.put(breed, breed);
                            model.breedsOwn.put(breed, new Vector());
                        }
                    } else {
                        // a breed's -own: its breed may be declared further down
                        breedOwns.addElement(new Object[]{token, names});
                    }
                } else {
                    // A stray END outside any procedure gets its own message before the general
                    // one.
                    Compiler.cAssert(token.getType() != Token.END, "END must end a procedure started with TO", token);
                    throw new CompilerError("Expected TO, TO-REPORT or a declaration here", token);
                }
            }
            // Runs after the loop, so a -own may appear above the BREEDS that declares its breed.
            for (int i = 0; i < breedOwns.size(); i++) {
                Token token = (Token) ((Object[]) breedOwns.elementAt(i))[0];
                String word = (String) token.getValue();
                // Cuts off the four characters of -OWN, so WOLVES-OWN gives WOLVES.
                String breed = word.substring(0, word.length() - 4);
                Compiler.cAssert(model.breeds.get(breed) != null, "There is no breed called " + breed, token);
                addNames((Vector) model.breedsOwn.get(breed),
                        (Vector) ((Object[]) breedOwns.elementAt(i))[1], "a variable of " + breed);
            }
        } catch (CompilerError ex) {
            errors.addError(ex);
            return null;
        }
        return procedures;
    }

    /**
     * The body of the procedure, ended by an EOF token where its END stood.
     */
    TokenVector getProcedureTokens(Procedure procedure)
    {
        return (TokenVector) procedureTokens.get(procedure);
    }

    private Procedure parseProcedure(Token to, int type)
        throws CompilerError
    {
        Token nameToken = tokens.getNextToken();
        // After TO, EOF means the name is missing. Any other non-identifier, such as a primitive
        // or a constant, is reported as a primitive of that name, for example TO SHOW.
        Compiler.cAssert(nameToken.getType() == Token.IDENT,
                nameToken.getType() == Token.EOF ? to.getName().toUpperCase() + " must be followed by a procedure name"
                        : "There is already a primitive called " + nameToken.getName().toUpperCase(),
                nameToken.getType() == Token.EOF ? to : nameToken);
        String name = (String) nameToken.getValue();
        Compiler.cAssert(model.procedures.get(name) == null,
                "There is already a procedure called " + name, nameToken);
        Procedure procedure = new Procedure(name, type);
        // Inputs are optional, and only a [ right after the name starts an input list.
        if (tokens.lookAhead().getType() == Token.OPEN_BRACKET) {
            Vector args = parseNames(nameToken);
            for (int i = 0; i < args.size(); i++) {
                Token arg = (Token) args.elementAt(i);
                Compiler.cAssert(!procedure.args.contains(arg.getValue()),
                        "There is already an input called " + arg.getValue(), arg);
                procedure.args.addElement(arg.getValue());
            }
        }
        TokenVector body = new TokenVector();
        while (true) {
            Token token = tokens.lookAhead();
            Object value = token.getValue();
            // Reaching EOF or another word starting with TO before END stops the procedure, and
            // the error points at its name.
            if (token.getType() == Token.EOF
                    || (value instanceof Keyword && ((Keyword) value).getType().startsWith("TO"))) {
                throw new CompilerError("missing END for the procedure " + name, nameToken);
            }
            tokens.getNextToken();
            // END is consumed and replaced by an EOF at END's position, so the body ends like a
            // full token stream and its cursor stops there; endPos keeps where END stood.
            if (token.getType() == Token.END) {
                procedure.endPos = token.getPosition();
                body.add(new Token("", null, Token.EOF, token.getPosition()));
                break;
            }
            body.add(token);
        }
        // A procedure enters the model only after its END is found.
        model.procedures.put(name, procedure);
        procedureTokens.put(procedure, body);
        return procedure;
    }

    /**
     * The identifier tokens between the brackets that follow the keyword.
     */
    private Vector parseNames(Token keyword)
        throws CompilerError
    {
        // The keyword token is used only to place the error when no [ follows it.
        Token open = tokens.getNextToken();
        Compiler.cAssert(open.getType() == Token.OPEN_BRACKET,
                keyword.getName().toUpperCase() + " must be followed by [", keyword);
        Vector names = new Vector();
        while (true) {
            Token token = tokens.getNextToken();
            if (token.getType() == Token.CLOSE_BRACKET) {
                return names;
            }
            // The EOF check comes before the identifier check, so an unclosed list blames the
            // opening [.
            Compiler.cAssert(token.getType() != Token.EOF, "Closing bracket is missing", open);
            Compiler.cAssert(token.getType() == Token.IDENT,
                    "Expected a name here, not " + token.getName(), token);
            names.addElement(token);
        }
    }

    private void addNames(Vector list, Vector names, String kind)
        throws CompilerError
    {
        for (int i = 0; i < names.size(); i++) {
            Token token = (Token) names.elementAt(i);
            // Names already in the list count as duplicates, including earlier ones from the same
            // declaration, so GLOBALS [a a] fails on the second a.
            Compiler.cAssert(!list.contains(token.getValue()),
                    "There is already " + kind + " called " + token.getValue(), token);
            list.addElement(token.getValue());
        }
    }
}

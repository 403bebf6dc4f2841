/*
 * Sets a turtle variable, chosen by index vn, on the agent running the code. It is built from a
 * _turtlevariable reporter, copying that reporter's index and token, so it prints and reports
 * errors like the variable it sets. optimize1 can swap it for a single add-constant command when
 * the new value is that same variable plus or minus a constant.
 */
package nLogo.command;

import nLogo.nvm.Context;

public final class _setturtlevariable extends Command{
  int vn=0;

  public final void perform(Context context) throws LogoException{
    Object value=arg0.report(context);
    // The value is stored on whichever agent the context is running, so no agent argument is
    // taken; ip is then moved on by one.
    context.agent.setTurtleVariable(vn,value);
    context. ip++;
  }

  public final Syntax getSyntax(){
    int []right={1023};
    return new Syntax(right);
  }

  public final String toString(){
    if(world!=null)
      return super.toString()+
        "(" + world.turtlesOwnNameAt(vn) + ")";
    else
      return super.toString()+
        "(" + vn + ")";
  }

  /**
   * Returns a replacement instruction with an empty argument list, or null to keep this command.
   * Each branch needs the value's first operand to read this same vn and the constant to be the
   * second operand: x - 3 becomes an add of -3, while 3 - x matches no branch.
   */
  public final Object[] optimize1(Reporter arg, Object[] subargs){

        if (arg instanceof _minusint &&
            (((Object[])subargs[0])[0] instanceof _turtlevariable) &&
            ((_turtlevariable)((Object[])subargs[0])[0]).vn == vn) {
          _minusint minusint = (_minusint)arg;
          if (!minusint.intIsFirstArg)
            return new Object[]{ new _addinttoturtlevar(vn, -minusint.constint,this) , new Object[]{}};
        }

        if (arg instanceof _plusint &&
            (((Object[])subargs[0])[0] instanceof _turtlevariable) &&
            ((_turtlevariable)((Object[])subargs[0])[0]).vn == vn) {
          _plusint plusint = (_plusint)arg;
          if (!plusint.intIsFirstArg)
            return new Object[]{ new _addinttoturtlevar(vn,  plusint.constint,this) , new Object[]{}};
        }

        if (arg instanceof _minusfloat &&
            (((Object[])subargs[0])[0] instanceof _turtlevariable) &&
            ((_turtlevariable)((Object[])subargs[0])[0]).vn == vn) {
          _minusfloat minusfloat = (_minusfloat)arg;
          if (!minusfloat.numIsFirstArg)
            return new Object[]{ new _addfloattoturtlevar(vn, -minusfloat.constdouble,this) , new Object[]{}};
        }

        if (arg instanceof _plusfloat &&
            (((Object[])subargs[0])[0] instanceof _turtlevariable) &&
            ((_turtlevariable)((Object[])subargs[0])[0]).vn == vn) {
          _plusfloat plusfloat = (_plusfloat)arg;
          if (!plusfloat.numIsFirstArg)
            return new Object[]{ new _addfloattoturtlevar(vn,  plusfloat.constdouble,this) , new Object[]{}};
        }

    return null;
  }

        public _setturtlevariable(_turtlevariable original){
                super(true,original.agentClassString());
                token(original.token());
          vn=original.vn;
        }
  
}

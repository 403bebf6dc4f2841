/*
 * Sets turtle variable vn on a turtle given as the first argument rather than on the running
 * agent, taking vn and its source token from the _turtlevariableof reporter it replaces.
 */
package nLogo.command;

import nLogo.agent.Turtle;
import nLogo.nvm.Context;

public final class _setturtlevariableof extends Command{
  int vn=0;

  public final void perform(Context context) throws LogoException{
    Turtle turtle=arg0.reportTurtle(context);
    Object value=arg1.report(context);
    // The turtle is evaluated before the value, so any side effects of the two arguments happen in
    // that order.
    turtle.setTurtleVariable(vn,value);
    context. ip++;
  }

  public final Syntax getSyntax(){
    int []right={256,1023};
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

        public _setturtlevariableof(_turtlevariableof original){
                super(true,original.agentClassString());
                token(original.token());
          vn=original.vn;
        }
  
}

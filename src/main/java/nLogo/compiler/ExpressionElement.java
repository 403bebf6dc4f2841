/*
 * Holds one parsed element together with its type code and its source position and length.
 */
package nLogo.compiler;

import nLogo.agent.Dump;
import nLogo.command.Instruction;

class ExpressionElement {

  Object element;
  int type;
  int position;
  int length;

  Object element(){
    return element;
  }

  int type(){
    return type;
  }
  /**
   * Dumps nested arrays through Dump.array and uses an instruction's own toString; any other kind
   * of element yields null.
   */
  public String toString(){
	  if(element instanceof Object[]){
		  return Dump.array((Object[])element);
	  }
	  else if(element instanceof Instruction){
		  return element.toString();
	  }
	  else{
		  return null;
	  }
  }

  ExpressionElement(Object element,int type, int position, int length){
    this.element=element;
    this.type=type;
    this.position = position;
    this.length = length;
  }
}

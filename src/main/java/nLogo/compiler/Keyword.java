package nLogo.compiler;

class Keyword
{
  // the kind of syntactical structure this keyword represents
  String type = null;
  /**
   * The type is fixed at construction and read only through getType().
   */
  String getType(){return type;}
  Keyword(String type){this.type = type;}
}

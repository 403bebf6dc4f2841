package nLogo.command;

/**
 * A variable reporter that can stand as a reference to its variable.
 */
public interface iReferencable
{
    _reference makeReference();
}

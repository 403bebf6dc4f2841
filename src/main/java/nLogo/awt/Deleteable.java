package nLogo.awt;

/**
 * Tags widgets that the user may delete from the interface.
 */
public interface Deleteable
{
}

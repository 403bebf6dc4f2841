package nLogo.awt;

/**
 * Lightweight container base, a Swing component so that subclasses may paint with paintComponent.
 */
public class Container
    extends javax.swing.JComponent
{
}

package nLogo.awt;

/**
 * Panel base, a Swing panel so that subclasses may paint with paintComponent.
 */
public class Panel
    extends javax.swing.JPanel
{
}

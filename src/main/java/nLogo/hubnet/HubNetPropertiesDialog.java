/*
 * Shows a modal dialog, from its constructor, in which the user picks the kind of HubNet client
 * and, for calculators, edits four settings. Each kind is added under one string as both a Choice
 * item and a CardLayout card, so the item listener can show a card by the selected name. The
 * constructor returns only once the dialog is disposed, by a button or the close box; the caller
 * then reads ok() and clientKind(). Only OK writes the trimmed field texts back into the caller's
 * array, in place.
 */
package nLogo.hubnet;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import nLogo.awt.InterfaceUtils;

/**
 * The HubNet properties dialog: which kind of clients take part, and that kind's settings on a
 * card below the choice: none for computers; for calculators, the classroom network server's
 * address and port and the user and password to log in with, read from and written back to the
 * array given. It is modal; once it is closed, ok() tells whether it was confirmed.
 */
class HubNetPropertiesDialog
    extends Dialog
{
    static final String COMPUTERS = "computers";
    static final String CALCULATORS = "calculators";
    /**
     * Indexed like calculatorSettings, so that array needs exactly four entries: a longer one runs
     * past these labels, a shorter one past the password field at index 3.
     */
    private static final String[] CALCULATOR_LABELS = {"Server address:", "Port:", "User:", "Password:"};

    private final Choice clientKinds = new Choice();
    private final CardLayout cardLayout = new CardLayout();
    private final Panel cards = new Panel(cardLayout);
    /**
     * Stays false after Cancel or the close box; only OK sets it.
     */
    private boolean ok = false;
    private final String[] calculatorSettings;
    private final TextField[] fields;

    HubNetPropertiesDialog(Frame parent, String clientKind, String[] calculatorSettings)
    {
        // A modal Dialog needs a Frame owner, so a new Frame is used when none is given.
        super(parent != null ? parent : new Frame(), "HubNet Properties", true);
        this.calculatorSettings = calculatorSettings;
        addClientKind(COMPUTERS,
                new Label("Computers log in to this one on port " + HubNetManager.PORT + "."));
        fields = new TextField[calculatorSettings.length];
        Panel calculators = new Panel(new GridLayout(fields.length, 2));
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new TextField(calculatorSettings[i], 20);
            calculators.add(new Label(CALCULATOR_LABELS[i]));
            calculators.add(fields[i]);
        }
        fields[3].setEchoChar('*');
        addClientKind(CALCULATORS, calculators);
        // With null, the first kind added (computers) stays selected and its card, the first
        // added, is shown.
        if (clientKind != null) {
            clientKinds.select(clientKind);
            cardLayout.show(cards, clientKind);
        }
        clientKinds.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                // Cards carry the same strings as the choice items, so the selected item names its
                // card.
                cardLayout.show(cards, clientKind());
            }
        });
        Panel choicePanel = new Panel(new FlowLayout(FlowLayout.LEFT));
        choicePanel.add(new Label("Clients:"));
        choicePanel.add(clientKinds);
        Panel buttons = new Panel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(button("Cancel", false));
        buttons.add(button("OK", true));
        add(choicePanel, BorderLayout.NORTH);
        add(cards, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                dispose();
            }
        });
        pack();
        InterfaceUtils.center(this, parent);
        // Being modal, this call blocks until dispose, so the dialog's whole use happens inside
        // the constructor.
        setVisible(true);
    }

    private void addClientKind(String kind, Component settings)
    {
        clientKinds.add(kind);
        cards.add(settings, kind);
    }

    private Button button(String label, final boolean confirms)
    {
        Button button = new Button(label);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                ok = confirms;
                // Testing ok in the loop condition lets Cancel close without touching the array;
                // OK copies every field trimmed, so " 8080 " becomes "8080".
                for (int i = 0; ok && i < fields.length; i++) {
                    calculatorSettings[i] = fields[i].getText().trim();
                }
                dispose();
            }
        });
        return button;
    }

    boolean ok()
    {
        return ok;
    }

    String clientKind()
    {
        return clientKinds.getSelectedItem();
    }
}

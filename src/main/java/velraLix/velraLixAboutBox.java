/*
 * Builds a modal about dialog with a centred HTML label and a Close button that disposes it;
 * BootTest finds the dialog by its title.
 */
package velraLix;

import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** The about dialog. */
public class velraLixAboutBox extends JDialog {

    public velraLixAboutBox(JFrame parent) {
        // true makes the dialog modal, so showing it blocks its caller until the dialog closes.
        super(parent, true);
        setTitle("About: Board Test System");
        add(new JLabel("<html><b>Board Test System</b><br>Cyclone V SX development board</html>", SwingConstants.CENTER), BorderLayout.CENTER);
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(evt -> dispose());
        add(closeButton, BorderLayout.SOUTH);
        setSize(300, 150);
    }
}

/*
 * Passes the parent and modality to PMA_Setting and adds no behavior.
 */
package velraLix;

import javax.swing.JFrame;

/** The "Set PMA values" dialog with the channel count its caller sets. */
public class PMA_Setting_Q extends PMA_Setting {

    public PMA_Setting_Q(JFrame parent, boolean modal) {
        super(parent, modal);
    }
}

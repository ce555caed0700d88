/*
 * Formats rates and errors into the labels and progress bars held in its public fields, which must
 * be assigned before any call.
 */
package velraLix;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/** Shows a test's rates, errors and error rate in the widgets the view binds into it. */
public class Performance {

    public JLabel jLabel_e;
    public JLabel jLabel_r;
    public JLabel jLabel_w;
    public JLabel jLabel_t;
    public JProgressBar jProgressBar_r;
    public JProgressBar jProgressBar_w;
    public JProgressBar jProgressBar_t;
    public JLabel jLabel_e_rate;

    static void bar(JProgressBar bar, double rate, double peak) {
        // Percent of peak, capped at 100: 1600 of 3200 MB/s is 50, and a NaN rate shows 0.
        bar.setValue((int) Math.round(100 * Math.min(rate / peak, 1)));
    }

    /** Write (or transmit) and read (or receive) rates in MB/s, each bar a share of peak. */
    public void showRates(double write, double read, double peak) {
        jLabel_w.setText(String.format("%.1f MB/s", write));
        jLabel_r.setText(String.format("%.1f MB/s", read));
        bar(jProgressBar_w, write, peak);
        bar(jProgressBar_r, read, peak);
    }

    public void showTotal(double total, double peak) {
        jLabel_t.setText(String.format("%.1f MB/s", total));
        bar(jProgressBar_t, total, peak);
    }

    public void showErrors(long errors) {
        jLabel_e.setText("Detected errors: " + errors);
    }

    public void showErrorRate(double rate) {
        // Scientific form with two decimals: 1.5e-12 shows 1.50E-12.
        jLabel_e_rate.setText(String.format("Error rate: %.2E", rate));
    }
}

// Stand-in for dmax.dialog.SpotsDialog (com.github.d-max:spots-dialog 1.x Builder API): an
// AlertDialog showing the message, without the spots animation.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SpotsDialog extends AlertDialog {

    private SpotsDialog(Context context) {
        super(context);
    }

    /**
     * Keeps only context and message; the library builder also has setTheme and setCancelable.
     */
    public static class Builder {
        private Context context;
        private String message;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public AlertDialog build() {
            SpotsDialog dialog = new SpotsDialog(context);
            dialog.setMessage(message);
            return dialog;
        }
    }
}

// Replacement for the warning-dialog library the search screen uses (not served on Maven Central): the dialog's kind.
package warningdialog;

public enum DialogType {
    WARNING(android.R.drawable.ic_dialog_alert);

    final int icon;

    DialogType(int icon) {
        this.icon = icon;
    }
}

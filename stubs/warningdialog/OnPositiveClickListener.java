// Replacement for the warning-dialog library the search screen uses: the positive button's listener.
package warningdialog;

public interface OnPositiveClickListener {
    void onClick();
}

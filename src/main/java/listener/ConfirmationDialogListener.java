package listener;

/**
 * Answer of the confirmation dialog opened by Utils.DialogForConfirmationRequest.
 */
public interface ConfirmationDialogListener {
    void DialogConfirmationClickAction(boolean isPositive, int DIALOG_REQUEST_CODE);
}

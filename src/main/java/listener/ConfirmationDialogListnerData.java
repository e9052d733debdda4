package listener;

/**
 * Answer of the confirmation dialog opened by UtilsData.DialogForConfirmationRequest.
 */
public interface ConfirmationDialogListnerData {
    void DialogConfirmationClickAction(boolean isPositive, int DIALOG_REQUEST_CODE);
}

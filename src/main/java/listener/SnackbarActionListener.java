package listener;

/**
 * Action button of the Utils snackbars; action_code is the code the snackbar was shown with.
 */
public interface SnackbarActionListener {
    void SnackbarClickAction(int action_code);
}

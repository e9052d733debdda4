package listener;

/**
 * Action button of the UtilsData snackbars; action_code is the code the snackbar was shown with.
 */
public interface SnakeBarActionListnerTaf {
    void SnakeBarClickAction(int action_code);
}

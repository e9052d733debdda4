package model.allOther;

/**
 * Plain answer of like toggle, view count, download count, follow toggle and post upload: msgcode
 * 1 done, 0 not done with a message to show.
 */
public class DataStatus {

    private int msgcode;
    private String message;

    public int getMsgcode() {
        return msgcode;
    }

    public String getMessage() {
        return message;
    }
}

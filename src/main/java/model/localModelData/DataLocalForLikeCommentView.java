package model.localModelData;

import java.io.Serializable;

/**
 * The post whose likes and comments are shown: its owner and its id.
 */
public class DataLocalForLikeCommentView implements Serializable {

    private String userId;
    private int dataId;

    public DataLocalForLikeCommentView(String userId, int dataId) {
        this.userId = userId;
        this.dataId = dataId;
    }

    public String getUserId() {
        return userId;
    }

    public int getDataId() {
        return dataId;
    }
}

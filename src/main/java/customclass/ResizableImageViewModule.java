/*
 * Ties the view's height to its measured width by a ratio set at run time; a ratio of 0 or below
 * leaves the usual measuring untouched.
 */
package customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width: height = width * heightRatio (no ratio = plain
 * ImageView measuring).
 */
public class ResizableImageViewModule extends ImageView {
    private double heightRatio = 0;

    public ResizableImageViewModule(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeightRatio(double ratio) {
        // An unchanged ratio skips the relayout.
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (heightRatio > 0) {
            int width = getMeasuredWidth();
            // Only the height is replaced, after super has settled the width; e.g. width 400 with
            // ratio 0.5625 gives 225, any fraction cut off by the cast.
            setMeasuredDimension(width, (int) (width * heightRatio));
        }
    }
}

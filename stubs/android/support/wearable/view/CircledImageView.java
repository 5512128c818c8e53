/*
 * Stand-in for the Wearable Support Library's CircledImageView (com.google.android.support:wearable, which no
 * registry here serves): a plain ImageView, without the circle the real one draws around its image.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircledImageView extends ImageView {

    public CircledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

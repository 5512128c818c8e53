/*
 * Stand-in for the Wearable Support Library's SwipeDismissFrameLayout (com.google.android.support:wearable, which no
 * registry here serves), with only the members that the project calls: a FrameLayout that follows a swipe to the
 * right, then tells its callbacks that the swipe started, and that it was dismissed once the swipe passes a third of
 * its width, or cancelled when let go before.
 */
package android.support.wearable.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeDismissFrameLayout extends FrameLayout {
    private static final float DISMISS_WIDTH_RATIO = 0.33f;

    private final List<Callback> callbacks = new ArrayList<>();
    private final int touchSlop;
    private float downX;
    private boolean swiping;

    /**
     * With no (Context, AttributeSet) constructor, this stub can only be built in code and cannot
     * be inflated from XML, unlike the library class.
     */
    public SwipeDismissFrameLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return followSwipe(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        followSwipe(event);
        return true;
    }

    private boolean followSwipe(MotionEvent event) {
        float dx = event.getRawX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && dx > touchSlop) {
                    swiping = true;
                    for (Callback callback : callbacks) callback.onSwipeStart();
                }
                if (swiping) setTranslationX(Math.max(0f, dx));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    boolean dismissed = event.getActionMasked() == MotionEvent.ACTION_UP
                            && dx > getWidth() * DISMISS_WIDTH_RATIO;
                    swiping = false;
                    setTranslationX(0f);
                    for (Callback callback : callbacks) {
                        if (dismissed) callback.onDismissed(this);
                        else callback.onSwipeCancelled();
                    }
                }
                break;
        }
        return swiping;
    }

    public abstract static class Callback {
        public abstract void onSwipeStart();

        public abstract void onSwipeCancelled();

        public abstract void onDismissed(SwipeDismissFrameLayout layout);
    }
}

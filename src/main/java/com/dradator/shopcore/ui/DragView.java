/*
 * Text view that the user can drag around inside its parent while it still takes taps as a normal
 * clickable view. A drag starts only once the finger is more than the paging touch slop away from
 * where it went down. The view then follows the finger, clamped so it stays fully inside the
 * parent size captured at ACTION_DOWN.
 */
package com.dradator.shopcore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewConfigurationCompat;

public class DragView extends AppCompatTextView {
    /**
     * The down fields hold the gesture's start point for the slop test; the last fields hold the
     * previously applied point for the per-move offset.
     */
    public int downRawX;
    public int downRawY;
    public boolean dragging;
    public int lastRawX;
    public int lastRawY;
    public int parentHeight;
    public int parentWidth;
    /**
     * Paging touch slop in pixels; any movement up to this distance from the down point still
     * counts as a tap.
     */
    public int touchSlop;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public DragView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int rawX = (int) motionEvent.getRawX();
        int rawY = (int) motionEvent.getRawY();
        // The mask removes the pointer-index bits.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action != MotionEvent.ACTION_DOWN) {
            if (action != MotionEvent.ACTION_UP) {
                if (action == MotionEvent.ACTION_MOVE) {
                    // A zero parent size, from a parent not yet laid out, disables dragging.
                    if (this.parentHeight > 0 && this.parentWidth > 0) {
                        int dx = rawX - this.downRawX;
                        int dy = rawY - this.downRawY;
                        int distance = (int) Math.sqrt((dy * dy) + (dx * dx));
                        // Example with slop 16 and down at (100,100): a move to (110,110) is about
                        // 14 away and stays a tap, while a move to (120,100) is 20 away and shifts
                        // the view by 20 in x, since last still equals down.
                        if (distance == 0 || distance <= this.touchSlop) {
                            this.dragging = false;
                        } else {
                            this.dragging = true;
                            float x = getX() + ((float) (rawX - this.lastRawX));
                            float y = getY() + ((float) (rawY - this.lastRawY));
                            // The clamp keeps the view inside the parent: with parent width 1080
                            // and view width 200, x is held between 0 and 880.
                            if (x < 0.0f) {
                                x = 0.0f;
                            } else if (x > ((float) (this.parentWidth - getWidth()))) {
                                x = (float) (this.parentWidth - getWidth());
                            }
                            if (y < 0.0f) {
                                y = 0.0f;
                            } else if (y + ((float) getHeight()) > ((float) this.parentHeight)) {
                                y = (float) (this.parentHeight - getHeight());
                            }
                            setX(x);
                            setY(y);
                            this.lastRawX = rawX;
                            this.lastRawY = rawY;
                        }
                    } else {
                        this.dragging = false;
                    }
                }
            } else if (this.dragging) {
                // Ending a drag clears the pressed state here, because super never sees this UP
                // while dragging is true.
                setPressed(false);
            }
        } else {
            this.lastRawX = rawX;
            this.downRawX = rawX;
            this.lastRawY = rawY;
            this.downRawY = rawY;
            setPressed(true);
            this.dragging = false;
            // Stops the parent, such as a scrolling container, from taking the move events of this
            // gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (getParent() != null) {
                ViewGroup viewGroup = (ViewGroup) getParent();
                this.parentHeight = viewGroup.getHeight();
                this.parentWidth = viewGroup.getWidth();
            }
        }
        // While dragging, the event is consumed without super, so releasing after a drag triggers
        // no click; taps go through super and click normally.
        return this.dragging || super.onTouchEvent(motionEvent);
    }
}

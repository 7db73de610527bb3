// Stand-in for BadgeView 1.1 (q.rorbin:badgeview), which no registry here serves: only the members this app
// calls.
// bindTarget wraps the target in a frame (taking its place and layout params in the parent) and draws the badge
// over it.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int number;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;
    private boolean hideWhenZero = true;
    private View target;

    public QBadgeView(Context context) {
        super(context);
        background.setColor(0xFFE84E40);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(px(11, TypedValue.COMPLEX_UNIT_SP));
        offsetX = px(1, TypedValue.COMPLEX_UNIT_DIP);
        offsetY = offsetX;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setShowShadow(true);
    }

    private float px(float value, int unit) {
        return TypedValue.applyDimension(unit, value, getResources().getDisplayMetrics());
    }

    @Override
    public Badge bindTarget(View targetView) {
        ViewGroup parent = (ViewGroup) targetView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(targetView);
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            parent.removeView(targetView);
            FrameLayout container = new FrameLayout(getContext());
            container.setClipChildren(false);
            container.addView(targetView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(container, index, params);
        }
        target = targetView;
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        number = badgeNum;
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return number;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? px(offsetX, TypedValue.COMPLEX_UNIT_DIP) : offsetX;
        this.offsetY = isDpValue ? px(offsetY, TypedValue.COMPLEX_UNIT_DIP) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        text.setTextSize(isSpValue ? px(size, TypedValue.COMPLEX_UNIT_SP) : size);
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        if (showShadow) background.setShadowLayer(px(1, TypedValue.COMPLEX_UNIT_DIP), 0, px(1, TypedValue.COMPLEX_UNIT_DIP), 0x33000000);
        else background.clearShadowLayer();
        invalidate();
        return this;
    }

    @Override
    public Badge setHideWhenZero(boolean hideWhenZero) {
        this.hideWhenZero = hideWhenZero;
        invalidate();
        return this;
    }

    /** The text drawn: the count, "99+" above 99, nothing (a dot) below 0. */
    String badgeText() {
        if (number < 0) return "";
        return number > 99 ? "99+" : String.valueOf(number);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (number == 0 && hideWhenZero) return;
        String label = badgeText();
        Paint.FontMetrics fm = text.getFontMetrics();
        float height = label.isEmpty() ? px(8, TypedValue.COMPLEX_UNIT_DIP) : (fm.descent - fm.ascent) + px(2, TypedValue.COMPLEX_UNIT_DIP);
        float width = label.isEmpty() ? height : Math.max(height, text.measureText(label) + height / 2);
        int w = getWidth();
        int h = getHeight();
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float cx = (horizontal == Gravity.START || horizontal == Gravity.LEFT) ? offsetX + width / 2
                : (horizontal == Gravity.CENTER_HORIZONTAL) ? w / 2f : w - offsetX - width / 2;
        float cy = vertical == Gravity.TOP ? offsetY + height / 2
                : vertical == Gravity.BOTTOM ? h - offsetY - height / 2 : h / 2f;
        RectF rect = new RectF(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
        canvas.drawRoundRect(rect, height / 2, height / 2, background);
        if (!label.isEmpty()) canvas.drawText(label, cx, cy - (fm.ascent + fm.descent) / 2, text);
    }
}

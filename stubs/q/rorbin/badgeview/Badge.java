// Stand-in for BadgeView 1.1 (q.rorbin:badgeview), which no registry here serves: only the members this app
// calls.
package q.rorbin.badgeview;

import android.view.View;

/** A count drawn at a corner of a target view. */
public interface Badge {
    /** The count shown; 0 hides the badge unless setHideWhenZero(false), below 0 shows a dot. */
    Badge setBadgeNumber(int badgeNum);

    int getBadgeNumber();

    /** Where on the target the badge sits, e.g. Gravity.END | Gravity.TOP. */
    Badge setBadgeGravity(int gravity);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge setShowShadow(boolean showShadow);

    Badge setHideWhenZero(boolean hideWhenZero);

    /** Puts the badge over the target view. */
    Badge bindTarget(View targetView);
}

/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry):
 * the mark under the selected title.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

public interface IPagerIndicator {
    /**
     * @param titleBounds where the selected title lies, in the navigator's coordinates
     */
    void onPageSelected(Rect titleBounds);
}

// Stand-in for the shizhefei ViewPagerIndicator library's ScrollBar, which no registry serves:
// the mark drawn under the selected tab.
package com.shizhefei.view.indicator.slidebar;

public interface ScrollBar {
    int getColor();

    int getHeight();

    int getWidth();
}

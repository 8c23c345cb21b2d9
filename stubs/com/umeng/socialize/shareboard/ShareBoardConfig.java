// Stand-in for Umeng share's ShareBoardConfig (not served here): how the share board is shown.
package com.umeng.socialize.shareboard;

/**
 * Keeps share-board display choices in fields behind chained setters that return this; no code
 * here draws a board, so a setting only changes what its getter returns.
 */
public class ShareBoardConfig {

    public static final int SHAREBOARD_POSITION_TOP = 1;
    public static final int SHAREBOARD_POSITION_CENTER = 2;
    public static final int SHAREBOARD_POSITION_BOTTOM = 3;

    public static final int BG_SHAPE_NONE = 0;
    public static final int BG_SHAPE_CIRCULAR = 1;
    public static final int BG_SHAPE_ROUNDED_SQUARE = 2;

    private int position = SHAREBOARD_POSITION_BOTTOM;
    private int menuItemBackgroundShape = BG_SHAPE_CIRCULAR;
    private boolean cancelButtonVisible = true;
    private boolean indicatorVisible = true;
    private boolean titleVisible = true;

    public ShareBoardConfig setShareboardPostion(int position) {
        this.position = position;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        this.menuItemBackgroundShape = shape;
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        this.cancelButtonVisible = visible;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        this.indicatorVisible = visible;
        return this;
    }

    public ShareBoardConfig setTitleVisibility(boolean visible) {
        this.titleVisible = visible;
        return this;
    }

    public int getShareboardPosition() {
        return position;
    }

    public int getMenuItemBackgroundShape() {
        return menuItemBackgroundShape;
    }

    public boolean isCancelButtonVisible() {
        return cancelButtonVisible;
    }

    public boolean isIndicatorVisible() {
        return indicatorVisible;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }
}

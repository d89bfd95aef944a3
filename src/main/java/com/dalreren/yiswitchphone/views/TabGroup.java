/*
 * A horizontal segmented control. Each child added through addView must be a TextView, and is
 * reshaped into an equal-width, centred, clickable tab. onDraw fills each tab's background,
 * rounded at the outer ends and rectangular in the middle, in the selected or unselected colour.
 * onDrawForeground strokes a rounded border around the whole group. A click, or setSelected, moves
 * selectedPosition, repaints, recolours the tab texts and, when a listener is set, switches the
 * owning PhotoFragment between its two lists.
 */
package com.dalreren.yiswitchphone.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.OnItemClickListener;

import com.blankj.utilcode.util.SizeUtils;
import com.dalreren.yiswitchphone.R;

import app.res.StyleableIds;

import app.transfer.ListItemCallbacks;
import app.transfer.PhotoFragment;

public class TabGroup extends LinearLayout implements View.OnClickListener {

    /**
     * When false, clicks and setSelected leave the selection unchanged; setCurrentPosition still
     * works when called directly.
     */
    public boolean selectionEnabled;
    /**
     * Starts at 0, so the first tab is selected until a click changes it.
     */
    public int selectedPosition;
    public float cornerRadius;
    public int strokeWidth;
    public int selectedColor;
    /**
     * Shared by every draw call; each one sets style and colour before use, because
     * onDrawForeground leaves the paint in STROKE mode.
     */
    public Paint paint;
    public int unselectedColor;
    public int selectedTextColor;
    public int unselectedTextColor;
    public OnItemClickListener tabSelectListener;

    public TabGroup(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Even a transparent background counts as a background, so the layout does not skip
        // onDraw, which paints the tab fills.
        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(LinearLayout.HORIZONTAL);

        // Attribute indexes 0 to 5 of the styleable array supply stroke width, unselected colour,
        // unselected text colour, corner radius, selected colour and selected text colour, each
        // with the default shown.
        TypedArray arr = context.obtainStyledAttributes(attrs, StyleableIds.secondaryAttrIds);
        selectedColor = arr.getColor(4, getResources().getColor(R.color.colorAccent));
        unselectedColor = arr.getColor(1, Color.WHITE);
        // Stroke defaults to 1 and corner radius to 0, both run through SizeUtils.h.
        strokeWidth = arr.getDimensionPixelSize(0, SizeUtils.h(1f));
        cornerRadius = arr.getDimensionPixelSize(3, SizeUtils.h(0f));
        selectedTextColor = arr.getColor(5, Color.WHITE);
        unselectedTextColor = arr.getColor(2, getResources().getColor(R.color.colorAccent));
        arr.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        selectionEnabled = true;
    }

    /**
     * Idempotent, which matters because the ViewGroup add overloads call back into the overridden
     * ones, so a single add can configure the same child several times. Any non-TextView child is
     * rejected with an IllegalArgumentException before anything is changed.
     */
    public final void configureTab(View child) {
        if (!(child instanceof TextView)) {
            throw new IllegalArgumentException("Child must be instance of TextView !");
        }

        // Setup background
        child.setBackground(null);

        // Setup layout params
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // Null or foreign params are replaced, because weight exists only on
        // LinearLayout.LayoutParams.
        if (!(params instanceof LinearLayout.LayoutParams)) {
            params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        }

        // Zero width with weight 1 splits the width equally: three tabs in a 300px group get 100px
        // each.
        params.width = 0;
        params.height = LayoutParams.MATCH_PARENT;
        ((LinearLayout.LayoutParams) params).weight = 1;
        child.setLayoutParams(params);

        // Set text gravity as center
        ((TextView) child).setGravity(Gravity.CENTER);

        // Adding on click listener
        child.setOnClickListener(this);
    }

    @Override
    public final void addView(View child) {
        configureTab(child);
        super.addView(child);
    }

    /**
     * Fills the leftmost tab's shape: from the tab's right edge along the bottom, then a
     * 180-degree arc from bottom through left to top, then back to the right side. Coordinates are
     * inset by half the stroke so the fill stays inside the border. Example with stroke 2, radius
     * 10, height 40 and tab width 100: move to (100,39), line to (11,39), arc in rect (1,1,21,39),
     * line to (102,2), close.
     */
    public final void drawFirstTab(Canvas canvas, int position, boolean isSelectedBG) {
        View child = getChildAt(position);
        if (child == null) {
            return;
        }

        Path path = new Path();
        path.reset();
        path.moveTo(child.getMeasuredWidth(), getMeasuredHeight() - strokeWidth / ((float) 2));
        path.lineTo(cornerRadius + (strokeWidth / ((float) 2)), getMeasuredHeight() - (strokeWidth / ((float) 2)));
        path.arcTo(new RectF(
                        strokeWidth / ((float) 2),
                        strokeWidth / ((float) 2),
                        cornerRadius * 2 + strokeWidth / ((float) 2),
                        getMeasuredHeight() - strokeWidth / ((float) 2)),
                90,
                180);
        path.lineTo(child.getMeasuredWidth() + strokeWidth, strokeWidth);
        path.close();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isSelectedBG ? selectedColor : unselectedColor);
        canvas.drawPath(path, paint);
    }

    /**
     * Mirror of drawFirstTab for the rightmost tab. It starts at the tab's left x (group width
     * minus tab width) on the top edge and runs right to the corner. The arc starts at the top
     * (-90 degrees) and sweeps 180 degrees down the right side, and the line runs back to the
     * tab's left x at the bottom.
     */
    public final void drawLastTab(Canvas canvas, int position, boolean isSelectedBG) {
        View child = getChildAt(position);
        if (child == null) {
            return;
        }

        Path path = new Path();
        path.reset();
        path.moveTo(getMeasuredWidth() - child.getMeasuredWidth(), strokeWidth / ((float) 2));
        path.lineTo(getMeasuredWidth() - cornerRadius - (strokeWidth / ((float) 2)), strokeWidth / ((float) 2));
        path.arcTo(new RectF(
                getMeasuredWidth() - (cornerRadius * 2) - strokeWidth / ((float) 2),
                strokeWidth / ((float) 2),
                getMeasuredWidth() - (strokeWidth / ((float) 2)),
                getMeasuredHeight() - (strokeWidth / ((float) 2))), -90, 180);
        path.lineTo(getMeasuredWidth() - child.getMeasuredWidth(), getMeasuredHeight() - strokeWidth / ((float) 2));
        path.close();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isSelectedBG ? selectedColor : unselectedColor);
        canvas.drawPath(path, paint);
    }

    /**
     * A plain rectangle spanning the tab horizontally and inset vertically by a full stroke width,
     * so it lies inside the top and bottom border.
     */
    public final void drawMiddleTab(Canvas canvas, int position, boolean isSelectedBG) {
        View child = getChildAt(position);
        if (child == null) {
            return;
        }

        RectF rect = new RectF(child.getLeft(), strokeWidth, child.getRight(), child.getBottom() - strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(isSelectedBG ? selectedColor : unselectedColor);
        canvas.drawRect(rect, paint);
    }

    @Override
    public final void addView(View child, int index) {
        configureTab(child);
        super.addView(child, index);
    }

    @Override
    public final void addView(View child, int width, int height) {
        // The params given here are replaced by configureTab with width 0 and MATCH_PARENT height,
        // so the width and height arguments have no lasting effect.
        child.setLayoutParams(new LayoutParams(width, height));
        configureTab(child);
        super.addView(child, width, height);
    }

    @Override
    public final void addView(View child, int index, ViewGroup.LayoutParams params) {
        child.setLayoutParams(params);
        configureTab(child);
        super.addView(child, index, params);
    }

    @Override
    public final void addView(View child, ViewGroup.LayoutParams params) {
        child.setLayoutParams(params);
        configureTab(child);
        super.addView(child, params);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Colours are applied here rather than in the constructor, because tabs inflated from XML
        // are added after construction.
        updateTextColors();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Every tab is drawn with the same shape rules; only the colour flag differs between the
        // selected tab and the rest. With a single tab, index 0 is both first and last and takes
        // the left-rounded shape.
        int childCount = getChildCount();

        if (childCount != 0) {
            // Draw background for children
            for (int i = 0; i < childCount; i++) {
                if (selectedPosition == i) {
                    int position = selectedPosition;
                    if (position == 0) {
                        drawFirstTab(canvas, selectedPosition, true);
                    } else if (position == childCount - 1) {
                        drawLastTab(canvas, selectedPosition, true);
                    } else {
                        drawMiddleTab(canvas, selectedPosition, true);
                    }
                } else {
                    int position = i;
                    if (position == 0) {
                        drawFirstTab(canvas, i, false);
                    } else if (position == childCount - 1) {
                        drawLastTab(canvas, i, false);
                    } else {
                        drawMiddleTab(canvas, i, false);
                    }
                }
            }
        }

        // Draw children
        super.onDraw(canvas);
    }

    @Override
    public final void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
        // Drawn as foreground so the border lies over the tab fills and the text.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(selectedColor);
        RectF rect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Insetting by half the stroke keeps the whole stroke inside the bounds: a 2px stroke on a
        // 300x40 group uses rect (1,1,299,39).
        rect.inset(strokeWidth * 1f / 2, strokeWidth * 1f / 2);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }

    @Override
    public final void onClick(View v) {
        if (selectionEnabled) {
            int newPosition = indexOfChild(v);
            setCurrentPosition(newPosition);
        }
    }

    /**
     * Returns early when the position is unchanged, so the listener sees only real changes.
     */
    public void setCurrentPosition(int position) {
        if (selectedPosition == position) {
            return;
        }

        selectedPosition = position;
        invalidate();
        updateTextColors();

        if (tabSelectListener != null) {
            int newPosition = selectedPosition;
            getChildAt(newPosition);
            // The listener must be a ListItemCallbacks, or the cast throws; its owner fragment is
            // driven directly.
            PhotoFragment fragment = ((ListItemCallbacks) tabSelectListener).owner;
            int oldMode = fragment.tabIndex;
            // The first tab shows the primary list, any other tab the secondary one
            if (newPosition == 0) {
                fragment.tabIndex = 0;
                fragment.binding.recyclerView.setVisibility(View.VISIBLE);
                fragment.binding.recyclerView2.setVisibility(View.GONE);
            } else {
                fragment.tabIndex = 1;
                fragment.binding.recyclerView.setVisibility(View.GONE);
                fragment.binding.recyclerView2.setVisibility(View.VISIBLE);
            }
            // The select action is reset only when the fragment's tab index actually changes, so
            // the menu state from one list is not carried to the other.
            if (oldMode != fragment.tabIndex) {
                Menu menu = fragment.menu;
                if (menu != null && menu.findItem(R.id.action_select) != null) {
                    fragment.menu.findItem(R.id.action_select).setChecked(false);
                    fragment.menu.findItem(R.id.action_select).setIcon(R.drawable.ic_menu_unselected);
                }
            }
        }
    }

    /**
     * Selects by performing a click on the child, so it goes through onClick and obeys
     * selectionEnabled; an out-of-range position does nothing.
     */
    public void setSelected(int position) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            if (position == i) {
                (getChildAt(i)).performClick();
            }
        }
    }

    public void setSelectionEnabled(boolean enabled) {
        selectionEnabled = enabled;
    }

    /**
     * Resets every tab to the unselected text colour first, then recolours only the selected one,
     * so a former selection never keeps the highlight.
     */
    public final void updateTextColors() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((TextView) getChildAt(i)).setTextColor(unselectedTextColor);
        }

        ((TextView) getChildAt(selectedPosition)).setTextColor(selectedTextColor);
    }

    public void setTabSelectListener(OnItemClickListener tabSelectEventListener) {
        tabSelectListener = tabSelectEventListener;
    }
}

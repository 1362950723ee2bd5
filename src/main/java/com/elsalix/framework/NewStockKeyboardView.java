/*
 * On-screen keyboard for typing stock codes, inflated from one layout holding a numeric pad and a
 * letter pad, of which only one is visible at a time. Every leaf view under both pads gets this
 * view as its click listener. onClick then switches pads, hides the keyboard, edits the attached
 * EditText, notifies the KeyboardHideListener, or appends the key's tag. show and hide slide and
 * fade the view over 150 ms. A small popup window and a list of touch-tracked letter keys support
 * per-key touch handling, attached only when inputEnabled is true during binding.
 */
package com.elsalix.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewStockKeyboardView extends LinearLayout implements View.OnClickListener {

    private ViewGroup placeholder;
    private ViewGroup numKeyboardGroup;
    private ViewGroup abcKeyboardGroup;
    private EditText editText;
    private Context context;
    /**
     * Read only by bindKeys during construction. While it is false, no touch listeners are
     * attached, keyTextViews stays empty and findKeyAt returns null.
     */
    private boolean inputEnabled = false;
    private TextView popupText;
    private ImageView popupImage;
    PopupWindow popupWindow;
    private KeyboardHideListener keyboardListener;
    /**
     * Tagged letter-pad keys in layout order; findKeyAt hit-tests against these.
     */
    private List keyTextViews;

    public NewStockKeyboardView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initViews(context);
    }

    public NewStockKeyboardView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr);
        initViews(context);
    }

    /**
     * Inflating with attachToRoot true returns this view itself, so placeholder is this, and both
     * pads are found among its descendants.
     */
    private void initViews(Context context) {
        keyTextViews = new ArrayList();
        LayoutInflater natvieInflater = LayoutInflater.from(context);
        placeholder = (ViewGroup) natvieInflater.inflate(R.layout.new_keyboard, this, true);
        numKeyboardGroup = (ViewGroup) placeholder.findViewById(R.id.new_keyboard_num);
        abcKeyboardGroup = (ViewGroup) placeholder.findViewById(R.id.new_keyboard_abc);
        bindKeys(numKeyboardGroup, false);
        bindKeys(abcKeyboardGroup, true);
        View localView = natvieInflater.inflate(R.layout.abc_keyboard_popkey, null);
        popupText = (TextView) localView.findViewById(R.id.pop_text);
        popupImage = (ImageView) localView.findViewById(R.id.pop_text_image);
        // The popup is created at 20 by 20 pixels and is not focusable, so showing it does not
        // take focus from the EditText. It is informed of touches outside its window.
        popupWindow = new PopupWindow(localView, 20, 20);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
    }

    public static void resetTouchState() {
    }

    /**
     * Walks the tree depth first, recursing into nested groups, so keys can sit inside row layouts
     * at any depth. Every leaf, including non-button views, gets this view as click listener;
     * non-Button leaves only reach the logging branch of onClick.
     */
    private void bindKeys(ViewGroup group, boolean enableTouchEvent) {
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = group.getChildAt(i);
            if ((view instanceof ViewGroup)) {
                bindKeys((ViewGroup) view, enableTouchEvent);
            } else {
                //为键盘按钮添加Touch监听器
                if (enableTouchEvent && view.getTag() != null && inputEnabled) {
                    keyTextViews.add(view);
                    view.setOnTouchListener(new KeyboardTouchListener(this));
                }
                if (enableTouchEvent && view.getTag() == null && inputEnabled) {
                    view.setOnTouchListener(new PopupDismissTouchListener(this));
                }

                //为按钮添加Click监听器
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Returns the first tracked key whose on-screen rectangle strictly contains the screen point,
     * or null; points exactly on an edge match nothing. E.g. a key at (100, 800) of size 60 by 80
     * matches x in (100, 160) and y in (800, 880). Coordinates must be in screen space, like
     * MotionEvent raw coordinates.
     */
    public final View findKeyAt(float x, float y) {
        if (keyTextViews != null) {
            for (Iterator it = keyTextViews.iterator(); it.hasNext(); ) {
                View view = (View) it.next();
                int[] keypadPosition = new int[2];
                view.getLocationOnScreen(keypadPosition);
                if (x > keypadPosition[0] && x < keypadPosition[0] + view.getWidth()
                        && y > keypadPosition[1] && y < keypadPosition[1] + view.getHeight()) {
                    popupWindow.isShowing();
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * A non-null EditText also gets its touch listener replaced by a KeyboardShowTouchListener
     * bound to this keyboard. Passing null only clears the reference.
     */
    public final void setEditText(EditText editText) {
        this.editText = editText;
        if (this.editText != null)
            editText.setOnTouchListener(new KeyboardShowTouchListener(this));
    }

    public final void setKeyboardListener(KeyboardHideListener listener) {
        this.keyboardListener = listener;
    }

    /**
     * isShown also requires every ancestor to be visible, so this does nothing while a parent is
     * hidden. The slide starts one view height below its final place. Before the first layout
     * getHeight is 0, and only the fade is seen.
     */
    public final void show() {
        if (!isShown()) {
            setVisibility(View.VISIBLE);

            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    0.0f,
                    0.0f,
                    getHeight(),
                    0.0f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);

            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(150);//ms
            startAnimation(animationSet);
        }
    }

    /**
     * Visibility is not changed here. The view stays VISIBLE unless the HideAnimationListener
     * given this view changes it when the animation ends.
     */
    public final void hide() {
        if (isShown()) {
            AnimationSet animationSet = new AnimationSet(true);
            TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, getHeight());
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);

            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(150);//ms
            animationSet.setAnimationListener(new HideAnimationListener(this));

            startAnimation(animationSet);
        }
    }

    @Override
    public void onClick(View view) {

        // Only Button keys are handled; any other leaf bound in bindKeys falls to the logging
        // branch.
        if (view instanceof Button) {
            switch (view.getId()) {
                case R.id.num_abc:
                    numKeyboardGroup.setVisibility(View.GONE);
                    abcKeyboardGroup.setVisibility(View.VISIBLE);
                    break;
                case R.id.num_gone:
                    hide();
                    break;
                // num_del clears the whole field, whereas num_back removes only the one character
                // before the selection end.
                case R.id.num_del:
                    if (editText != null && editText.getText().toString().length() > 0)
                        editText.setText(null);
                    break;
                case R.id.num_back:
                    if (editText != null && editText.getText().toString().length() > 0) {
                        // Deletes before the cursor, not at the end of the text. With "600519" and
                        // the cursor after "600", end is 3, and the "0" at index 2 is removed.
                        int end = editText.getSelectionEnd();
                        if (end > 0) {
                            editText.getText().delete(end - 1, end);
                        }
                    }
                    break;
                case R.id.space_btn:
                    if (editText != null)
                        editText.append(" ");
                    break;
                case R.id.num_keyboard_btn:
                    numKeyboardGroup.setVisibility(View.VISIBLE);
                    abcKeyboardGroup.setVisibility(View.GONE);
                    break;
                // The search key only notifies the listener; any hiding is left to onHide.
                case R.id.num_search:
                    if (keyboardListener != null)
                        keyboardListener.onHide();
                    break;
                default:
                    // Default keys insert their tag, not their label, and a null or empty tag
                    // inserts nothing. append always adds at the end, whatever the cursor
                    // position.
                    if (view.getTag() != null && !"".equals("" + view.getTag()) && editText != null) {
                        editText.append(((Button) view).getTag().toString());
                    }
            }

            //abc、search、123
            String buttonTitle = ((Button) view).getText().toString();
            if (buttonTitle.equals("abc")) {
                numKeyboardGroup.setVisibility(View.GONE);
                abcKeyboardGroup.setVisibility(View.VISIBLE);
            } else if (buttonTitle.equals("search")) {
                if (keyboardListener != null)
                    keyboardListener.onHide();
            } else if (buttonTitle.equals("123")) {
                numKeyboardGroup.setVisibility(View.VISIBLE);
                abcKeyboardGroup.setVisibility(View.GONE);
            }

        } else {
            com.welmefen.log.Logger.log("onClick():永远不会执行到这里。");
        }
    }

    /**
     * Consuming every touch stops presses on the gaps between keys from reaching views underneath
     * the keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}

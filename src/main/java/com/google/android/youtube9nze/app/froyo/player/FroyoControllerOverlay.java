/*
 * Draws and drives a control layer over the video. It shows a bottom time bar with buffer and
 * position fills, a draggable knob, time labels, HQ and CC buttons in the top-right corner, and
 * one centre view chosen by playback state: pause icon, replay button, spinner or error text. The
 * player drives it through the show methods, setTimes and setters. It reports taps, swipes, scrub
 * seeks and button clicks back through the BrandingListener. A 2.5-second timer, armed only while
 * playing and not live, starts a fade-out whose end calls hideAll. A touch or key then brings the
 * controls back.
 */
package com.google.android.youtube9nze.app.froyo.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.youtube9nze.R;
import com.google.android.youtube9nze.core.Analytics;
import com.google.android.youtube9nze.core.player.BrandingListener;
import com.google.android.youtube9nze.core.player.ControllerOverlay;
import com.google.android.youtube9nze.core.utils.Preconditions;

import java.util.Formatter;
import java.util.Locale;

public final class FroyoControllerOverlay extends RelativeLayout implements android.view.View.OnClickListener,
        Animation.AnimationListener, ControllerOverlay {
    private static final int TIMEBAR_COLOR = 0xff5b5b5b;
    private static final int BUFFER_COLOR = 0xff875e5e;
    private static final int TIME_TXT_COLOR = Color.WHITE;
    private static final int ERROR_TXT_COLOR = Color.WHITE;
    /**
     * Pixels added below the measured time-text bounds; the sum is the height of the bottom bar.
     */
    private static final int TIME_TXT_MARGIN = 4;
    private final Analytics analytics;

    private BrandingListener listener;
    private View visibleChild;
    private final ImageView replayButton;
    private final ImageView pauseButton;
    private final TextView errorText;
    private final ProgressBar loadingSpinner;
    /**
     * Package-visible so HideControlsRunnable can start it; this overlay is its listener and hides
     * everything when it ends.
     */
    final Animation fadeOutAnimation;
    private final Handler handler;
    private final Runnable hideControls;
    private final ImageButton hqButton;
    private final ImageButton ccButton;
    private final ImageButton fullscreenButton;
    /**
     * Set in the constructor. While true, two quick touch-downs flip the fullscreen button and
     * notify the listener.
     */
    private boolean doubleTapEnabled;
    /**
     * True from a touch-down on the knob until the next ACTION_UP. While set, updateBounds leaves
     * knobX to the finger.
     */
    private boolean scrubbing;
    private boolean isAd;
    private boolean controlsVisible;
    private boolean live;
    /**
     * Whether the CC button may appear. showCcButton and hideCcButton set it, and updateButtons
     * can still hide the button for other reasons.
     */
    private boolean ccVisible;
    /**
     * Set by hideAll and cleared by showControls. While set, draw paints nothing, and the next
     * touch or key only restores the controls.
     */
    private boolean hidden;

    private State state;
    /**
     * bottomBar is the full-width strip. progressBounds is the track inside it. bufferBounds and
     * positionBounds share the track's left edge and are cut to the buffered and played fractions.
     */
    private final Rect bottomBar;
    private final Rect progressBounds;
    private final Rect bufferBounds;
    private final Rect positionBounds;
    private final Paint barPaint;
    private final Paint bufferPaint;
    private final Paint scrubPaint;
    private final Bitmap knobBitmap;
    /**
     * Left edge of the knob bitmap. Outside a drag it is positionBounds.right minus half the knob
     * width, so the knob is centred on the played end.
     */
    private int knobX;
    private int knobY;

    private final Rect timeBounds;
    private final Paint timePaint;
    /**
     * Backing buffer of timeFormatter, emptied in formatTime before each label so labels do not
     * pile up.
     */
    private final StringBuilder timeBuilder;
    private final Formatter timeFormatter;

    /**
     * Position and duration are in milliseconds, since formatTime divides by 1000; bufferPercent
     * runs 0 to 100.
     */
    private int duration;
    private int position;
    private int bufferPercent;

    /**
     * Distance from the knob's left edge to the finger at touch-down, so the knob does not jump
     * under the finger when a drag starts.
     */
    private int dragOffset;
    private int downX;
    private int downY;

    /**
     * Time of the last touch-down that began a tap pair; reset to zero after a double tap.
     */
    private long lastTapTime;

    private static enum State {
        PLAYING, PAUSED, ENDED, ERROR, LOADING
    }

    public FroyoControllerOverlay(Context context, Analytics analytics) {
        super(context);
        this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");

        state = State.LOADING;

        bottomBar = new Rect();
        progressBounds = new Rect();
        bufferBounds = new Rect();
        positionBounds = new Rect();
        barPaint = new Paint();
        barPaint.setColor(TIMEBAR_COLOR);

        bufferPaint = new Paint();
        bufferPaint.setColor(BUFFER_COLOR);
        scrubPaint = new Paint();

        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setColor(TIME_TXT_COLOR);
        timePaint.setTypeface(Typeface.DEFAULT_BOLD);
        timePaint.setTextSize(20);
        timePaint.setTextAlign(Paint.Align.CENTER);
        timeBounds = new Rect();
        timeBuilder = new StringBuilder();
        timeFormatter = new Formatter(timeBuilder, Locale.getDefault());

        // Its width and height drive the knob hit test, the drag clamp, knobToPosition and knobY.
        knobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scrubber_knob);

        // One shared params object; onLayout places every child itself, so the params only ask for
        // wrap-content sizes.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        hqButton = (ImageButton) inflater.inflate(R.layout.player_button, this, false);
        hqButton.setImageResource(R.drawable.player_hq);
        hqButton.setOnClickListener(this);
        addView(hqButton, params);

        ccButton = (ImageButton) inflater.inflate(R.layout.player_button, this, false);
        ccButton.setImageResource(R.drawable.player_cc);
        ccButton.setOnClickListener(this);
        ccButton.setVisibility(GONE);
        addView(ccButton, params);

        fullscreenButton = (ImageButton) inflater.inflate(R.layout.player_button, this, false);
        fullscreenButton.setOnClickListener(this);
        doubleTapEnabled = true;
        addView(fullscreenButton, params);

        errorText = new TextView(context);
        errorText.setGravity(Gravity.CENTER);
        errorText.setBackgroundColor(0xcc000000);
        errorText.setTextColor(ERROR_TXT_COLOR);
        errorText.setPadding(10, 15, 10, 15);
        addView(errorText, params);

        loadingSpinner = new ProgressBar(context);
        loadingSpinner.setIndeterminate(true);
        addView(loadingSpinner, params);

        replayButton = new ImageView(context);
        replayButton.setImageResource(R.drawable.player_replay);
        replayButton.setFocusable(true);
        replayButton.setClickable(true);
        replayButton.setOnClickListener(this);
        addView(replayButton, params);

        pauseButton = new ImageView(context);
        pauseButton.setImageResource(R.drawable.ic_vidcontrol_pause);
        addView(pauseButton, params);

        handler = new Handler();
        hideControls = new HideControlsRunnable(this);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.player_out);
        fadeOutAnimation.setAnimationListener(this);

        // Without this the layout may skip draw, and the time bar, knob and labels painted there
        // would never appear.
        setWillNotDraw(false);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // Starts hidden, so nothing is painted until a touch, key, setLive or a centre view brings
        // the controls back.
        hideAll();
    }

    @Override
    public void setListener(BrandingListener listener) {
        this.listener = listener;
    }

    @Override
    public View asView() {
        return this;
    }

    // -------------------------------------------
    // Implementation
    // -------------------------------------------

    @Override
    public void showPlaying() {
        state = State.PLAYING;
        updateButtons();
        // No centre view while playing. Because state is already PLAYING, showChild's
        // scheduleAutoHide arms the 2.5-second hide.
        showChild(null);
    }

    @Override
    public void showPaused() {
        state = State.PAUSED;
        updateButtons();
        showChild(pauseButton);
    }

    @Override
    public void showEnded() {
        state = State.ENDED;
        updateButtons();
        showChild(replayButton);
    }

    @Override
    public void showStopped() {
        // A stopped video looks like an ended one: replay button, no HQ or CC buttons.
        showEnded();
    }

    @Override
    public void showLoading() {
        state = State.LOADING;
        updateButtons();
        showChild(loadingSpinner);
    }

    @Override
    public void showError(String message, boolean allowRetry) {
        state = State.ERROR;
        updateButtons();
        // With retry, the text is the message, a blank line, then the tap-to-retry string.
        errorText.setText(message + (allowRetry ? "\n\n" + getContext().getString(R.string.tap_to_retry) : ""));
        // Without retry the listener is removed, so tapping the text never reaches onRetry.
        errorText.setOnClickListener(allowRetry ? this : null);
        showChild(errorText);
    }

    @Override
    public void showError(int resId, boolean allowRetry) {
        showError(getContext().getString(resId), allowRetry);
    }

    @Override
    public void showError(int resId) {
        showError(resId, false);
    }

    @Override
    public void setControlsVisible(boolean visible) {
        // Gates only the HQ button; the CC button follows ccVisible instead.
        controlsVisible = visible;
        updateButtons();
    }

    @Override
    public void setHqSelected(boolean selected) {
        hqButton.setSelected(selected);
    }

    @Override
    public void setHdMode(boolean hd) {
        hqButton.setImageResource(hd ? R.drawable.player_hd : R.drawable.player_hq);
    }

    @Override
    public void setSeekEnabled(boolean enabled) {
        // no-op
    }

    @Override
    public void setCcEnabled(boolean enabled) {
        // no-op
    }

    @Override
    public void setFullscreenSelected(boolean selected) {
        fullscreenButton.setSelected(selected);
    }

    @Override
    public void setPortrait(boolean portrait) {
        // The overlay lays out the same way in both orientations.
    }

    @Override
    public void setHasNext(boolean hasNext) {
        // Swipes are always taken; the director checks the playlist.
    }

    @Override
    public void setHasPrevious(boolean hasPrevious) {
        // Swipes are always taken; the director checks the playlist.
    }

    @Override
    public void reset() {
        // Zeroing duration makes updateBounds collapse both fills and the knob to the track's left
        // edge.
        position = 0;
        duration = 0;
        bufferPercent = 0;
        updateBounds();
        invalidate();
    }

    @Override
    public void setTimes(int position, int duration, int bufferPercent) {
        this.position = position;
        this.duration = duration;
        this.bufferPercent = bufferPercent;
        updateBounds();
        invalidate();
    }

    @Override
    public void setStyle(Style style) {
        scrubPaint.setColor(style.progressColor);
        // An ad style drops the buffer fill, knob and scrubbing, and hides the HQ and CC buttons.
        isAd = (style == Style.AD);
    }

    @Override
    public void setLive(boolean live) {
        this.live = live;
        // Shows the controls at once. scheduleAutoHide never arms for live video, so the controls
        // stay until hideAll is called.
        showControls();
    }

    @Override
    public void hideAll() {
        showChild(null);
        hqButton.setVisibility(INVISIBLE);
        ccButton.setVisibility(INVISIBLE);
        hidden = true;

        // Focusable only while hidden so key presses reach onKeyDown and restore the controls;
        // showControls turns focus back off.
        setFocusable(true);
        requestFocus();
        invalidate();

        if (listener != null) {
            listener.onControlsHidden();
        }
    }

    /**
     * Exactly one of the four centre views is visible at a time; null shows none. Each change
     * restarts the auto-hide timer, and a centre view brings hidden controls back.
     */
    private void showChild(View child) {
        visibleChild = child;
        if (child != null && hidden) {
            showControls();
        }
        errorText.setVisibility(visibleChild == errorText ? VISIBLE : INVISIBLE);
        replayButton.setVisibility(visibleChild == replayButton ? VISIBLE : INVISIBLE);
        pauseButton.setVisibility(visibleChild == pauseButton ? VISIBLE : INVISIBLE);
        loadingSpinner.setVisibility(visibleChild == loadingSpinner ? VISIBLE : INVISIBLE);
        scheduleAutoHide();
    }

    /**
     * Clears hidden, refreshes the buttons, repaints and tells the listener, then rearms the timer
     * so revealed controls fade again during playback.
     */
    private void showControls() {
        hidden = false;
        updateButtons();
        setFocusable(false);
        invalidate();

        if (listener != null) {
            listener.onControlsShown();
        }
        scheduleAutoHide();
    }

    private void scheduleAutoHide() {
        // Cancelling first keeps at most one pending hide, so each change restarts the full 2.5
        // seconds.
        cancelAutoHide();
        // Paused, loading, ended and error states, and live video, keep the controls up.
        if (state == State.PLAYING && !live) {
            handler.postDelayed(hideControls, 2500);
        }
    }

    private void cancelAutoHide() {
        handler.removeCallbacks(hideControls);
        // Also detaches any fade-out already started on this view, so activity during the fade
        // stops it.
        setAnimation(null);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // no-op
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // no-op
    }

    /**
     * The fade only animates the view; hideAll at its end sets hidden, which stops drawing, and
     * notifies the listener.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Fade out animation.
        hideAll();
    }

    // -------------------------------------------
    // Event handling
    // -------------------------------------------

    @Override
    public void onClick(View view) {
        // Without a listener, button clicks are ignored.
        if (listener == null) {
            return;
        }
        if (view == replayButton) {
            listener.onReplay();
        } else if (view == errorText) {
            listener.onRetry();
        } else if (view == hqButton) {
            listener.onHqClicked();
        } else if (view == ccButton) {
            listener.onCcClicked();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key while hidden restores the controls, and the key is still passed on to the
        // superclass.
        if (hidden) {
            showControls();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Down coordinates are kept for the whole gesture so ACTION_UP can measure a swipe from
        // them.
        downX = event.getAction() == MotionEvent.ACTION_DOWN ? x : downX;
        downY = event.getAction() == MotionEvent.ACTION_DOWN ? y : downY;

        // The touch that reveals hidden controls is consumed without tap, scrub or swipe handling.
        if (hidden) {
            showControls();
            return true;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            // No hiding while a finger is down; ACTION_UP rearms the timer.
            cancelAutoHide();
            long now = System.currentTimeMillis();
            // Downs less than 250 ms apart form a double tap. For example, downs at 1000 and 1200
            // ms toggle fullscreen and zero lastTapTime, so a third down at 1300 ms starts a new
            // pair.
            if (now - lastTapTime < 250 && listener != null) {
                lastTapTime = 0;
                if (doubleTapEnabled) {
                    boolean newFullscreenState = !fullscreenButton.isSelected();
                    fullscreenButton.setSelected(newFullscreenState);
                    this.listener.onFullscreenToggled(newFullscreenState);
                }
            } else {
                lastTapTime = now;
            }
            if (!isAd && !live) {
                // Strict bounds on the knob bitmap's rectangle; scrubbing is never possible during
                // ads or live video.
                boolean hitScrubber = knobX < x && x < knobX + knobBitmap.getWidth() && knobY < y
                        && y < knobY + knobBitmap.getHeight();
                if (hitScrubber) {
                    scrubbing = true;
                    dragOffset = x - knobX;
                    listener.onScrubStart();
                }
            }
            // A down that starts a scrub is not also reported as a plain touch. Neither is a down
            // while loading, ended or in error.
            if (!scrubbing && (state == State.PLAYING || state == State.PAUSED)) {
                listener.onTouchDown();
            }
        }
            break;
        case MotionEvent.ACTION_UP:
            if (scrubbing) {
                // Seeks once, on release, to where the knob was left.
                listener.onSeekTo(knobToPosition());
                scrubbing = false;
            } else {
                int deltaX = downX - x;
                int deltaY = downY - y;
                // Horizontal travel must beat vertical by more than 75 px. For example, down at
                // x=300 and up at x=100 with 20 px of vertical travel gives 200 > 95, a leftward
                // swipe and onNext. A negative deltaX means rightward and onPrevious.
                if (listener != null && Math.abs(deltaX) > Math.abs(deltaY) + 75) {
                    if (deltaX > 0) {
                        if (!live) {
                            // Live video keeps its controls on screen. reset then clears the old
                            // times before the listener switches videos.
                            hideAll();
                        }
                        reset();
                        listener.onNext();
                    } else {
                        if (!live) {
                            hideAll();
                        }
                        reset();
                        listener.onPrevious();
                    }
                }
            }
            // Rearmed after every release, including after a scrub or swipe.
            scheduleAutoHide();
            break;
        case MotionEvent.ACTION_MOVE:
            if (scrubbing) {
                knobX = x - dragOffset;
                int half = knobBitmap.getWidth() / 2;
                // Keeps the knob centre on the track. With a track from 100 to 500 and a 20 px
                // knob, knobX stays between 90 and 490.
                knobX = Math.min(progressBounds.right - half, Math.max(progressBounds.left - half, knobX));
                // Updating position during the drag makes the time label follow the finger before
                // any seek happens.
                position = knobToPosition();
                invalidate();
            }
            break;
        }
        return true;
    }

    /**
     * Maps the knob centre's place along the track to milliseconds. With track left 100, width
     * 400, a 20 px knob, knobX 290 and duration 60000, the centre is at 300, halfway, giving
     * 30000. The long cast keeps offset times duration from overflowing int.
     */
    private int knobToPosition() {
        return (int) (((long) (knobX + knobBitmap.getWidth() / 2 - progressBounds.left) * duration) / progressBounds
                .width());
    }

    // -------------------------------------------
    // Drawing
    // -------------------------------------------

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Measures every child so onLayout can read measured sizes for the centre views and
        // buttons.
        measureChildren(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // All four centre views share the middle; showChild keeps at most one visible.
        layoutCentered(pauseButton, left, top, right, bottom);
        layoutCentered(loadingSpinner, left, top, right, bottom);
        layoutCentered(errorText, left, top, right, bottom);
        layoutCentered(replayButton, left, top, right, bottom);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Live video gets a thin bar one thirty-sixth of the view height, 18 px on a 648 px view,
        // and the whole bar is track because no labels are drawn.
        if (live) {
            bottomBar.set(0, height - (height / 36), width, height);
            progressBounds.set(bottomBar);
        } else {
            // Otherwise the bar is as tall as the widest label, "0:00:00", plus the margin. The
            // track leaves a label-width gap at each end.
            timePaint.getTextBounds("0:00:00", 0, 7, timeBounds);
            timeBounds.bottom += TIME_TXT_MARGIN;
            bottomBar.set(0, height - timeBounds.height(), width, height);
            progressBounds.set(timeBounds.right, height - timeBounds.height(), width - timeBounds.right, height);
        }

        // The knob rests on the bottom edge of the bar.
        knobY = bottomBar.bottom - knobBitmap.getHeight();
        // The bar and track just changed, so the fills and knob are recomputed from them.
        updateBounds();

        int buttonWidth = hqButton.getMeasuredWidth();
        int buttonHeight = hqButton.getMeasuredHeight();
        // HQ button in the top-right corner, with the CC button directly below it.
        int buttonLeft = right - buttonWidth;
        int buttonBottom = top + buttonHeight;
        hqButton.layout(buttonLeft, top, right, buttonBottom);
        ccButton.layout(buttonLeft, buttonBottom, right, buttonBottom + buttonHeight);
    }

    private static void layoutCentered(View view, int left, int top, int right, int bottom) {
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // Uses only the box's width and height, since children are placed in this view's own
        // coordinates. A 50x50 child in a 600x400 box lands at 275,175.
        int childLeft = (right - left - width) / 2;
        int childTop = (bottom - top - height) / 2;
        view.layout(childLeft, childTop, childLeft + width, childTop + height);
    }

    private void updateBounds() {
        bufferBounds.set(progressBounds);
        positionBounds.set(progressBounds);
        // With no duration both fills stay empty, which also avoids dividing by zero.
        if (duration > 0) {
            // For example, with a 400 px track, bufferPercent 25 gives a 100 px buffer fill, and
            // position 15000 of 60000 gives a 100 px played fill. The long cast stops width times
            // position from overflowing.
            bufferBounds.right = bufferBounds.left + progressBounds.width() * bufferPercent / 100;
            positionBounds.right = (int) (positionBounds.left + (long) progressBounds.width() * position / duration);
        } else {
            bufferBounds.right = progressBounds.left;
            positionBounds.right = progressBounds.left;
        }
        // During a drag the knob follows the finger, not playback.
        if (!scrubbing) {
            knobX = positionBounds.right - knobBitmap.getWidth() / 2;
        }
    }

    private void updateButtons() {
        // No HQ or CC buttons for live video, ads, or the ended and error states.
        boolean showButtons = !live && !isAd && state != State.ENDED && state != State.ERROR;
        hqButton.setVisibility(showButtons && controlsVisible ? VISIBLE : INVISIBLE);
        ccButton.setVisibility(showButtons && ccVisible ? VISIBLE : INVISIBLE);
    }

    @Override
    public void draw(Canvas canvas) {
        // Skipping super.draw also hides every child view while hidden.
        if (hidden) {
            return;
        }
        super.draw(canvas);
        // Layers are painted in order, each over the last: bar, track, buffer, played fill, knob,
        // labels.
        canvas.drawRect(bottomBar, barPaint);
        canvas.drawRect(progressBounds, barPaint);
        if (!isAd) {
            canvas.drawRect(bufferBounds, bufferPaint);
        }
        canvas.drawRect(positionBounds, scrubPaint);
        if (!live) {
            if (!isAd) {
                canvas.drawBitmap(knobBitmap, knobX, knobY, null);
            }
            // Each label is centred in its label-width gap, 2 px above the bottom of the bar.
            canvas.drawText(formatTime(position), timeBounds.width() / 2, bottomBar.bottom - 2, timePaint);
            canvas.drawText(formatTime(duration), bottomBar.right - timeBounds.width() / 2, bottomBar.bottom - 2,
                    timePaint);
        }
    }

    private String formatTime(long time) {
        // For example, 3725000 ms is 3725 s, shown as 1:02:05; 65000 ms shows as 01:05, without an
        // hour field.
        int totalSeconds = (int) time / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The Formatter appends to the shared builder, so it is emptied before each format.
        timeBuilder.delete(0, timeBuilder.length());
        return hours > 0 ? timeFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : timeFormatter
                .format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    public void showCcButton() {
        // Only permits the button; updateButtons still hides it for live video, ads, ended and
        // error states.
        ccVisible = true;
        updateButtons();
    }

    @Override
    public void hideCcButton() {
        ccVisible = false;
        updateButtons();
    }

    @Override
    public void selectCc() {
        ccButton.setSelected(true);
    }

    @Override
    public void deselectCc() {
        ccButton.setSelected(false);
    }
}

/*
 * Base view for a +1 button that ties one Uri and one account to a PlusOneController and renders
 * what the controller reports. start records the activity and the Uri and reloads when the Uri is
 * new. A subclass then resolves the account and calls gotUsername, which creates or reuses a
 * controller, registers the Uri and account listeners and draws the view. A click sets
 * clickPending, and continueClick finishes it once both the opt-in status and the +1 data are
 * present: it toggles the +1 through the controller's writer for opted-in users and opens signup
 * otherwise. handleError turns failures into an authorization prompt, an anonymous fallback or a
 * status text.
 */
package com.google.android.plus1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public abstract class BasePlusOneButton extends LinearLayout {
    private Activity activity;
    /**
     * handleError sets this before asking for authorization and skips the prompt while it is true,
     * so one click can prompt at most once.
     */
    boolean authPrompted;
    boolean busy;
    AccountStatus optInStatus;
    PlusOneCallback callback;
    private PlusOneController controller;
    /**
     * When this or optInFailed is set, continueClick refetches through registerListeners instead
     * of waiting for data that will not come.
     */
    boolean plusOneFailed;
    boolean optInFailed;

    /**
     * Registered with the controller only when username is non-null (see registerListeners).
     */
    private final PlusOneCallback accountListener = new AccountStatusCallback(this);

    /**
     * Installed by updateView as the click listener while a status text is shown.
     */
    private final View.OnClickListener statusClickListener = new ReloadClickListener(this);

    /**
     * True between a click and its completion in continueClick; cleared when the click finishes,
     * or when it is voided by an error or a missing account.
     */
    boolean clickPending;

    /**
     * Passed to loadPlusOnes for this button's Uri and removed again by resetController.
     */
    private final PlusOneCallback uriListener = new PlusOneDataCallback(this);
    /**
     * Each listener in this set is removed from the controller by resetController.
     */
    private final Set updateListeners = new HashSet();
    private final View.OnClickListener clickListener = new PlusOneClickListener(this);
    /**
     * Set just before continueClick hands the toggled value to the controller's writer.
     */
    boolean writePending;
    PlusOneData plusOne;
    String statusText;
    private Uri uri;
    private String username;

    protected abstract PlusOneController createController(String accountName);

    protected abstract void disable();

    protected abstract String getAccountName();

    protected abstract CharSequence getLabel(PlusOneData plusOneData);

    protected abstract String getStatusText();

    protected abstract void onUriChanged();

    protected abstract void setButtonText(CharSequence text);

    protected abstract void showChecked();

    protected abstract void showEmpty();

    protected abstract void showPending();

    protected abstract void showUnchecked();

    protected abstract Class getSignupActivity();

    public BasePlusOneButton(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Preconditions throws NullPointerException for a null activity or Uri. Passing the same Uri
     * again only updates the activity and does not reload.
     */
    public final void start(Activity context, Uri uri) {
        Preconditions.checkNotNull(context, "activity cannot be null");
        Preconditions.checkNotNull(uri, "uri cannot be null");
        activity = context;
        if (!uri.equals(this.uri)) {
            PlusOneLog.debug("PlusOneButton received a new URI: " + uri);
            this.uri = uri;
            reload();
        }
    }

    /**
     * Does nothing until start has set a Uri. It drops the controller completely, so the next
     * gotUsername builds a new one, and then lets the subclass react.
     */
    final void reload() {
        if (this.uri != null) {
            resetController(true);
            onUriChanged();
        }
    }

    /**
     * A null user means anonymous access. A click still pending is voided because finishing it can
     * require createIntent, which rejects a null account name.
     */
    protected final void gotUsername(String user) {
        Preconditions.checkNotNull(uri, "gotUsername should not be called without calling start.");
        if (user == null) {
            if (clickPending) {
                clickPending = false;
                PlusOneLog.debug("User NOT authenticated, click voided. Resetting +1 controller.");
            } else {
                PlusOneLog.debug("User NOT authenticated. Resetting +1 controller.");
            }
        } else {
            PlusOneLog.debug("User authenticated. Setting up +1 controller.");
        }
        setAccount(user);
    }

    /**
     * If a controller is already live for the same account, the loaded data is kept and only a
     * pending click is retried. Otherwise the old controller is reset first, so its listeners stop
     * calling into this button.
     */
    private void setAccount(String accountName) {
        if (controller != null && Objects.equal(username, accountName)) {
            PlusOneLog.debug("Reusing current controller.");
            continueClick();
            return;
        }
        resetController(true);
        this.username = accountName;
        this.controller = createController(accountName);
        // If no controller can be built for a named account, it retries once as anonymous. If the
        // anonymous attempt also fails, the recursion stops with no controller and the view is not
        // redrawn.
        if (controller == null) {
            if (accountName == null) {
                PlusOneLog.error("can't get an anonymous controller, this button is dead.", null);
            } else {
                PlusOneLog.error("can't get controller for user, revert to anonymous.", null);
                gotUsername(null);
            }
        } else {
            registerListeners();
            updateView();
        }
    }

    private void registerListeners() {
        // Asks for the +1 data of exactly this Uri; the answer comes back through uriListener.
        controller.loadPlusOnes(Sets.newHashSet(new Uri[]{uri}), uriListener);
        if (username != null) {
            controller.addAccountListener(accountListener);
        }
    }

    /**
     * fully=false keeps the controller but detaches the listeners and clears every cached status,
     * so registerListeners can refetch from it. fully=true also forgets the controller. The
     * username is kept in both cases.
     */
    private void resetController(boolean fully) {
        if (controller != null) {
            PlusOneLog.debug("Resetting Controller.");
            controller.removeUriListener(uriListener);
            controller.removeAccountListener(accountListener);
            for (PlusOneCallback listener : (Set<PlusOneCallback>) updateListeners) {
                controller.removeUpdateListener(listener);
            }
            optInStatus = null;
            optInFailed = false;
            statusText = null;
            plusOne = null;
            plusOneFailed = false;
        }
        if (fully) {
            this.controller = null;
        }
    }

    /**
     * statusText takes priority over data. An error text gets the pending style and
     * statusClickListener; with no data yet, the button is empty and has no click listener.
     */
    final void updateView() {
        if (statusText != null) {
            showPending();
            setButtonText(statusText);
            setOnClickListener(statusClickListener);
        } else if (plusOne == null) {
            showEmpty();
            setButtonText(null);
            setOnClickListener(null);
        } else {
            if (plusOne.plusOne.booleanValue()) {
                showChecked();
            } else {
                showUnchecked();
            }
            setButtonText(getLabel(plusOne));
            setOnClickListener(clickListener);
        }
    }

    /**
     * Called as each piece of state arrives and does nothing unless a click is pending. Example: a
     * user clicks before loading finishes and the opt-in status arrives while plusOne is still
     * null, so this returns and waits. Once both are non-null, the click completes.
     */
    final void continueClick() {
        boolean newPlusOne = true;
        if (clickPending) {
            PlusOneLog.debug("Continuing click.");
            // A failed fetch will never deliver its data. The click stays pending, and the
            // listeners are re-registered on the same controller to fetch again.
            if (optInFailed || plusOneFailed) {
                PlusOneLog.debug("Click continue pending: controller has failed getting +1 status objects; refetching");
                if (uri != null) {
                    resetController(false);
                    registerListeners();
                    return;
                }
                return;
            } else if (optInStatus == null || plusOne == null) {
                PlusOneLog.debug("Click continue pending: +1 status objects are still on their way");
                return;
            } else {
                clickPending = false;
                // Only an explicit TRUE opt-in writes; a null or FALSE optIn sends the user to
                // signup.
                if (Boolean.TRUE.equals(optInStatus.optIn)) {
                    PlusOneLog.debug("Click completed: user signed up for +1, toggling +1 status");
                    try {
                        writePending = true;
                        PlusOneWriter writer = controller.getWriter();
                        // Toggles the current state: an existing +1 writes false and anything else
                        // writes true, together with the abuse token from the loaded data.
                        if (plusOne.plusOne.booleanValue()) {
                            newPlusOne = false;
                        }
                        writer.setPlusOne(uri, newPlusOne, plusOne.abuseToken);
                        return;
                    } catch (IOException e) {
                        // clickPending is already false at this point, so updateStatus=true is
                        // what makes handleError show the status text.
                        handleError(e, true);
                        return;
                    } catch (PlusOneReader.PlusOneException e) {
                        handleError(e, true);
                        return;
                    }
                }
                PlusOneLog.debug("Click completed: asking user to sign up to +1");
                startSignup();
            }
        }
    }

    /**
     * Always clears busy. For auth failures: during a pending click, authorization is requested
     * once through the activity and AuthorizationCallback. Without a click, a named account falls
     * back to the anonymous controller, and an anonymous one ignores the error.
     */
    void handleError(Exception error, boolean updateStatus) {
        busy = false;
        if (error instanceof ApiaryPlusOneApi.PlusOneAuthException) {
            ApiaryPlusOneApi.PlusOneAuthException authException = (ApiaryPlusOneApi.PlusOneAuthException) error;
            if (clickPending) {
                PlusOneLog.debug("Click continue pending: needs user authorization to +1");
                if (authPrompted) {
                    PlusOneLog.info("Already asked user to authorize +1, skipping.");
                    return;
                }
                PlusOneLog.info("Asking user to authorize +1...");
                authPrompted = true;
                authException.resolve(activity, new AuthorizationCallback(this));
                return;
            } else if (username != null) {
                PlusOneLog.info("user has not authorized +1, using default controller.");
                setAccount(null);
                return;
            } else {
                return;
            }
        }
        // Other errors change the view only while a click is waiting or when the caller asks. The
        // click is voided and the subclass's status text replaces the button contents.
        if (clickPending || updateStatus) {
            if (clickPending) {
                PlusOneLog.debug("Can't continue click: a non-authorization error has occurred. Click voided.");
                clickPending = false;
            }
            statusText = getStatusText();
            updateView();
        }
    }

    /**
     * Needs start to have run and plusOne to be loaded; createIntent rejects a null username.
     */
    protected void startSignup() {
        Intent intent = BasePlusOneSignupActivity.createIntent(activity, getSignupActivity(), username, uri, plusOne.abuseToken);
        activity.startActivity(intent);
    }
}

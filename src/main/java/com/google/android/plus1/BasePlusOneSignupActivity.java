/*
 * Base activity for +1 signup. It opens with a confirmation dialog whose buttons and cancel action
 * go to separate listener classes, while a subclass supplies the texts, the controller and the
 * signup step. createIntent packs the account name, an optional abuse token and an optional Uri as
 * extras. createFirstPlusOne reads them back when signup is done, refreshes the controller and
 * writes a +1 for that Uri.
 */
package com.google.android.plus1;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.common.base.Preconditions;

import java.io.IOException;

public abstract class BasePlusOneSignupActivity extends Activity {
    /**
     * Throws NullPointerException for a null accountName. A null abuseToken or uri simply leaves
     * that extra out, and without a Uri createFirstPlusOne skips the write.
     */
    public static final Intent createIntent(Context context, Class activityClass, String accountName, Uri uri, String abuseToken) {
        Preconditions.checkNotNull(accountName, "accountName cannot be null");
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("plusOneUsername", accountName);
        if (abuseToken != null) {
            intent.putExtra("abuseToken", abuseToken);
        }
        if (uri != null) {
            intent.putExtra("plusOneUri", uri);
        }
        return intent;
    }

    protected abstract PlusOneController getPlusOneController();

    protected abstract CharSequence getDialogMessage();

    protected abstract CharSequence getDialogTitle();

    protected abstract void startSignup();

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            // Id 1 is the confirmation dialog; other ids go to the superclass, which lets
            // subclasses add their own dialogs.
            case 1:
                return new AlertDialog.Builder(this).setTitle(getDialogTitle()).setMessage(getDialogMessage()).setPositiveButton(getText(android.R.string.ok), new SignupRetryListener(this)).setNegativeButton(getText(android.R.string.cancel), new SignupDismissListener(this)).setOnCancelListener(new SignupCancelListener(this)).create();
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh start. After recreation, the platform restores the managed
        // dialog instead of it being shown a second time.
        if (savedInstanceState == null) {
            showDialog(1);
        }
    }

    protected final void closeSignup() {
        finish();
    }

    /**
     * Set by createIntent; null if the activity was started without that extra.
     */
    protected final String getPlusOneUsername() {
        return getIntent().getStringExtra("plusOneUsername");
    }

    protected final void createFirstPlusOne() {
        if (Log.isLoggable("PlusOneActivity", Log.DEBUG)) {
            Log.d("PlusOneActivity", "Creating first +1");
        }
        getPlusOneUsername();
        PlusOneController controller = getPlusOneController();
        if (controller != null) {
            controller.refresh();
            Uri uri = (Uri) getIntent().getParcelableExtra("plusOneUri");
            if (uri != null) {
                try {
                    // The +1 is always set to true here rather than toggled, using the abuse token
                    // from the intent. Failures are only logged and not reported to the caller.
                    controller.getWriter().setPlusOne(uri, true, getIntent().getStringExtra("abuseToken"));
                } catch (IOException ioe) {
                    if (Log.isLoggable("PlusOneActivity", Log.ERROR)) {
                        Log.e("PlusOneActivity", "Error setting +1", ioe);
                    }
                } catch (PlusOneReader.PlusOneException peo) {
                    if (Log.isLoggable("PlusOneActivity", Log.ERROR)) {
                        Log.e("PlusOneActivity", "Error setting +1", peo);
                    }
                }
            }
        }
    }
}

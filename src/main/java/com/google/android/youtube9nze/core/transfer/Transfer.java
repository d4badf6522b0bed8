package com.google.android.youtube9nze.core.transfer;

/**
 * An upload in progress, shown in the uploads list.
 */
public final class Transfer {
}

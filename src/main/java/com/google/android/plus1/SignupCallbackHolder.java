/*
 * Mutable holder for one WebFlowHelper reference, null until set.
 */
package com.google.android.plus1;

import com.google.android.plus1.webflow.WebFlowHelper;

final class SignupCallbackHolder {

  WebFlowHelper flow;

}

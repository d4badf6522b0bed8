/*
 * Watches the pairing code field and rewrites its text into three-digit groups joined by hyphens
 * while the user types, leaving deletions as they are.
 */
package com.google.android.youtube9nze.app.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class PairingCodeFormatter implements TextWatcher {
  final PairWithScreenDialog owner;
  
  /**
   * Set in onTextChanged, which the framework calls before afterTextChanged for the same edit.
   */
  private boolean deleting;

  PairingCodeFormatter(PairWithScreenDialog owner) {
    this.owner = owner;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // special handling of deletion (including of hyphens)
    deleting = before == 1 && count == 0;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void afterTextChanged(Editable text) {
    // After a one-character deletion nothing is reformatted, so a removed hyphen is not rebuilt at
    // once.
    if (deleting) {
      return; 
    }

    int length = text.length();
    // Texts shorter than three characters are left as typed.
    if (length >= 3) {
      char[] currentText = new char[length];
      text.getChars(0, length, currentText, 0);
      String current = new String(currentText);

      // Keeps only digits, so hyphens already present are dropped before regrouping.
      String input = current.replaceAll("\\D", "");
      int end = input.length();

      int partitions = end / 3;
      StringBuilder output = new StringBuilder();

      for (int i = 0; i < partitions; i++) {
        output.append(input, i * 3, i * 3 + 3).append("-");
      }

      int tail = end % 3;

      // Example: 123456 gives 123-456-, tail 0 but end under 9, so the else appends nothing and
      // the hyphen stays; 123456789 gives 123-456-789-, then the trailing hyphen is removed; 1234
      // gives 123-4.
      if (tail == 0 && end >= 9) {
        // Erase the last hyphen if the digits split evenly into 3-digit groups.
        output.deleteCharAt(output.length() - 1);
      } else {
        output.append(input, end - tail, end);
      }

      final String formatted = output.toString();

      // Replacing fires the watcher again; on that pass the text already matches, so the recursion
      // stops.
      if (!formatted.equals(current)) {
        text.replace(0, length, formatted);
      }
    }
  }
}

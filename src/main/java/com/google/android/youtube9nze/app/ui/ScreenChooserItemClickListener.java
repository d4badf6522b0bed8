/*
 * Acts on a tap in the screen chooser, then closes dialog 30 whichever row was tapped.
 */
package com.google.android.youtube9nze.app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.ytremote.model.ScreenInfo;

final class ScreenChooserItemClickListener implements AdapterView.OnItemClickListener {
  final ScreenChooser chooser;
  final VideoActions controller;

  ScreenChooserItemClickListener(ScreenChooser chooser, VideoActions controller) {
    this.chooser = chooser;
    this.controller = controller;
  }

  @Override
  public final void onItemClick(AdapterView adapter, View view, int index, long id) {
    // Rows map by index: 0 disconnects, 1 to size picks screens[index-1], and anything past that
    // opens pairing. With two screens, index 2 connects to screens[1] and index 3 opens pairing
    // with screen number 2.
    if (index == 0) {
      chooser.controller.remoteControl.getScreen();
      chooser.controller.remoteControl.disconnect();
    } else if (index <= chooser.screens.size()) {
      // connect to screen
      chooser.controller.remoteControl.connect((ScreenInfo) chooser.screens.get(index - 1),
          chooser.controller.video);
    } else {
      // pairing mode
      chooser.controller.pairDialog.setVideo(chooser.controller.video);
      chooser.controller.pairDialog.setScreenNumber(chooser.screens.size());
      chooser.controller.activity.showDialog(31);
    }
    chooser.controller.activity.dismissDialog(30);
  }
}

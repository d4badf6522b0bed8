package com.google.android.plus1;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;

import com.google.android.youtube9nze.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlusOneTest {
  private static final Uri ITEM = Uri.parse("http://127.0.0.1/watch?v=v01");

  @Test
  public void theCacheMovesTheCountOnlyOnAFlipAndReadsShowPendingWritesOnce() throws Exception {
    InMemoryPlusOneCache cache = new InMemoryPlusOneCache();
    cache.setPlusOne(ITEM, true, null);
    assertEquals(1, cache.getPlusOne(ITEM).totalCount);
    cache.setPlusOneData(ITEM, new PlusOneData(ITEM, false, null, 5, "t"));
    cache.setPlusOne(ITEM, false, "t");
    assertEquals(5, cache.getPlusOne(ITEM).totalCount);
    cache.setPlusOne(ITEM, true, "t");
    assertEquals(6, cache.getPlusOne(ITEM).totalCount);
    cache.setPlusOne(ITEM, false, "t");

    PlusOneReader reader = new PlusOneReaderWrapper(cache, cache);
    assertEquals(new PlusOneData(ITEM, false, null, 5, "t"), reader.getPlusOne(ITEM));
    cache.addOperation(new SetPlusOneOperation(ITEM, true, "t"));
    cache.addOperation(new SetPlusOneOperation(ITEM, true, "t"));
    assertEquals(new PlusOneData(ITEM, true, null, 6, "t"), reader.getPlusOne(ITEM));
    assertEquals(1, cache.getOperations().size());
    cache.addOperation(new SetPlusOneOperation(ITEM, false, "t"));
    assertEquals(new PlusOneData(ITEM, false, null, 5, "t"), reader.getPlusOne(ITEM));
  }

  @Test
  public void theLabelFollowsTheCount() {
    Context context = RuntimeEnvironment.getApplication();
    PlusOneStrings strings = new PlusOneStrings(R.string.no_plus_ones, R.string.one_plus_one,
        R.string.more_plus_ones);
    String[] labels = new String[3];
    for (int count = 0; count < 3; count++) {
      labels[count] = PlusOneTextFormatter.getDisplayText(context, strings,
          new PlusOneData(ITEM, false, null, count * 20, null)).toString();
    }
    assertEquals("+1 this", labels[0]);
    assertEquals("40 +1s", labels[2]);
    assertEquals("1 +1", PlusOneTextFormatter.getDisplayText(context, strings,
        new PlusOneData(ITEM, true, null)).toString());
  }
}

/*
 * Runnable that runs every ten seconds while the activity is in STATE_THROW and not animating. On
 * each run it either moves the first trend to the end of ballQueue, or, after a full pass, merges
 * newly arrived trendItems into the queue and keeps only the newest 50. It then shows the HTML
 * content of a random queue item in tipText. It shares ballQueue, trendItems and animationCount
 * with the activity, pushes the queue to trendAdapter and reposts itself on mainHandler.
 */
package com.elvavan.cnmeach.newpack.activity;

import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;

import java.util.Random;

import net.dalrira.FlowerballTrendsGetItem;

class NewThrowBallIndexActivity1$1 implements java.lang.Runnable {

    NewThrowBallIndexActivity1$1(NewThrowBallIndexActivity1 newthrowballindex1) {
        activity = newthrowballindex1;
    }

    @Override
    public void run() {
        // Returning here skips the repost at the end, so the loop stops until this runnable is
        // posted again.
        if (activity.isAnimating || activity.currentState != NewThrowBallIndexActivity1.STATE_THROW)
            return;
        try {
            if (activity.ballQueue.size() > 0) {
                // animationCount counts the single-step rotations. When it equals the queue size,
                // every item has been moved once. Example: with 5 items, five runs rotate and the
                // sixth run merges trendItems and resets the count.
                if (activity.animationCount == activity.ballQueue.size()) {
                    activity.animationCount = 0;
                    if (activity.trendItems.size() > 0) {
                        activity.ballQueue.addAll(activity.trendItems);
                        // Example: 48 queued plus 5 new gives 53, so the loop removes 3 items from
                        // index 0.
                        if (activity.ballQueue.size() > 50) {
                            // drop the oldest entries so only the newest 50 remain
                            int excess = activity.ballQueue.size() - 50;
                            for (int i = 0; i < excess; i++) {
                                activity.ballQueue.remove(0);
                            }
                        }
                        activity.trendAdapter.setItems(activity.ballQueue);
                        activity.trendList.setSelection(activity.ballQueue.size());
                        activity.trendItems.clear();
                    }
                } else {
                    // rotate the first trend to the end of the list
                    activity.animationCount++;
                    // The head is appended before it is removed from the front, so the queue size
                    // is the same after a rotation as before it.
                    FlowerballTrendsGetItem flowerballtrendsgetitem = (FlowerballTrendsGetItem) activity.ballQueue.get(0);
                    activity.ballQueue.add(flowerballtrendsgetitem);
                    Thread.sleep(200L);
                    activity.ballQueue.remove(0);
                    activity.trendAdapter.setItems(activity.ballQueue);
                    activity.trendList.setSelection(activity.ballQueue.size());
                }
                // The bound is the queue size after the merge or rotation. That size is positive
                // because the queue was non-empty and neither branch shrinks it below its earlier
                // size.
                int j = (new Random()).nextInt(activity.ballQueue.size());
                activity.tipText.setText(((FlowerballTrendsGetItem) activity.ballQueue.get(j)).getContent());
                activity.tipText.setTextColor(Color.WHITE);
                // This replaces the plain text set just above with parsed HTML. LinkMovementMethod
                // makes its links respond to taps, and the view is then passed to
                // trendAdapter.replaceUrlSpans.
                activity.tipText.setText(Html.fromHtml(((FlowerballTrendsGetItem) activity.ballQueue.get(j)).getContent(), null, null));
                activity.tipText.setMovementMethod(LinkMovementMethod.getInstance());
                activity.trendAdapter.replaceUrlSpans(activity.tipText);
            }
        } catch (Exception exception) {
            // Exceptions are only printed, so the repost below still runs after a failed step.
            exception.printStackTrace();
        }
        activity.mainHandler.postDelayed(this, 10000L);
    }

    final NewThrowBallIndexActivity1 activity;
}

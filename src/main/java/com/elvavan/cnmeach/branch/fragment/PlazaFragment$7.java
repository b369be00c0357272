/*
 * Refreshes the plaza badges from the static unread counters in LooveeService, with
 * PlazaFragment.viewMode choosing which set of counters to read. Mode 0 reads countTwo, countThree
 * and countFour and puts their total in countLabel. Mode 1 reads the tabCount fields and puts the
 * total in tabBadge. In both modes the total also goes to popupBadgeOne, and each single counter
 * goes to popupBadgeTwo, Three or Four. Any other mode hands the work to updateBadgeCounts. Single
 * counters above 99 are written back capped, so a run changes shared service state as well as
 * views, and because it touches views it must run on the thread that owns them.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.view.View;

import net.calnovan.LooveeService;

class PlazaFragment$7 implements Runnable {
    final PlazaFragment outer;

    PlazaFragment$7(final PlazaFragment fragment) {
        this.outer = fragment;
    }

    @Override
    public void run() {
        // Badge counts are capped at 99
        if (PlazaFragment.viewMode == 0) {
            // Mode 0 resets the backgrounds before it sets the badges, whereas mode 1 calls
            // updateBackgrounds only after its badges are set.
            this.outer.resetPopupBackgrounds();
            // The total is summed from the raw counters before any of them is capped below, so
            // counters of 150, 0 and 0 give 150, which the next step shows as 99.
            int count = LooveeService.countFour + LooveeService.countTwo
                    + LooveeService.countThree;
            count = count > 99 ? 99
                    : count;
            if (count > 0) {
                this.outer.countLabel.setVisibility(View.VISIBLE);
                this.outer.countLabel.setText(count + "");
                this.outer.popupBadgeOne.setVisibility(View.VISIBLE);
                this.outer.popupBadgeOne.setText("" + count);
            } else {
                this.outer.countLabel.setVisibility(View.GONE);
                this.outer.popupBadgeOne.setVisibility(View.GONE);
            }

            if (LooveeService.countTwo > 0) {
                // Capping writes back into the shared service field, so a counter of 120 is stored
                // as 99 and any later reader sees 99.
                LooveeService.countTwo = LooveeService.countTwo > 99 ? 99
                        : LooveeService.countTwo;
                this.outer.popupBadgeTwo.setVisibility(View.VISIBLE);
                this.outer.popupBadgeTwo.setText(LooveeService.countTwo + "");
            } else {
                this.outer.popupBadgeTwo.setVisibility(View.GONE);
            }

            if (LooveeService.countThree > 0) {
                LooveeService.countThree = LooveeService.countThree > 99 ? 99
                        : LooveeService.countThree;
                // Each badge is set back to VISIBLE when its count is positive and hidden
                // otherwise.
                this.outer.popupBadgeThree.setVisibility(View.VISIBLE);
                this.outer.popupBadgeThree.setText(LooveeService.countThree + "");
            } else {
                this.outer.popupBadgeThree.setVisibility(View.GONE);
            }

            if (LooveeService.countFour > 0) {
                LooveeService.countFour = LooveeService.countFour > 99 ? 99
                        : LooveeService.countFour;
                this.outer.popupBadgeFour.setVisibility(View.VISIBLE);
                this.outer.popupBadgeFour.setText(LooveeService.countFour + "");
            } else {
                this.outer.popupBadgeFour.setVisibility(View.GONE);
            }
        } else if (PlazaFragment.viewMode == 1) {
            // Same steps as mode 0, but on the tab counters and with tabBadge in place of
            // countLabel.
            int count = LooveeService.tabCountFour + LooveeService.tabCountTwo
                    + LooveeService.tabCountThree;
            count = count > 99 ? 99
                    : count;
            if (count > 0) {
                this.outer.tabBadge.setVisibility(View.VISIBLE);
                this.outer.tabBadge.setText(count + "");
                this.outer.popupBadgeOne.setVisibility(View.VISIBLE);
                this.outer.popupBadgeOne.setText("" + count);
            } else {
                this.outer.tabBadge.setVisibility(View.GONE);
                this.outer.popupBadgeOne.setVisibility(View.GONE);
            }

            if (LooveeService.tabCountTwo > 0) {
                LooveeService.tabCountTwo = LooveeService.tabCountTwo > 99 ? 99
                        : LooveeService.tabCountTwo;
                this.outer.popupBadgeTwo.setVisibility(View.VISIBLE);
                this.outer.popupBadgeTwo.setText(LooveeService.tabCountTwo + "");
            } else {
                this.outer.popupBadgeTwo.setVisibility(View.GONE);
            }

            if (LooveeService.tabCountThree > 0) {
                LooveeService.tabCountThree = LooveeService.tabCountThree > 99 ? 99
                        : LooveeService.tabCountThree;
                this.outer.popupBadgeThree.setVisibility(View.VISIBLE);
                this.outer.popupBadgeThree.setText(LooveeService.tabCountThree + "");
            } else {
                this.outer.popupBadgeThree.setVisibility(View.GONE);
            }

            if (LooveeService.tabCountFour > 0) {
                LooveeService.tabCountFour = LooveeService.tabCountFour > 99 ? 99
                        : LooveeService.tabCountFour;
                this.outer.popupBadgeFour.setVisibility(View.VISIBLE);
                this.outer.popupBadgeFour.setText(LooveeService.tabCountFour + "");
            } else {
                this.outer.popupBadgeFour.setVisibility(View.GONE);
            }
            this.outer.updateBackgrounds();
        } else {
            // When the mode is neither 0 nor 1, no badge here is touched and no counter is capped.
            this.outer.updateBadgeCounts();
        }
    }
}

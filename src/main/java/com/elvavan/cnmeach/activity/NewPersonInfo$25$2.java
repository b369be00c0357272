/*
 * Runnable that onShareFailure in NewPersonInfo$25 posts to the UI thread to refresh the
 * activity's share state.
 */
package com.elvavan.cnmeach.activity;

class NewPersonInfo$25$2 implements Runnable {
    final NewPersonInfo$25 parent;

    NewPersonInfo$25$2(NewPersonInfo$25 callback) {
        parent = callback;
    }

    @Override
    public void run() {
        this.parent.owner.refreshShareState();
    }
}

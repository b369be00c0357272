/*
 * Runnable that asks the owning NewPersonInfo to refresh its avatar when run.
 */
package com.elvavan.cnmeach.activity;

class NewPersonInfo$11 implements Runnable {
    final NewPersonInfo owner;

    NewPersonInfo$11(NewPersonInfo info) {
        owner = info;
    }

    @Override
    public void run() {
        this.owner.refreshAvatar();
    }
}

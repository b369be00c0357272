/*
 * Runnable that asks the owning NewPersonInfo to refresh its info when run.
 */
package com.elvavan.cnmeach.activity;

class NewPersonInfo$12 implements Runnable {
    final NewPersonInfo owner;

    NewPersonInfo$12(NewPersonInfo info) {
        owner = info;
    }

    @Override
    public void run() {
        this.owner.refreshInfo();
    }
}

/*
 * Share callback that records per-platform outcomes on NewPersonInfo. Type 2 updates the weibo
 * flags and type 3 the QQ flags, and a failure of type 1 updates both. Each success or failure
 * then posts a refreshShareState runnable via runOnUiThread, so the view update runs on the UI
 * thread.
 */
package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.weiboshare.IWeiboShare$Callback;

class NewPersonInfo$25 implements IWeiboShare$Callback {
    final NewPersonInfo owner;

    NewPersonInfo$25(NewPersonInfo info) {
        owner = info;
    }

    @Override
    public void onShareSuccess(int type) {
        // Success sets both the shared and done flags to true. An unknown type changes no flags
        // but still triggers the refresh.
        switch(type) {
            case 2:
                this.owner.weiboShared = true;
                this.owner.weiboShareDone = true;
                break;
            case 3:
                this.owner.qqShared = true;
                this.owner.qqShareDone = true;
                break;
            default:
                break;
        }

        this.owner.runOnUiThread(new NewPersonInfo$25$1(this));
    }

    @Override
    public void onShareFailure(int type) {
        // After a failure a platform reads as shared true with done false, while after a success
        // both are true.
        switch(type) {
            case 1:
                this.owner.weiboShared = true;
                this.owner.qqShared = true;
                this.owner.weiboShareDone = false;
                this.owner.qqShareDone = false;
                break;
            case 2:
                this.owner.weiboShared = true;
                this.owner.weiboShareDone = false;
                break;
            case 3:
                this.owner.qqShared = true;
                this.owner.qqShareDone = false;
                break;
            default:
                break;
        }

        this.owner.runOnUiThread(new NewPersonInfo$25$2(this));
    }

    /**
     * A cancel changes no flags and posts no refresh.
     */
    @Override
    public void onShareCancel() {
    }
}

/*
 * Carries out a choice from a tweet's item menu whose items differ by viewer, so one position can
 * mean manage user, copy text or send a chat broadcast. The layout is picked from four things: the
 * current user's type, the org role held in LooveeService, the plaza view mode, and whether the
 * author is one of three fixed accounts.
 */
package com.elvavan.cnmeach.branch.fragment;

import android.text.ClipboardManager;

import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.newpack.listener.AlItemOnClickListener;
import com.elvavan.cnmeach.newpack.plazanet.Tweet;

import net.calnovan.LooveeService;

class PlazaFragment$30 implements AlItemOnClickListener {
   final PlazaFragment fragment;
   final Tweet tweet;
   final String content;

   PlazaFragment$30(PlazaFragment fragment, Tweet tweet, String content) {
      this.fragment = fragment;
      this.tweet = tweet;
      this.content = content;
   }

   @Override
   public void onItemClick(int position) {
      // In this branch the user type is 3, the view mode is 0 and the tweet is not by a fixed
      // account; position 0 always means manage user.
      if(App.currentUser.getUserType() == 3 && !"system@mk".equals(this.tweet.getUsername()) && !"100000@mk".equals(this.tweet.getUsername()) && !"200000@mk".equals(this.tweet.getUsername()) && PlazaFragment.viewMode == 0) {
         // Org role 1 or 2 adds a chat item, so any position from 2 up sends the chat broadcast to
         // the author.
         if(LooveeService.instance != null && LooveeService.instance.orgMember != null && (LooveeService.instance.orgMember.getRole() == 1 || LooveeService.instance.orgMember.getRole() == 2)) {
            switch(position) {
            case 0:
               // Without a connected service the manage choice does nothing.
               if(App.isServiceConnected()) {
                  LooveeService.adapter.manageUser(this.tweet.getUsername());
               }
               break;
            case 1:
               ((ClipboardManager)this.fragment.titleBarActivity.getSystemService("clipboard")).setText(this.content);
               break;
            default:
               this.fragment.sendChatBroadcast(this.tweet.getUsername());
            }
         } else {
            switch(position) {
            case 0:
               if(App.isServiceConnected()) {
                  LooveeService.adapter.manageUser(this.tweet.getUsername());
               }
               break;
            default:
               ((ClipboardManager)this.fragment.titleBarActivity.getSystemService("clipboard")).setText(this.content);
            }
         }
      } else if(LooveeService.instance != null && LooveeService.instance.orgMember != null && (LooveeService.instance.orgMember.getRole() == 1 || LooveeService.instance.orgMember.getRole() == 2) && PlazaFragment.viewMode == 0 && !"system@mk".equals(this.tweet.getUsername()) && !"100000@mk".equals(this.tweet.getUsername()) && !"200000@mk".equals(this.tweet.getUsername()) && App.currentUser.getUserType() != 3) {
         switch(position) {
         case 0:
            ((ClipboardManager)this.fragment.titleBarActivity.getSystemService("clipboard")).setText(this.content);
            break;
         default:
            this.fragment.sendChatBroadcast(this.tweet.getUsername());
         }
      } else {
         ((ClipboardManager)this.fragment.titleBarActivity.getSystemService("clipboard")).setText(this.content);
      }

   }
}

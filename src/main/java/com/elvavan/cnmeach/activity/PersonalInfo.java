package com.elvavan.cnmeach.activity;

import com.elvavan.cnmeach.branch.activity.PersonalInfoActivity;

/**
 * The own-profile editor under the name that the task links, the menu and the voice intro open:
 * the same screen as PersonalInfoActivity.
 */
public class PersonalInfo extends PersonalInfoActivity {
}

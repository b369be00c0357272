/*
 * Keeps the check box and label of one interest row so the same views can be used again later.
 */
package net.dalrira;

import android.widget.CheckBox;
import android.widget.TextView;

public class MyInterestViewHolder {
    public CheckBox interestCheckBox;
    public TextView interestLabel;
}

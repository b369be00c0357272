/*
 * Lists three match phases, whose ordinal() values are 0 for betting, 1 for running and 2 for
 * completed.
 */
package net.dalrira;

public enum HorseMatchState {
    STATE_BETTING, STATE_RUNNING, STATE_COMPLETED;
}

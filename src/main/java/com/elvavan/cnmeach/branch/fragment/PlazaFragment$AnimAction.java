/*
 * Holder for one animation request: its kind, an untyped payload, two jids and a pending flag that
 * starts false. toString prints every field except outer and pending.
 */
package com.elvavan.cnmeach.branch.fragment;

class PlazaFragment$AnimAction {
        PlazaFragment$ANIMTYPE type;
        Object obj;
        String jid;
        String sendJid;
        final PlazaFragment outer;
        boolean pending = false;

        PlazaFragment$AnimAction(final PlazaFragment fragment) {
            this.outer = fragment;
        }

        @Override
        public String toString() {
            return "AnimAction [type=" + this.type + ", obj=" + this.obj
                    + ", jid=" + this.jid + ", sendJid=" + this.sendJid + "]";
        }
    }

package com.morgoo.droidplugin;

/**
 * Stand-in for DroidPlugin's resource class. A library's resources are merged into the app's
 * resource table, so each id here is the app's id of the same name (src/main/res).
 */
public final class R {
    private R() {
    }

    public static final class style {
        public static final int PluginDialog = com.elvavan.cnmeach.R.style.PluginDialog;
    }

    public static final class layout {
        public static final int dialog_plugin_show_progress = com.elvavan.cnmeach.R.layout.dialog_plugin_show_progress;
    }

    public static final class id {
        public static final int progress_horizontal = com.elvavan.cnmeach.R.id.progress_horizontal;
        public static final int tv_progress = com.elvavan.cnmeach.R.id.tv_progress;
        public static final int tv_tip = com.elvavan.cnmeach.R.id.tv_tip;
    }

    public static final class drawable {
        public static final int ic_launcher = com.elvavan.cnmeach.R.drawable.ic_launcher;
    }
}

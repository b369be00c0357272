/*
 * Fills a launch Intent with four user extras, "Username", "nick", "avatar" and "appname", each
 * from an abstract method, and returns the same Intent; only a concrete subclass can be loaded by
 * PluginLoader.
 */
package plugin;

import android.content.Intent;

public abstract class UserInfoIntentInserter implements PluginIntentInserter {
    @Override
    public Intent insert(Intent intent) {
        intent.putExtra("Username", insertUsername());
        intent.putExtra("nick", insertNick());
        intent.putExtra("avatar", insertAvatar());
        intent.putExtra("appname", insertAppName());
        return intent;
    }

    protected abstract String insertAppName();

    public abstract String insertAvatar();

    public abstract String insertNick();

    public abstract String insertUsername();
}

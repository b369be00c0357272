/*
 * Hook that receives a plugin launch Intent and returns the Intent to start.
 */
package plugin;

import android.content.Intent;

public interface PluginIntentInserter {
    Intent insert(Intent intent);
}

// Stand-in for the server API's Plugin.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {

    String getName();

    boolean isEnabled();

    File getDataFolder();

    void saveResource(String resourcePath, boolean replace);

    Logger getLogger();
}

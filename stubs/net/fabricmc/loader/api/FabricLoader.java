// Stand-in for Fabric Loader's FabricLoader: the config folder is config/ under the game folder (system property fabric.gameDir, else the working folder); not Fabric's code.
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return () -> Path.of(System.getProperty("fabric.gameDir", ".")).resolve("config");
    }

    Path getConfigDir();
}

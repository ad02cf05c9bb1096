// Stand-in for Architectury's Platform: the config folder, under the game folder that the system
// property host.gameDir names (default: run).
package dev.architectury.platform;

import java.nio.file.Path;

public final class Platform {
    private Platform() {
    }

    public static Path getConfigFolder() {
        return Path.of(System.getProperty("host.gameDir", "run")).resolve("config");
    }
}
